/*
 * Shows a game's picks module with one toggle per team and a link to a map of picks. init clears
 * and disables both toggles, then loads the user id and the user's pick in the background and
 * either draws the module or hides it. Tapping a team stores the new pick in picked at once,
 * redraws, and sends the pick to PicksService in the background, rolling it back on failure.
 * updateButtons is the one drawing path: it reads picked and gamePick, which the background tasks
 * also write, and turns the team totals into rounded percentages on the buttons.
 */
package com.zaldedex.android.core.picks.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.ModuleComponent;
import com.zaldedex.sportacular.data.webdao.PicksWebDao;
import com.zaldedex.sportacular.service.PicksService;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSafe;
import com.yahoo.citizen.android.core.util.AsyncTaskSimple;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.picks.GamePickMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

import java.util.Map;

public class DefaultPicksModuleComponent extends ModuleComponent implements View.OnClickListener {

    /**
     * Team abbreviation followed by a whole percent, where %% prints a literal percent sign, e.g.
     * "ABC 67%".
     */
    private static final String PICKED_TEAM_BUTTON_TEXT = "%s %d%%";
    
    private final Lazy<PicksService> picksService = Lazy.attain(this, PicksService.class);
    private final Lazy<PicksWebDao>  picksDao = Lazy.attain(this, PicksWebDao.class);
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<GenericAuthService> auth = Lazy.attain(this, GenericAuthService.class);
    
    private final SportacularActivity bActivity;
    private final GameYVO            game;
    private final ViewGroup          rootView;
    private final ToggleButton       team1Pick;
    private final ToggleButton       team2Pick;
    private final TextView           showMap;
    private final Formatter          fmt;

    /**
     * Latest pick totals for the game, filled by the load in init and replaced by each successful
     * addGamePick result.
     */
    private GamePickMVO             gamePick;
    /**
     * The side the user picked, or null when nothing is picked; the buttons are checked and
     * counted from this.
     */
    private AwayHome                picked;
    private String                  userId;
    /**
     * Counts the pick requests sent from onClick. Each request keeps its own number, so a failed
     * reply can tell whether a later tap has replaced it.
     */
    private int                     pickSeq;
    
    public DefaultPicksModuleComponent(SportacularActivity bActivity, final GameYVO game) {
        super(bActivity, bActivity.getResources().getString(R.string.yahoo_game_picks));

        this.game       = game;
        this.bActivity  = bActivity;
        this.fmt        = sportFactory.get().getConfig(game.getSport()).getCompFactory().getFormatter(bActivity.getContext());
        
        rootView               = (ViewGroup) getLayoutInflater().inflate(R.layout.game_picks, null);
        team1Pick              = (ToggleButton) rootView.findViewById(R.id.team1Pick);        
        team2Pick              = (ToggleButton) rootView.findViewById(R.id.team2Pick);
        showMap                = (TextView) rootView.findViewById(R.id.btnAllPicks);
        
        init();
    }
    
