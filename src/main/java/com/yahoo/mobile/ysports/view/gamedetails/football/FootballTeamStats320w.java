/*
 * Renders a football game's team stat comparison through the gameDetails, sportFactory,
 * teamStatsAdapter and teamStatsTableLayout members it inherits from BaseTeamStats320w. onRender
 * builds one TeamStatRow for each stat that both teams report, in a fixed order. Turnovers are
 * summed from two stats, and penalties and possession are formatted by the sport's formatter. The
 * rows go into a TeamStatAdapter, tinted with team colors when both are known. The table is then
 * cleared and refilled with one adapter view per row.
 */
package com.yahoo.mobile.ysports.view.gamedetails.football;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.ColorUtl;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.v2.game.FootballTeamStatsYVO;
import com.yahoo.citizen.vdata.data.v2.game.GameDetailsFootballYVO;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.adapter.TeamStatAdapter;
import com.yahoo.mobile.ysports.view.RenderStatus;
import com.yahoo.mobile.ysports.view.gamedetails.BaseTeamStats320w;
import com.yahoo.mobile.ysports.view.row.TeamStatRow;

import java.math.BigDecimal;
import java.util.List;

public class FootballTeamStats320w extends BaseTeamStats320w {

    public FootballTeamStats320w(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RenderStatus onRender() {
        try {
            // Game details not loaded yet means retry.
            if (gameDetails == null) {
                return RenderStatus.FAIL_GONE_RETRY;
            }

            // A non-football details object fails this cast inside the try and ends as a logged
            // retry.
            GameDetailsFootballYVO gameDetailsYVO = (GameDetailsFootballYVO) gameDetails;
            if (isVisible() && gameDetailsYVO.getAwayTeamGameStats() != null
                    && gameDetailsYVO.getHomeTeamGameStats() != null) {
                // The sport-specific formatter is used only for the penalties and possession text.
                final Formatter fmt = sportFactory.get().getConfig(gameDetailsYVO.getSport()).getCompFactory()
                        .getFormatter(getContext());
                FootballTeamStatsYVO awayStats = gameDetailsYVO.getAwayTeamGameStats();
                FootballTeamStatsYVO homeStats = gameDetailsYVO.getHomeTeamGameStats();

                // A stat is added only when both teams have a value, so a partial feed drops just
                // that line and leaves the others in place.
                List<TeamStatRow> rowObjectsList = Lists.newArrayList();

                if (awayStats.getFirstDowns() != null && homeStats.getFirstDowns() != null) {
                    // Each row takes a label, the away and home display strings, and the raw away
                    // and home numbers.
                    rowObjectsList.add(new TeamStatRow(getResources().getString(R.string.first_downs), Integer
                            .toString(awayStats.getFirstDowns().intValue()), Integer.toString(homeStats
                            .getFirstDowns().intValue()), awayStats.getFirstDowns().intValue(), homeStats
                            .getFirstDowns().intValue()));
                }

                if (awayStats.getTotalYards() != null && homeStats.getTotalYards() != null) {
                    rowObjectsList.add(new TeamStatRow(getResources().getString(R.string.total_yards), Integer
                            .toString(awayStats.getTotalYards().intValue()), Integer.toString(homeStats
                            .getTotalYards().intValue()), awayStats.getTotalYards().intValue(), homeStats
                            .getTotalYards().intValue()));
                }

                if (awayStats.getRushingYards() != null && homeStats.getRushingYards() != null) {
                    rowObjectsList.add(new TeamStatRow(getResources().getString(R.string.rushing_yards), Integer
                            .toString(awayStats.getRushingYards().intValue()), Integer.toString(homeStats
                            .getRushingYards().intValue()), awayStats.getRushingYards().intValue(), homeStats
                            .getRushingYards().intValue()));
                }

                if (awayStats.getPassingYards() != null && homeStats.getPassingYards() != null) {
                    rowObjectsList.add(new TeamStatRow(getResources().getString(R.string.passing_yards), Integer
                            .toString(awayStats.getPassingYards().intValue()), Integer.toString(homeStats
                            .getPassingYards().intValue()), awayStats.getPassingYards().intValue(), homeStats
                            .getPassingYards().intValue()));
                }

                if (awayStats.getInterceptionsThrown() != null && homeStats.getInterceptionsThrown() != null
                        && awayStats.getFumblesLost() != null && homeStats.getFumblesLost() != null) {
                    // Turnovers are interceptions thrown plus fumbles lost, e.g. 2 + 1 = 3, and
                    // the row appears only when all four values are present.
                    int awayInts = awayStats.getInterceptionsThrown().intValue()
                            + awayStats.getFumblesLost().intValue();
                    int homeInts = homeStats.getInterceptionsThrown().intValue()
                            + homeStats.getFumblesLost().intValue();

                    // This row and the penalties row are the only ones that pass a trailing true
                    // to TeamStatRow.
                    rowObjectsList.add(new TeamStatRow(getResources().getString(R.string.turnovers), Integer
                            .toString(awayInts), Integer.toString(homeInts), awayInts, homeInts, true));
                }

                if (awayStats.getPenalties() != null && homeStats.getPenalties() != null
                        && awayStats.getPenaltyYards() != null && homeStats.getPenaltyYards() != null) {
                    // The display text combines the penalty count and yards through getFraction,
                    // while the numbers given to the row are yards only.
                    String awayPenalty = fmt.getFraction(awayStats.getPenalties(), awayStats.getPenaltyYards());
                    String homePenalty = fmt.getFraction(homeStats.getPenalties(), homeStats.getPenaltyYards());

                    rowObjectsList.add(new TeamStatRow(getResources().getString(R.string.penalties), awayPenalty,
                            homePenalty, awayStats.getPenaltyYards().intValue(), homeStats.getPenaltyYards()
                                    .intValue(), true));
                }

                if (awayStats.getSecondsOfPossession() != null && homeStats.getSecondsOfPossession() != null) {
                    // Seconds are wrapped in a BigDecimal for formatting as text; the row still
                    // gets the raw seconds as its numbers.
                    String awayPossession = fmt.secondsToFormattedString(BigDecimal.valueOf(awayStats
                            .getSecondsOfPossession().intValue()));
                    String homePossession = fmt.secondsToFormattedString(BigDecimal.valueOf(homeStats
                            .getSecondsOfPossession().intValue()));

                    rowObjectsList.add(new TeamStatRow(getResources().getString(R.string.time_of_possession),
                            awayPossession, homePossession, awayStats.getSecondsOfPossession().intValue(), homeStats
                                    .getSecondsOfPossession().intValue()));
                }

                if (rowObjectsList.isEmpty()) {
                    // If no stat had values for both teams, the view waits rather than retrying.
                    return RenderStatus.FAIL_GONE_WAIT;
                }

                // Team colors are used only when both primary colors exist; note that the home
                // color is passed before the away color.
                if (gameDetailsYVO.getHomePrimaryColor() != null && gameDetailsYVO.getAwayPrimaryColor() != null) {
                    List<Integer> chromeColors = ColorUtl.getDefaultChromeColors(getResources());
                    teamStatsAdapter = new TeamStatAdapter(rowObjectsList, ColorUtl.getDisplayColorForTeam(
                            chromeColors, gameDetailsYVO, AwayHome.HOME), ColorUtl.getDisplayColorForTeam(chromeColors,
                            gameDetailsYVO, AwayHome.AWAY));
                } else {
                    teamStatsAdapter = new TeamStatAdapter(rowObjectsList);
                }

                // Rebuild the table in case the view is being refreshed
                // (avoid stats doubling up)
                teamStatsTableLayout.removeAllViews();

                // Add the needed number of rows
                for (int i = 0; i < teamStatsAdapter.getCount(); i++) {
                    // Each row view is created fresh, with a null convertView, after the table was
                    // emptied above.
                    teamStatsTableLayout.addView(teamStatsAdapter.getView(i, null, this));
                }

                return RenderStatus.SUCCESS;
            }
        } catch (Exception e) {
            SLog.e(e);
        }

        // Reached when the view is hidden, when either team's stats object is null, or after a
        // caught exception.
        return RenderStatus.FAIL_GONE_RETRY;
    }

}
