/*
 * Forwards a header click to onHeaderClicked; activity must be set first.
 */
package com.yahoo.mobile.client.share.activity;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {
    BaseSharedActivity activity = null;

    public void onClick(View v) {
        activity.onHeaderClicked();
    }
}
