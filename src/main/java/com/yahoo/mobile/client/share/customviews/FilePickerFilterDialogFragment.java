/*
 * Shows a multi-choice dialog of four file type filters and reports the result to the hosting
 * activity. It keeps two arrays: prevFilterOptionsChecked is the committed selection, passed in
 * through the fragment arguments, and filterOptionsChecked is the live selection edited by the
 * list. Done copies live into committed and calls onOkay. Cancel, or cancelling the dialog, copies
 * committed back into live and calls onCancel. The live array is saved in the instance state, so
 * unconfirmed edits survive recreation.
 */
package com.yahoo.mobile.client.share.customviews;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;
import android.widget.ListView;

import com.yahoo.mobile.client.android.libs.customviews.R;

public class FilePickerFilterDialogFragment extends DialogFragment {

    /**
     * Key for the live, not yet confirmed selection in the saved instance state.
     */
    private static final String CURRENT_FILTER_OPTIONS_CHECKED_INDEX = "current_filter_options_checked";
    /**
     * Key for the committed selection in the fragment arguments.
     */
    private static final String FILTER_OPTIONS_CHECKED_KEY = "filter_options_checked";

    public interface IFilterDialogHelper {
        public void onOkay(boolean[] filterOptionsChecked);
        public void onCancel(DialogInterface dialog);
    }

    private IFilterDialogHelper dialogHelper;

    private CharSequence[] filterOptions;
    private boolean[] filterOptionsChecked;
    private boolean[] prevFilterOptionsChecked;

    /**
     * onAttach overwrites this with the activity, so a helper set before attachment is replaced.
     */
    public void setDialogHelper(IFilterDialogHelper dialog) {
        dialogHelper = dialog;
    }

    public static FilePickerFilterDialogFragment newInstance(boolean[] prevFilterOptionsChecked) {
        FilePickerFilterDialogFragment frag = new FilePickerFilterDialogFragment();

        Bundle args = new Bundle();
        args.putBooleanArray(FILTER_OPTIONS_CHECKED_KEY, prevFilterOptionsChecked);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // save the current checked state of the filter options
        outState.putBooleanArray(CURRENT_FILTER_OPTIONS_CHECKED_INDEX, filterOptionsChecked);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The activity must implement IFilterDialogHelper; otherwise attaching fails with a
            // ClassCastException naming the activity.
            dialogHelper = (IFilterDialogHelper) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IFilterDialogHelper");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        filterOptions = new CharSequence[4];

        filterOptions[0] = getResources().getString(R.string.filter_documents);
        filterOptions[1] = getResources().getString(R.string.filter_music);
        filterOptions[2] = getResources().getString(R.string.filter_pictures);
        filterOptions[3] = getResources().getString(R.string.filter_videos);

        prevFilterOptionsChecked = getArguments().getBooleanArray(FILTER_OPTIONS_CHECKED_KEY);
        // With no committed selection passed in, every filter starts unchecked: four false values.
        if (prevFilterOptionsChecked == null) {
            prevFilterOptionsChecked = new boolean[filterOptions.length];
        }

        // A restored live selection wins over the committed one, which keeps edits made before
        // recreation.
        if (savedInstanceState != null) {
            filterOptionsChecked = savedInstanceState.getBooleanArray(CURRENT_FILTER_OPTIONS_CHECKED_INDEX);
        }

        // Otherwise the live array starts as a copy, so ticking boxes does not touch the committed
        // array until Done.
        if (filterOptionsChecked == null) {
            filterOptionsChecked = new boolean[prevFilterOptionsChecked.length];
            for (int i = 0; i < prevFilterOptionsChecked.length; i++) {
                filterOptionsChecked[i] = prevFilterOptionsChecked[i];
            }
        }

        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light);
        AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);

        builder.setTitle(R.string.filter)
                .setCancelable(true)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        onCancelClicked(dialog);
                    }
                })
                .setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The committed array is updated in place, so it holds the same values
                        // later restored by a cancel.
                        for (int i = 0; i < filterOptionsChecked.length; i++) {
                            prevFilterOptionsChecked[i] = filterOptionsChecked[i];
                        }

                        dialogHelper.onOkay(filterOptionsChecked);
                    }
                })
                .setMultiChoiceItems(filterOptions, filterOptionsChecked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Indexes beyond the live array are ignored, so a click there cannot go
                        // out of bounds.
                        if (which < filterOptionsChecked.length) {
                            filterOptionsChecked[which] = isChecked;
                        }
                    }
                });

        AlertDialog dlg = builder.show();
        dlg.getButton(AlertDialog.BUTTON_NEGATIVE).setFocusable(false);
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).setFocusable(false);
        ListView multiChoiceListView = dlg.getListView();
        multiChoiceListView.setFocusable(false);

        return dlg;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling the dialog, as opposed to pressing the Cancel button, takes the same revert
        // path.
        onCancelClicked(dialog);
    }

    private void onCancelClicked(DialogInterface dialog) {
        // Restoring element by element discards unconfirmed toggles, so the next display starts
        // from the last confirmed selection.
        for (int i = 0; i < prevFilterOptionsChecked.length; i++) {
            filterOptionsChecked[i] = prevFilterOptionsChecked[i];
        }

        dialogHelper.onCancel(dialog);
    }

}
