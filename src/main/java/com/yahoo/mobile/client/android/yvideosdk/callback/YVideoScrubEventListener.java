package com.yahoo.mobile.client.android.yvideosdk.callback;

public interface YVideoScrubEventListener {
    void onScrubEnd(int p0);
    void onScrubStart(int p0);
}
