package com.yahoo.mobile.client.android.yvideosdk.callback;

/**
 * Told of the events that make the quality of service: buffering and seeking.
 */
public interface YQoSEventListener {
    void onBufferStart();

    void onBufferComplete();

    void onSeekStart();

    void onSeekComplete(long positionInMilliseconds);
}
