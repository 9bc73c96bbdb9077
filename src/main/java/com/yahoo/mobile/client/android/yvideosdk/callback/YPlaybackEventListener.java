package com.yahoo.mobile.client.android.yvideosdk.callback;

/**
 * Told of each step of playback: from idle through prepared and playing to complete or error.
 */
public interface YPlaybackEventListener {
    void onIdle();

    void onInitializing();

    void onInitialized();

    void onPreparing();

    void onPrepared();

    void onPlaying();

    void onPaused();

    void onPlayComplete();

    void onSizeAvailable(long width, long height);

    void onPlaybackFatalErrorEncountered();

    void onPlaybackNonFatalErrorEncountered();
}
