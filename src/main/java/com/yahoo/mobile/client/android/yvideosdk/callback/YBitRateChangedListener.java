package com.yahoo.mobile.client.android.yvideosdk.callback;

/**
 * Told when the stream switches to another bit rate.
 */
public interface YBitRateChangedListener {
    void onBitRateChanged(long newBitRate, long oldBitRate);
}
