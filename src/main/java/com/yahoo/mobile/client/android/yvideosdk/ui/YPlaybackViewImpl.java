package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerControlOptions;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YClosedCaptionsToggleControl;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YFullscreenToggleControl;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YTimeRemainingControl;

/**
 * Provide the common interactions required by YPlaybackController.  Subclasses can take the
 * same basic UI controls and layout them out in an exact way (like sideloading or vanilla modes).
 */
@SuppressWarnings("ViewConstructor")
public abstract class YPlaybackViewImpl extends RelativeLayout implements YPlaybackView {

    /**
     * Chrome. It's all the control related views and their backing layers.
     */
    protected ViewGroup chromeViewGroup;

    /**
     * Animate the chrome views (title bar, buttons, etc).
     */
    private final ObjectAnimator chromeViewAnimator = new ObjectAnimator();

    /**
     * Buffering and seek buffering progress bar.
     */
    protected ProgressBar bufferProgress;
    /**
     * Each setLoading call cancels this animator and restarts it from the current alpha, so quick
     * toggles never jump.
     */
    private final ObjectAnimator bufferProgressAnimator = new ObjectAnimator();

    /**
     * Chrome toggle click listener (if the host app wants to know if chroem is being toggled).
     */
    protected ChromeToggleClickListener chromeToggleClickListener;

    /**
     * Delay in milliseconds before the chrome is hidden automatically.
     */
    private final int CHROME_FADE_TIMEOUT = 5000;

    /**
     * If false, the chrome cannot be shown and is hidden.
     *
     * To change this, use {@link #enableChrome()} and {@link #disableChrome()} apis.
     */
    private boolean mChromeIsEnabled = true;

    /**
     * Whether the current video is live.
     */
    protected boolean isVideoLive;

    /**
     * Define whether we enable/disable the chrome view on touch.
     * Most of the time we would want to show the chrome on touch.
     */
    private boolean isChromeToggleOnTouch = true;

    //
    //  Player Control Views
    //
    /** Current window state. */
    protected YVideoPlayer.WindowState windowState;
    /** "Time remaining" control. */
    protected YTimeRemainingControl mTimeRemainingControl;
    /** {@link YFullscreenToggleControl} for initiallizing and accessing full screen button. */
    protected YFullscreenToggleControl mFullscreenToggleControl;
    /** {@link YClosedCaptionsToggleControl} for initiallizing and accessing closed caption button. */
    protected YClosedCaptionsToggleControl mClosedCaptionsToggleControl;
    /** {@link YVideoPlayerControlOptions} defining the configurable windowed control options. */
    protected YVideoPlayerControlOptions mControlOptions;
    /** {@link YVideoPlayerControlOptions} defining the configurable full screen control options. */
    protected YVideoPlayerControlOptions mFullScreenControlOptions;

    protected YPlaybackViewImpl(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // The abstract create methods run here, before the subclass constructor body. They must
        // not depend on subclass fields set there.
        createControls();
    }

