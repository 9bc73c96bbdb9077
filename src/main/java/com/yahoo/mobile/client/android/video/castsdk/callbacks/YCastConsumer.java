package com.yahoo.mobile.client.android.video.castsdk.callbacks;

import com.yahoo.mobile.client.android.video.castsdk.YCastManager;

/**
 * Told when the cast connection and the cast playback change.
 */
public interface YCastConsumer {
    void onCastConnectivityStatusChange(YCastManager.CastConnectivityStatus updatedStatus);

    void onPlaybackStatusChange(YCastManager.PlaybackStatus playbackStatus);
}
