/*
 * Builds an AlertDialog around a FantasyPromoView320w, whose show call receives a callback that
 * dismisses this fragment. Any exception while building is caught. The fragment is then dismissed,
 * the error logged, and DialogFragment's default dialog returned, so a Dialog is still produced.
 */
package com.yahoo.citizen.android.core.frag;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.ysports.view.fantasy.FantasyPromoView320w;

public class FantasyPromoDialogFragment extends BaseDialogFragment {

    private FantasyPromoView320w mDialogView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog;

        try {
            mDialogView = new FantasyPromoView320w(getActivity(), null);
            mDialogView.show(new FantasyPromoView320w.DismissDialog() {
                @Override
                public void dismissDialog() throws Exception {
                    // Lets the view close the whole fragment, not just the inner dialog.
                    FantasyPromoDialogFragment.this.dismiss();
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(mDialogView);
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
        } catch (Exception e) {
            dismiss();
            SLog.e(e);
            dialog = super.onCreateDialog(savedInstanceState);
        }

        return dialog;
    }
}
