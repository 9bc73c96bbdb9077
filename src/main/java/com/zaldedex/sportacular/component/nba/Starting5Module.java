/*
 * Shows each team's starting five in a basketball game, under a header with team names, scores and
 * period. The constructor fills the header from the given game and registers with
 * GameDetailsDataSvc, so each fresh copy of the game rewrites the header. The starter rows stay
 * empty until render is called with a box score. hide and show swap between the row content and a
 * no-data message instead of hiding the module itself, so the module starts in the message state
 * and falls back to it on errors.
 */
package com.zaldedex.sportacular.component.nba;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.component.ModuleComponent;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.android.core.util.format.FormatterBasketball;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.basketball.BasketballGameStatLite;
import com.yahoo.citizen.vdata.data.basketball.BasketballGameStatsLite;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.mobile.ysports.activity.PlayerPageActivity;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.FreshDataListener;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.manager.ScreenEventManager;

import java.util.List;

public class Starting5Module extends ModuleComponent {
    /**
     * The five row containers; each holds an away cell and a home cell, and render fills row i
     * from entry i of each team's stat list.
     */
    private static final int [] ROW_IDS = { R.id.row1, R.id.row2, R.id.row3, R.id.row4, R.id.row5 };

    private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);
    private final Lazy<SportFactory> uiSportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private final Lazy<GameDetailsDataSvc> gameDetailsDataSvc = Lazy.attain(this, GameDetailsDataSvc.class);
    private final Lazy<ScreenEventManager> screenEventManager = Lazy.attain(this, ScreenEventManager.class);

    private final ViewGroup innerLayout;
    private final TextView timeAndPeriod;
    private final TextView  awayTeamAndScore;
    private final TextView  homeTeamAndScore;
    private final TextView  noDataMessage;
    private final LinearLayout content;

    private final SportacularActivity activity;
    /**
     * Kept from the constructor and used for the sport when a player is clicked; fresh game data
     * from the listener updates only the header text, not this field.
     */
    private final GameYVO game;

    public Starting5Module(SportacularActivity activity, GameYVO game) {
        super(activity);
        this.activity = activity;
        this.game = game;

        innerLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.nba_starting_5, null);

        timeAndPeriod = (TextView) innerLayout.findViewById(R.id.timeAndPeriod);
        awayTeamAndScore = (TextView) innerLayout.findViewById(R.id.awayTeamAndScore);
        homeTeamAndScore = (TextView) innerLayout.findViewById(R.id.homeTeamAndScore);
        noDataMessage = (TextView) innerLayout.findViewById(R.id.nba_starting_5_message);
        content = (LinearLayout) innerLayout.findViewById(R.id.nba_starting_5_content);

        // Errors from the header setup or the listener registration are only logged; the module is
        // still built and left in the no-data state.
        try {
            setGameInfo(game);
            DataKey<GameYVO> gameDetailsDataKey = gameDetailsDataSvc.get().obtainKey(game.getGameId());
            gameDetailsDataSvc.get().registerListener(gameDetailsDataKey, new FreshDataListener<GameYVO>() {
                @Override
                public void notifyFreshDataAvailable(DataKey<GameYVO> dataKey, GameYVO data, Exception e) {
                    try {
                        // An error that arrives with the notification is rethrown so the catch
                        // below logs it, and the header keeps its previous text.
                        if (e != null) {
                            throw e;
                        }
                        setGameInfo(data);
                    } catch (Exception ex) {
                        SLog.e(ex);
                    }
                }
            });
        } catch (Exception e) {
            SLog.e(e);
        }

        hide();
    }

    /**
     * Both stat lists need at least five entries, and entries past the fifth are ignored. A
     * shorter list makes get throw, and the catch then switches to the no-data message, so any
     * cells already filled stay hidden under it.
     */
    public void render(BasketballGameStatsLite boxScore) {
        try {
            List<BasketballGameStatLite> awayStats = boxScore.getAwayStats();
            List<BasketballGameStatLite> homeStats = boxScore.getHomeStats();
            for (int i = 0; i < ROW_IDS.length; i++) {
                ViewGroup awayCell = (ViewGroup) innerLayout.findViewById(ROW_IDS[i]).findViewById(R.id.starting_5_away_cell);
                setPlayerInfo(awayCell, awayStats.get(i));
                ViewGroup homeCell = (ViewGroup) innerLayout.findViewById(ROW_IDS[i]).findViewById(R.id.starting_5_home_cell);
                setPlayerInfo(homeCell, homeStats.get(i));
            }
            show();
        } catch (Exception ex) {
            SLog.e(ex);
            hide();
        }
    }

    public void setGameInfo(GameYVO game) throws Exception {
        // Each line is the team text and the score joined by one space, so a score of 98 gives
        // "<team> 98".
        awayTeamAndScore.setText(String.format("%s %s", game.getAwayTeam(), game.getAwayScore()));
        homeTeamAndScore.setText(String.format("%s %s", game.getHomeTeam(), game.getHomeScore()));

        // The formatter for the game's sport is cast to the basketball formatter, so a
        // non-basketball sport makes this throw a ClassCastException, which is thrown on to the
        // caller.
        FormatterBasketball fmtBasketball = (FormatterBasketball) uiSportFactory.get().getCompFactory(game.getSport()).getFormatter(app.get());
        timeAndPeriod.setText(fmtBasketball.getPeriodName(game));
    }

    public void setPlayerInfo(ViewGroup cell, final BasketballGameStatLite stat) throws Exception {
        Resources res = activity.getResources();
        Formatter fmt = new Formatter(activity);
        // The name is computed once and used by both the name label and the click handler.
        final String playerName = fmt.getPlayerFullName(stat);

        // Clicking a cell asks ScreenEventManager to open the player page with that player's id
        // and name, using the sport of the game held by this module.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PlayerPageActivity.PlayerPageActivityIntent intent = new PlayerPageActivity.PlayerPageActivityIntent.Builder(game.getSport(), stat.getPlayerCsnId())
                                                                                                       .playerName(playerName)
                                                                                                       .build();
                    screenEventManager.get().firePlayerPageOpen(intent);
                } catch (Exception e) {
                    SLog.e(e);
                }
            }
        });

        int pxImageWidth = getResources().getDimensionPixelSize(R.dimen.headshotCutoutMediumWidth);
        // The headshot loads asynchronously into the cell's image view, using the medium cutout
        // width in pixels.
        imgHelper.get().loadHeadshotCutoutImageAsync(stat.getPlayerCsnId(), (ImageView)cell.findViewById(R.id.starting_5_headshot), true, pxImageWidth, false);
        TextView name = (TextView) cell.findViewById(R.id.starting_5_player_name);
        name.setText(playerName);

        TextView points = (TextView) cell.findViewById(R.id.starting_5_player_points);
        // Points and fouls use the same label-and-value string resource, filled with the localized
        // label and the stat value.
        points.setText(res.getString(R.string.value_and_colon, res.getString(R.string.points), stat.getPoints()));

        TextView fouls = (TextView) cell.findViewById(R.id.starting_5_player_fouls);
        fouls.setText(res.getString(R.string.value_and_colon, res.getString(R.string.fouls), stat.getFouls()));

        TextView assists = (TextView) cell.findViewById(R.id.starting_5_player_assists);
        // Assists are shown only where the medium headshot is taller than the fixed height;
        // otherwise the line is removed from the layout.
        if (isShowingLargeDeviceHeadshots()) {
            assists.setText(res.getString(R.string.value_and_colon, res.getString(R.string.assist), stat.getAssists()));
            assists.setVisibility(View.VISIBLE);
        } else {
            assists.setVisibility(View.GONE);
        }
    }
    
  	private boolean isShowingLargeDeviceHeadshots() {
  		// Both dimension resources are converted to dp with the same context before the
  		// comparison, so the result depends on which dimension values the device's resource
  		// configuration selects.
  		final double imageHeightDp = ViewTK.pixelToDip(getActivity().getContext(), getResources().getDimensionPixelSize(R.dimen.headshotCutoutMediumHeight));
  		final double imageHeightFixedDp = ViewTK.pixelToDip(getActivity().getContext(), getResources().getDimensionPixelSize(R.dimen.headshotCutoutMediumHeightFixed));

  		return (imageHeightDp > imageHeightFixedDp);
  	}

    @Override
    protected View getInnerLayout() {
        return innerLayout;
    }

    /**
     * There is no separate empty state; this does the same as hide.
     */
    public void showNoData() {
        hide();
    }
    
    @Override
    public void hide() {
    	// Only the inner content and the message swap; the module's outer frame stays visible.
    	content.setVisibility(View.GONE);
    	noDataMessage.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void show() {
    	content.setVisibility(View.VISIBLE);
    	noDataMessage.setVisibility(View.GONE);
    }

}
