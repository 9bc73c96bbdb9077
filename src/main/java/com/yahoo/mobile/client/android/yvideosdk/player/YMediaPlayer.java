package com.yahoo.mobile.client.android.yvideosdk.player;

import android.view.View;

import com.yahoo.mobile.client.android.yvideosdk.YVideoInstrumentationListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YBitRateChangedListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YClosedCaptionsEventListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YDRMEventListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YPlaybackEventListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YQoSEventListener;
import com.yahoo.mobile.client.android.yvideosdk.data.BitmapFetchTask;
import com.yahoo.mobile.client.android.yvideosdk.data.HLSSegmentContainer;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;

/**
 * Provides an abstraction to media playback.
 * <p>
 * This class contains the core functionality but not related to Ads or Prerolls.
 *
 * @param <DRM_METADATA_INFO> Metadata passed to DRM listeners.
 */
public interface YMediaPlayer<DRM_METADATA_INFO> {

    /**
     * Represents the different video engines supported by the SDK
     */
    public enum Engine {
        Android("android"),
        ExoPlayer("exoplayer");

        /**
         * Lowercase identifier of the engine. It is only stored here.
         */
        private String name;
        private Engine(String stringVal) {
            this.name = stringVal;
        }
    }

    /**
     * Interface provides insight into current media player state, while being able to prevent outsiders from operating on media player directly.
     *
     */
    public interface EngineState {

        /**
         * Determines if Engine is in a state of alive complete.
         */
        boolean inAliveState();

        /**
         * Determines if Engine is in an error state.
         */
        public abstract boolean inErrorState();

        /**
         * Determines if Engine is currently idle.
         */
        public abstract boolean inIdleState();

        /**
         * Determines if Engine is currently in the middle of initializing it's state.
         */
        public abstract boolean inInitializingState();

        /**
         * Determines if Engine is in a state of playing complete
         */
        public abstract boolean inPlayingState();

        /**
         * Determines if Engine is in a state of paused complete
         */
        public abstract boolean inPausedState();

        /**
         * Determines if Engine is in a state of playback complete complete
         */
        public abstract boolean inCompleteState();
    }

    /**
     * To Set the video data source to an asset's source url.
     *
     * @param videoUrl the url of the asset to be played.
     */
    public void setDataSource(String videoUrl);

    /**
     * Sets the instrumentation listener.
     *
     * @param instrumentationListener the listener to attach.
     */
    void setInstrumentationListener(final YVideoInstrumentationListener instrumentationListener);

    /**
     * Flags the player for preparation onto a view detachment. View must be attached in order to restore player state.
     */
    public void prepareForViewDetach();

    /**
     * To Prepare the Player to play.
     *
     * @param timeInMS the time at which playback starts.
     */
    public void prepareToPlay(long timeInMS);

    /**
     * To Start Playing the video.
     */
    public void play();

    /**
     * To pause playback. The ExoPlayer engine keeps the position, so play resumes from it.
     */
    public void pause();

    /**
     * To seek to a particular position in the asset being played.
     *
     * @param timeInMS time in ms to seek to.
     */
    public void seek(long timeInMS);

    /**
     * To Release the player.
     */
    public abstract void release();

    /**
     * Position in milliseconds, the same unit that seek takes.
     */
    public long getCurrentTime();
    /**
     * The ExoPlayer engine returns 0 while the duration is unknown.
     */
    public long getDuration();
    /**
     * Bitrate of the format being played, or 0 when none is known.
     */
    public long getCurrentIndicatedBitRate();
    /**
     * Bitrate estimated from downloaded data.
     */
    public long getCurrentObservedBitRate();

    /**
     * Enable or Disable Closed Captions.
     *
     * @param enabled whether closed captions are shown.
     */
    public void setClosedCaptionsEnabled(boolean enabled);


    /**
     * Fetches a bitmap representation of the current playback frame.
     *
     * @param listener receives the fetched bitmap.
     */
    public void getCurrentBitmap(BitmapFetchTask.Listener listener, YVideo currentVideo);

    /**
     * Retrieve the stream's HLSSegmentContainer containing information about it's HLS segments and then create and return a fresh empty container
     */
    public HLSSegmentContainer flushHLSSegmentContainer();

    /**
     * Set the player's closed captions event listener. This listener is called when CC/Subtitles tracks have become
     * available and ready for use.
     *
     * @param closedCaptionsEventListener The listener to attach.
     */
    public void setClosedCaptionsEventListener(
            final YClosedCaptionsEventListener closedCaptionsEventListener);

    /**
     * Set the player's playback event listener.
     *
     * @param playbackEventListener The listener to attach.
     */
    public void setPlaybackEventListener(
            final YPlaybackEventListener playbackEventListener);

    /**
     * Set the player's QoS event listener.
     *
     * @param qosEventListener The listener to attach.
     */
    public void setQoSEventListener(final YQoSEventListener qosEventListener);

    /**
     * Set the player's DRM event listener.
     *
     * @param drmEventListener The listener to attach.
     */
    public void setDRMEventListener(
            final YDRMEventListener<DRM_METADATA_INFO> drmEventListener);

    /**
     * Set the player's bit rate event listener.
     *
     * @param bitRateChangedListener The listener to attach.
     */
    public void setBitRateChangedListener(
            final YBitRateChangedListener bitRateChangedListener);

    public void muteVolume();

    public void unMuteVolume();

    /**
     * Remove the player's closed captions event listener. This listener is called when CC/Subtitles tracks have become
     * available and ready for use.
     *
     * @param closedCaptionsAvailabilityListener The listener to remove.
     */
    public void removeClosedCaptionsEventListener(
            final YClosedCaptionsEventListener closedCaptionsAvailabilityListener);

    /**
     * Remove the player's playback event listener.
     *
     * @param playbackEventListener The listener to remove.
     */
    public void removePlaybackEventListener(
            final YPlaybackEventListener playbackEventListener);

    /**
     * Remove the player's QoS event listener.
     *
     * @param qosEventListener The listener to remove.
     */
    public void removeQoSEventListener(final YQoSEventListener qosEventListener);

    /**
     * Remove the player's DRM event listener.
     *
     * @param drmEventListener The listener to remove.
     */
    public void removeDRMEventListener(
            final YDRMEventListener<DRM_METADATA_INFO> drmEventListener);

    /**
     * Remove the player's bit rate event listener.
     *
     * @param bitRateChangedListener The listener to remove.
     */
    public void removeBitRateChangedListener(
            final YBitRateChangedListener bitRateChangedListener);

    /**
     * Checks for the matching operations. The ExoPlayer engine answers pause, play, seek and
     * volume with isPlaybackReady, and allows a new source whenever it is alive and not preparing.
     */
    public boolean isReadyToSetDataSource();
    public boolean isReadyToPause();
    public boolean isReadyToPlay();
    public boolean isReadyToSeek();
    public boolean isReadyToSetVolume();
    /**
     * True after release, until a new data source is set.
     */
    public boolean isReleased();

    /**
     * In the playback ready state.
     * @return false In an error state, after a release or unprepared for playback
     */
    public boolean isPlaybackReady();
    /**
     * Becomes true at the first ready state with play requested after prepared, and is reset by
     * each new data source.
     */
    public boolean hasPlaybackBegun();
    /**
     * The ExoPlayer engine treats an unknown duration as live.
     */
    public boolean isCurrentVideoLive();
    public View getPlaybackSurface();
    public Engine getEngine();

    /**
     * Reset the player state AND associated resources.
     */
    public void reset();
    /**
     * Read-only view of the state. Holders cannot operate the player through it.
     */
    public EngineState getEngineState();
}
