/*
 * Gathers playback statistics by registering itself with the player in its constructor, then
 * updating fields from player callbacks. Video height and the current bitrate are stored as they
 * are reported. Rebuffering time and count are tracked from state changes. Errors and native
 * events are passed on as text to mEventListener when one is set. The Provider methods either
 * return these fields or query the player directly, so DebugTextViewHelper can poll them.
 */
package com.yahoo.mobile.client.android.video.streaming.exoplayer.util;

import android.os.SystemClock;

import com.google.android.exoplayer.CodecCounters;
import com.google.android.exoplayer.ExoPlayer;
import com.yahoo.mobile.client.android.video.streaming.exoplayer.YExoPlayer;

/**
 * player listener that collects playback and re-buffering statistics for debugging
 */
public class DebugMonitor implements YExoPlayer.Listener, DebugTextViewHelper.Provider {

    private YExoPlayer mPlayer;
    private Listener mEventListener;
    /**
     * Stays -1 until the first onVideoSizeChanged call.
     */
    private int mHeight = -1;
    private long mCurrentBitrate;

    /**
     * buffering statistics
     */
    private long startBufferTimeMs;
    /**
     * Sum of every completed rebuffer in milliseconds; a rebuffer still in progress is not
     * included.
     */
    private long totalBufferMs;
    private boolean isReady;
    private boolean isBuffering;
    private int bufferCount;

    /**
     * debug monitor event listener interface
     */
    public interface Listener {
        void onEvent(String msg);
    }

    public DebugMonitor(YExoPlayer player) {
        mPlayer = player;
        mPlayer.addListener(this);
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        /**
         * check if we're re-buffering
         *
         * STATE playWhenReady:true,STATE: ready
         * STATE playWhenReady:true,STATE: buffering
         * ..... some rebuffering event
         * STATE playWhenReady:true,STATE: ready
         */
        if (playWhenReady) {
            // isReady latches on the first READY state while playWhenReady is true, so the initial
            // buffering before first playback is never counted as rebuffering.
            if (!isReady && playbackState == ExoPlayer.STATE_READY) {
                isReady = true;
            }

            if (isReady) {
                // State changes that arrive while playWhenReady is false are ignored, so a
                // BUFFERING-to-READY pair is counted only when both are reported during play.
                if (!isBuffering && playbackState == ExoPlayer.STATE_BUFFERING) {
                    startBufferTimeMs = SystemClock.elapsedRealtime();
                    isBuffering = true;
                } else if (isBuffering && playbackState == ExoPlayer.STATE_READY) {
                    // For example, BUFFERING at elapsed time 10,000 ms and READY at 12,500 ms adds
                    // 2,500 ms and raises bufferCount by one.
                    totalBufferMs += SystemClock.elapsedRealtime() - startBufferTimeMs;
                    isBuffering = false;
                    bufferCount++;
                }
            }
        }
    }


    @Override
    public void onError(Exception e) {
        if (mEventListener != null) {
            mEventListener.onEvent(e.getMessage());
        }
    }

    @Override
    public void onInternalError(String msg, Exception e) {
        if (mEventListener != null) {
            mEventListener.onEvent(msg + " -> " + e.getMessage());
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
        mHeight = height;
    }

    @Override
    public void onBitrateChanged(long bitrate) {
        mCurrentBitrate = bitrate;
    }


    @Override
    public void onNativeEvent(String name, Object data) {
        if (mEventListener != null) {
            mEventListener.onEvent(name + " -> " + data);
        }
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    public DebugInfo getInfo() {
        // mCurrentBitrate and the player's estimate are raw values here; the DebugInfo constructor
        // divides them by 1000.
        return new DebugInfo(mHeight, mCurrentBitrate, mPlayer.getEstimatedBitrate());
    }

    @Override
    public int getReBufferingCounters() {
        return bufferCount;
    }

    @Override
    public long getBufferSize() {
        return mPlayer.getBufferSize();
    }

    @Override
    public long getTotalBufferTimeMs() {
        return totalBufferMs;
    }

    @Override
    public CodecCounters getCodecCounters() {
        return mPlayer.getCodecCounters();
    }
}
