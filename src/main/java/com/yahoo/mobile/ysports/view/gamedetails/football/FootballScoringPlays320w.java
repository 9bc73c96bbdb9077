/*
 * Shows a game's scoring plays as a vertical list with one row per play, taken from every period
 * in order. setDataContext builds the scoring-plays and game-details keys, and onGetData fetches
 * both with them. onRender flattens the per-period results into the reused scoringPlays list and
 * rebuilds all child views from it. The game details supply each row's scoring-team logo and name,
 * and each play supplies the period, time, description and running scores.
 */
package com.yahoo.mobile.ysports.view.gamedetails.football;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.GamePlayDetail;
import com.yahoo.citizen.vdata.data.PeriodPlayDetailsMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.data.ScoringPlaysDataSvc;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.RenderStatus;

import java.util.Iterator;
import java.util.List;

/**
 * setDataContext must run before onGetData, because both fetches read the keys it stores.
 */
public class FootballScoringPlays320w extends BaseDataLinearLayout {
    private final Lazy<ScoringPlaysDataSvc> scoringPlaysSvc = Lazy.attain(this, ScoringPlaysDataSvc.class);
    private final Lazy<GameDetailsDataSvc> gameDetailsSvc = Lazy.attain(this, GameDetailsDataSvc.class);
    private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);
    /**
     * Reused across renders; populateScoringPlays clears it first, so a refresh never doubles the
     * rows.
     */
    private final List<GamePlayDetail> scoringPlays;

    /**
     * One entry per period, each holding that period's plays; null until onGetData returns data.
     */
    private List<PeriodPlayDetailsMVO> periodPlayDetails;
    private GameYVO gameDetails;
    private DataKey scoringPlaysDataKey;
    private DataKey gameDetailsDataKey;

    /**
     * Inflates with attach set to true, so the merge layout's children become this view's
     * children.
     */
    public FootballScoringPlays320w(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_viewgroup_320w, this, true);

        scoringPlays = Lists.newArrayList();
    }

    public void setDataContext(final Sport sport, final String gameCsnId) {
        // The scoring-plays key needs the sport as well as the game id, while the game-details key
        // uses only the id.
        scoringPlaysDataKey = scoringPlaysSvc.get().obtainKey(sport, gameCsnId);
        gameDetailsDataKey = gameDetailsSvc.get().obtainKey(gameCsnId);
        setDataContext(scoringPlaysDataKey, gameDetailsDataKey);
    }

    @Override
    public boolean onGetData(final boolean refresh) {
        periodPlayDetails = scoringPlaysSvc.get().getData(scoringPlaysDataKey, refresh);
        gameDetails = gameDetailsSvc.get().getData(gameDetailsDataKey, refresh);
        // Ready only when both results arrived; onRender repeats the same null checks before
        // drawing.
        return (gameDetails != null && periodPlayDetails != null);
    }

    /**
     * Flattens the periods in order, e.g. periods holding 2, 0 and 3 plays give a 5-entry list
     * with the first period's plays first.
     */
    private void populateScoringPlays() {
        scoringPlays.clear();
        if (periodPlayDetails != null) {
            // Loop across all periods for the game
            for (PeriodPlayDetailsMVO periodPlay : periodPlayDetails) {
                for (GamePlayDetail play : periodPlay.getPlayDetails()) {
                    scoringPlays.add(play);
                }
            }
        }
    }

    @Override
    protected RenderStatus onRender() {
        // No game, no render.
        if (!isShown() || gameDetails == null || periodPlayDetails == null) {
            // A hidden view or missing data gives a retry status instead of an empty list.
            return RenderStatus.FAIL_GONE_RETRY;
        }

        // Rebuilt from the latest periodPlayDetails on every render.
        this.populateScoringPlays();

        // Clean up
        this.removeAllViews();

        // Get inflater
        LayoutInflater li = ((Activity) this.getContext()).getLayoutInflater();

        // If empty scoringPlays show no scoring plays
        if (scoringPlays.isEmpty()) {
            // Inflated without attaching and added explicitly; with no plays the loop below never
            // runs, so this placeholder is the only child.
            final View empty = li.inflate(R.layout.row_footballscoringplay_no_plays, this, false);
            this.addView(empty);
        }

        // Add plays
        final Iterator<GamePlayDetail> it = scoringPlays.iterator();
        // An explicit iterator, rather than for-each, lets the loop ask hasNext to find the last
        // row.
        while (it.hasNext()) {
            final GamePlayDetail play = it.next();
            final View row = li.inflate(R.layout.row_footballscoringplay, this, false);

            boolean isAway;
            final AwayHome scoringAwayHome = play.getScoringTeam();
            // A play without a scoring team is logged with a breadcrumb and an error, then treated
            // as an away score so the row still renders.
            if (scoringAwayHome != null) {
                isAway = scoringAwayHome == AwayHome.AWAY;
            } else {
                SportTracker.leaveBreadCrumb(String.format("play: %s", play));
                SLog.e(new IllegalStateException("scoring team not found in play"),
                        "no scoringTeam, assuming away team scored");
                isAway = true;
            }
            // The logo id and name come from the game details for whichever side was chosen above.
            final String teamCsnId = (isAway ? gameDetails.getAwayTeamCsnId() : gameDetails.getHomeTeamCsnId());
            final String teamName = (isAway ? gameDetails.getAwayTeam() : gameDetails.getHomeTeam());
            final ImageView teamImage = (ImageView) row.findViewById(R.id.footballscoringplay_scoringTeamImage);
            // The team name is the logo's accessibility description.
            teamImage.setContentDescription(teamName);
            try {
                // Image loading failures are logged and swallowed so that one bad logo cannot
                // abort the whole list.
                imgHelper.get().loadTeamImageAsync(teamCsnId, teamImage, true, R.dimen.spacing_teamImage_3x);
            } catch (final Exception e) {
                SLog.e(e);
            }

            // Set away and home scores with color
            if (isAway) {
                ((TextView) row.findViewById(R.id.footballscoringplay_awayScore)).setTextColor(getResources().getColor(
                        R.color.primary));
                ((TextView) row.findViewById(R.id.footballscoringplay_homeScore)).setTextColor(getResources().getColor(
                        R.color.secondary));
            } else {
                ((TextView) row.findViewById(R.id.footballscoringplay_awayScore)).setTextColor(getResources().getColor(
                        R.color.secondary));
                ((TextView) row.findViewById(R.id.footballscoringplay_homeScore)).setTextColor(getResources().getColor(
                        R.color.primary));
            }

            // Fill data
            ((TextView) row.findViewById(R.id.footballscoringplay_downInfoOrQuarter)).setText(play.getPeriod());
            ((TextView) row.findViewById(R.id.footballscoringplay_time)).setText(play.getPlayTimeAsTimeLeft(this
                    .getContext()));
            ((TextView) row.findViewById(R.id.footballscoringplay_details)).setText(play.getDetails());
            ((TextView) row.findViewById(R.id.footballscoringplay_awayScore)).setText(Integer.toString(play
                    .getAwayScore()));
            ((TextView) row.findViewById(R.id.footballscoringplay_homeScore)).setText(Integer.toString(play
                    .getHomeScore()));

            // Only the last row hides its divider, so no line trails the list.
            if (!it.hasNext()) {
                final View divider = row.findViewById(R.id.footballscoringplay_divider);
                divider.setVisibility(View.GONE);
            }

            this.addView(row);
        }

        // Also returned when only the no-plays placeholder was added.
        return RenderStatus.SUCCESS;
    }
}
