package com.yahoo.mobile.tourneypickem;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yahoo.mobile.tourneypickem.data.TourneyTieBreakerVo;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.tourneypickem.util.TLog;
import com.yahoo.mobile.tourneypickem.util.TourneyBracketUtil;
import com.yahoo.mobile.ysports.tourney.R;

/**
 * This helps display and manage the tiebreaker section under the final game.
 *
 */
public class TourneyBracketFinalTiebreakerView extends LinearLayout implements
        View.OnClickListener, TourneyBracketTieBreakerDialog.BracketTieBreakerDialogCallback {
    private final TextView mTiebreakerTitle;

    //winner always goes on the top
    private final TextView mWinnerScore;
    private final TextView mLoserScore;

    //shows the enter or edit score text for the tiebreaker
    private final TextView mTiebreakerEnter;

    //we might compare a score text view to its potentially empty state, so we need this
    private final String mZeros;

    private TourneyBracketController mController;
    private TourneyBracketGameFinalView mFinalGame;

    public TourneyBracketFinalTiebreakerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_finals_tiebreaker, this, true);
        setOrientation(LinearLayout.VERTICAL);

        mTiebreakerTitle = (TextView) findViewById(R.id.bracket_tiebreaker_title);
        mWinnerScore = (TextView) findViewById(R.id.bracket_tiebreaker_score_team1);
        mLoserScore = (TextView) findViewById(R.id.bracket_tiebreaker_score_team2);
        mTiebreakerEnter = (TextView) findViewById(R.id.bracket_tiebreaker_enter);
        // This placeholder text marks an empty score. The parse and edit-state checks compare
        // against it instead of treating it as a number.
        mZeros = getResources().getString(R.string.tourney_zeros);
    }

    public void init(TourneyBracketGameFinalView finalGame, TourneyBracketController controller) {
        mController = controller;
        mFinalGame = finalGame;
    }

    /**
     * In phase 2 the user can tap into this to get the enter-tiebreaker dialog.  In phase 3 the text uses
     * the secondary color and the enter text is hidden.
     */
    public void updatePhase() {
        // The phase checks are independent, and nothing here removes the click listener once it is
        // set.
        if (mController.isPhase2()) {
            setOnClickListener(this);
        }
        if (mController.isPhase3()) {
            setColorText(R.color.secondary, mTiebreakerTitle, mWinnerScore, mLoserScore);
            mTiebreakerEnter.setVisibility(GONE);
        }
    }

    private void setColorText(int colorResId, TextView... textViews) {
        for (TextView textView : textViews) {
            textView.setTextColor(getResources().getColor(colorResId));
        }
    }

    private void showTieBreakerDialog() {
        // The displayed texts are turned back into nullable Integers so the dialog opens with the
        // current values.
        final TourneyTieBreakerVo tieBreakerVo = new TourneyTieBreakerVo(
                parseTiebreakerScoreString(mWinnerScore), parseTiebreakerScoreString(mLoserScore));

        //the dialog is just a snippet for the user to enter the tiebreaker points
        FragmentActivity act = (FragmentActivity) getContext();
        TourneyBracketTieBreakerDialog
                .newInstance(tieBreakerVo, this)
                .show(act.getSupportFragmentManager(), "bracketTieBreakerDialog");
    }

    private Integer parseTiebreakerScoreString(TextView scoreTextView) {
        Integer score = null;
        final String scoreStr = scoreTextView.getText().toString();
        // The placeholder and any non-numeric text both yield null. Text like "007" parses to 7.
        if (!StrUtl.equals(mZeros, scoreStr)) {
            try {
                score = Integer.parseInt(scoreStr);
            } catch (NumberFormatException e) {
                //an unparseable score is treated as no score
            }
        }
        return score;
    }

    @Override
    public void onClick(View v) {
        TourneyBracketUtil.trackEvent(mController.getDelegate(), "bracket-details-ph-two_enter-tiebreak_click");
        showTieBreakerDialog();
    }

    private void updateTiebreakerState() {
        //update this view correctly -- it might be set to the clickable notch with the button text and green
        setColorText(R.color.primary, mTiebreakerTitle, mWinnerScore, mLoserScore);
        mTiebreakerEnter.setTextColor(getResources().getColor(R.color.tourney_green));
        // "Edit score" shows if either side differs from the placeholder. "Enter score" shows only
        // when both are empty.
        final boolean hasAtLeastOneScore =
                !StrUtl.equals(mWinnerScore.getText(), mZeros) ||
                !StrUtl.equals(mLoserScore.getText(), mZeros);
        final int textResId = hasAtLeastOneScore ? R.string.tourney_edit_score
                : R.string.tourney_enter_score;
        mTiebreakerEnter.setText(textResId);
    }

    /**
     * Callback method -- we're given the points that the user entered for the tiebreaker.
     * @param winnerScore the tiebreaker score for the top team
     * @param loserScore the tiebreaker score for the bottom team
     */
    @Override
    public void onTieBreakerValuesChanged(Integer winnerScore, Integer loserScore) {
        try {
            // This event is tracked for every call, including programmatic ones through
            // setTiebreakerScoresPhase2.
            TourneyBracketUtil.trackEvent(mController.getDelegate(), "bracket-details-ph-two_tiebreak-saved_click");
            showScores(winnerScore, loserScore);
            updateTiebreakerState();
            // This needs init to have supplied the final game. Any failure in this sequence shows
            // a generic toast instead of propagating.
            mFinalGame.mController.updateSaveButtonState();
        } catch (Exception e) {
            TLog.e(e);
            Toast.makeText(getContext(), R.string.bracket_generic_failure, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This marks this view as visible and sets the actual points.
     * @param winnerScore tiebreaker top score
     * @param loserScore tiebreaker bottom score
     */
    public void showScores(Integer winnerScore, Integer loserScore) {
        setVisibility(View.VISIBLE);
        // A null score shows the placeholder. For example, (72, null) shows "72" on top and the
        // placeholder below.
        mWinnerScore.setText(String.valueOf(winnerScore == null ? mZeros : winnerScore));
        mLoserScore.setText(String.valueOf(loserScore == null ? mZeros : loserScore));
    }

    /**
     * Sets the tiebreaker score values to use.
     * @param winnerScore a nullable value for the winner's score
     * @param loserScore a nullable value for the loser's score
     *
     */
    public void setTiebreakerScoresPhase2(Integer winnerScore, Integer loserScore) {
        TLog.d("setting tiebreaker score to %s, %s", winnerScore, loserScore);
        // This goes through the same path as a dialog result, so it also tracks the event and
        // refreshes the save button.
        onTieBreakerValuesChanged(winnerScore, loserScore);
    }

    /**
     * Returns null when the field shows the placeholder or text that is not a number.
     */
    public Integer getTiebreakerWinnerScore() {
        return parseTiebreakerScoreString(mWinnerScore);
    }

    public Integer getTiebreakerLoserScore() {
        return parseTiebreakerScoreString(mLoserScore);
    }
}
