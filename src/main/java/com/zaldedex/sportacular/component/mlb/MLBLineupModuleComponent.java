/*
 * Shows a baseball game's lineup module, starting with the two starting pitchers and switching to
 * the full away and home lineups once a fetched lineup reports itself complete. The constructor
 * builds both team lineup views inside a ViewSwitcher and starts a Worker job: the work delegate
 * stores the fetched lineup in a field, and the finished delegate reads that field to decide which
 * views are visible. render separately fills the starting-pitcher lines from GameDetails. A double
 * tap on the switcher flips between the away and home lineups.
 */
package com.zaldedex.sportacular.component.mlb;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.ModuleComponent;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.citizen.android.core.handler.Worker;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.GameDetails;
import com.yahoo.citizen.vdata.data.mlb.BaseballGameLineup;

/**
 * Shows the starting pitchers, or the team lineups in a switcher once they are complete
 */
public class MLBLineupModuleComponent extends ModuleComponent {
    private final ViewGroup layout;
    private MLBTeamLineupComponent awayTeam;
    private MLBTeamLineupComponent homeTeam;
    private ViewSwitcher viewSwitcher;
    private GestureDetector gestureDetector;
    /**
     * Written by the work delegate and read by the finished delegate; it stays null when the fetch
     * throws or returns nothing.
     */
    private BaseballGameLineup lineup;
    @Inject private WebDao webDao;

    public MLBLineupModuleComponent(SportacularActivity sActivity, Game game) {
        super(sActivity, "Line up");
        layout = (ViewGroup)getLayoutInflater().inflate(R.layout.mlb_lineup, null);
        init(sActivity, game);
    }

    private void init(SportacularActivity activity, final Game game) {
        // Starts in the pitchers-only state so the module has content before the fetch finishes.
        layout.findViewById(R.id.lineup_startingPitchers).setVisibility(View.VISIBLE);
        layout.findViewById(R.id.lineup_switcher).setVisibility(View.GONE);
        layout.findViewById(R.id.lineup_notes).setVisibility(View.GONE);
        awayTeam = new MLBTeamLineupComponent(activity, game, AwayHome.AWAY);
        homeTeam = new MLBTeamLineupComponent(activity, game, AwayHome.HOME);
        viewSwitcher = (ViewSwitcher) layout.findViewById(R.id.lineup_switcher);
        // The switcher holds these two children, away first, so each showNext alternates between
        // away and home.
        viewSwitcher.addView(awayTeam.getView());
        viewSwitcher.addView(homeTeam.getView());
        
        Worker.exec(new Worker.WorkerDelegate() {
            @Override
            public void run() throws Exception {
                lineup = webDao.sendGetBaseballLineup(game);
            }
        }, new Worker.FinishedDelegate() {
            @Override
            public void finished(boolean success) {
                // Only the fetched value is checked, not the success flag, so a failed fetch and
                // an incomplete lineup both fall back to the pitchers view.
                if(lineup != null && lineup.isComplete()){
                    layout.findViewById(R.id.lineup_startingPitchers).setVisibility(View.GONE);
                    layout.findViewById(R.id.lineup_switcher).setVisibility(View.VISIBLE);
                    layout.findViewById(R.id.lineup_notes).setVisibility(View.VISIBLE);
                    awayTeam.render(lineup);
                    homeTeam.render(lineup);
                }
                else{
                    layout.findViewById(R.id.lineup_startingPitchers).setVisibility(View.VISIBLE);
                    layout.findViewById(R.id.lineup_switcher).setVisibility(View.GONE);
                    layout.findViewById(R.id.lineup_notes).setVisibility(View.GONE);
                }
                // The module is shown in both outcomes.
                show();

            }});
        
        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                viewSwitcher.showNext();
                return true;
            }
        });
        
        viewSwitcher.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning true consumes every touch on the switcher, so the gesture detector
                // receives the whole event sequence it needs to recognise a double tap.
                return true;
            }
        });
    }

    public void render(GameDetails game) {
        try{
            TextView away = (TextView) layout.findViewById(R.id.awayPitcherName);
            TextView home = (TextView) layout.findViewById(R.id.homePitcherName);
            // Each line reads team abbreviation, a colon, then the pitcher's name.
            away.setText(String.format("%s: %s", game.getAwayTeamAbbrev(), game.getAwayPitcher()));
            home.setText(String.format("%s: %s", game.getHomeTeamAbbrev(), game.getHomePitcher()));
            show();
        }
        catch(Exception e){
            // Any failure hides the whole module, lineups included, not just the pitcher lines.
            hide();
            log().error(e);
        }
    }

    @Override
    public View getInnerLayout() {
        return layout;
    }
}
