/*
 * Shows a NewFeaturesView320w inside an AlertDialog, filled from the NewFeaturesDialogData given
 * through setData, with a callback that lets the view dismiss this fragment. If building fails,
 * the fragment tries to dismiss itself, logs the error and falls back to DialogFragment's default
 * dialog.
 */
package com.yahoo.citizen.android.core.frag;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.ysports.view.NewFeaturesView320w;

public class NewFeaturesDialogFragment extends BaseDialogFragment {

    private NewFeaturesDialogData newFeaturesDialogData;

    private NewFeaturesView320w mDialogView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog;

        NewFeaturesView320w.DismissDialog dismissListener = new NewFeaturesView320w.DismissDialog() {
            @Override
            public void dismissDialog() throws Exception {
                NewFeaturesDialogFragment.this.dismiss();
            }
        };

        try {
            mDialogView = new NewFeaturesView320w(getActivity(), null);
            mDialogView.setData(newFeaturesDialogData, dismissListener);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(mDialogView);
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
        } catch (Exception e) {
            try {
                // Dismissal is guarded separately, so its own failure cannot prevent the fallback
                // dialog from being returned.
                dismiss();
            } catch (Exception e2) {
                SLog.e(e2);
            }
            SLog.e(e);
            dialog = super.onCreateDialog(savedInstanceState);
        }

        return dialog;
    }

    /**
     * Must be called before onCreateDialog, since setData on the view receives the field as it
     * stands then.
     */
    public void setData(NewFeaturesDialogData data) {
        this.newFeaturesDialogData = data;
    }

    /**
     * Immutable pair of a drawable resource id and the feature ints handed to the view. The array
     * is stored and returned as passed, not copied, so later edits by the caller show through.
     */
    public static class NewFeaturesDialogData {
        private final int[] newFeatures;
        private final int drawableRes;

        public NewFeaturesDialogData(int drawableRes, int[] newFeatures) {
            this.drawableRes = drawableRes;
            this.newFeatures = newFeatures;
        }

        public int[] getNewFeatures() {
            return newFeatures;
        }

        public int getDrawableRes() {
            return drawableRes;
        }
    }
}
