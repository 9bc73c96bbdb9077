/*
 * Dialog where the user enters tie-breaker scores for both teams of a game, using two number
 * pickers labelled with the team names. The tie-breaker value object arrives through the fragment
 * arguments and the callback through a field, which falls back to the hosting activity when it is
 * empty after recreation. On OK the scores are checked against the winner's side: valid scores are
 * written into the value object as winner and loser scores and sent to the callback, while invalid
 * ones open a second alert that, on its OK, reports the value object's stored scores as invalid.
 * Cancel only dismisses.
 */
package com.yahoo.mobile.ysports.bracket.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.yahoo.citizen.android.core.frag.BaseDialogFragment;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyTieBreakerVo;

import gardarel.stateside.R;

public class BracketTieBreakerDialog extends BaseDialogFragment implements DialogInterface.OnClickListener
{
    public final static String PARCELABLE_KEY      = "tourneyTieBreakerVo";

    //Min/Max score allowed in the score pickers
    private final static int MIN_VALUE = 0;
    /**
     * Picker range is 0 to 150 inclusive; STARTING_VALUE is shown when a side has no score yet.
     */
    private final static int MAX_VALUE = 150;
    private final static int STARTING_VALUE = 50;

    // Bracket module specific data
    private NumberPicker          mLeftTeamScorePicker;
    private NumberPicker          mRightTeamScorePicker;
    private TourneyTieBreakerVo   mTieBreakerVo;
    private BracketTieBreakerDialogCallback mCallback;

    /**
     * BracketTieBreakerDialogCallback receives the tie breaker scores once they are accepted or rejected as invalid.
     */
    public static interface BracketTieBreakerDialogCallback
    {
        public void onTieBreakerValuesChanged(int winnerScore, int loserScore);
        public void onTieBreakerValuesInvalid(int winnerScore, int loserScore);
    }

