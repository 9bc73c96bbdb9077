/*
 * Builds the soccer team-statistics table from the game details and services inherited from
 * BaseTeamStats320w. onRender reads the home and away stat objects and adds one TeamStatRow for
 * each stat that both teams have. It picks team colours when both primary colours are known, then
 * fills the inherited table layout from a TeamStatAdapter, one view per row. Home stats go in the
 * first team slot of each row and away stats in the second.
 */
package com.yahoo.mobile.ysports.view.gamedetails.soccer;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.ColorUtl;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.v2.game.GameDetailsSoccerYVO;
import com.yahoo.citizen.vdata.data.v2.game.SoccerTeamStatsYVO;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.adapter.TeamStatAdapter;
import com.yahoo.mobile.ysports.view.RenderStatus;
import com.yahoo.mobile.ysports.view.gamedetails.BaseTeamStats320w;
import com.yahoo.mobile.ysports.view.row.TeamStatRow;

import java.util.List;

public class SoccerTeamStats320w extends BaseTeamStats320w
{
    // Constructors

    public SoccerTeamStats320w(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected RenderStatus onRender()
    {
        try
        {
            if (gameDetails != null)
            {
                // This local variable shadows the inherited field with a soccer-typed cast of the
                // same object, so every later gameDetails reference in this block uses the soccer
                // type.
                GameDetailsSoccerYVO gameDetails = (GameDetailsSoccerYVO) this.gameDetails;

                if (isVisible() && gameDetails.getTeamStats() != null)
                {

                    // The formatter is looked up on each render from the game's own sport.
                    Formatter fmt = sportFactory.get().getConfig(gameDetails.getSport()).getCompFactory()
                            .getFormatter(getContext());
                    // Gather data
                    final SoccerTeamStatsYVO team1Stats = gameDetails.getHomeTeamStats();
                    final SoccerTeamStatsYVO team2Stats = gameDetails.getAwayTeamStats();
                    String team1PossessionDisplay;
                    String team2PossessionDisplay;
                    final List<TeamStatRow> teamStatRows = Lists.newArrayList();

                    // Convert

                    if (team1Stats.getPossession() != null && team2Stats.getPossession() != null)
                    {
                        // Possession shows the raw values as text, while the row's numbers come
                        // from parsing each fmt.trimPercentage result with Integer.valueOf. Like
                        // every stat below, the row is skipped unless both teams have a value.
                        team1PossessionDisplay = fmt.trimPercentage(team1Stats.getPossession());
                        team2PossessionDisplay = fmt.trimPercentage(team2Stats.getPossession());
                        teamStatRows.add(new TeamStatRow(getResources().getString(R.string.pct_of_possession),
                                team1Stats.getPossession(), team2Stats.getPossession(), Integer
                                        .valueOf(team1PossessionDisplay), Integer.valueOf(team2PossessionDisplay)));
                    }

                    // Each remaining stat follows one pattern: the count is shown as its decimal
                    // string and also passed as the row's numbers. For example, 12 and 7 shots
                    // give the texts "12" and "7" with values 12 and 7.
                    if (team1Stats.getShots() != null && team2Stats.getShots() != null)
                        teamStatRows.add(new TeamStatRow(getResources().getString(R.string.shots), Integer
                                .toString(team1Stats.getShots()), Integer.toString(team2Stats.getShots()), team1Stats
                                .getShots(), team2Stats.getShots()));

                    // The trailing true is passed only for yellow cards, red cards, fouls and
                    // offsides; possession, shots, shots on goal, saves and corners use the
                    // shorter constructor.
                    if (team1Stats.getYellowFlags() != null && team2Stats.getYellowFlags() != null)
                        teamStatRows.add(new TeamStatRow(getResources().getString(R.string.yellowcards), Integer
                                .toString(team1Stats.getYellowFlags()), Integer.toString(team2Stats.getYellowFlags()),
                                team1Stats.getYellowFlags(), team2Stats.getYellowFlags(), true));

                    if (team1Stats.getRedFlags() != null && team2Stats.getRedFlags() != null)
                        teamStatRows.add(new TeamStatRow(getResources().getString(R.string.redcards), Integer
                                .toString(team1Stats.getRedFlags()), Integer.toString(team2Stats.getRedFlags()),
                                team1Stats.getRedFlags(), team2Stats.getRedFlags(), true));

                    if (team1Stats.getShotsOnGoal() != null && team2Stats.getShotsOnGoal() != null)
                        teamStatRows.add(new TeamStatRow(getResources().getString(R.string.shots_on_goal), Integer
                                .toString(team1Stats.getShotsOnGoal()), Integer.toString(team2Stats.getShotsOnGoal()),
                                team1Stats.getShotsOnGoal(), team2Stats.getShotsOnGoal()));

                    if (team1Stats.getSaves() != null && team2Stats.getSaves() != null)
                        teamStatRows.add(new TeamStatRow(getResources().getString(R.string.saves), Integer
                                .toString(team1Stats.getSaves()), Integer.toString(team2Stats.getSaves()), team1Stats
                                .getSaves(), team2Stats.getSaves()));

                    if (team1Stats.getFouls() != null && team2Stats.getFouls() != null)
                        teamStatRows.add(new TeamStatRow(getResources().getString(R.string.fouls), Integer
                                .toString(team1Stats.getFouls()), Integer.toString(team2Stats.getFouls()), team1Stats
                                .getFouls(), team2Stats.getFouls(), true));

                    if (team1Stats.getOffside() != null && team2Stats.getOffside() != null)
                        teamStatRows.add(new TeamStatRow(getResources().getString(R.string.offsides), Integer
                                .toString(team1Stats.getOffside()), Integer.toString(team2Stats.getOffside()),
                                team1Stats.getOffside(), team2Stats.getOffside(), true));

                    if (team1Stats.getCornerKicks() != null && team2Stats.getCornerKicks() != null)
                        teamStatRows.add(new TeamStatRow(getResources().getString(R.string.corners), Integer
                                .toString(team1Stats.getCornerKicks()), Integer.toString(team2Stats.getCornerKicks()),
                                team1Stats.getCornerKicks(), team2Stats.getCornerKicks()));

                    // Show data

                    if (teamStatRows.isEmpty())
                    {
                        // If no stat had values for both teams, the block is hidden with
                        // FAIL_GONE_WAIT rather than retried.
                        return RenderStatus.FAIL_GONE_WAIT;
                    }

                    // Team colours are used only when both primary colours are set, and the
                    // adapter receives the away colour first and the home colour second. Otherwise
                    // the adapter is built without colours.
                    if (gameDetails.getHomePrimaryColor() != null && gameDetails.getAwayPrimaryColor() != null)
                    {
                        final List<Integer> chromeColors = ColorUtl.getDefaultChromeColors(getResources());
                        teamStatsAdapter = new TeamStatAdapter(teamStatRows, ColorUtl.getDisplayColorForTeam(
                                chromeColors, gameDetails, AwayHome.AWAY), ColorUtl.getDisplayColorForTeam(
                                chromeColors, gameDetails, AwayHome.HOME));
                    }
                    else
                    {
                        teamStatsAdapter = new TeamStatAdapter(teamStatRows);
                    }

                    // Clearing first keeps a repeated render from stacking a second copy of the
                    // rows under the first.
                    teamStatsTableLayout.removeAllViews();
                    for (int i = 0; i < teamStatRows.size(); i++)
                    {
                        // Each view is created fresh with no recycled view, one per row, in the
                        // order the rows were added.
                        teamStatsTableLayout.addView(teamStatsAdapter.getView(i, null, this));
                    }

                    return RenderStatus.SUCCESS;
                }
            }
        }
        catch (Exception e)
        {
            SLog.e(e);
        }

        // Reached when gameDetails is null, the view is not visible, team stats are missing, or an
        // exception was logged; all of these give FAIL_GONE_RETRY.
        return RenderStatus.FAIL_GONE_RETRY;
    }
}
