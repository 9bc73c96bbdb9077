/*
 * Builds the hockey team-stats table comparing away and home values. It fills the inherited table
 * layout through an adapter made from five rows: shots on goal, penalty minutes, faceoffs, hits
 * and blocked shots. It relies on the inherited gameDetails field being set beforehand. It returns
 * FAIL_GONE_RETRY when details are absent, the view is not visible, either side's stats are
 * missing, or anything throws.
 */
package com.yahoo.mobile.ysports.view.gamedetails.hockey;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.ColorUtl;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.v2.game.GameDetailsHockeyYVO;
import com.yahoo.citizen.vdata.data.v2.game.HockeyTeamGameStatsYVO;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.adapter.TeamStatAdapter;
import com.yahoo.mobile.ysports.view.RenderStatus;
import com.yahoo.mobile.ysports.view.gamedetails.BaseTeamStats320w;
import com.yahoo.mobile.ysports.view.row.TeamStatRow;

import java.util.List;

public class HockeyTeamStats320w extends BaseTeamStats320w {
    public HockeyTeamStats320w(Context ctx, AttributeSet as) {
        super(ctx, as);
    }

    @Override
    protected RenderStatus onRender() {
        try {
            // Checked before the cast below, so missing details return retry without logging an
            // exception.
            if (gameDetails == null) {
                return RenderStatus.FAIL_GONE_RETRY;
            }
            // This local shadows the inherited field with the hockey type. The cast throws if the
            // details are for another sport, and the catch below then turns that into retry.
            GameDetailsHockeyYVO gameDetails = (GameDetailsHockeyYVO) this.gameDetails;

            // Both teams' stats are required, because every row pairs an away value with a home
            // value.
            if (isVisible() && gameDetails.getAwayTeamGameStats() != null && gameDetails.getHomeTeamGameStats() != null) {

                HockeyTeamGameStatsYVO awayTeamStats = gameDetails.getAwayTeamGameStats();
                HockeyTeamGameStatsYVO homeTeamStats = gameDetails.getHomeTeamGameStats();
                List<TeamStatRow> teamStatRows = Lists.newArrayList();

                // Shots on Goal
                teamStatRows.add(new TeamStatRow(getResources().getString(R.string.shots_on_goal),
                        Integer.toString(awayTeamStats.getShotsOnGoal()),
                        Integer.toString(homeTeamStats.getShotsOnGoal()),
                        awayTeamStats.getShotsOnGoal(), homeTeamStats.getShotsOnGoal()));

                // Penalty Minutes
                teamStatRows.add(new TeamStatRow(getResources().getString(R.string.penalty_minutes),
                        Integer.toString(awayTeamStats.getPenaltyMinutes()), Integer.toString(homeTeamStats.getPenaltyMinutes()),
                        awayTeamStats.getPenaltyMinutes(), homeTeamStats.getPenaltyMinutes(), true));

                // Face Offs (display computed string for divison)
                String awayFaceoffsString = awayTeamStats.getFaceoffsWon() + "/" + awayTeamStats.getFaceoffsTotal();
                // Faceoffs show as "won/total" text, for example 28 won of 55 gives "28/55". The
                // numeric values passed for comparison are only the faceoffs won.
                String homeFaceoffsString = homeTeamStats.getFaceoffsWon() + "/" + homeTeamStats.getFaceoffsTotal();
                teamStatRows.add(new TeamStatRow(getResources().getString(R.string.faceoffs),
                        awayFaceoffsString, homeFaceoffsString,
                        awayTeamStats.getFaceoffsWon(), homeTeamStats.getFaceoffsWon()));

                // Hits
                teamStatRows.add(new TeamStatRow(getResources().getString(R.string.hits),
                        Integer.toString(awayTeamStats.getHits()), Integer.toString(homeTeamStats.getHits()),
                        awayTeamStats.getHits(), homeTeamStats.getHits()));

                // Blocked Shots
                teamStatRows.add(new TeamStatRow(getResources().getString(R.string.block_shots),
                        Integer.toString(awayTeamStats.getBlockedShots()), Integer.toString(homeTeamStats.getBlockedShots()),
                        awayTeamStats.getBlockedShots(), homeTeamStats.getBlockedShots()));

                // Display colors are computed every time, but they are only handed to the adapter
                // when both teams have a primary color.
                List<Integer> chromeColors = ColorUtl.getDefaultChromeColors(getResources());
                int awayTeamColorInt = ColorUtl.getDisplayColorForTeam(chromeColors, gameDetails, AwayHome.AWAY);
                int homeTeamColorInt = ColorUtl.getDisplayColorForTeam(chromeColors, gameDetails, AwayHome.HOME);

                // Populate table with data
                if (gameDetails.getHomePrimaryColor() != null && gameDetails.getAwayPrimaryColor() != null) {
                    // Pass in the team colors
                    teamStatsAdapter = new TeamStatAdapter(teamStatRows, homeTeamColorInt, awayTeamColorInt);
                } else {
                    teamStatsAdapter = new TeamStatAdapter(teamStatRows);
                }


                // Old rows are removed first so that re-rendering does not append a duplicate set.
                teamStatsTableLayout.removeAllViews();
                for (int i = 0; i < teamStatsAdapter.getCount(); i++) {
                    // Each row view is built fresh with a null convertView and added directly to
                    // the table layout.
                    teamStatsTableLayout.addView(teamStatsAdapter.getView(i, null, this));
                }

                return RenderStatus.SUCCESS;
            }
        } catch (Exception e) {
            SLog.e(e);
        }
        return RenderStatus.FAIL_GONE_RETRY;
    }
}
