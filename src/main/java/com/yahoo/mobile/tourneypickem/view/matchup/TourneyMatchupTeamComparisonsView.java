/*
 * Builds a table of stat rows comparing two teams, each row holding a stat name in the middle and
 * the left and right teams' values on either side. Each setData call first removes the rows added
 * by the previous call and then adds seven rows in a fixed order, starting with the share of users
 * picking each team in the given round. A null team or a missing or empty value shows the
 * placeholder string instead.
 */
package com.yahoo.mobile.tourneypickem.view.matchup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.tourneypickem.data.NcaabTeamInfoMvo;
import com.yahoo.mobile.tourneypickem.util.TLog;
import com.yahoo.mobile.ysports.tourney.R;

import java.util.Map;

/**
 * Rows comparing the two teams: the stat name in the middle, the left team's value on the left and
 * the right team's on the right. A value that is not known shows the placeholder.
 */
public class TourneyMatchupTeamComparisonsView extends LinearLayout {

    private final LinearLayout mRows;
    private final int mFixedChildCount;

    public TourneyMatchupTeamComparisonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_tourney_matchup_team_comparisons, this, true);
        setOrientation(LinearLayout.VERTICAL);
        // Rows are added to this view itself, after the children the merge layout inflated.
        mRows = this;
        // Counted right after inflation, so later calls can tell the layout's own children from
        // added rows.
        mFixedChildCount = mRows.getChildCount();
    }

    /**
     * @param round the round index of the game, for the users' picks of that round
     */
    public void setData(NcaabTeamInfoMvo left, NcaabTeamInfoMvo right, int round) {
        try {
            // Removes only the added rows; for example with 2 layout children and 7 rows from a
            // previous call, 9 children become 2, so calls never stack rows.
            mRows.removeViews(mFixedChildCount, mRows.getChildCount() - mFixedChildCount);
            // A null team passes null through picks, which shows as the placeholder.
            addRow(R.string.tourney_matchup_team_stats_user_picks, picks(left, round), picks(right, round));
            addRow(R.string.tourney_matchup_team_stats_ap_rank, left == null ? null : left.getApRank(),
                    right == null ? null : right.getApRank());
            addRow(R.string.tourney_matchup_team_stats_conf_rank, left == null ? null : left.getConfRank(),
                    right == null ? null : right.getConfRank());
            addRow(R.string.tourney_matchup_team_stats_conf_record, left == null ? null : left.getConfRecord(),
                    right == null ? null : right.getConfRecord());
            addRow(R.string.tourney_matchup_team_stats_record_top_50, left == null ? null : left.getTop50Record(),
                    right == null ? null : right.getTop50Record());
            addRow(R.string.tourney_matchup_team_stats_points_per_game, left == null ? null : left.getPointsScoredPerGame(),
                    right == null ? null : right.getPointsScoredPerGame());
            addRow(R.string.tourney_matchup_team_stats_points_allowed, left == null ? null : left.getPointsAllowedPerGame(),
                    right == null ? null : right.getPointsAllowedPerGame());
        } catch (Exception e) {
            // A failure part way leaves the rows added so far in place and is only logged.
            TLog.e(e);
        }
    }

    private String picks(NcaabTeamInfoMvo info, int round) {
        if (info == null) {
            return null;
        }
        Map<Integer, Float> picksByRound = info.getPicksByRound();
        // The round is boxed to an Integer key; a null map or a round without an entry gives null
        // and so the placeholder.
        Float pct = picksByRound == null ? null : picksByRound.get(round);
        return pct == null ? null : getResources().getString(R.string.tourney_matchup_team_stats_user_picks_pct, pct);
    }

    private void addRow(int nameResId, Object leftValue, Object rightValue) {
        // The row is inflated against this view for its layout params but not attached, then added
        // explicitly below.
        View row = LayoutInflater.from(getContext()).inflate(R.layout.merge_tourney_matchup_team_comparison, mRows, false);
        ((TextView) row.findViewById(R.id.tourney_matchup_team_comparison_middle)).setText(nameResId);
        ((TextView) row.findViewById(R.id.tourney_matchup_team_comparison_left)).setText(valueOf(leftValue));
        ((TextView) row.findViewById(R.id.tourney_matchup_team_comparison_right)).setText(valueOf(rightValue));
        mRows.addView(row);
    }

    private String valueOf(Object value) {
        // Any object is shown through String.valueOf, so an Integer rank of 12 shows "12" while
        // null or an empty string shows the placeholder.
        return value == null || String.valueOf(value).length() == 0
                ? getResources().getString(R.string.tourney_matchup_team_stats_placeholder) : String.valueOf(value);
    }
}
