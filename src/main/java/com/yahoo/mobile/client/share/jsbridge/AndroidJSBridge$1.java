/*
 * Dialog click listener that dismisses the clicked dialog, whichever button index it receives.
 */
package com.yahoo.mobile.client.share.jsbridge;

import android.content.DialogInterface;

class AndroidJSBridge$1 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
