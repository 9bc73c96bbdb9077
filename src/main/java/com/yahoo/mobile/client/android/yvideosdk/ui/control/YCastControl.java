package com.yahoo.mobile.client.android.yvideosdk.ui.control;

import android.view.View;
import android.view.ViewGroup;
import com.yahoo.mobile.client.android.yvideosdk.ui.YVideoViewImpl;

public class YCastControl {
    public YCastControl() {
    }
    public YCastControl(YVideoViewImpl p0) {
    }
    public View getView() {
        return null;
    }
    public boolean isShowing() {
        return false;
    }
    public void onContainerAvailable(ViewGroup p0) {
    }
    public void setIcon(View p0) {
    }
}
