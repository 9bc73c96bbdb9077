/*
 * A bracket cell for the final game on a black background, whose middle area switches between a
 * score view and an upcoming view; the upcoming view also holds the info button and the pre-game
 * status. init registers the cell with the controller for the bracket. initPopup with
 * setGameDataPopup builds an unregistered copy with no active border, no info button and no
 * team-row listeners. Status text is built from the game's start, live or final state.
 */
package com.yahoo.mobile.tourneypickem;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.yahoo.mobile.tourneypickem.data.TourneyBracketGameMvo;
import com.yahoo.mobile.tourneypickem.util.FormatterNCAAB;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.tourneypickem.util.TLog;
import com.yahoo.citizen.vdata.TopBottom;
import com.yahoo.mobile.ysports.tourney.R;

import java.text.SimpleDateFormat;

public class TourneyBracketGameFinalView extends TourneyBracketGameBaseView {

    private final TourneyBracketFinalGameScoreView mScore;
    private final TourneyBracketFinalGameUpcomingView mUpcoming;
    /**
     * A shared static formatter that gives the weekday, short month and day of the start time for
     * the upcoming view.
     */
    private static final SimpleDateFormat mFinalDateFormat = new SimpleDateFormat("EEE, MMM d");

    public TourneyBracketGameFinalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.black));
        // The base constructor has already inflated the layout from getLayoutResId, so these
        // middle views can be found.
        mScore = (TourneyBracketFinalGameScoreView) findViewById(R.id.bracket_final_game_scores);
        mUpcoming =
            (TourneyBracketFinalGameUpcomingView) findViewById(R.id.bracket_final_game_upcoming);
        mUpcoming.init(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.merge_tourney_bracket_game_final;
    }

    public void init(String slotId, TourneyBracketController controller) {
        super.init(slotId, controller, true);
        // INVISIBLE keeps the score's layout space, while GONE removes the upcoming view's space,
        // until game data picks one of them.
        setDefaultVisibilityOfMiddleContent();
    }

    /**
     * Same launch as the base version, but without its tracking event.
     */
    @Override
    public void infoButtonClicked() {
        mController.launchMatchupPreview((Activity) getContext(), getCandidateTeam(TopBottom.TOP),
                                         getCandidateTeam(TopBottom.BOTTOM), mGame);
    }

    public void initPopup(String slotId, TourneyBracketController controller) {
        super.init(slotId, controller, false);
        setDefaultVisibilityOfMiddleContent();
    }

    public void setDefaultVisibilityOfMiddleContent() {
        mScore.setVisibility(View.INVISIBLE);
        mUpcoming.setVisibility(View.GONE);
    }

    @Override
    protected void setInfoButtonVisibility(int visibility) {
        mUpcoming.setInfoButtonVisibility(visibility);
    }

    @Override
    public void setGameData(TourneyBracketGameMvo game) {
        // After the base draws the teams, phase 3 shows the score once the game has started and
        // the upcoming view before that; phase 2 always shows the upcoming view. The game must be
        // non-null here, since isAfterStarted is called on it.
        super.setGameData(game);

        if (mController.isPhase3()) {
            if (game.isAfterStarted()) {
                mScore.setVisibility(View.VISIBLE);
                mUpcoming.setVisibility(View.GONE);
            } else {
                mScore.setVisibility(View.GONE);
                mUpcoming.setVisibility(View.VISIBLE);
            }
        } else if (mController.isPhase2()) {
            mUpcoming.setVisibility(View.VISIBLE);
            mScore.setVisibility(View.GONE);
        }
    }

    public void setGameDataPopup(TourneyBracketGameMvo game) {
        // The popup picks the middle view by start state whatever the phase, hides the info
        // button, and removes the row listeners so row taps no longer reach the cell's onClick.
        super.setGameData(game, false);

        if (game.isAfterStarted()) {
            mScore.setVisibility(View.VISIBLE);
            mUpcoming.setVisibility(View.GONE);
        } else {
            mScore.setVisibility(View.GONE);
            mUpcoming.setVisibility(View.VISIBLE);
        }

        mUpcoming.setInfoButtonVisibility(View.GONE);
        getTeam1View().setOnClickListener(null);
        getTeam2View().setOnClickListener(null);
    }

    @Override
    protected void setScore(TopBottom topBottom, String teamScore) {
        mScore.setScore(topBottom, teamScore);
    }

    @Override
    protected void setStatusText(TourneyBracketGameMvo game) {
        try {
            if (game.isAfterStarted()) {
                String status;
                if (game.isFinal()) {
                    status = game.getPeriodDisplay();
                } else {
                    String line1 = StrUtl.isNotEmpty(game.getStations()) ? getResources()
                        .getString(R.string.live_on_station, game.getStations())
                        : getResources().getString(R.string.game_status_started);

                    String timeRemaining =
                        StrUtl.isEmpty(game.getTimeRemainingDisplay()) ? ""
                            : String.format(" - %s", game.getTimeRemainingDisplay());
                    String line2 = String.format("%s%s", game.getPeriodDisplay(), timeRemaining);
                    status = String.format("%s\n%s", line1, line2);
                }

                mScore.setStatusText(status);

            } else {
                final FormatterNCAAB f = FormatterNCAAB.getInstance(getContext());
                String line1 = "", startTimeOnly = "";

                if (game.getStartTime() != null) {
                    line1 = mFinalDateFormat.format(game.getStartTime());
                    startTimeOnly = game.getStartTimeTBD() ?
                        getResources().getString(R.string.time_tbd) :
                        f.getTimeOnly(game.getStartTime());
                }

                String separator = StrUtl.isEmpty(startTimeOnly) ? "" : " - ";
                String line2 = String.format("%s%s", startTimeOnly,
                    StrUtl.isEmpty(game.getStations()) ? "" : separator + game.getStations());
                mUpcoming.setStatusText(String.format("%s\n%s", line1, line2));
            }
        } catch (Exception e) {
            // On failure the error is logged and the previous status text stays.
            TLog.e(e, "could not show final game status");
        }
    }
}
