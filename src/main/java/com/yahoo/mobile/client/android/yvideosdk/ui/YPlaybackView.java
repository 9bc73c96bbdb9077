/*
 * Declares what a player view must offer: setters for playback, loading, seeking and buffering
 * state, progress and time remaining, and control options for normal and full-screen windows. It
 * also exposes the caption, full-screen and time views, the surface that holds playback, and calls
 * to enable, hide or disable the chrome.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerControlOptions;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YClosedCaptionsToggleControl;

/**
 * The playback view associated with an embedded video player.
 */
public interface YPlaybackView {
    void setClosedCaptionsToggleClickListener(View.OnClickListener listener);
    void setFullScreenToggleClickListener(View.OnClickListener listener);
    void setLoading(boolean loading);
    void setCompleted();
    void setPaused();
    void setPlaying();
    void setSeeking(boolean seeking);
    void setBuffering(boolean buffering);
    void setProgressMax(int progressMax);
    void setProgress(int progress);
    void setTimeRemaining(String timeRemaining);
    void setPlayerControlOptions(@NonNull YVideoPlayerControlOptions controlOptions);
    void setFullScreenPlayerControlOptions(@NonNull YVideoPlayerControlOptions controlOptions);
    void setClosedCaptionState(YClosedCaptionsToggleControl.ClosedCaptionState state);
    View getClosedCaptionsToggle();

    View getFullScreenToggle();

    View getTimeRemaining();

    void setWindowState(YVideoPlayer.WindowState windowState);

    /**
     * The ViewGroup that holds the video rendering and its overlays.
     */
    ViewGroup getPlaybackSurface();
    void setChromeToggleClickListener(ChromeToggleClickListener listener);

    Context getContext();

    void enableChrome();
    void hideChrome();
    void disableChrome();

    void setIsVideoLive(boolean isLiveStream);

    /**
     * Receives the chrome state the user toggled to.
     */
    public interface ChromeToggleClickListener {
        void onChromeToggled(boolean toggledTo);
    }
}
