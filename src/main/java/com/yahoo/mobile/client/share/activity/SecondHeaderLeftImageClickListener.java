/*
 * Calls onHeaderLeftImageClicked, the same hook HeaderLeftImageClickListener calls; activity must
 * be set.
 */
package com.yahoo.mobile.client.share.activity;

import android.view.View;

class SecondHeaderLeftImageClickListener implements View.OnClickListener {
    BaseSharedActivity activity = null;

    public void onClick(View v) {
        activity.onHeaderLeftImageClicked();
    }
}
