package com.yahoo.mobile.client.share.activity;

import android.view.View;

/**
 * Forwards a click to onHeaderLeftImageClicked; activity must be set first.
 */
class HeaderLeftImageClickListener implements View.OnClickListener {
    BaseSharedActivity activity = null;

    public void onClick(View v) {
        activity.onHeaderLeftImageClicked();
    }
}
