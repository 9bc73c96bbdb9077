package com.yahoo.mobile.client.android.yvideosdk.callback;

import com.yahoo.mobile.client.android.yvideosdk.YVideoContentType;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlaybackStatus;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer.WindowState;
import com.yahoo.videoads.resources.Constants;
import java.util.Dictionary;

public interface YVideoListener {
    void onPlaybackPositionChanged(YVideoPlayer player, long playbackPosition, @YVideoContentType.Constants String contentType);
    Object onPlaybackPositionChanged(YVideoPlayer p0, long p1, String p2);
    void onPlaybackStatusChanged(YVideoPlayer player, @YVideoPlaybackStatus.Constants int playbackStatus, @YVideoContentType.Constants String contentType, String... errorCodeStrings);
    void onPlaybackStatusChanged(YVideoPlayer p0, int p1, String p2, String[] p3);
    void onVideoMetadataAvailable(YVideoPlayer player, Dictionary<String, Object> videoMetadata);
    void onVideoMetadataAvailable(YVideoPlayer p0, Dictionary<String,Object> p1);
    void onWindowStateChanged(YVideoPlayer p0, WindowState p1);
    void onWindowStateChanged(YVideoPlayer player, YVideoPlayer.WindowState windowState);
    void onWindowStateChanging(YVideoPlayer p0, WindowState p1);
    void onWindowStateChanging(YVideoPlayer player, YVideoPlayer.WindowState windowState);
}
