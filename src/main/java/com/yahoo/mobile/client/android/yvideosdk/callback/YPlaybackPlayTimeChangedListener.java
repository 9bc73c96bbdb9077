package com.yahoo.mobile.client.android.yvideosdk.callback;

/**
 * Told as the play position moves.
 */
public interface YPlaybackPlayTimeChangedListener {
    void onPlayTimeChanged(long positionInMilliSeconds, long maxSeekTimeInMilliSeconds);
}