    /**
     * Creates a new fragment instance containing a new BracketTieBreakerDialog.
     */
    public static BracketTieBreakerDialog newInstance(TourneyTieBreakerVo tieBreakerVo, BracketTieBreakerDialogCallback callback)
    {
        // Checked here because onCreateDialog and the pickers read the value object without null
        // checks.
        if (tieBreakerVo == null)
        {
            throw new NullPointerException( "Cannot instantiate BracketTieBreakerDialog with null TourneyTieBreakerVo" );
        }
        final BracketTieBreakerDialog frag = new BracketTieBreakerDialog();
        final Bundle args = new Bundle();
        args.putParcelable(PARCELABLE_KEY, tieBreakerVo);
        frag.setArguments(args);
        // Kept only in a field, not in the arguments, so a recreated fragment relies on the
        // fallback in onCreateDialog.
        frag.setBracketTieBreakerDialogCallback(callback);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(final Bundle onSaveInstanceState)
    {
        mTieBreakerVo = getArguments().getParcelable(PARCELABLE_KEY);
        // After recreation the callback is the hosting activity.
        if (mCallback == null && getActivity() instanceof BracketTieBreakerDialogCallback)
        {
            mCallback = (BracketTieBreakerDialogCallback) getActivity();
        }
        // Both buttons share onClick, which tells them apart by the which argument.
        return new AlertDialog.Builder(getActivity()).setView(getCustomView())
                .setPositiveButton(R.string.ok, this)
                .setNegativeButton(R.string.cancel, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        try{
            switch (which)
            {
                case DialogInterface.BUTTON_POSITIVE:
                    // Example with the winner on the left: left 72, right 65 passes; left 60,
                    // right 65 fails and shows the alert.
                    if (isLoserWinning())
                    {
                        showAlertDialog( com.zaldedex.sportacular.R.string.bracket_invalid_tiebreaker_loser_winning );
                    }
                    else
                    {
                        setWinnerScore();
                        setLoserScore();
                        // The setters run first so the callback receives the values just copied
                        // from the pickers.
                        mCallback.onTieBreakerValuesChanged(mTieBreakerVo.getWinnerScore(), mTieBreakerVo.getLoserScore());
                    }
                    break;
            }
            // Reached for both buttons and after the alert is shown, so this dialog closes either
            // way; an exception thrown earlier skips it and is only logged.
            dialog.dismiss();
        }
        catch (Exception e)
        {
            SLog.e(e);
        }
    }

    private void setBracketTieBreakerDialogCallback(BracketTieBreakerDialogCallback callback)
    {
        mCallback = callback;
    }

    private void setWinnerScore()
    {
        // With the winner on the left the left picker gives the winner score; when neither side is
        // the winner, -1 is stored.
        mTieBreakerVo.setWinnerScore(mTieBreakerVo.isWinnerLeft() ? mLeftTeamScorePicker.getValue() :
                                     mTieBreakerVo.isWinnerRight() ? mRightTeamScorePicker.getValue() : -1);
    }

    private void setLoserScore()
    {
        // Mirror of setWinnerScore: the loser score comes from the picker opposite the winner,
        // e.g. winner right with left 62 and right 70 gives winner 70 and loser 62.
        mTieBreakerVo.setLoserScore(mTieBreakerVo.isWinnerRight() ? mLeftTeamScorePicker.getValue() :
                                    mTieBreakerVo.isWinnerLeft() ? mRightTeamScorePicker.getValue() : -1);
    }

    private void showAlertDialog(final int resource)
    {
        final InvalidTieBreakerAlertDialog dialogFragment = new InvalidTieBreakerAlertDialog();
        final Bundle args = new Bundle();
        args.putInt(InvalidTieBreakerAlertDialog.KEY_resource, resource);
        dialogFragment.setArguments(args);
        // Callback and value object are handed over through fields, not arguments, so a recreated
        // alert has neither and its OK does nothing.
        dialogFragment.mCallback = mCallback;
        dialogFragment.mTieBreakerVo = mTieBreakerVo;
        dialogFragment.show( getFragmentManager(), "tieBreakerAlertDialog" );
    }

    public static class InvalidTieBreakerAlertDialog extends BaseDialogFragment
    {
        private static final String KEY_resource = "resource";
        private BracketTieBreakerDialogCallback mCallback;
        private TourneyTieBreakerVo mTieBreakerVo;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getArguments().getInt(KEY_resource))
                   .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int id)
                       {
                           dialog.cancel();
                           // The scores reported are those already stored on the value object,
                           // because the invalid path never copies the picker values into it.
                           if (mCallback != null && mTieBreakerVo != null)
                           {
                               mCallback.onTieBreakerValuesInvalid(mTieBreakerVo.getWinnerScore(), mTieBreakerVo.getLoserScore());
                           }
                       }
                   });
            return builder.create();
        }
    }

    private View getCustomView()
    {
        // If inflation or a lookup throws, the error is logged and a null or partly set-up view is
        // returned.
        View view = null;
        try{
            view = getActivity().getLayoutInflater().inflate(com.zaldedex.sportacular.R.layout.bracket_tiebreaker_picker_dialog, null);
            mLeftTeamScorePicker = (NumberPicker) view.findViewById(com.zaldedex.sportacular.R.id.bracket_tiebreaker_left_team_score_picker);
            mRightTeamScorePicker = (NumberPicker) view.findViewById(com.zaldedex.sportacular.R.id.bracket_tiebreaker_right_team_score_picker);

            final TextView leftTeamName = (TextView) view.findViewById(com.zaldedex.sportacular.R.id.bracket_tiebreaker_left_team_name);
            leftTeamName.setText(mTieBreakerVo.getLeftTeamName());

            final TextView rightTeamName = (TextView) view.findViewById(com.zaldedex.sportacular.R.id.bracket_tiebreaker_right_team_name);
            rightTeamName.setText(mTieBreakerVo.getRightTeamName());

            initializeNumberPicker( mLeftTeamScorePicker, mTieBreakerVo.getLeftSideTieBreakerScore() );
            initializeNumberPicker( mRightTeamScorePicker, mTieBreakerVo.getRightSideTieBreakerScore() );
        }
        catch (Exception e)
        {
            SLog.e(e);
        }
        return view;
    }

    private void initializeNumberPicker( final NumberPicker numberPicker, int score )
    {
        numberPicker.setMinValue( MIN_VALUE );
        numberPicker.setMaxValue( MAX_VALUE );
        // -1 marks a side without a score, which then starts at 50.
        numberPicker.setValue( score == -1 ? STARTING_VALUE : score );
        numberPicker.setWrapSelectorWheel(false);
    }


    private boolean isLoserWinning()
    {
        boolean invalidValues = true;

        // Only a left winner is tested directly; a right winner and no winner both take the else
        // branch. Equal scores, such as 70 to 70, pass on either side.
        if( mTieBreakerVo.isWinnerLeft() )
        {
            invalidValues = mLeftTeamScorePicker.getValue() >= mRightTeamScorePicker.getValue() ? false : true;
        }
        else
        {
            invalidValues = mLeftTeamScorePicker.getValue() <= mRightTeamScorePicker.getValue() ? false : true;
        }

        return invalidValues;
    }
}
