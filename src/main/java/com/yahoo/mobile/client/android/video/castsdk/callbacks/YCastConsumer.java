package com.yahoo.mobile.client.android.video.castsdk.callbacks;

import com.yahoo.mobile.client.android.video.castsdk.YCastManager;

public interface YCastConsumer {
    void onCastConnectivityStatusChange(CastConnectivityStatus p0);
    void onCastConnectivityStatusChange(YCastManager.CastConnectivityStatus updatedStatus);
    void onPlaybackStatusChange(PlaybackStatus p0);
    void onPlaybackStatusChange(YCastManager.PlaybackStatus playbackStatus);
    public static class CastConnectivityStatus {
    }
    public static class PlaybackStatus {
    }
}
