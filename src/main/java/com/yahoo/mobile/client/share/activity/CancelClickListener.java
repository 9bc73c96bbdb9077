/*
 * Button listener that logs a cancel event and closes customDialog, which the caller must set
 * before any click.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Dialog;
import android.view.View;

import com.yahoo.mobile.client.share.accountmanager.AccountUtils;

class CancelClickListener implements  View.OnClickListener {
    Dialog customDialog;

    @Override
    public void onClick(View v) {
        AccountUtils.logEvent("asdk_shf_cancel", true, null);
        customDialog.dismiss();
    }
}