    private void init() {

        try {
            
                // Both toggles start unchecked and disabled; only updateButtons enables them, and
                // only for a pre-game game.
                team1Pick.setChecked(false);
                team1Pick.setEnabled(false);
                team1Pick.setText(fmt.getTeam1Abbrev(game));
                team1Pick.setOnClickListener(this);

                team2Pick.setChecked(false);
                team2Pick.setEnabled(false);
                team2Pick.setText(fmt.getTeam2Abbrev(game));
                team2Pick.setOnClickListener(this);

                showMap.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {                        
                        new GamePicksMapDialog(bActivity, picksDao.get(), game, fmt).show();
                    }                    
                });
                
            
                //Load the user's pick
                new AsyncTaskSimple<Void>(){
                    protected Void doInBackground(Map<String, Object> params) throws Exception {
                            
                        // Runs off the main thread; both fields are read back in onPostExecute.
                        userId   = auth.get().getUserId();
                        gamePick = picksService.get().getGamePick(game);
                        return null;
                    }
                    protected void onPostExecute(Map<String, Object> ctx,final AsyncPayload<Void> ap) {
                        try {
                            
                            // A failed load throws here and is logged by the catch, with neither
                            // show nor hide called.
                            ap.rethrowIfHasException();
                            if (userId != null && gamePick != null) {
                                // isAwayOrHome maps the picked team id to the game's away or home
                                // side.
                                picked = game.isAwayOrHome(gamePick.getPickTeamId());
                                updateButtons();
                                show();
                            } else {
                                // With no user id or no stored pick, the module is hidden.
                                hide();        
                            }
                            
                        } catch(final Exception e){
                            SLog.e( e);
                        }
                            
                    }                
                }.execute();                
         
            
        } catch (Exception e) {
            SLog.e(e);
        }
    }
    
    @Override
    public void onClick(final View v) {
        try {

            String team;
            final AwayHome oldPick = picked;
            // Only the two toggles use this listener, so any view other than team1Pick is treated
            // as the second team.
            if (v == team1Pick) {
                picked = fmt.getTeam1AwayHome();
                team= fmt.getTeam1CsnId(game);
            } else {
                picked = fmt.getTeam2AwayHome();
                team= fmt.getTeam2CsnId(game);
            }
            // Tapping the team already picked sends nothing. The redraw restores the checked
            // state, which a ToggleButton flips by itself on each click.
            if (oldPick == picked) {                
                updateButtons();
            } else {
                final String s = team;
                // Example: taps on team 1 and then team 2 give seq 1 and 2. If request 1 then
                // fails, pickSeq is 2, so the rollback is skipped and team 2 stays picked.
                final int seq = ++pickSeq;
                new AsyncTaskSafe<GamePickMVO>() {
                    @Override protected GamePickMVO doInBackground(Map<String, Object> params) throws Exception {
                        return picksService.get().addGamePick(game, s);
                    }
                    @Override protected void onPostExecute(Map<String, Object> ctx,final AsyncPayload<GamePickMVO> ap) {
                        try {
                            
                            if(ap.hasException()) {
                                Toast.makeText(getActivity(), 
                                               getResources().getString(R.string.picks_fail, fmt.getTeamMatchupTitle(game)),
                                               Toast.LENGTH_LONG).show();
                                // The request failed, so restore the pick held before the tap and
                                // redraw, unless a later tap has replaced it.
                                if (seq == pickSeq) {
                                    picked = oldPick;                
                                    updateButtons(); 
                                }
                            } else {
                                // Stores the server's totals without redrawing; they appear on the
                                // next updateButtons call.
                                gamePick = ap.getData();
                            }
                        } catch (Exception e) {
                            SLog.e(e);
                        }
                        
                    }
                    
                }.execute();
                
            }
            
            // Redraws at once with the new pick, before the request finishes.
            updateButtons();
                
        } catch (Exception e) {
            SLog.e(e);
        }
        
    }

 
    private void updateButtons() {
        try {
            // Before the game the toggles become usable; after it starts, only the map link is
            // made visible.
            if (game.isPreGame()) {
                team1Pick.setEnabled(true);
                team2Pick.setEnabled(true);
                team1Pick.setClickable(true);
                team2Pick.setClickable(true);
            } else {
                showMap.setVisibility(View.VISIBLE);
            }
            
            // If gamePick is still null, this throws and the catch hides the module.
            showMap.setText(String.format(getResources().getString(R.string.map_of_picks), gamePick.getTotal()));
            
            // Team 1 may be either the away or the home side, so the checked states and team ids
            // are mapped through this flag.
            final boolean team1IsAway       = fmt.getTeam1AwayHome() == AwayHome.AWAY ? true : false;
            final boolean team1Picked       = team1IsAway ? (picked == AwayHome.AWAY ? true : false) : 
                                                            (picked == AwayHome.HOME? true : false);  
            final boolean team2Picked       = team1IsAway ? (picked == AwayHome.HOME ? true : false) : 
                                                            (picked == AwayHome.AWAY ? true : false);
            final String  team1CsnId        = team1IsAway ? game.getAwayTeamCsnId() 
                                                          : game.getHomeTeamCsnId();
            final String  team2CsnId        = team1IsAway ? game.getHomeTeamCsnId() 
                                                          : game.getAwayTeamCsnId();

            team1Pick.setChecked(team1Picked);
            team2Pick.setChecked(team2Picked);

            long team1Total  = gamePick.getTotalByTeamId(team1CsnId);
            long team2Total  = gamePick.getTotalByTeamId(team2CsnId);
            
            // Adds the user's current pick to its team's count before the percentages are taken.
            if (team1Picked) {
                //Modify totals optimistically
                team1Total++;
            } else if (team2Picked) {
                team2Total++;
            }
            
            final long total  = team1Total + team2Total;
            // Rounds to the nearest whole percent. With totals 2 and 1, total is 3: 2/3*10000/100
            // = 66.67, plus 0.5 truncates to 67, and team 2 gets 33.83, truncated to 33. A zero
            // team total gives 0 and also avoids dividing by a zero total, since total is 0 only
            // when both totals are.
            final long team1Perc = team1Total == 0 ? 0 :
                (long)(((float) team1Total/(float)total * 10000f)/100 + 0.5);
            final long team2Perc = team2Total == 0 ? 0 :
                (long)(((float) team2Total/(float)total * 10000f)/100 + 0.5);
            
            // Percentages show once a pick exists or the game has started; before the game with no
            // pick, the buttons show only the abbreviations.
            if (picked == null) {
                if (game.isPreGame()) {
                    team1Pick.setText(fmt.getTeam1Abbrev(game));
                    team2Pick.setText(fmt.getTeam2Abbrev(game));
                } else {
                    team1Pick.setText(String.format(PICKED_TEAM_BUTTON_TEXT, fmt.getTeam1Abbrev(game), team1Perc));
                    team2Pick.setText(String.format(PICKED_TEAM_BUTTON_TEXT, fmt.getTeam2Abbrev(game), team2Perc));
                }
            } else {
                team1Pick.setText(String.format(PICKED_TEAM_BUTTON_TEXT, fmt.getTeam1Abbrev(game), team1Perc));
                team2Pick.setText(String.format(PICKED_TEAM_BUTTON_TEXT, fmt.getTeam2Abbrev(game), team2Perc));
                
            }
            
            show();
        } catch (Exception e) {
            SLog.e(e);
            // Any error while drawing hides the whole module.
            hide();
        }
    }
    
    @Override
    public View getInnerLayout() {
        return rootView;
    }
}
