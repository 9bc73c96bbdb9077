/*
 * Shows an alert dialog with two number pickers, seeded from a tie breaker value object, and
 * reports the chosen scores through a callback when OK is pressed. newInstance puts the value
 * object into the fragment arguments and hands the callback over directly. onCreateDialog reads
 * the arguments before building the view, because the pickers are seeded from that object. onClick
 * reads the pickers, so it relies on onCreateDialog having run first. Exceptions raised while
 * building the view or handling a click are logged with TLog and not rethrown.
 */
package com.yahoo.mobile.tourneypickem;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.yahoo.kiwi.base.Preconditions;
import com.yahoo.mobile.tourneypickem.data.TourneyTieBreakerVo;
import com.yahoo.mobile.tourneypickem.util.TLog;
import com.yahoo.mobile.ysports.tourney.R;

/**
 * A DialogFragment that lets the user pick the winner and loser scores for the bracket tie breaker.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TourneyBracketTieBreakerDialog extends DialogFragment implements DialogInterface.OnClickListener {

    public static final String PARCELABLE_KEY = "tourneyTieBreakerVo";
    /**
     * This is set by newInstance and is not kept in the arguments; after recreation it is the
     * bracket's tiebreaker view, found when OK is pressed.
     */
    private BracketTieBreakerDialogCallback mCallback;
    private TourneyTieBreakerVo mTieBreakerVo;
    /**
     * Every picker's range is 0 to 999; STARTING_VALUE is shown when the value object has no score
     * yet.
     */
    private static final int MAX_VALUE = 999;
    private static final int MIN_VALUE = 0;
    private static final int STARTING_VALUE = 50;
    private NumberPicker mLeftTeamScorePicker;
    private NumberPicker mRightTeamScorePicker;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment, so all setup
     * goes through newInstance and the arguments.
     */
    public TourneyBracketTieBreakerDialog() {
    }

    /**
     * Used to pass in TourneyTieBreakerVo to this dialog.  If TourneyTieBreakerVo is null, an exception
     * is thrown.
     */
    public static TourneyBracketTieBreakerDialog newInstance(TourneyTieBreakerVo tieBreakerVo,
            BracketTieBreakerDialogCallback callback) {
        Preconditions.checkNotNull(tieBreakerVo,
                "Cannot instantiate BracketTieBreakerDialog with null TourneyTieBreakerVo");
        final TourneyBracketTieBreakerDialog frag = new TourneyBracketTieBreakerDialog();
        Bundle args = new Bundle();
        args.putParcelable(PARCELABLE_KEY, tieBreakerVo);
        frag.setArguments(args);
        frag.setBracketTieBreakerDialogCallback(callback);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This must run before getCustomView, since initializeNumberPicker reads scores from
        // mTieBreakerVo.
        mTieBreakerVo = (TourneyTieBreakerVo) getArguments().getParcelable(PARCELABLE_KEY);
        return new AlertDialog.Builder(getActivity())
                .setView(getCustomView())
                .setPositiveButton(R.string.ok, this)
                .setNegativeButton(R.string.cancel, this)
                .create();
    }

    public LayoutInflater getDialogLayoutInflater() {
        return (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Only the positive button reports scores; negative and any other button just dismiss.
            switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (mCallback == null) {
                    // The view with this id must implement the callback interface, or the cast
                    // throws and the exception is logged below.
                    mCallback = (BracketTieBreakerDialogCallback) getActivity().findViewById(R.id.final_game_tiebreaker_bottom);
                }
                mCallback.onTieBreakerValuesChanged(getWinnerScore(), getLoserScore());
                break;
            case DialogInterface.BUTTON_NEGATIVE:
            default:
                break;
            }
            dialog.dismiss();
        } catch (Exception e) {
            TLog.e(e);
        }
    }

    private void setBracketTieBreakerDialogCallback(BracketTieBreakerDialogCallback callback) {
        mCallback = callback;
    }

    /**
     * The left picker holds the winner score and the right the loser score, matching the seeding
     * in getCustomView.
     */
    private int getWinnerScore() {
        return mLeftTeamScorePicker.getValue();
    }

    private int getLoserScore() {
        return mRightTeamScorePicker.getValue();
    }

    @SuppressLint("InflateParams")
    private View getCustomView() {
        View view = null;
        try {
            // A null root is passed because the AlertDialog takes ownership of the layout, hence
            // the InflateParams suppression.
            view = getDialogLayoutInflater().inflate(R.layout.tourney_bracket_tie_breaker_dialog, null);
            mLeftTeamScorePicker = (NumberPicker) view.findViewById(R.id.bracket_tiebreaker_left_team_score_picker);
            mRightTeamScorePicker = (NumberPicker) view.findViewById(R.id.bracket_tiebreaker_right_team_score_picker);

            initializeNumberPicker(mLeftTeamScorePicker, mTieBreakerVo.getWinnerScore());
            initializeNumberPicker(mRightTeamScorePicker, mTieBreakerVo.getLoserScore());

        } catch (Exception e) {
            TLog.e(e);
        }
        return view;
    }

    private void initializeNumberPicker(NumberPicker numberPicker, Integer score) {
        numberPicker.setMinValue(MIN_VALUE);
        numberPicker.setMaxValue(MAX_VALUE);
        // A missing score starts at STARTING_VALUE, so a fresh tie breaker shows 50 on both
        // pickers.
        numberPicker.setValue(score == null ? STARTING_VALUE : score);
        // With wrapping off, scrolling past 999 stops there instead of jumping back to 0.
        numberPicker.setWrapSelectorWheel(false);
    }

    /**
     * Receives the tie breaker scores chosen in the dialog.
     */
    public interface BracketTieBreakerDialogCallback {
        /**
         * Scores arrive as winner then loser, taken from the left and right pickers.
         */
        void onTieBreakerValuesChanged(Integer winnerScore, Integer loserScore);
    }
}
