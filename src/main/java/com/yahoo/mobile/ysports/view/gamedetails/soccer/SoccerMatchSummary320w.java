/*
 * Shows a soccer match summary: a header with both team logos and names, a pair of possession bars
 * sized by each team's possession percentage, and a table of game events and substitutions merged
 * into one timeline. setDataContext stores the game key, onGetData fetches the details into a
 * field, and onRender rebuilds the whole table from that field each time. A failure while drawing
 * the header only hides the possession area, so the event table is still drawn.
 */
package com.yahoo.mobile.ysports.view.gamedetails.soccer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.ColorUtl;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.soccer.SoccerEvent;
import com.yahoo.citizen.vdata.data.v2.game.GameDetailsSoccerYVO;
import com.yahoo.citizen.vdata.data.v2.game.SoccerGameEventYVO;
import com.yahoo.citizen.vdata.data.v2.game.SoccerGameSubstitutionYVO;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.RenderStatus;
import com.yahoo.mobile.ysports.view.row.SoccerMatchEventRow;

import java.util.Collections;
import java.util.List;

public class SoccerMatchSummary320w extends BaseDataLinearLayout {

    private final Lazy<GameDetailsDataSvc> gameDetailsSvc = Lazy.attain(this, GameDetailsDataSvc.class);
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);
    /**
     * Set by setDataContext(String) and used by onGetData to fetch the details.
     */
    private DataKey gameDetailsDataKey;
    private GameDetailsSoccerYVO gameDetails;

    /**
     * The team1 views show the home team and the team2 views show the away team.
     */
    private final LinearLayout possession;
    private final RelativeLayout team1PossessionContainer;
    private final RelativeLayout team2PossessionContainer;
    private final View team1PossessionBar;
    private final View team2PossessionBar;
    private final TextView team1PossessionValue;
    private final TextView team2PossessionValue;
    private final TextView team1Name;
    private final TextView team2Name;
    /**
     * Emptied at the start of each render and refilled row by row from the merged events and
     * substitutions.
     */
    private final TableLayout table;

    public SoccerMatchSummary320w(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.merge_gamedetails_matchsummary_320w, this, true);
        possession = (LinearLayout) findViewById(R.id.gamedetails_matchsummary_possession);
        team1PossessionContainer = (RelativeLayout) findViewById(R.id.gamedetails_matchsummary_team1possession_container);
        team2PossessionContainer = (RelativeLayout) findViewById(R.id.gamedetails_matchsummary_team2possession_container);
        team1PossessionBar = findViewById(R.id.gamedetails_matchsummary_team1possession_bar);
        team2PossessionBar = findViewById(R.id.gamedetails_matchsummary_team2possession_bar);
        team1PossessionValue = (TextView) findViewById(R.id.gamedetails_matchsummary_team1possession_value);
        team2PossessionValue = (TextView) findViewById(R.id.gamedetails_matchsummary_team2possession_value);
        team1Name = (TextView) findViewById(R.id.gamedetails_matchsummary_header_leftname);
        team2Name = (TextView) findViewById(R.id.gamedetails_matchsummary_header_rightname);
        table = (TableLayout) findViewById(R.id.gamedetails_matchsummary_events);
    }

    public void setDataContext(String gameCsnId) {
        // onGetData fetches through the key stored here, so this must run first.
        gameDetailsDataKey = gameDetailsSvc.get().obtainKey(gameCsnId);
        setDataContext(gameDetailsDataKey);
    }

    @Override
    protected RenderStatus onRender() {
        RenderStatus renderStatus;
        try {
            // When the view is not shown or no details have arrived yet, the result is
            // FAIL_GONE_WAIT and the table is left untouched.
            if (isShown() && gameDetails != null) {
                // Clearing first stops repeated renders from appending duplicate rows.
                table.removeAllViews();

                // Bring in soccer events and substitutions and sort them by clock time if any of them exist
                List<SoccerGameEventYVO> gameEvents = Lists.newArrayList(gameDetails.getGameEvents());
                List<SoccerGameSubstitutionYVO> gameSubs = Lists.newArrayList(gameDetails.getSubstitutions());

                // Any exception from the header, such as a possession value that does not parse as
                // an integer, hides the whole possession section but still lets the events render.
                try {
                    renderMatchSummaryHeader();
                    possession.setVisibility(VISIBLE);
                } catch (Exception e) {
                    possession.setVisibility(GONE);    // Hide possession if it is nonexistent, but still display events
                }

                // With no events and no substitutions, the header may already be drawn, yet the
                // status is FAIL_GONE_WAIT.
                if (!gameEvents.isEmpty() || !gameSubs.isEmpty()) {
                    // Sort by time the events happened if they exist
                    Collections.sort(gameEvents, new SoccerEvent.TimeComparator());    // Sort the events by their timeline integer value
                    Collections.sort(gameSubs, new SoccerEvent.TimeComparator());    // Sort the subs by their timeline integer value

                    // While there are things to add, add them
                    while (!gameEvents.isEmpty() || !gameSubs.isEmpty()) {
                        // If there are no more game events to iterate through, add game subs in the order they exist
                        if (gameEvents.isEmpty()) {
                            SoccerGameSubstitutionYVO displaySub = gameSubs.remove(0);
                            addGameSub(displaySub);
                            // If there are no more game subs to iterate through, add game events in the order they exist
                        } else if (gameSubs.isEmpty()) {
                            SoccerGameEventYVO displayEvent = gameEvents.remove(0);
                            addGameEvent(displayEvent);
                            // If the next substitution has a later time than the next event, add the substitution
                        } else if (gameSubs.get(0).getEventTime() > gameEvents.get(0).getEventTime()) {
                            SoccerGameSubstitutionYVO displaySub = gameSubs.remove(0);
                            addGameSub(displaySub);

                            // Otherwise add the next event
                        } else {
                            SoccerGameEventYVO displayEvent = gameEvents.remove(0);
                            addGameEvent(displayEvent);
                        }
                    }
                    renderStatus = RenderStatus.SUCCESS;
                } else {
                    renderStatus = RenderStatus.FAIL_GONE_WAIT;
                }
            } else {
                renderStatus = RenderStatus.FAIL_GONE_WAIT;
            }
        } catch (Exception e) {
            SLog.e(e);
            // Also reached when addGameEvent or addGameSub throws, which leaves the table partly
            // filled.
            renderStatus = RenderStatus.FAIL_GONE_RETRY;
        }

        return renderStatus;
    }

    /**
     * Exceptions propagate to onRender, which then hides the possession section.
     */
    private void renderMatchSummaryHeader() throws Exception {
        try {
            imgHelper.get().loadTeamImageAsync(gameDetails.getHomeTeamCsnId(), (ImageView) findViewById(R.id.gamedetails_matchsummary_header_leftimage), true, R.dimen.spacing_teamImage_3x);
            imgHelper.get().loadTeamImageAsync(gameDetails.getAwayTeamCsnId(), (ImageView) findViewById(R.id.gamedetails_matchsummary_header_rightimage), true, R.dimen.spacing_teamImage_3x);

            team1Name.setText(gameDetails.getHomeTeam());
            team2Name.setText(gameDetails.getAwayTeam());

            final Formatter fmt = sportFactory.get().getConfig(gameDetails.getSport()).getCompFactory().getFormatter(getContext());

            // Missing colors or stats for either team hide only the two bar containers. The names
            // and logos set above stay in place.
            if (gameDetails.getHomePrimaryColor() != null &&
                    gameDetails.getAwayPrimaryColor() != null &&
                    gameDetails.getAwayTeamStats() != null &&
                    gameDetails.getHomeTeamStats() != null) {

                team1PossessionContainer.setVisibility(VISIBLE);
                team2PossessionContainer.setVisibility(VISIBLE);

                // The trimmed text must parse as an int, or a NumberFormatException reaches
                // onRender.
                int team1Possession = Integer.parseInt(fmt.trimPercentage(gameDetails.getHomeTeamStats().getPossession()));
                int team2Possession = Integer.parseInt(fmt.trimPercentage(gameDetails.getAwayTeamStats().getPossession()));

                // minimum layout weight of 5 so small values stay visible
                team1PossessionContainer.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, Math.max(5, team1Possession)));
                team2PossessionContainer.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, Math.max(5, team2Possession)));

                // Each bar's color is chosen per side from the game data and the default chrome
                // colors.
                List<Integer> chromeColors = ColorUtl.getDefaultChromeColors(getResources());
                team1PossessionBar.setBackgroundColor(ColorUtl.getDisplayColorForTeam(chromeColors, gameDetails, AwayHome.HOME));
                team2PossessionBar.setBackgroundColor(ColorUtl.getDisplayColorForTeam(chromeColors, gameDetails, AwayHome.AWAY));

                // The stat strings are shown as they come, while the parsed ints only drive the
                // bar widths.
                team1PossessionValue.setText(gameDetails.getHomeTeamStats().getPossession());
                team2PossessionValue.setText(gameDetails.getAwayTeamStats().getPossession());
            } else {
                team1PossessionContainer.setVisibility(GONE);
                team2PossessionContainer.setVisibility(GONE);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Determines what type of event should be displayed and pushes it into the view.
     *
     * @param event - the game event to add
     */
    private void addGameEvent(SoccerGameEventYVO event) {
        // An event of type 1 gets an extra row from setGameScore, placed before its own event row.
        if (event.getEventType().intValue() == 1) {
            // Add score display row to table layout in between game events
            SoccerMatchEventRow newGoalScore = new SoccerMatchEventRow(getContext(), null);
            table.addView(newGoalScore.setGameScore(event, gameDetails));
        }

        // Add event row to table layout
        SoccerMatchEventRow newEvent = new SoccerMatchEventRow(getContext(), null);
        table.addView(newEvent.setGameEvent(event));
    }

    /**
     * Adds a row for a substitution to the table.
     *
     * @param gameSub - the substitution to add
     */
    private void addGameSub(SoccerGameSubstitutionYVO gameSub) {
        // setGameSub returns the view that is added to the table.
        SoccerMatchEventRow newSub = new SoccerMatchEventRow(getContext(), null);
        table.addView(newSub.setGameSub(gameSub));
    }

    @Override
    public boolean onGetData(boolean allowRefresh) {
        // The cast assumes soccer details for this key. Returning false signals that no data is
        // available yet.
        gameDetails = (GameDetailsSoccerYVO) gameDetailsSvc.get().getData(gameDetailsDataKey, allowRefresh);
        return gameDetails != null;
    }
}
