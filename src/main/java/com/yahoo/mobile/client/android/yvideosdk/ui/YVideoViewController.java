package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.format.DateUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.SeekBar;

import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerControlOptions;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import com.yahoo.mobile.client.android.yvideosdk.ads.YAdBreaksManager;
import com.yahoo.mobile.client.android.yvideosdk.callback.YAdEventListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YVideoScrubEventListener;
import com.yahoo.mobile.client.android.yvideosdk.infrastructure.accessibility.YAccessibilityUtil;
import com.yahoo.mobile.client.android.yvideosdk.infrastructure.accessibility.YAccessibilityUtilImpl;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YPlayPauseButtonControl;
import com.yahoo.mobile.client.android.yvideosdk.util.YTimeTextFormatter;

/**
 * The controller layer for a {@link YVideoView}.
 */
public class YVideoViewController extends YPlaybackViewController<YVideoView> {

    /**
     * Tracks whether the user is dragging the seek bar, so that playback updates and the time text
     * do not fight the thumb. mScrubEventListener is called without a null check, so
     * setScrubEventListener must run before the user can touch the seek bar.
     */
    private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // While dragging, progress comes from the thumb, so the remaining-time text follows
            // it. At other times notifyPlayTimeChanged drives that text instead.
            if (mIsSeekBarBeingTouched) {
                // SeekBar text invalidation
                invalidateTimeRemaining(progress, getVideoToolbox().getMaxPlayTime());
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The flag is raised before the listener is told, so any playback update arriving
            // during the drag leaves the thumb alone.
            mIsSeekBarBeingTouched = true;
            mScrubEventListener.onScrubStart(seekBar.getProgress());
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mIsSeekBarBeingTouched = false;
            mScrubEventListener.onScrubEnd(seekBar.getProgress());
        }
    }

    private class PlayPauseButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The decision is based on the button's current state, not the player's. Any state
            // other than Paused is treated as a pause request.
            YPlayPauseButtonControl.PlayState state = getVideoView().getPlayPauseButtonState();
            if (state == YPlayPauseButtonControl.PlayState.Paused) {
                // The button only changes when play() or pause() reports success. The tap is
                // logged whether or not the call succeeded.
                if (getVideoToolbox().play()) {
                    getVideoView().setPlayPauseButtonState(
                            YPlayPauseButtonControl.PlayState.Playing);
                }

                if (hasInstrumentationListener()) {
                    getInstrumentationListener().logPlayPauseTap(true);
                }
            } else {
                if (getVideoToolbox().pause()) {
                    getVideoView().setPlayPauseButtonState(
                            YPlayPauseButtonControl.PlayState.Paused);
                }

                if (hasInstrumentationListener()) {
                    getInstrumentationListener().logPlayPauseTap(false);
                }
            }
        }
    }

    private class AdEventListener implements YAdEventListener {

        @Override
        public void onAdBreaksAvailable(YAdBreaksManager adBreaksManager) {
            // Notify UI to show ad breaks
            getVideoView().setSeekBarAdBreaksManager(adBreaksManager);
        }
    }

    private YVideoScrubEventListener mScrubEventListener;
    /**
     * There is a single instance, so calling startListeningToAdEvent more than once registers this
     * same listener each time.
     */
    private final YAdEventListener mAdEventListener = new AdEventListener();
    private boolean mIsSeekBarBeingTouched;

    /**
     * Construct with explicitly provided {@link com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox} and {@link YVideoView}.
     *
     * @param videoToolbox The video toolbox to provide the engine to create internal instances
     * @param videoView The video view to be controlled by this controller
     */
    public YVideoViewController(@NonNull YVideoToolbox videoToolbox,
                                @NonNull YVideoView videoView) {
        this(videoToolbox, videoView, new YAccessibilityUtilImpl());
    }

    /**
     * Package-private so another accessibility helper can be supplied. The public constructor
     * always passes YAccessibilityUtilImpl.
     */
    YVideoViewController(@NonNull YVideoToolbox videoToolbox,
                                @NonNull YVideoView videoView,
                                @NonNull YAccessibilityUtil accessibilityUtil) {
        super(videoToolbox, videoView, accessibilityUtil);

        // enable all controls by default
        videoView.setPlayerControlOptions(YVideoPlayerControlOptions.builder().build());
        videoView.setFullScreenPlayerControlOptions(YVideoPlayerControlOptions.builder().build());

        // set seek bar change listener
        videoView.setOnSeekBarChangeListener(new SeekBarChangeListener());

        videoView.setPlayPauseButtonClickListener(new PlayPauseButtonClickListener());

        // A new controller starts in the Paused state, so the button shows play and gets the play
        // content description.
        invalidateControlViews(YPlayPauseButtonControl.PlayState.Paused);
    }

    /**
     * Set the {@link YVideoPlayerControlOptions} to be applied to the associated video view
     * when it is in normal window state.
     *
     * @param normalWindowPlayerControlOptions the options for the normal window state
     * @see #setFullScreenPlayerControlOptions(YVideoPlayerControlOptions)
     */
    public void setPlayerControlOptions(@NonNull YVideoPlayerControlOptions normalWindowPlayerControlOptions) {
        getVideoView().setPlayerControlOptions(normalWindowPlayerControlOptions);
    }

    /**
     * Set the {@link YVideoPlayerControlOptions} to be applied to the associated video view
     * when it is in full screen window state.
     *
     * @param fullScreenPlayerControlOptions the options for the full screen window state
     * @see #setPlayerControlOptions(YVideoPlayerControlOptions)
     */
    public void setFullScreenPlayerControlOptions(@NonNull YVideoPlayerControlOptions fullScreenPlayerControlOptions) {
        getVideoView().setFullScreenPlayerControlOptions(fullScreenPlayerControlOptions);
    }

    /**
     * Once ad breaks are reported, AdEventListener hands them to the view's seek bar.
     */
    public void startListeningToAdEvent() {
        getVideoToolbox().registerAdEventListener(mAdEventListener);
    }


    public void resetView() {
        invalidateControlViews(YPlayPauseButtonControl.PlayState.Paused);
    }

    public void notifyLoadStarted() {
        getVideoView().setLoading(true);
    }

    public void notifyLoadSucceeded() {
        // Resets the seek bar to the start, with its range set to the toolbox's max seek time.
        notifyPlayTimeChanged(0L, getVideoToolbox().getMaxSeekTime());
    }

    /**
     * Set the scrub event listener
     *
     * @param listener Scrub event listener to be notified when scrub action is started and ended
     */
    public void setScrubEventListener(YVideoScrubEventListener listener) {
        mScrubEventListener = listener;
    }

    // impl
    @Override
    public void notifyPlayTimeChanged(final long playTimeMs, final long maxSeekTimeMs) {
        // The range is updated even during a drag. The int casts overflow above 2,147,483,647 ms,
        // which is about 24.8 days.
        getVideoView().setProgressMax((int)maxSeekTimeMs);
        // Don't set progress if user is actively scrubbing seek bar
        if (!mIsSeekBarBeingTouched) {
            getVideoView().setProgress((int) playTimeMs);
            invalidateTimeRemaining(playTimeMs, maxSeekTimeMs);
        }
    }

    // impl override
    @Override
    void invalidateTimeRemaining(final long playTimeMs, final long maxSeekTimeMs) {
        super.invalidateTimeRemaining(playTimeMs, maxSeekTimeMs);

        // Contribute to Content Description Accessibility API announcements for Talkback users
        View seekBar = getVideoView().getSeekBar();
        if (seekBar != null) {
            boolean isAccessibilityTalkbackEnabled = ((AccessibilityManager) seekBar.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE)).isTouchExplorationEnabled();
            // Announces inside the first second of each 10 s mark. For example, 30,600 ms gives
            // 30,600 % 10,000 = 600 ≤ 1,000, so "30" seconds is announced. 25,400 ms gives 5,400,
            // so it falls to the else branch. Below 1,000 ms nothing is announced. The cast
            // happens before the division by 1000.
            if (playTimeMs >= DateUtils.SECOND_IN_MILLIS // don't announce "0" on video start
                    && (playTimeMs) % (10 * DateUtils.SECOND_IN_MILLIS) <= DateUtils.SECOND_IN_MILLIS) {
                getAccessibilityUtil().setContentDescriptionVideoProgress(seekBar,
                        YTimeTextFormatter.getTimeWatchedForAccessibility((int) playTimeMs/1000));
                if (isAccessibilityTalkbackEnabled) {
                    // progress announced every 10s for Touch Exploration users
                    seekBar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                }
            } else if (!mIsSeekBarBeingTouched) { // current playtime is not a multiple of 10s, set to null, avoid over talking
                seekBar.setContentDescription(null);
                if (isAccessibilityTalkbackEnabled) {
                    seekBar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                }
            }
        }
    }

    // impl override
    @Override
    void invalidateControlViews(@NonNull final YPlayPauseButtonControl.PlayState playPauseButtonState) {
        // The base class runs first, then the button state is set. The content description names
        // the action a tap performs: Playing gets "pause" and anything else gets "play".
        super.invalidateControlViews(playPauseButtonState);

        // Invalidate for Play Pause Button state
        getVideoView().setPlayPauseButtonState(playPauseButtonState);

        // accessibility behaviors
        View playPauseButton = getVideoView().getPlayPauseButton();
        if (playPauseButtonState == YPlayPauseButtonControl.PlayState.Playing) {
            getAccessibilityUtil().setContentDescriptionPause(playPauseButton);
        } else {
            getAccessibilityUtil().setContentDescriptionPlay(playPauseButton);
        }
    }

}
