/*
 * Shows the cast control bar as a bottom banner while a cast device is connected and removes it
 * when the connection drops. On creation, if casting is enabled, it shows the bar right away when
 * already connected and registers one listener whose connectivity events call show or hide; that
 * listener is removed on destroy. The bar goes in at precedence 100, so it outranks any banner
 * added at the default precedence 0. The controlsShown flag stops repeated show or hide calls from
 * acting twice, and the playing notifier is told each time the bar appears or goes away.
 */
package com.zaldedex.android.activities.banner;

import android.os.Bundle;
import android.view.View;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.client.android.video.castsdk.YCastManager;
import com.yahoo.mobile.client.android.video.castsdk.callbacks.YCastConsumer;
import com.yahoo.mobile.client.android.video.castsdk.ui.YCastControlBar;
import com.yahoo.mobile.ysports.manager.CastManager;
import com.yahoo.mobile.ysports.vapor.nfllivevideo.IsNFLLiveStreamPlayingNotifier;

/**
 * Activity that shows the ChromeCast control bar as a bottom banner while a cast device is connected.
 */
public abstract class SportacularActivityChromeCast extends SportacularActivityBottomBanner {

    // ChromeCast control bar
    private YCastControlBar chromeCastBanner = null;
    /**
     * True between a successful show and the next hide, so repeated CONNECTED events never inflate
     * a second bar.
     */
    private boolean controlsShown = false;
    private final Lazy<CastManager> castManager = Lazy.attain(this, CastManager.class);

    // Cast consumer
    private YCastConsumer castConsumer;
    /**
     * Stays null when casting is disabled, hence the null checks before each notify call.
     */
    private IsNFLLiveStreamPlayingNotifier isPlayingNotifier;

    @Override
    public void onDestroyInit() {
        // getCastConsumer returns the cached instance, so the listener removed here is the same
        // object that was added in onCreateSuccess.
        castManager.get().removeCastConsumer(getCastConsumer());
        super.onDestroyInit();
    }

    @Override
    protected void onCreateSuccess(final Bundle savedInstanceState) {
        super.onCreateSuccess(savedInstanceState);

        // Show the cast bar and listen for connectivity changes if chromecast is enabled
        if (castManager.get().isChromecastEnabled()) {
            isPlayingNotifier = new IsNFLLiveStreamPlayingNotifier(this);
            if (castManager.get().isConnected()) {
                showChromeCastControls();
            }
            castManager.get().addCastConsumer(getCastConsumer());
        }
    }

    /**
     * Shows ChromeCast controls
     */
    protected void showChromeCastControls() {
        try {
            // Skipped while paused, so a connection seen then leaves the bar hidden until a later
            // CONNECTED event arrives.
            if (!isChromeCastControlsShown() && !isPaused()) {
                // create ChromeCast control bar and add it
                chromeCastBanner = (YCastControlBar) getLayoutInflater().inflate(R.layout.cast_footer, null);
                castManager.get().getYCastManager().addCastControlBar(chromeCastBanner, this);

                // add ChromeCast banner at higher banner precedence.
                setBottomBanner(chromeCastBanner, PRECEDENCE_CHROMECAST);

                controlsShown = true;
                if (isPlayingNotifier != null) {
                    isPlayingNotifier.notifyPlaying();
                }
            }
        } catch (Exception ex) {
            SLog.e(ex);
        }
    }

    /**
     * Returning null makes the base class's default banner step do nothing, because
     * setBottomBanner ignores a null view.
     */
    @Override
    public View buildBanner() {
        // don't show anything by default
        return null;
    }

    /**
     * Hides ChromeCast controls
     */
    protected void hideChromeCastControls() {
        try {
            if (isChromeCastControlsShown()) {
                // The base class then shows the next highest precedence banner, or hides the
                // footer if none is left.
                removeBottomBanner(chromeCastBanner);

                chromeCastBanner = null;
                controlsShown = false;
                if (isPlayingNotifier != null) {
                    isPlayingNotifier.notifyStopped();
                }
            }
        } catch (Exception ex) {
            SLog.e(ex);
        }
    }

    /**
     * Returns true if cast controls are currently shown
     */
    protected boolean isChromeCastControlsShown() {
        return controlsShown;
    }

    private YCastConsumer getCastConsumer() {
        if (castConsumer == null) {
            castConsumer = new YCastConsumer() {

                @Override
                public void onCastConnectivityStatusChange(final YCastManager.CastConnectivityStatus updatedStatus) {
                    switch (updatedStatus) {
                        case CONNECTED:
                            showChromeCastControls();
                            break;
                        // Any status other than CONNECTED hides the bar; hide does nothing when
                        // the bar is not shown.
                        default:
                            hideChromeCastControls();
                            break;
                    }
                }

                @Override
                public void onPlaybackStatusChange(final YCastManager.PlaybackStatus playbackStatus) {
                    // do nothing
                }
            };
        }

        return castConsumer;
    }
}
