/*
 * Dismisses a progress dialog, ignoring a null reference.
 */
package com.yahoo.citizen.android.core.util;

import android.app.ProgressDialog;

public class DialogUtl {

    public static void dismiss(ProgressDialog progressDialog) {
        if (progressDialog != null)
            progressDialog.dismiss();
    }
    
}
