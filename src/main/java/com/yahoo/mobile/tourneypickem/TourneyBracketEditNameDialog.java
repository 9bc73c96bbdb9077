/*
 * Lets the user rename a bracket in a dialog fragment. newInstance puts the current name in the
 * arguments bundle and keeps the callback in a field. onCreateDialog reads the name back and
 * builds an alert dialog with OK and Cancel around an inflated edit field. While the user types,
 * OK is enabled only when the field is non-empty, and pressing OK passes the field's current text
 * to the callback before the dialog is dismissed.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.yahoo.kiwi.base.Preconditions;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.tourneypickem.util.TLog;
import com.yahoo.mobile.ysports.tourney.R;

/**
 * The dialog that allows the user to edit the bracket name.
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TourneyBracketEditNameDialog extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * Arguments key under which newInstance stores the starting name and onCreateDialog reads it
     * back.
     */
    public static final String BRACKET_NAME_BUNDLE_KEY = "bracketName";

    /**
     * Set only through newInstance; onClick calls it on OK, and any exception raised there is
     * caught and logged.
     */
    private BracketEditNameDialogCallback mCallback;
    private String mBracketName;
    private EditText mBracketNameView;
    /**
     * Kept so the text watcher can reach the OK button; it is assigned only after getCustomView
     * has returned inside the builder chain.
     */
    private AlertDialog mDialog;

    /**
     * Notified with the entered bracket name when the user confirms the dialog.
     *
     */
    public interface BracketEditNameDialogCallback {
        void onBracketNameChanged(CharSequence newBracketName);
    }

    public static TourneyBracketEditNameDialog newInstance(String bracketName,
                                                            BracketEditNameDialogCallback callback) {
        // Rejects a null name up front, so the edit field always starts from real text.
        Preconditions.checkNotNull(bracketName);
        TourneyBracketEditNameDialog frag = new TourneyBracketEditNameDialog();
        Bundle args = new Bundle();
        args.putString(BRACKET_NAME_BUNDLE_KEY, bracketName);
        frag.setArguments(args);
        frag.setBracketEditNameCallback(callback);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mBracketName = getArguments().getString(BRACKET_NAME_BUNDLE_KEY);
        // getCustomView runs inside this chain, so mBracketName must already be read to seed the
        // field.
        mDialog = new AlertDialog.Builder(getActivity())
                .setView(getCustomView())
                .setPositiveButton(R.string.ok, this)
                .setNegativeButton(R.string.cancel, this)
                .create();
        return mDialog;
    }

    public LayoutInflater getDialogLayoutInflater() {
        return (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            TLog.d("onClick");
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // Hands over the Editable from the field as it stands at the moment of the
                    // click.
                    mCallback.onBracketNameChanged(mBracketNameView.getText());
                    break;
                // Cancel and any other button fall through straight to dismiss.
                default:
                    break;
            }
            TLog.d("dismiss");
            dialog.dismiss();
        } catch (Exception e) {
            TLog.e(e);
        }
    }

    private void setBracketEditNameCallback(BracketEditNameDialogCallback callback) {
        mCallback = callback;
    }

    @SuppressLint("InflateParams")
    private View getCustomView() {
        View view = null;
        try {
            view = getDialogLayoutInflater().inflate(R.layout.tourney_bracket_edit_name_dialog, null);
            mBracketNameView = (EditText) view.findViewById(R.id.bracket_name_edit);
            // The text is set before the watcher is attached, so this initial fill does not fire
            // afterTextChanged while mDialog is still null, and OK starts enabled for the given
            // name.
            mBracketNameView.setText(mBracketName);
            mBracketNameView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // For example, deleting the last character leaves s empty and disables OK, and
                    // typing one character enables it again.
                    mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(StrUtl.isNotEmpty(s));
                }
            });
        } catch (Exception e) {
            // On failure the error is only logged, and the view returned may be null or lack its
            // field setup.
            TLog.e(e);
        }
        return view;
    }
}
