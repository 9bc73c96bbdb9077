package com.yahoo.mobile.client.android.yvideosdk.callback;

public interface YQoSEventListener {
    void onBufferComplete();
    void onBufferStart();
    void onScrubEnd(int positionInMilliseconds);
    void onScrubStart(int positionInMilliseconds);
    void onSeekComplete(Object p0);
    void onSeekComplete(long l);
    void onSeekStart();
}
