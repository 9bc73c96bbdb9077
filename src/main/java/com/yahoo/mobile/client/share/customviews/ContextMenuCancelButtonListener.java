/*
 * Dismisses the dialog on any button press, whichever button it was.
 */
package com.yahoo.mobile.client.share.customviews;

import android.content.DialogInterface;

class ContextMenuCancelButtonListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
