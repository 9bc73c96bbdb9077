package com.yahoo.mobile.client.android.yvideosdk.ui;

import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import com.yahoo.mobile.client.android.yvideosdk.callback.YQoSEventListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YVideoScrubEventListener;

/**
 * Used to intercept scrubbing and play/pause internal scenarios.
 */
public class YVideoScrubEventListenerManager implements YQoSEventListener, YVideoScrubEventListener {
    /**
     * {@link YVideoToolbox} for passing in seek to/pause/play requests.
     */
    private final YVideoToolbox mVideoToolbox;

    /**
     * {@code}true if playback should resume after scrubbing, else {@code}false.
     */
    private boolean mPlayAfterScrub = true;

    /**
     * A {@link YVideoScrubEventListener} to publish scrub events that occured after consumption.
     */
    private YVideoScrubEventListener mScrubEventListener;

    /**
     * Constructs a new {@link YVideoScrubEventListenerManager} for managing scrub events.
     * @param videoToolbox the {@link YVideoToolbox} for seek/pause/play.
     */
    public YVideoScrubEventListenerManager(final YVideoToolbox videoToolbox) {
        mVideoToolbox = videoToolbox;
    }

    /**
     * Scrub start events should pause the video.
     *
     * @param positionInMilliseconds the current playback position i milliseconds.
     */
    @Override
    public void onScrubStart(int positionInMilliseconds) {
        // The video is always paused, before the outside listener hears of the scrub.
        mVideoToolbox.pauseInternal();
        if (mScrubEventListener != null) {
            mScrubEventListener.onScrubStart(positionInMilliseconds);
        }
    }

    /**
     * Scrub end events seek to the scrubbed position.
     *
     * @param positionInMilliseconds the scrubbing position in milliseconds.
     */
    @Override
    public void onScrubEnd(int positionInMilliseconds) {
        // If we paused on scrub start, then we should play on scrub stop.
        // Otherwise, seek and allow the video to be paused in a paused state.
        if (mPlayAfterScrub) {
            // Play is requested before the seek. The outside listener is told only after both
            // calls.
            mVideoToolbox.playInternal();
        }
        mVideoToolbox.seekTo(positionInMilliseconds);
        if (mScrubEventListener != null) {
            mScrubEventListener.onScrubEnd(positionInMilliseconds);
        }
    }

    //Unused  events

    @Override
    public void onBufferStart() { }

    @Override
    public void onBufferComplete() { }

    @Override
    public void onSeekStart() { }

    @Override
    public void onSeekComplete(long currentPosition) { }

    /**
     * Resume playback when scrub ends.
     */
    public void setPlayAfterScrub(final boolean playAfterScrub) {
        // Defaults to true. When false, the seek still happens but playback stays paused.
        mPlayAfterScrub = playAfterScrub;
    }

    public void setVideoScrubEventListener(YVideoScrubEventListener scrubEventListener) {
        // Only one listener is kept. A new one replaces the old, and null stops forwarding.
        mScrubEventListener = scrubEventListener;
    }

}
