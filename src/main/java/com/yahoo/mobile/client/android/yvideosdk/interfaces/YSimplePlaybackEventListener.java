package com.yahoo.mobile.client.android.yvideosdk.interfaces;

/**
 * Signature to publish YVideoView non-error playback events.
 */
public interface YSimplePlaybackEventListener {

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
    public void onPlayStart();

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
     * Playback level fatal error. Playback cannot continue. In rare cases, playback can suspend
     * momentarily for example for network re-directs and player needs to be restored.
     * <p/>
     * The seamless cases are
     * <ul>
     * <li> Playback buffering on a 302 redirect
     * </ul>
     */
    public void onPlaybackFatalErrorEncountered();
}
