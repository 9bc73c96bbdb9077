/*
 * Renders one regular bracket game: two team rows, a status line and an info button, built on the
 * shared game view it extends. The base class drives the work by calling the overridden hooks.
 * Each TOP or BOTTOM call goes to the first or second team row, and a row is swapped with its
 * placeholder when that side of the game has no team. The status text is built from the game's
 * final, live or scheduled state. The info button only receives clicks while it is visible; other
 * clicks go up to the base view.
 */
package com.yahoo.mobile.tourneypickem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.mobile.tourneypickem.data.TourneyBracketGameMvo;
import com.yahoo.mobile.tourneypickem.data.TourneyTeam;
import com.yahoo.mobile.tourneypickem.util.FormatterNCAAB;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.tourneypickem.util.TLog;
import com.yahoo.citizen.vdata.TopBottom;
import com.yahoo.mobile.ysports.tourney.R;

import java.text.SimpleDateFormat;

public class TourneyBracketGameRegularView extends TourneyBracketGameBaseView {

    /**
     * Pattern "E" gives only the abbreviated day of week; it is used for games starting within six
     * days.
     */
    @SuppressLint("SimpleDateFormat")
    private final static SimpleDateFormat mDateFormat = new SimpleDateFormat("E");
    /**
     * Day of week plus month/day without leading zeros; it is used when the game starts more than
     * six days from now.
     */
    private final static SimpleDateFormat mDateFormatLong = new SimpleDateFormat("E M/d");

    /**
     * Shown in place of the top team row while the game has no team for that side;
     * mTeamPlaceholder2 does the same for the bottom row.
     */
    private final View mTeamPlaceholder1;
    private final View mTeamPlaceholder2;
    protected final TextView mStatusView;
    private final ImageView mInfoButton;

    public TourneyBracketGameRegularView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mTeamPlaceholder1 = findViewById(R.id.bracket_game_placeholder_1);
        mTeamPlaceholder2 = findViewById(R.id.bracket_game_placeholder_2);
        mStatusView = (TextView) findViewById(R.id.bracket_game_status);

        // Status starts empty and the info button starts invisible until the base view sets the
        // status and the button's visibility.
        mStatusView.setText("");
        mInfoButton = (ImageView) findViewById(R.id.bracket_game_info);
        mInfoButton.setVisibility(INVISIBLE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.merge_tourney_bracket_game_regular;
    }

    @Override
    protected void setScore(TopBottom tb, String score) {
        getTeamViewByTopBottom(tb).setScore(score);
    }

    /**
     * Anything other than TOP, including null, maps to the second row. The casts require the
     * layout's team views to be regular team rows.
     */
    private TourneyBracketGameTeamRegularView getTeamViewByTopBottom(TopBottom topBottom) {
        return topBottom == TopBottom.TOP ?
                (TourneyBracketGameTeamRegularView) getTeam1View() :
                (TourneyBracketGameTeamRegularView) getTeam2View();
    }

    @Override
    protected void setWinnerArrow(TopBottom winner) {
        getTeamViewByTopBottom(winner).showWinner();
    }

    @Override
    protected void clearCandidateTeam(TopBottom topBottom) {
        super.clearCandidateTeam(topBottom);

        // The placeholder is swapped in only when the game itself has no team on that side, so a
        // real team stays visible after its candidate is cleared.
        if (topBottom == TopBottom.TOP && !mGame.hasTeam1()) {
            mTeamPlaceholder1.setVisibility(VISIBLE);
            getTeam1View().setVisibility(GONE);
        }
        if (topBottom == TopBottom.BOTTOM && !mGame.hasTeam2()) {
            mTeamPlaceholder2.setVisibility(VISIBLE);
            getTeam2View().setVisibility(GONE);
        }

    }

    @Override
    protected void setInfoButtonVisibility(int visibility) {
        mInfoButton.setVisibility(visibility);
        // The listener is attached only while the button is visible, so a hidden button never
        // routes clicks to infoButtonClicked.
        mInfoButton.setOnClickListener(visibility == VISIBLE ? this : null);
    }

    @Override
    protected void showTeam(TopBottom tb, TourneyTeam team, TourneyBracketGameTeamBaseView.TeamState teamState) {
        super.showTeam(tb, team, teamState);

        hidePlaceholder(tb);
    }

    @Override
    protected void showCandidateTeam(TopBottom tb, TourneyTeam team) {
        super.showCandidateTeam(tb, team);

        hidePlaceholder(tb);
    }

    /**
     * The two checks are independent, so a null side changes nothing.
     */
    private void hidePlaceholder(TopBottom tb) {
        if (tb == TopBottom.TOP) {
            mTeamPlaceholder1.setVisibility(GONE);
            getTeam1View().setVisibility(VISIBLE);
        }
        if (tb == TopBottom.BOTTOM) {
            mTeamPlaceholder2.setVisibility(GONE);
            getTeam2View().setVisibility(VISIBLE);
        }
    }

    /**
     * 1000 * 60 * 60 * 24 * 6 = 518,400,000 ms, which fits in an int without overflow.
     */
    private static final int MILLIS_IN_SIX_DAYS = 1000 * 60 * 60 * 24 * 6;

    @Override
    protected void setStatusText(TourneyBracketGameMvo game) {
        try {
            String status;
            // Example: a live game with period "2nd" and remaining time "5:10" shows "2nd - 5:10".
            // With an empty remaining time it shows just "2nd".
            if (game.isFinal()) {
                status = game.getPeriodDisplay();
            } else if (game.isAfterStarted()) {
                String timeRemaining =
                        StrUtl.isEmpty(game.getTimeRemainingDisplay()) ?
                                "" :
                                String.format(" - %s", game.getTimeRemainingDisplay());
                status = String.format("%s%s", game.getPeriodDisplay(), timeRemaining);
            } else if (game.getStartTime() == null) {
                // clear the status if we have no time
                status = "";
            } else {
                FormatterNCAAB fmt = FormatterNCAAB.getInstance(getContext());
                // True when now is earlier than the start minus six days. A game seven days out
                // gets "E M/d", and one three days out gets "E".
                boolean moreThanAWeekOut =
                        System.currentTimeMillis() < (game.getStartTime().getTime() - MILLIS_IN_SIX_DAYS);
                String dateFormat = "";
                SimpleDateFormat formatter = moreThanAWeekOut ? mDateFormatLong : mDateFormat;
                if (game.getStartTime() == null) {
                    dateFormat = getResources().getString(R.string.tourney_time);
                } else {
                    dateFormat = formatter.format(game.getStartTime()) + ", ";
                }
                // The day prefix already ends in ", ". A TBD start keeps the day but shows the
                // time_tbd string in place of the clock time.
                status = String.format("%s%s",
                        dateFormat,
                        game.getStartTimeTBD() ? getResources().getString(R.string.time_tbd) : fmt.getTimeOnly(game.getStartTime()));
            }
            mStatusView.setText(status);
            mStatusView.setVisibility(VISIBLE);
        } catch (Exception ex) {
            // An exception while building the status is logged here and does not propagate out of
            // the view.
            TLog.e(ex, "could not show status for regular game");
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.bracket_game_info) {
                infoButtonClicked();
            } else {
                super.onClick(v);
            }
        } catch (Exception ex) {
            // Exceptions from either handler are logged and swallowed.
            TLog.e(ex);
        }
    }

}
