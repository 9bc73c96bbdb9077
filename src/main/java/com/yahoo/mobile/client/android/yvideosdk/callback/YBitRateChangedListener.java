package com.yahoo.mobile.client.android.yvideosdk.callback;

public interface YBitRateChangedListener {
    void onBitRateChanged(Object p0, int p1);
}
