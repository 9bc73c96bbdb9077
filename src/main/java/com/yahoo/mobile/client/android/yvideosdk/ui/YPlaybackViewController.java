package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.view.View;

import com.yahoo.mobile.client.android.yvideosdk.YVideoInstrumentationListener;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import com.yahoo.mobile.client.android.yvideosdk.callback.YPlaybackEventListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YPlaybackPlayTimeChangedListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YQoSEventListener;
import com.yahoo.mobile.client.android.yvideosdk.infrastructure.accessibility.YAccessibilityUtil;
import com.yahoo.mobile.client.android.yvideosdk.infrastructure.closed_captions.YSystemClosedCaptionSupport;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YClosedCaptionsToggleControl;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YPlayPauseButtonControl;
import com.yahoo.mobile.client.android.yvideosdk.util.YTimeTextFormatter;

/* package */ abstract class YPlaybackViewController<YVideoView extends YPlaybackView> {
    //
    // Private members
    //

    /**
     * YVideoToolbox reference. Controller will register listeners to these events
     * to update the view itself.
     */
    private final YVideoToolbox mVideoToolbox;

    /**
     * Video view methods to be within the control (like updating play pause button or seek bar).
     * Not necessarily the window (aspect ratio, orientation, etc).
     */
    private final YVideoView mVideoView;

    /**
     * Accessibility helper class.
     */
    private final YAccessibilityUtil mAccessibilityUtil;

    /**
     * PlaybackEventListener.
     * The controller listens to playback events and updates the views accordingly.
     */
    private final YPlaybackEventListener mPlaybackEventListener = new PlaybackEventListener();
    /**
     * Only the loading indicator, progress, live flag and play-pause state are driven from here.
     * Size and error callbacks leave the view as it was.
     */
    private class PlaybackEventListener implements YPlaybackEventListener {
        @Override
        public void onIdle() {
            // Idle, initializing and preparing all show the loading indicator. Only onPrepared
            // turns it off.
            mVideoView.setLoading(true);
        }

        @Override
        public void onInitializing() {
            mVideoView.setLoading(true);
        }

        @Override
        public void onInitialized() {
            // No-op
        }

        @Override
        public void onPreparing() {
            mVideoView.setLoading(true);
        }

        @Override
        public void onPrepared() {
            // Progress and time remaining are reset to position 0 against the new maximum before
            // the loading indicator is hidden, so progress left over from an earlier item is not
            // shown.
            notifyPlayTimeChanged(0, mVideoToolbox.getMaxSeekTime());
            mVideoView.setLoading(false);
            // Live state is read only once the media is prepared. The view redraws only when the
            // value differs from its last one.
            mVideoView.setIsVideoLive(mVideoToolbox.isCurrentVideoLive());
        }

        @Override
        public void onPlaying() {
            mVideoView.setPlaying();
            // The new state is passed on so subclasses can choose live or VOD control layouts.
            invalidateControlViews(YPlayPauseButtonControl.PlayState.Playing);
        }

        @Override
        public void onPaused() {
            mVideoView.setPaused();
            invalidateControlViews(YPlayPauseButtonControl.PlayState.Paused);
        }

        @Override
        public void onPlayComplete() {
            // Completion goes through the same public path that outside callers use, and it ends
            // in the paused control state.
            notifyPlayComplete();
        }

        @Override
        public void onSizeAvailable(long width, long height) {
            // No-op
        }

        @Override
        public void onPlaybackFatalErrorEncountered() {
            // No-op
        }

        @Override
        public void onPlaybackNonFatalErrorEncountered() {
            // No-op
        }
    };

    /**
     * YQoSEventListener. Views will listen to quality of service events (seek, buffer, etc) and
     * trigger view updates like progeress bars.
     */
    private final YQoSEventListener mQoSEventListener = new QoSEventListener();
    /**
     * In YPlaybackViewImpl, buffer and seek calls all route to setLoading. Either start therefore
     * shows the indicator, and either completion hides it.
     */
    private class QoSEventListener implements YQoSEventListener {
        @Override
        public void onBufferStart() {
            mVideoView.setSeeking(true);
        }

        @Override
        public void onBufferComplete() {
            mVideoView.setBuffering(false);
        }

        @Override
        public void onSeekStart() {
            mVideoView.setSeeking(true);

        }

        @Override
        public void onSeekComplete(long l) {
            mVideoView.setSeeking(false);
        }
    };

    /**
     * PlayTime
     */
    private final YPlaybackPlayTimeChangedListener mPlaybackPlayTimeChangedListener =
            new PlaybackPlayTimeChangedListener();
    /**
     * Timer ticks are forwarded unchanged. notifyPlayTimeChanged does the narrowing to int.
     */
    private class PlaybackPlayTimeChangedListener implements YPlaybackPlayTimeChangedListener {

        @Override
        public void onPlayTimeChanged(final long positionInMilliSeconds, final long maxSeekTimeInMilliSeconds) {
            notifyPlayTimeChanged(positionInMilliSeconds, maxSeekTimeInMilliSeconds);
        }
    };

    /**
     * ChromeToggle
     */
    private class ChromeToggleClickListener implements YPlaybackView.ChromeToggleClickListener {
        @Override
        public void onChromeToggled(final boolean isShowingChrome) {
            // Instrumentation is optional. Without a listener, chrome toggles are not logged.
            if (mInstrumentationListener != null) {
                mInstrumentationListener.logChromeToggle(isShowingChrome);
            }
        }
    }

    /**
     * ClosedCaptions
     */
    private boolean mIsClosedCaptionAvailable;
    /**
     * Both flags start false. The caption button is therefore treated as not available until
     * availability is set to true.
     */
    private boolean mIsClosedCaptionEnabled;

    /**
     * Instrumentation
     */
    private YVideoInstrumentationListener mInstrumentationListener;



    /**
     * Constructor
     *
     * @param videoToolbox
     * @param videoView
     * @param accessibilityUtil
     */
    YPlaybackViewController(@NonNull YVideoToolbox videoToolbox, @NonNull YVideoView videoView, @NonNull YAccessibilityUtil accessibilityUtil) {
        mVideoToolbox = videoToolbox;
        mAccessibilityUtil = accessibilityUtil;

        mVideoView = videoView;
        // The controller takes the view's single chrome toggle slot. Calling
        // setChromeToggleClickListener on the view later replaces it.
        mVideoView.setChromeToggleClickListener(new ChromeToggleClickListener());
    }

    //
    // State controllers
    //

    /**
     * Start receiving notifications for the toolbox (like play/pause state changed, errors, play progress, etc).
     */
    public void startListeningToToolboxEvents() {
        // The same listener instances are used for registering and unregistering, so stop removes
        // exactly what start added.
        mVideoToolbox.registerPlaybackEventListener(mPlaybackEventListener);
        mVideoToolbox.registerQoSEventListener(mQoSEventListener);
        mVideoToolbox.registerPlaybackPlayTimeChangedListeners(mPlaybackPlayTimeChangedListener);
    }

    /**
     * Stop receiving notifications for the toolbox.
     */
    public void stopListeningToToolboxEvents() {
        mVideoToolbox.unregisterPlaybackEventListener(mPlaybackEventListener);
        mVideoToolbox.unregisterQoSEventListener(mQoSEventListener);
        mVideoToolbox.unregisterPlaybackPlayTimeChangedListeners(mPlaybackPlayTimeChangedListener);
    }

    /**
     * Sets the window state, which may be full screen or windowed.
     *
     * @param windowState
     */
    public void setWindowState(@NonNull YVideoPlayer.WindowState windowState) {
        // Drop the window state to the view layer.
        mVideoView.setWindowState(windowState);

        // Configure the accessibility settings.
        if (windowState == YVideoPlayer.WindowState.FULLSCREEN) {
            // Only FULLSCREEN and WINDOWED update the toggle's content description. Any other
            // state keeps the previous description.
            mAccessibilityUtil.setContentDescriptionFullscreen(mVideoView.getFullScreenToggle());
        } else if (windowState == YVideoPlayer.WindowState.WINDOWED){
            mAccessibilityUtil.setContentDescriptionWindowed(mVideoView.getFullScreenToggle());
        }
    }

    /**
     * Sets whether closed captions are available for the current media.
     *
     * @param isClosedCaptionAvailable
     */
    public void setClosedCaptionAvailable(final boolean isClosedCaptionAvailable) {
        mIsClosedCaptionAvailable = isClosedCaptionAvailable;

        // Both flags feed one recomputation, so the two setters can be called in either order.
        invalidateClosedCaption();
    }

    /**
     * Sets whether closed captions are enabled.
     *
     * @param isClosedCaptionEnabled
     */
    public void setClosedCaptionEnabled(final boolean isClosedCaptionEnabled) {
        mIsClosedCaptionEnabled = isClosedCaptionEnabled;

        invalidateClosedCaption();
    }

    /**
     * Set the view onclick for the full screen toggle.
     * @param clickListener
     */
    public void setFullScreenViewClickListener(final View.OnClickListener clickListener) {
        mVideoView.setFullScreenToggleClickListener(clickListener);
    }

    /**
     * Set the view onclick for the closed caption toggle
     * @param clickListener
     */
    public void setClosedCaptionViewClickListener(final View.OnClickListener clickListener) {
        mVideoView.setClosedCaptionsToggleClickListener(clickListener);
    }

    //
    // Event listeners
    //
    public void notifyPlayTimeChanged(final long positionInMilliSeconds, final long maxSeekTimeInMilliSeconds) {
        // The maximum is set before the position so the position is applied against the new range.
        // Both values are cast to int, so milliseconds above Integer.MAX_VALUE (about 24.8 days)
        // do not keep their value.
        mVideoView.setProgressMax((int) maxSeekTimeInMilliSeconds);
        mVideoView.setProgress((int) positionInMilliSeconds);
        invalidateTimeRemaining(positionInMilliSeconds, maxSeekTimeInMilliSeconds);
    }

    public void notifyPlayComplete() {
        mVideoView.setCompleted();
        // Completion leaves the controls in the paused state.
        invalidateControlViews(YPlayPauseButtonControl.PlayState.Paused);
    }

    //
    // Instrumentation
    //

    YVideoInstrumentationListener getInstrumentationListener() {
        return mInstrumentationListener;
    }

    public void setInstrumentationListener(final YVideoInstrumentationListener instrumentationListener) {
        mInstrumentationListener = instrumentationListener;
    }

    boolean hasInstrumentationListener() {
        return mInstrumentationListener != null;
    }

    //
    // Private methods and accessors
    //

    YVideoToolbox getVideoToolbox() {
        return mVideoToolbox;
    }

    YVideoView getVideoView() {
        return mVideoView;
    }

    YAccessibilityUtil getAccessibilityUtil() {
        return mAccessibilityUtil;
    }

    /**
     * Invalidate time remaining should be called on timer updates and whenever the control
     * state is updated (based on live or vod state and play state).
     *
     * @param positionInMilliSeconds
     * @param maxSeekTimeInMilliSeconds
     */
    @CallSuper
    void invalidateTimeRemaining(final long positionInMilliSeconds, final long maxSeekTimeInMilliSeconds) {
        final View timeRemaining = mVideoView.getTimeRemaining();
        // Views without a time-remaining control skip both the text and its accessibility
        // description.
        if(timeRemaining != null) {
            // Time remaining value only needed in the controls.
            mVideoView.setTimeRemaining(YTimeTextFormatter.formatTimeRemaining(positionInMilliSeconds, maxSeekTimeInMilliSeconds));

            // Set the content description for accessibility.
            mAccessibilityUtil.setContentDescriptionTimeRemaining(timeRemaining
                    , YTimeTextFormatter.getTimeRemainingForAccessibility(positionInMilliSeconds, maxSeekTimeInMilliSeconds));
        }
    }

    /**
     * Invalidate any subclass control views. We will update the string and visibility.  We need
     * to validate the playstate here too (so we can get live and vod support).
     *
     * @param currentPlayState
     */
    @CallSuper
    void invalidateControlViews(@NonNull final YPlayPauseButtonControl.PlayState currentPlayState) {}

    /**
     * Invalidate closed caption sets the views closed caption button state based on several criteria
     * - CC supported by host OS
     * - CC enabled (by user scenarios like accessibility or user select)
     * - CC available (media resource has supported CC formats)
     */
    private void invalidateClosedCaption() {
        // The button is hidden when the media has no captions or the OS lacks caption support,
        // whatever the enabled flag says.
        if(!mIsClosedCaptionAvailable || !YSystemClosedCaptionSupport.isSystemClosedCaptionsSupported()) {
            // Hide the button.
            mVideoView.setClosedCaptionState(YClosedCaptionsToggleControl.ClosedCaptionState.NOT_AVAILABLE);
        } else {
            // Show either enabled or disabled states.
            mVideoView.setClosedCaptionState(mIsClosedCaptionEnabled ?
                    YClosedCaptionsToggleControl.ClosedCaptionState.ENABLED :
                    YClosedCaptionsToggleControl.ClosedCaptionState.DISABLED);
            // The content description is refreshed only while the button is shown.
            mAccessibilityUtil.setContentDescriptionClosedCaptions(mVideoView.getClosedCaptionsToggle(), mIsClosedCaptionEnabled);
        }
    }
}
