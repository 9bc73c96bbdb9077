package com.yahoo.mobile.client.android.yvideosdk.interfaces;

/**
 * Signature to publish playback API events.
 */
public interface YPlaybackEventListener {

    /**
     * Defines the error type.
     */
    public enum Error {
        /**
         * An error that does not stop playback; the other two constants name the YMediaPlayer
         * reset() and release() calls.
         */
        NonFatalError,
        /**
         * Raised around YMediaPlayer.reset(), which is meant to leave the player reusable with a
         * new data source.
         */
        ResetError,
        /**
         * Raised around YMediaPlayer.release(). The trailing comma is legal Java, so constants can
         * be appended after it.
         */
        ReleaseError,
    }

    /**
     * Reports error encountered.
     */
    public void onError(Error error);

    /**
     * Indicates that the playback engine is idle.
     */
    public void onIdle();

    /**
     * Indicates that the playback engine is initializing.
     */
    public void onInitializing();

    /**
     * Indicates that the playback engine is initialized and the data source has been set.
     */
    public void onInitialized();

    /**
     * Indicates that the playback engine is preparing asynchronously to become ready to start
     * playback.
     */
    public void onPreparing();

    /**
     * Indicates that the playback engine is ready to start playback.
     */
    public void onPrepared();

    /**
     * Indicates that playback has started.
     */
    public void onPlaying();

    /**
     * Indicates that playback has paused.
     */
    public void onPaused();

    /**
     * Indicates that playback has completed.
     */
    public void onPlayComplete();

    /**
     * Playback level non-fatal error. Please see {@link #onPlaybackFatalErrorEncountered()}.
     */
    public void onPlaybackErrorEncountered();

    /**
     * Playback level fatal error. Playback cannot continue. In rare cases, playback can suspend momentarily
     * for example for network re-directs and player needs to be restored.
     * <p>
     * The seamless cases are
     * <ul>
     * <li> Playback buffering on a 302 redirect
     * </ul>
     */
    public void onPlaybackFatalErrorEncountered();

    /**
     * Video Display dimensions available.
     */
    public void onSizeAvailable(long width, long height);

}