    protected YPlaybackViewImpl(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected YPlaybackViewImpl(final Context context) {
        this(context, null);
    }

    /**
     * Overrides must call super so the three shared controls exist before the setters in this
     * class use them.
     */
    @CallSuper
    protected void createControls() {
        mFullscreenToggleControl = createFullscreenToggleControl();
        mClosedCaptionsToggleControl = createClosedCaptionsToggleControl();
        mTimeRemainingControl = createTimeRemainingControl();
    }

    protected abstract YFullscreenToggleControl createFullscreenToggleControl();
    protected abstract YClosedCaptionsToggleControl createClosedCaptionsToggleControl();
    protected abstract YTimeRemainingControl createTimeRemainingControl();

    /**
     * The child result is returned as is. An ACTION_DOWN that no child took returns false, so
     * Android sends the rest of that gesture elsewhere. That is why ACTION_UP only matters for
     * touches a child handled.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // Send touch events to super so our child controls keep their correct behavior.
        final boolean isTouchEventHandledByChildControl = super.dispatchTouchEvent(ev);

        // Display/Hide the chrome overlaid on top of the playback view,
        // if we are set to be chrome toggle on touch.
        if (isChromeToggleOnTouch) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // If the touch was consumed by a child View, then we need
                    // to be sure to show the chrome.
                    if (isTouchEventHandledByChildControl) {
                        showChrome();
                    } else {
                        // If the touch was not consumed, we want to toggle visibility.
                        // This will not fire on a touch that was consumed by the SeekBar (for scenarios where the
                        // seek bar is on top of the playback view. Think vanilla mode).
                        // Raise chrome toggle event for anyone listening.
                        if (chromeToggleClickListener != null) {
                            // This reports the state the chrome is about to switch to. It is
                            // computed before the toggle.
                            chromeToggleClickListener.onChromeToggled(!isChromeVisible());
                        }

                        // Toggle the chrome and delay hiding it so it has time to auto hide.
                        toggleChrome();
                        // The hide is posted after the toggle because showChrome removes pending
                        // hide callbacks. If the toggle hid the chrome, the delayed hide finds it
                        // invisible and does nothing.
                        hideChrome(CHROME_FADE_TIMEOUT);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // When a touch handled by a child control ends, let the chrome auto hide.
                    if (isTouchEventHandledByChildControl) {
                        hideChrome(CHROME_FADE_TIMEOUT);
                    }

                    break;
            }
        }

        return isTouchEventHandledByChildControl;
    }


    //
    // YVideoView
    //

    @Override
    public void setFullScreenToggleClickListener(final OnClickListener onClickListener) {
        mFullscreenToggleControl.setOnClickListener(onClickListener);
    }

    @Override
    public void setChromeToggleClickListener(final ChromeToggleClickListener chromeToggleClickListener) {
        this.chromeToggleClickListener = chromeToggleClickListener;
    }

    @Override
    public void setClosedCaptionsToggleClickListener(final OnClickListener onClickListener) {
        mClosedCaptionsToggleControl.setOnClickListener(onClickListener);
    }

    @Override
    public void setClosedCaptionState(YClosedCaptionsToggleControl.ClosedCaptionState closedCaptionState) {
        mClosedCaptionsToggleControl.setClosedCaptionState(closedCaptionState);
    }

    @Override
    public void setTimeRemaining(final String timeRemaining) {
        mTimeRemainingControl.setTimeRemaining(timeRemaining);
    }

    @Override
    public void setPaused() {
        if (isChromeToggleOnTouch) {
            // Paused and completed playback keep the chrome shown. Playing hides it after 2000 ms.
            showChrome();
        }
    }

    @Override
    public void setPlaying() {
        if (isChromeToggleOnTouch) {
            // Hide chrome after a delay.
            hideChrome(2000);
        }
    }

    @Override
    public void setCompleted() {
        if (isChromeToggleOnTouch) {
            showChrome();
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        bufferProgressAnimator.cancel();
        if (bufferProgress != null) {
            // Only alpha is animated; the bar's visibility is never changed here. Nothing happens
            // while bufferProgress is unset.
            bufferProgressAnimator.setFloatValues(bufferProgress.getAlpha(), isLoading ? 1 : 0);
            bufferProgressAnimator.setTarget(bufferProgress);
            bufferProgressAnimator.setPropertyName("alpha");
            bufferProgressAnimator.start();
        }
    }

    @Override
    public void setBuffering(boolean isBuffering) {
        // Buffering, seeking and loading share one indicator, so the last call wins.
        setLoading(isBuffering);
    }

    @Override
    public void setSeeking(boolean isSeeking) {
        setLoading(isSeeking);
    }

    @Override
    public void setIsVideoLive(final boolean isVideoLive) {
        // Control views are redrawn only on a real change.
        if (this.isVideoLive != isVideoLive) {
            this.isVideoLive = isVideoLive;

            // Set the views with this invalidation.
            invalidateControlViews();
        }
    }

    @Override
    public ViewGroup getPlaybackSurface() {
        return this;
    }

    /**
     * Determines the control layout based on the {@link com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer.WindowState}
     * @param windowState the current WindowState.
     * @see com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer.WindowState
     */
    @Override
    public void setWindowState(final YVideoPlayer.WindowState windowState) {
        // The state is stored first because getControlOptionsForWindowState reads it during the
        // invalidation that follows.
        this.windowState = windowState;
        mFullscreenToggleControl.setWindowState(windowState);
        invalidateControlViews();
    }

    /**
     * The base redraw only makes the buffer bar VISIBLE. Its alpha from setLoading decides whether
     * it can be seen.
     */
    public void invalidateControlViews() {
        invalidateBufferProgress();
    }

    //
    // Invalidation methods should be managed by the control state.
    //

    /**
     * Sets the full-screen toggle visibility.
     * @param visibility if {@code} true, will show the View it controls, if {@code false}, will hide
     * the View it controls
     */
    protected void invalidateFullscreenToggle(final boolean visibility) {
        mFullscreenToggleControl.setShowing(visibility);
    }

    /**
     * Sets the closed captions toggle visibility.
     * @param visibility if {@code} true, will show the View it controls, if {@code false}, will hide
     * the View it controls
     */
    protected void invalidateClosedCaptionsToggle(final boolean visibility) {
        mClosedCaptionsToggleControl.setShowing(visibility);
    }

    protected void invalidateBufferProgress() {
        if (bufferProgress != null) {
            bufferProgress.setVisibility(VISIBLE);
        }
    }

    protected void invalidateTimeRemaining(final boolean visibility) {
        mTimeRemainingControl.setShowing(visibility);
    }

    //
    // Chrome view management methods
    //

    protected void onChromeVisibilityChanged(final boolean isVisible) {
        // No-op. Override in subclasses.
    }

    public void showChrome() {
        // While chrome is disabled this does nothing, and any pending delayed hide stays in place.
        if (mChromeIsEnabled) {
            removeCallbacks(mHideChromeRunnable);
            // If the chrome is already visible and not fading out, only the pending hide is
            // dropped, which resets the auto-hide. cancel() on a running fade-out calls its onAnimationEnd, which sets
            // INVISIBLE. Setting VISIBLE after the cancel and clearing the listeners keeps that
            // from winning.
            if (chromeViewGroup != null && (!isChromeVisible()
                    || (chromeViewAnimator.isRunning() && chromeViewAnimator.getListeners() != null))) {
                // If we are already animating, then cancel.
                chromeViewAnimator.cancel();

                // Set visibilty first. We will fade in from not visible.
                chromeViewGroup.setVisibility(View.VISIBLE);
                chromeViewAnimator.setTarget(chromeViewGroup);
                chromeViewAnimator.setFloatValues(chromeViewGroup.getAlpha(), 1.0f);
                chromeViewAnimator.setPropertyName("alpha");

                // Clear out any hide listeners.
                chromeViewAnimator.removeAllListeners();

                // Start the animation.
                chromeViewAnimator.start();

                // Listeners are told as soon as the fade starts, not when it ends.
                onChromeVisibilityChanged(true);
            }
        }
    }

    @Override
    public void hideChrome() {
        // If accessibility is enabled (TalkBack), do not hide the Views that control the accessibility.
        final AccessibilityManager accessibilityManager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Chrome stays up only while both accessibility and touch exploration are on. In that case
        // timed hides, toggles and disableChrome do not hide it.
        if (!accessibilityManager.isEnabled() || !accessibilityManager.isTouchExplorationEnabled()) {
            removeCallbacks(mHideChromeRunnable);
            // isChromeVisible stays true until the fade ends. A repeat call during the fade
            // restarts it from the current alpha.
            if (chromeViewGroup != null && isChromeVisible()) {
                // If we are already animating, then cancel.
                chromeViewAnimator.cancel();

                chromeViewAnimator.setTarget(chromeViewGroup);
                chromeViewAnimator.setFloatValues(chromeViewGroup.getAlpha(), 0.0f);
                chromeViewAnimator.setPropertyName("alpha");

                chromeViewAnimator.removeAllListeners();
                chromeViewAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(final Animator animation) {
                        // No-op
                    }

                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        // INVISIBLE rather than GONE, so the chrome keeps its layout space.
                        chromeViewGroup.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(final Animator animation) {
                        // No-op
                    }

                    @Override
                    public void onAnimationRepeat(final Animator animation) {
                        // No-op
                    }
                });

                // Start the animation.
                chromeViewAnimator.start();

                // This is reported at the start of the fade. The view stays VISIBLE until
                // onAnimationEnd.
                onChromeVisibilityChanged(false);
            }
        }
    }

    private void hideChrome(final long delayMillis) {
        // Earlier posts are not removed, so several hides may queue up. Each one does nothing once
        // the chrome is hidden.
        postDelayed(mHideChromeRunnable, delayMillis);
    }

    private void toggleChrome() {
        if (isChromeVisible()) {
            hideChrome();
        } else {
            showChrome();
        }
    }

    @Override
    public void enableChrome() {
        // Re-enabling does not show the chrome; a later showChrome call does.
        mChromeIsEnabled = true;
    }

    @Override
    public void disableChrome() {
        mChromeIsEnabled = false;
        // The chrome is hidden at once, subject to the accessibility check in hideChrome.
        hideChrome();
    }

    private Runnable mHideChromeRunnable = new Runnable() {
        @Override
        public void run() {
            hideChrome();
        }
    };

    private boolean isChromeVisible() {
        // Alpha is not checked, so a view in the middle of fading out still counts as visible.
        return chromeViewGroup.getVisibility() == VISIBLE;
    }

    protected void setChromeToggleOnTouch(final boolean toggleChrome) {
        isChromeToggleOnTouch = toggleChrome;
        // The chrome is shown in either case. Auto-hide is scheduled only when touch toggling is
        // on, so turning toggling off leaves the chrome up.
        showChrome();

        if (isChromeToggleOnTouch) {
            hideChrome(CHROME_FADE_TIMEOUT);
        }
    }

    @Override
    public View getFullScreenToggle() {
        return mFullscreenToggleControl.getView();
    }


    @Override
    public View getClosedCaptionsToggle() {
        return mClosedCaptionsToggleControl.getView();
    }

    @Override
    public View getTimeRemaining() {
        return mTimeRemainingControl.getView();
    }

    @Override
    public void setPlayerControlOptions(@NonNull final YVideoPlayerControlOptions playerControlOptions) {
        // Controls are redrawn now only when windowed. Otherwise the options take effect at the
        // next invalidation.
        mControlOptions = playerControlOptions;
        // If we're currently in the "Windowed" state, then need to update the controls
        if (windowState == YVideoPlayer.WindowState.WINDOWED) {
            invalidateControlViews();
        }
    }

    @Override
    public void setFullScreenPlayerControlOptions(@NonNull final YVideoPlayerControlOptions playerControlOptions) {
        mFullScreenControlOptions = playerControlOptions;

        // If we're currently in the "Full screen" state, then need to update the controls
        if (windowState == YVideoPlayer.WindowState.FULLSCREEN) {
            invalidateControlViews();
        }
    }

    public YVideoPlayerControlOptions getControlOptionsForWindowState() {
        YVideoPlayerControlOptions controlOptions = null;
        if (windowState != null) {
            switch (windowState) {
                case WINDOWED:
                    controlOptions = mControlOptions;
                    break;
                case FULLSCREEN:
                    // Full screen falls back to the windowed options when none were set. The
                    // result is null when no window state is set or for any other state.
                    controlOptions = mFullScreenControlOptions == null ? mControlOptions : mFullScreenControlOptions;
                    break;
            }
        }
        return controlOptions;
    }
}
