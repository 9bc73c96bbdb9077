package com.yahoo.mobile.client.android.yvideosdk.callback;

public interface YPlaybackPlayTimeChangedListener {
    void onPlayTimeChanged(long positionInMilliSeconds, long maxSeekTimeInMilliSeconds);
}
