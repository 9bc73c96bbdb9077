/*
 * Builds the player's control chrome and lays it out lazily inside a relative layout.
 * createControls fills the shared rule table and lazy layout manager, then creates the play/pause,
 * seek bar and cast controls. onFinishInflate finds the chrome container, hands it to every
 * control and sets up the buffer progress inflation manager, so it needs createControls to have
 * run first. Controls report inflation, showing and hiding through the Listener callbacks at the
 * end, which add views to the container and let the lazy manager place or drop them, using
 * mapIdToView and isViewInLayout as its adapter. invalidateControlViews turns the control options
 * for the current window state into per-control visibility.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerControlOptions;
import com.yahoo.mobile.client.android.yvideosdk.ads.YAdBreaksManager;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YCastControl;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YClosedCaptionsToggleControl;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YFullscreenToggleControl;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YPlayPauseButtonControl;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YPlaybackControl;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YSeekbarControl;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YTimeRemainingControl;
import com.yahoo.mobile.client.android.yvideosdk.util.YLazyRelativeLayoutManager;

/**
 * The UI view layer to render the player controls.
 */
public class YVideoViewImpl extends YPlaybackViewImpl implements YVideoView, YPlaybackControl.Listener, YLazyRelativeLayoutManager.YLazyRelativeLayoutAdapter {
    private YPlayPauseButtonControl mPlayPauseButtonControl;
    private YSeekbarControl mSeekbarControl;
    private YCastControl mCastControl;
    /**
     * Both fields are static, so all instances share them, and each call to createControls
     * replaces them with a fresh rule table and manager.
     */
    private static SparseArray<SparseArray<Integer>> rules;
    private static YLazyRelativeLayoutManager lazyManager;
    /**
     * Set in createControls and later handed to the buffer progress inflation manager built in
     * onFinishInflate.
     */
    LayoutInflater inflater;

    public YVideoViewImpl(Context context) {
        super(context);
    }

    public YVideoViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YVideoViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void createControls() {
        // The rule table must be filled before the manager is built, because the manager is
        // constructed from it.
        initRules();
        lazyManager = new YLazyRelativeLayoutManager(rules);
        inflater = LayoutInflater.from(getContext());

        super.createControls();

        // Each control gets this view, which implements YPlaybackControl.Listener and so receives
        // the control's inflate, show and hide callbacks.
        mPlayPauseButtonControl = new YPlayPauseButtonControl(this);
        mSeekbarControl = new YSeekbarControl(this);
        mCastControl = new YCastControl(this);
    }

    @Override
    protected YFullscreenToggleControl createFullscreenToggleControl() {
        return new YFullscreenToggleControl(this);
    }

    @Override
    protected YClosedCaptionsToggleControl createClosedCaptionsToggleControl() {
        return new YClosedCaptionsToggleControl(this);
    }

    @Override
    protected YTimeRemainingControl createTimeRemainingControl() {
        return new YTimeRemainingControl(this, false);
    }


    @Override
    protected void invalidateBufferProgress() {
        // A null bufferProgress means the indicator is not inflated yet, so the manager is asked
        // to inflate it. When that finishes, mLazyViewInflationCompleteCallback stores the view
        // and calls this method again, which then takes the super branch.
        if (bufferProgress == null) {
            //Delay inflation
            bufferProgressVisibilityManager.inflateAndAddBufferProgress();
        } else {
            super.invalidateBufferProgress();
        }
    }

    @Override
    public void setLoading(boolean isLoading){
        // When loading ends, any pending inflation of the buffer indicator is cancelled before the
        // base class updates its loading state.
        if (!isLoading) {
            bufferProgressVisibilityManager.cancelInflateAndAddBufferProgress();
        }
        super.setLoading(isLoading);
    }

    /**
     * Null until onFinishInflate creates it, so setLoading and invalidateBufferProgress depend on
     * inflation having finished.
     */
    private YBufferProgressInflationManager bufferProgressVisibilityManager;

    /**
     * Closes the lazy inflation loop: the inflated view is cast to ProgressBar, stored as
     * bufferProgress and refreshed through invalidateBufferProgress.
     */
    private YBufferProgressInflationManager.YLazyViewInflationCompleteCallback mLazyViewInflationCompleteCallback = new YBufferProgressInflationManager.YLazyViewInflationCompleteCallback() {
        @Override
        public void onLazyViewInflationComplete(View viewToInflate) {
            bufferProgress = (ProgressBar) viewToInflate;
            invalidateBufferProgress();
        }
    };



