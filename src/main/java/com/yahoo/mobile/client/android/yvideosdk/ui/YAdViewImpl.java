/*
 * Ad playback view whose chrome controls are placed in a relative layout with rules applied
 * lazily. The controls are the ad slug, more-info button, progress bar, time remaining,
 * closed-caption toggle and full-screen toggle. createControls builds the rule table, then the
 * lazy layout manager, then the controls. onFinishInflate finds the chrome container, creates the
 * buffer-progress inflation manager and gives every control its container. Controls report being
 * inflated, shown or hidden through the listener methods, which add views to the chrome group and
 * notify the lazy manager. This view also serves as that manager's adapter through mapIdToView and
 * isViewInLayout. The buffer spinner is inflated only on demand.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerControlOptions;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YAdSlugControl;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YClosedCaptionsToggleControl;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YFullscreenToggleControl;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YMoreInfoButtonControl;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YPlaybackControl;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YProgressBarControl;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YTimeRemainingControl;
import com.yahoo.mobile.client.android.yvideosdk.util.YLazyRelativeLayoutManager;

public class YAdViewImpl extends YPlaybackViewImpl implements YAdView, YPlaybackControl.Listener,
		YLazyRelativeLayoutManager.YLazyRelativeLayoutAdapter {

    private YAdSlugControl mAdSlugControl;

	private YMoreInfoButtonControl mMoreInfoButtonControl;

    private YProgressBarControl mProgressBarControl;

	LayoutInflater inflater;

	/**
	 * Static, so every instance shares the manager and rule table built by the most recent
	 * createControls call.
	 */
	private static YLazyRelativeLayoutManager lazyManager;

	/**
	 * Maps a control's view id to its RelativeLayout rules. Each inner array maps a rule verb to a
	 * value: 1 for the parent-alignment rules, or an anchor view id for LEFT_OF.
	 */
	private static SparseArray<SparseArray<Integer>> rules;

	private YBufferProgressInflationManager bufferProgressVisibilityManager;

	public YAdViewImpl(Context context) {
		this(context, null);
	}

	public YAdViewImpl(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public YAdViewImpl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Touches on this view do not toggle the chrome.
		setChromeToggleOnTouch(false);
	}

	@Override
	protected void createControls() {
		// The rule table must exist first, because the manager receives it in its constructor.
		initRules();
		lazyManager = new YLazyRelativeLayoutManager(rules);
        // Kept for onFinishInflate, which hands it to the buffer-progress manager.
        inflater = LayoutInflater.from(getContext());
		super.createControls();
        mAdSlugControl = new YAdSlugControl(this);
		mMoreInfoButtonControl = new YMoreInfoButtonControl(this);
        mProgressBarControl = new YProgressBarControl(this);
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
        return new YTimeRemainingControl(this, true);
    }

    private void initRules() {
		rules = new SparseArray<>();
		SparseArray<Integer> moreInfoRules = new SparseArray<>();

		// The more-info button sits in the bottom-right corner.
		moreInfoRules.append(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
		moreInfoRules.append(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);

		rules.append(R.id.yahoo_videosdk_chrome_ad_more_info, moreInfoRules);

		SparseArray<Integer> rulesRemainingTime = new SparseArray<>();

		// The bottom row reads, from the right: full-screen toggle at the right edge,
		// closed-captions toggle left of it, time remaining left of that, and the progress bar.
		rulesRemainingTime.append(RelativeLayout.LEFT_OF, R.id.yahoo_videosdk_chrome_toggle_closed_captions);
		rulesRemainingTime.append(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);

		rules.append(R.id.yahoo_videosdk_chrome_time_remaining, rulesRemainingTime);

		SparseArray<Integer> rulesDuration = new SparseArray<>();

		rulesDuration.append(RelativeLayout.LEFT_OF, R.id.yahoo_videosdk_chrome_time_remaining);
		// The progress bar is aligned to the left edge and also placed left of the time remaining,
		// so it spans the gap between them.
		rulesDuration.append(RelativeLayout.ALIGN_PARENT_LEFT, 1);
		rulesDuration.append(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);

		rules.append(R.id.yahoo_videosdk_chrome_progress, rulesDuration);

		SparseArray<Integer> rulesFullscreen = new SparseArray<>();

		rulesFullscreen.append(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
		rulesFullscreen.append(RelativeLayout.ALIGN_PARENT_RIGHT, 1);

		rules.append(R.id.yahoo_videosdk_chrome_toggle_full_screen, rulesFullscreen);

		SparseArray<Integer> rulesClosedCaptions = new SparseArray<>();

		rulesClosedCaptions.append(RelativeLayout.LEFT_OF, R.id.yahoo_videosdk_chrome_toggle_full_screen);
		rulesClosedCaptions.append(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);

		rules.append(R.id.yahoo_videosdk_chrome_toggle_closed_captions, rulesClosedCaptions);

        SparseArray<Integer> rulesCast = new SparseArray<>();

        // The cast view gets only a LEFT_OF rule and no bottom alignment. mapIdToView has no case
        // for its id and returns null.
        rulesCast.append(RelativeLayout.LEFT_OF, R.id.yahoo_videosdk_chrome_toggle_closed_captions);

        rules.append(R.id.yahoo_videosdk_chrome_cast, rulesCast);

		SparseArray<Integer> rulesAdSlug = new SparseArray<>();

		// The ad slug sits in the top-left corner.
		rulesAdSlug.append(RelativeLayout.ALIGN_PARENT_LEFT, 1);
		rulesAdSlug.append(RelativeLayout.ALIGN_PARENT_TOP, 1);

		rules.append(R.id.yahoo_videosdk_chrome_ad_slug, rulesAdSlug);
	}

    @Override
    public View mapIdToView(int id) {
        // Returns the control view for an id from the rule table. Ids without a case here, such as
        // the cast id, yield null.
        if (id == R.id.yahoo_videosdk_chrome_time_remaining) {
            return mTimeRemainingControl.getView();
        } else if (id == R.id.yahoo_videosdk_chrome_toggle_full_screen) {
            return mFullscreenToggleControl.getView();
        } else if (id == R.id.yahoo_videosdk_chrome_toggle_closed_captions) {
            return mClosedCaptionsToggleControl.getView();
        } else if (id == R.id.yahoo_videosdk_chrome_ad_slug) {
            return mAdSlugControl.getView();
        } else if (id == R.id.yahoo_videosdk_chrome_ad_more_info) {
            return mMoreInfoButtonControl.getView();
        } else if (id == R.id.yahoo_videosdk_chrome_progress) {
            return mProgressBarControl.getView();
        }

        return null;
    }

    @Override
    public boolean isViewInLayout(View view) {
        // Matches by reference against each control's view and reports whether that control is
        // currently showing. Any other view counts as not in the layout.
        if (view == mTimeRemainingControl.getView()) {
            return mTimeRemainingControl.isShowing();
        } else if (view == mFullscreenToggleControl.getView()) {
            return mFullscreenToggleControl.isShowing();
        } else if (view == mClosedCaptionsToggleControl.getView()) {
            return mClosedCaptionsToggleControl.isShowing();
        } else if (view == mAdSlugControl.getView()) {
            return mAdSlugControl.isShowing();
        } else if (view == mMoreInfoButtonControl.getView()) {
            return mMoreInfoButtonControl.isShowing();
        } else if (view == mProgressBarControl.getView()) {
            return mProgressBarControl.isShowing();
        } else {
            return false;
        }
    }

    @Override
    protected void onFinishInflate() {
		super.onFinishInflate();
        // Control views are added to this container later, in onControlInflated.
        chromeViewGroup = (ViewGroup)findViewById(R.id.yahoo_videosdk_chrome_container);
		// This view is passed as both the layout adapter and the chrome parent. bufferProgress is
		// whatever the base inflation found, and may be null.
		bufferProgressVisibilityManager = new YBufferProgressInflationManager(this.bufferProgress, this.inflater,
				this, this, lazyManager, this.mLazyViewInflationCompleteCallback);
        // Controls receive their container only once inflation has finished.
        mTimeRemainingControl.onContainerAvailable(this);
        mFullscreenToggleControl.onContainerAvailable(this);
        mClosedCaptionsToggleControl.onContainerAvailable(this);
        mAdSlugControl.onContainerAvailable(this);
        mMoreInfoButtonControl.onContainerAvailable(this);
        mProgressBarControl.onContainerAvailable(this);
	}

    @Override
    protected void invalidateBufferProgress() {
        // With no spinner yet, inflation is posted instead of invalidating. For example, the first
        // call finds null and posts. The callback then stores the new ProgressBar and calls this
        // method again, and that second call takes the base path.
        if(bufferProgress == null) {
            bufferProgressVisibilityManager.inflateAndAddBufferProgress();
        } else{
            super.invalidateBufferProgress();
        }
    }

    @Override
    public void setLoading(boolean isVideoLoading) {
        if (isVideoLoading == false) {
            // When loading stops, a still-queued spinner inflation is dropped, so the spinner is
            // not built after loading has ended.
            bufferProgressVisibilityManager.cancelInflateAndAddBufferProgress();
        }
        super.setLoading(isVideoLoading);
    }

    @Override
    public void setProgressMax(int progressMax) {
        // Both progress setters are routed to the ad progress-bar control.
        mProgressBarControl.setProgressMax(progressMax);
    }

    @Override
    public void setProgress(int progress) {
        mProgressBarControl.setProgress(progress);
    }

    @Override
	public void showMoreInfoButton() {
        mMoreInfoButtonControl.setShowing(true);
	}

	@Override
	public void hideMoreInfoButton() {
        mMoreInfoButtonControl.setShowing(false);
    }

    @Override
    public void setMoreInfoButtonOnClickListener(View.OnClickListener listener) {
        mMoreInfoButtonControl.setOnClickListener(listener);
    }

	@Override
	public void setAdSlug(String slug) {
        mAdSlugControl.setText(slug);
    }

    @Override
    public void invalidateControlViews() {
        super.invalidateControlViews();
        YVideoPlayerControlOptions options = getControlOptionsForWindowState();
        // The full-screen toggle shows when no options apply to the current window state or when
        // the options allow it. Closed captions and time remaining are always requested visible.
        invalidateFullscreenToggle(options == null || options.withFullScreenToggleVisible());
        invalidateClosedCaptionsToggle(true);
        invalidateTimeRemaining(true);
    }

    public View getProgressBar() {
        return mProgressBarControl.getView();
    }

	@Override
	protected void onChromeVisibilityChanged(boolean isChromeVisible) {
		super.onChromeVisibilityChanged(isChromeVisible);
	}

	/**
	 * Receives the lazily inflated spinner and casts it to ProgressBar, so the inflated layout
	 * must produce one.
	 */
	private YBufferProgressInflationManager.YLazyViewInflationCompleteCallback mLazyViewInflationCompleteCallback =
			new YBufferProgressInflationManager.YLazyViewInflationCompleteCallback() {

		@Override
		public void onLazyViewInflationComplete(View viewToInflate) {
			YAdViewImpl.this.bufferProgress = (ProgressBar) viewToInflate;
			invalidateBufferProgress();
		}
	};

	@Override
	public void onControlInflated(YPlaybackControl control) {
        // A newly inflated control view is added to the chrome container, and positioning is left
        // to the shown and hidden callbacks.
        chromeViewGroup.addView(control.getView());
	}

	@Override
	public void onControlShown(YPlaybackControl control) {
		// Showing and hiding a control are reported to the shared lazy manager, with this view as
		// the adapter.
		lazyManager.onViewAdded(control.getView(), this);
	}

    @Override
    public void onControlHidden(YPlaybackControl control) {
		lazyManager.onViewRemoved(control.getView(), this);
	}
}
