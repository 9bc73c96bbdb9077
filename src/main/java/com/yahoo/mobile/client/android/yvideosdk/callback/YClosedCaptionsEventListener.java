package com.yahoo.mobile.client.android.yvideosdk.callback;

public interface YClosedCaptionsEventListener {
    void onClosedCaptionsAvailable(boolean p0);
    void onClosedCaptionsEnabled(boolean p0, boolean p1);
}