    // extends
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Every control is attached to this container below, and onControlInflated adds views to
        // it, so the layout must contain this id.
        chromeViewGroup = (ViewGroup) findViewById(R.id.yahoo_videosdk_chrome_container);
        // bufferProgress is passed as it stands here, which may be null when the indicator is
        // inflated lazily.
        bufferProgressVisibilityManager = new YBufferProgressInflationManager(bufferProgress, inflater, this, this, lazyManager, mLazyViewInflationCompleteCallback);

        // Each control receives the same chrome container.
        mClosedCaptionsToggleControl.onContainerAvailable(chromeViewGroup);
        mTimeRemainingControl.onContainerAvailable(chromeViewGroup);
        mSeekbarControl.onContainerAvailable(chromeViewGroup);
        mPlayPauseButtonControl.onContainerAvailable(chromeViewGroup);
        mFullscreenToggleControl.onContainerAvailable(chromeViewGroup);
        mCastControl.onContainerAvailable(chromeViewGroup);
    }

    /**
     * Maps each control view id to its RelativeLayout rules, keyed by rule verb. Parent-alignment
     * rules store 1 to mark them set; RIGHT_OF and LEFT_OF store the anchor view id. The bottom
     * row chains from the right: fullscreen toggle at the right edge, closed captions left of it,
     * cast left of closed captions. Play/pause sits at the left with time remaining to its right,
     * and the seek bar is only bottom-aligned.
     */
    private void initRules() {
        rules = new SparseArray<>();
        SparseArray<Integer> playPauseButtonDependencies = new SparseArray<>();
        playPauseButtonDependencies.append(RelativeLayout.ALIGN_PARENT_LEFT, 1);
        playPauseButtonDependencies.append(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        rules.append(R.id.yahoo_videosdk_chrome_play_pause, playPauseButtonDependencies);

        SparseArray<Integer> timeRemainingDependencies = new SparseArray<>();
        timeRemainingDependencies.append(RelativeLayout.RIGHT_OF, R.id.yahoo_videosdk_chrome_play_pause);
        timeRemainingDependencies.append(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        rules.append(R.id.yahoo_videosdk_chrome_time_remaining, timeRemainingDependencies);

        SparseArray<Integer> fullScreenToggleDependencies = new SparseArray<>();
        fullScreenToggleDependencies.append(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        fullScreenToggleDependencies.append(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        rules.append(R.id.yahoo_videosdk_chrome_toggle_full_screen, fullScreenToggleDependencies);

        SparseArray<Integer> closedCaptionsToggleDependencies = new SparseArray<>();
        closedCaptionsToggleDependencies.append(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        closedCaptionsToggleDependencies.append(RelativeLayout.LEFT_OF, R.id.yahoo_videosdk_chrome_toggle_full_screen);
        rules.append(R.id.yahoo_videosdk_chrome_toggle_closed_captions, closedCaptionsToggleDependencies);

        SparseArray<Integer> castDependencies = new SparseArray<>();
        castDependencies.append(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        castDependencies.append(RelativeLayout.LEFT_OF, R.id.yahoo_videosdk_chrome_toggle_closed_captions);
        rules.append(R.id.yahoo_videosdk_chrome_cast, castDependencies);

        SparseArray<Integer> seekbarDependencies = new SparseArray<>();
        seekbarDependencies.append(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        rules.append(R.id.yahoo_videosdk_chrome_seekbar, seekbarDependencies);
    }

    /**
     * Resolves a rule id from the table to its control's view; any other id gives null.
     */
    @Override
    public View mapIdToView(int id) {
        if (id == R.id.yahoo_videosdk_chrome_seekbar)
            return mSeekbarControl.getView();

        if (id == R.id.yahoo_videosdk_chrome_time_remaining)
            return mTimeRemainingControl.getView();

        if (id == R.id.yahoo_videosdk_chrome_toggle_full_screen)
            return mFullscreenToggleControl.getView();

        if (id == R.id.yahoo_videosdk_chrome_toggle_closed_captions)
            return mClosedCaptionsToggleControl.getView();

        if (id == R.id.yahoo_videosdk_chrome_cast)
            return mCastControl.getView();

        if (id == R.id.yahoo_videosdk_chrome_play_pause)
            return mPlayPauseButtonControl.getView();
        return null;
    }

    /**
     * Reports whether a control's view is currently showing. Views not owned by one of the six
     * controls give false.
     */
    @Override
    public boolean isViewInLayout(View view) {
        if (view == mSeekbarControl.getView())
            return mSeekbarControl.isShowing();
        if (view == mTimeRemainingControl.getView())
            return mTimeRemainingControl.isShowing();
        if (view == mFullscreenToggleControl.getView())
            return mFullscreenToggleControl.isShowing();
        if (view == mClosedCaptionsToggleControl.getView())
            return mClosedCaptionsToggleControl.isShowing();
        if (view == mCastControl.getView())
            return mCastControl.isShowing();
        if (view == mPlayPauseButtonControl.getView())
            return mPlayPauseButtonControl.isShowing();
        return false;
    }

    // impl
    @Override
    public void setPlayPauseButtonClickListener(View.OnClickListener onClickListener) {
        mPlayPauseButtonControl.setOnClickListener(onClickListener);
    }

    @Override
    public void setPlayPauseButtonState(YPlayPauseButtonControl.PlayState playPauseState) {
        mPlayPauseButtonControl.setPlayState(playPauseState);
    }

    @Override
    public YPlayPauseButtonControl.PlayState getPlayPauseButtonState() {
        return mPlayPauseButtonControl.getPlayState();
    }

    @Override
    public void setProgressMax(final int max) {
        mSeekbarControl.setProgressMax(max);
    }

    @Override
    public void setProgress(final int progress) {
        mSeekbarControl.setProgress(progress);
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        mSeekbarControl.setSeekbarChangeListener(listener);
    }

    @Override
    public void setSeekBarAdBreaksManager(YAdBreaksManager adBreakManager) {
        mSeekbarControl.setAdBreaksManager(adBreakManager);
    }

    // impl override
    @Override
    public void invalidateControlViews() {
        // The base class updates its own views first, then each control here is shown or hidden
        // from the options.
        super.invalidateControlViews();

        // When no options exist, every toggle and button is visible and no cast icon is set.
        YVideoPlayerControlOptions controlOptions = getControlOptionsForWindowState();

        boolean fullscreenToggleVisible = controlOptions == null
                ? true
                : controlOptions.withFullScreenToggleVisible();
        invalidateFullscreenToggle(fullscreenToggleVisible);

        boolean closedCaptionsToggleVisible = controlOptions == null
                ? true
                : controlOptions.withClosedCaptionsButtonVisible();
        invalidateClosedCaptionsToggle(closedCaptionsToggleVisible);

        // The cast control takes a view rather than a flag, so a null icon comes from missing
        // options or options without a cast icon.
        View castIcon = controlOptions == null
                ? null
                : controlOptions.withCastIcon();
        invalidateCastIcon(castIcon);

        // Live video hides the time remaining, whatever the options say. For example, isVideoLive
        // true and withTimeRemainingVisible true still give false.
        boolean timeRemavingVisible = !isVideoLive && (controlOptions == null ? true
                : controlOptions.withTimeRemainingVisible());
        invalidateTimeRemaining(timeRemavingVisible);

        boolean playPauseButtonVisible = controlOptions == null
                ? true
                : controlOptions.withPlayPauseButtonVisible();
        invalidatePlayPauseButton(playPauseButtonVisible);

        // The same live rule applies to seek bar visibility and seeking. Both are computed
        // separately, so a non-live video can show the seek bar with seeking disabled.
        boolean seekBarVisible = !isVideoLive && (controlOptions == null
                ? true
                : controlOptions.withSeekBarVisible());
        boolean isSeekingEnabled = !isVideoLive && (controlOptions == null
                ? true
                : controlOptions.withSeekingEnabled());
        invalidateSeekBar(seekBarVisible, isSeekingEnabled);
    }



    protected void invalidatePlayPauseButton(boolean playPauseButtonVisible) {
        mPlayPauseButtonControl.setShowing(playPauseButtonVisible);
    }

    /**
     * Visibility and enabled state are set independently on the same control.
     */
    protected void invalidateSeekBar(boolean seekBarVisible, boolean isSeekingEnabled) {
        mSeekbarControl.setShowing(seekBarVisible);
        mSeekbarControl.setEnabled(isSeekingEnabled);
    }

    /**
     * Passes the icon through unchanged, including null.
     */
    protected void invalidateCastIcon(@Nullable View castIcon) {
        mCastControl.setIcon(castIcon);
    }

    @Override
    public View getPlayPauseButton() {
        return mPlayPauseButtonControl.getView();
    }

    @Override
    public View getSeekBar() {
        return mSeekbarControl.getView();
    }

    /**
     * Adds the newly inflated view to the chrome container, so chromeViewGroup must already be set
     * by onFinishInflate when any control inflates.
     */
    @Override
    public void onControlInflated(YPlaybackControl control) {
        chromeViewGroup.addView(control.getView());
    }

    @Override
    public void onControlShown(YPlaybackControl control) {
        // The lazy manager places the shown view using the rule table, with this view as its
        // adapter.
        lazyManager.onViewAdded(control.getView(), this);
    }

    @Override
    public void onControlHidden(YPlaybackControl control) {
        // The lazy manager takes the hidden view out of the layout, again using this view as its
        // adapter.
        lazyManager.onViewRemoved(control.getView(), this);

    }
}
