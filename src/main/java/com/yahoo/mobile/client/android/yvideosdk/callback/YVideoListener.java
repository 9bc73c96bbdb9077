/*
 * Callbacks an app implements to follow a player. Every method receives the YVideoPlayer that
 * fired it, so one listener can serve several players. The position and status callbacks also
 * carry a content-type string.
 */
package com.yahoo.mobile.client.android.yvideosdk.callback;

import com.yahoo.mobile.client.android.yvideosdk.YVideoContentType;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlaybackStatus;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer;

import java.util.Dictionary;

/**
 * What an app hears from a video player: position, status, metadata and window state.
 */
public interface YVideoListener {
    void onPlaybackPositionChanged(YVideoPlayer player, long playbackPosition, @YVideoContentType.Constants String contentType);

    /**
     * errorCodeStrings is varargs, so it arrives as an empty array when the caller passes no
     * codes.
     */
    void onPlaybackStatusChanged(YVideoPlayer player, @YVideoPlaybackStatus.Constants int playbackStatus,
                                 @YVideoContentType.Constants String contentType, String... errorCodeStrings);

    void onVideoMetadataAvailable(YVideoPlayer player, Dictionary<String, Object> videoMetadata);

    void onWindowStateChanging(YVideoPlayer player, YVideoPlayer.WindowState windowState);

    void onWindowStateChanged(YVideoPlayer player, YVideoPlayer.WindowState windowState);
}
