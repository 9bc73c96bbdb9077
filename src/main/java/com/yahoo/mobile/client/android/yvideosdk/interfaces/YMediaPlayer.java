package com.yahoo.mobile.client.android.yvideosdk.interfaces;

import android.view.View;

/**
 * Signature to publish the media player operations.
 *
 * @param <DRM_METADATA_INFO> DRM metadata
 */
public interface YMediaPlayer<DRM_METADATA_INFO> {
    /**
     * Chooses which playback engine backs the player. It is passed to YPlaybackControls.load() and
     * reported back by getEngine(). The constant order fixes each ordinal() value, so reordering
     * changes any value stored or compared by ordinal. Whatever the engine, calls go in this
     * order: setDataSource(), then prepareToPlay(), then play() once isReadyToPlay() holds.
     * reset() allows a new data source. After release(), the player needs reinitialising before it
     * can be used again.
     */
    public enum Engine {
        /**
         * Engine built on the platform's own media playback.
         */
        Android,
        /**
         * Alternative engine; callers choose it per load through the playbackEngine argument.
         */
        Primetime
    }

    /**
     * Queries the current state of the reference media engine.
     */
    public interface EngineState {
        /**
         * @return whether the engine is in the <code>Idle</code> state.
         */
        public boolean inIdleState();

        /**
         * @return whether the engine is in the <code>Initializing</code> state.
         */
        public boolean inInitializingState();

        /**
         * @return whether the engine is in the <code>Initialized</code> state.
         */
        public boolean inInitializedState();

        /**
         * @return whether the engine is in the <code>Preparing</code> state.
         */
        public boolean inPreparingState();

        /**
         * @return whether the engine is in the <code>Prepared</code> state.
         */
        public boolean inPreparedState();

        /**
         * @return whether the engine is in the <code>Playing</code> state.
         */
        public boolean inPlayingState();

        /**
         * @return whether the engine is in the <code>Paused</code> state.
         */
        public boolean inPausedState();

        /**
         * @return whether the engine is in the <code>Complete</code> state.
         */
        public boolean inCompleteState();

        /**
         * @return whether the engine is in the <code>Error</code> state.
         */
        public boolean inErrorState();
        /**
         * @return whether the engine is in the <code>Alive</code> state.
         */
        public boolean inAliveState();
    }

    /**
     * Provides an abstracted View object to display to the user.
     */
    public View getPlaybackView();

    /**
     * @return the playback engine in use.
     */
    public Engine getEngine();

    /**
     * @return state of the playback engine in use.
     */
    public EngineState getEngineState();

    /**
     * Prepares the video player to play.
     * <p>
     * The player will prepare asynchronously in an independent thread. After the player is fully
     * prepared, the player expects a call to play().
     * <p>
     * A warm start argument is passed to the player. This gives the player a hint as to which time
     * the player should attempt to start playing video from in regards to the stream.
     * Set 0 for non-restricted playback or if no preference.
     *
     * @param warmStartInMs - preferred start time to attempt to start playing.
     */
    public void prepareToPlay(long warmStartInMs);

    /**
     * Sets the data source to allow the player to start loading media using the data source.
     *
     * @param url (depending on player implementation, this value can be null)
     */
    public void setDataSource(String url);

    /**
     * Stops the video player from playing.
     * <p>
     * It is safe to call pause() to release resources held by Video Player.
     * <p>
     * To play video from the start, begin by calling {@link YMediaPlayer#setDataSource(String)} and
     * {@link YMediaPlayer#prepareToPlay(long)}.
     */
    public void pause();

    /**
     * Starts playing the video player when both the URL is set, prepareToPlay() is called and the
     * video player has been fully prepared.
     */
    public void play();

    /**
     * Releases resources of the player that will cause {@link com.yahoo.mobile.client.android.yvideosdk.YVideoView}
     * to block until the underlying thread is cleaned up.
     * <p>
     * Player cannot be used again unless player is initialized and playback stream url is set.
     * <p>
     * It is safe to call pause() to release resources held by Video Player.
     */
    public void release();

    /**
     * Cleans the state of the Video Player, but the Player can still be used for another set of
     * content if playback stream url is set again.
     */
    public void reset();

    /**
     * @return whether the player successfully released and the player cannot be used again unless
     * {@link com.yahoo.mobile.client.android.yvideosdk.YVideoView}
     * is reinitialized and playback stream url is set again.
     */
    public boolean isReleased();

    /**
     * @return whether the player is ready to process play().
     */
    public boolean isReadyToPlay();

    /**
     * @return whether the player is ready to process pause().
     */
    public boolean isReadyToPause();

    /**
     * @return whether the player is ready to process prepareToPlay().
     */
    public boolean isReadyToPrepareToPlay();

    /**
     * @return whether the player is ready to process setDataSource().
     */
    public boolean isReadyToSetDataSource();

    /**
     * @return whether the player is ready to be seeked.
     */
    public boolean isReadyToSeek();

    /**
     * Seeks to the given position.
     *
     * @param timeMs position to seek to in ms
     */
    public void seek(long timeMs);

    /**
     * @return the position that the player is able to seek to.
     */
    public long getMaxSeekTime();

    /**
     * @return current position in ms
     */
    public long getCurrentTime();

    /**
     * @return total time of the source video in ms
     */
    public long getDuration();

    /**
     * @return whether the player is ready to be used for playback.
     */
    public boolean isPlaybackReady();

    /**
     * Sets the listener for playback event callbacks.
     */
    public void setPlaybackEventListener(YPlaybackEventListener listener);

    /**
     * Removes the registered listener for playback event callbacks.
     */
    public void removePlaybackEventListener(YPlaybackEventListener listener);

    /**
     * Sets the listener for QoS event callbacks.
     */
    public void setQoSEventListener(YQoSEventListener listener);

    /**
     * Removes the registered listener for QoS event callbacks.
     */
    public void removeQoSEventListener(YQoSEventListener listener);

    /**
     * Sets the listener for DRM event callbacks.
     */
    public void setDRMEventListener(YDRMEventListener<DRM_METADATA_INFO> listener);

    /**
     * Removes the registered listener for DRM event callbacks.
     */
    public void removeDRMEventListener(YDRMEventListener<DRM_METADATA_INFO> listener);

    /**
     * @param isEnabled Enable or disable closed caption.
     */
    void setClosedCaptionsEnabled(boolean isEnabled);
}
