package com.yahoo.mobile.client.android.yvideosdk.interfaces;

/**
 * Interface definition of a callback to be invoked on playback progress
 */
public interface YOnPlaybackPlayTimeChangedListener {
    /**
     * Called when the player receives a playback position notification
     *
     * @param position new position in ms
     * @param duration duration in ms
     */
    void onPlayTimeChanged(long position, long duration);
}
