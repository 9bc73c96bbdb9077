/*
 * Forwards each event-manager callback to one external video listener, adding the owning player as
 * the first argument so the listener can tell which player fired. Every forwarding method checks
 * for a listener first and drops the event when none is set. Calling setVideoListener replaces the
 * current listener, and passing null stops all forwarding.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.support.annotation.Nullable;

import com.yahoo.mobile.client.android.yvideosdk.callback.YVideoListener;

import java.util.Dictionary;

/**
 * A class that helps the video player communicate to its video listener, if one is set.
 */
class YVideoPlayerEventManagerListener implements YVideoPlayerEventManager.EventListener {

    /**
     * Set once at construction and passed unchanged with every forwarded event.
     */
    private final YVideoPlayer mVideoPlayer;
    /**
     * Starts null and stays null until setVideoListener is called; only one listener is held at a
     * time.
     */
    private YVideoListener mVideoListener;

    YVideoPlayerEventManagerListener(YVideoPlayer videoPlayer) {
        mVideoPlayer = videoPlayer;
    }

    // Overriding the event listener methods by pushing through listener.
    @Override
    public void setVideoListener(final YVideoListener videoListener) {
        // Overwrites any earlier listener rather than adding to it, so the previous one gets no
        // further events.
        mVideoListener = videoListener;
    }

    @Override
    public void onPlaybackStatusChanged(final @YVideoPlaybackStatus.Constants int
                                                playbackStatus,
                                        @Nullable @YVideoContentType.Constants final String contentType,
                                        @Nullable final String... info) {
        if (mVideoListener != null) {
            // info is passed through as received and may be null or empty.
            mVideoListener.onPlaybackStatusChanged(mVideoPlayer, playbackStatus, contentType, info);
        }
    }

    @Override
    public void onPlaybackPositionChanged(final long newPlaybackPosition,
                                          @YVideoContentType.Constants final String contentType) {
        if (mVideoListener != null) {
            mVideoListener.onPlaybackPositionChanged(
                    mVideoPlayer, newPlaybackPosition, contentType);
        }
    }

    @Override
    public void onWindowStateChanging(final YVideoPlayer.WindowState newWindowState) {
        if (mVideoListener != null) {
            mVideoListener.onWindowStateChanging(mVideoPlayer, newWindowState);
        }
    }

    @Override
    public void onWindowStateChanged(final YVideoPlayer.WindowState newWindowState) {
        if (mVideoListener != null) {
            mVideoListener.onWindowStateChanged(mVideoPlayer, newWindowState);
        }
    }

    @Override
    public void onVideoMetadataAvailable(final Dictionary<String, Object> videoMetadata) {
        if (mVideoListener != null) {
            mVideoListener.onVideoMetadataAvailable(mVideoPlayer, videoMetadata);
        }
    }
}
