package com.yahoo.mobile.client.android.yvideosdk.callback;

/**
 * Told when the user starts and stops dragging the seek bar.
 */
public interface YVideoScrubEventListener {
    void onScrubStart(int positionInMilliseconds);

    void onScrubEnd(int positionInMilliseconds);
}
