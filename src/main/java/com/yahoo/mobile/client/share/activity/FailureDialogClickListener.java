/*
 * Dismisses the dialog, reports the stored error code and message through the activity's failure
 * callback, then finishes it with code 4.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Dialog;
import android.view.View;

class FailureDialogClickListener implements View.OnClickListener {
    int errorCode;
    String message;
    SignInWebActivity activity;
    Dialog customDialog;
    @Override
    public void onClick(View v) {
        customDialog.dismiss();
        activity.makeFailureCallback(errorCode, message);
        SignInWebActivity.finishFrom(activity, 4);
    }
}
