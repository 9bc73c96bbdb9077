/*
 * Overlay view shown over a video ad. It swallows touches, shows a countdown, an ad progress bar,
 * a buffering spinner and an optional more-info button, and fades itself in and out. After
 * inflation, onFinishInflate binds the child views and stretches the playback UI to the display
 * height. setAdProgress drives both the bar and the remaining-time label. The more-info tap reads
 * activityRef and eventListener only when it happens, so setActivity must be called before a tap
 * can open anything. The view starts fully transparent, so fadeInFromTranslucentState must run
 * before it is seen.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.yvideosdk.interfaces.YAdEventListener;
import com.yahoo.videoads.resources.Constants.VastXMLElements;
import com.yahoo.videoads.sdk.VideoAdsSDK;

import java.lang.ref.WeakReference;

public class YAdLayout extends RelativeLayout {
    /**
     * Minutes unpadded and seconds padded to two digits, so 1 minute 5 seconds reads "- 1:05".
     */
    protected static final String AD_TIME_REMAINING_FORMAT = "- %d:%02d";

    protected ProgressBar bufferProgress;
    protected ProgressBar adProgress;
    protected TextView timeRemaining;
    protected LinearLayout moreInfoButton;
    /**
     * Held weakly so this overlay does not keep the activity alive; get() can return null once the
     * activity is collected.
     */
    protected WeakReference<Activity> activityRef;
    protected YAdEventListener eventListener;
    /**
     * Duration in milliseconds, read once from resources and shared by both fade animations.
     */
    protected long fadeAnimationTime;

    public YAdLayout(Context context) {
        this(context, null);
    }

    public YAdLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YAdLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        fadeAnimationTime = getResources().getInteger(R.integer.fade_anim_time);
    }

    /**
     * Child views such as the more-info button still receive their own clicks first; only touches
     * they do not consume reach here and are swallowed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Intercept touches and prevent click-through
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Set view to be translucent until it's faded in
        this.setAlpha(0.0f);

        // Bind UI
        timeRemaining = (TextView) findViewById(R.id.ad_time_remaining);
        // Any of these is null if the inflated layout lacks the id. setAdMoreInfoButtonClickUrl,
        // setBuffering, setSeeking, setAdProgress and setTimeRemaining check their view for null
        // before using it.
        moreInfoButton = (LinearLayout) findViewById(R.id.ad_more_info_button);
        adProgress = (ProgressBar) findViewById(R.id.ad_progress);
        bufferProgress = (ProgressBar) findViewById(R.id.buffer_progress);

        // Resize UI to fit in available screen area
        resizeUiInVisibleScreen();
    }

    /**
     * Forces the playback UI to the display height so the overlay controls sit within the visible
     * screen. The cast below requires the ad_playback_ui view to have RelativeLayout parameters,
     * that is, a RelativeLayout parent.
     */
    protected void resizeUiInVisibleScreen() {
        // Get available screen space
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point usableSize = new Point();
        display.getSize(usableSize);

        // Get layout from ad layout and resize the fields according to the above space
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.ad_playback_ui);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();

        // Only the height is replaced and the XML width is kept. If getSize reports 1080x1794, the
        // playback UI becomes 1794 px tall whatever its XML height says.
        params.height = usableSize.y;

        layout.setLayoutParams(params);
        layout.requestLayout();
    }

    /**
     * With the button gone, the time label is pinned to this layout's bottom-right corner instead
     * of being anchored to the button. The fresh LayoutParams drop any rules or margins the label
     * had from XML.
     */
    protected void hideMoreInfoButton() {
        moreInfoButton.setVisibility(GONE);

        if (timeRemaining != null) {
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );

            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            timeRemaining.setLayoutParams(params);
        }
    }

    /**
     * Mirrors hideMoreInfoButton: the label sits just left of the button with the bottoms aligned,
     * replacing any earlier rules.
     */
    protected void showMoreInfoButton() {
        moreInfoButton.setVisibility(VISIBLE);

        if (timeRemaining != null) {
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );

            params.addRule(RelativeLayout.LEFT_OF, R.id.ad_more_info_button);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ad_more_info_button);

            timeRemaining.setLayoutParams(params);
        }
    }

    /**
     * A null or empty URL hides the button. Otherwise each call shows it and installs a new
     * listener that captures this URL, replacing the previous one.
     */
    protected void setAdMoreInfoButtonClickUrl(final String moreInfoUrl) {
        if (moreInfoButton != null) {
            if (TextUtils.isEmpty(moreInfoUrl)) {
                // Hide button
                hideMoreInfoButton();
            } else {
                // Show button
                showMoreInfoButton();

                moreInfoButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without setActivity a tap does nothing at all, not even the beacon.
                        if (activityRef != null) {
                            // Fire VAST click URL
                            VideoAdsSDK.fireBeacon(VastXMLElements.ClickTracking.toString());

                            // If no listener handles the click, open the URL
                            if (eventListener == null
                                    || !eventListener.onAdMoreInfoButtonClicked(moreInfoUrl)) {
                                // Open 3rd party URL
                                try {
                                    // If the activity has been collected, get() returns null; that
                                    // exception, like having no app to handle the URL, is caught
                                    // and printed below.
                                    activityRef.get().startActivity(
                                            new Intent(Intent.ACTION_VIEW, Uri.parse(moreInfoUrl)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * setBuffering and setSeeking share one spinner, so the last call wins: setSeeking(false)
     * hides it even while still buffering.
     */
    protected void setBuffering(boolean isBuffering) {
        if (bufferProgress != null) {
            // Show/hide progress
            bufferProgress.setVisibility(isBuffering ? VISIBLE : GONE);
        }
    }

    protected void setSeeking(boolean isSeeking) {
        if (bufferProgress != null) {
            // Show/hide progress
            bufferProgress.setVisibility(isSeeking ? VISIBLE : GONE);
        }
    }

    /**
     * Both values are treated as seconds, because max minus progress becomes the countdown. For
     * progress 12 and max 30, the label shows "- 0:18". The label updates even when the progress
     * bar is missing.
     */
    protected void setAdProgress(int progress, int max) {
        if (adProgress != null) {
            // Set progress
            adProgress.setMax(max);
            adProgress.setProgress(progress);
        }

        // Reset timer
        setTimeRemaining(max - progress);
    }

    /**
     * The animator always starts from alpha 0, whatever the current alpha is. The view is made
     * visible only when the animation actually starts.
     */
    protected void fadeInFromTranslucentState() {
        // Fade in the ad layout
        ObjectAnimator fadeInAnim =
                ObjectAnimator.ofFloat(this, ALPHA, 0f, 1f);

        // Show UI when the animation starts, hide it if cancelled
        fadeInAnim.setDuration(fadeAnimationTime);
        fadeInAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        fadeInAnim.start();
    }

    /**
     * Ends GONE after a full fade. A cancelled fade-out restores the view to fully visible and
     * opaque, so it is never left half faded.
     */
    protected void fadeOutFromOpaqueState() {
        // Fade out the ad layout
        ObjectAnimator fadeOutAnim =
                ObjectAnimator.ofFloat(this, ALPHA, 1f, 0f);

        // Schedule UI for removal after animation has played
        fadeOutAnim.setDuration(fadeAnimationTime);
        fadeOutAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Forcing VISIBLE lets the fade be seen even if the view had been GONE.
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Alpha stays at 0 after this, which suits fadeInFromTranslucentState starting
                // from 0 again.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setVisibility(View.VISIBLE);
                setAlpha(1.0f);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        fadeOutAnim.start();
    }

    /**
     * Example: 125 seconds gives min 2 and sec 5, shown as "- 2:05". A negative value, which
     * setAdProgress produces when progress exceeds max, gives -5 → min 0, sec -5, shown as "-
     * 0:-5".
     */
    protected void setTimeRemaining(int timeRemainingInSeconds) {
        if (timeRemaining != null) {
            // Get min and sec
            int min = timeRemainingInSeconds / 60;
            int sec = timeRemainingInSeconds % 60;

            // Set text
            timeRemaining.setText(String.format(AD_TIME_REMAINING_FORMAT, min, sec));
        }
    }

    protected void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Held strongly and may be null. A null listener, or one returning false, means taps open the
     * URL with ACTION_VIEW.
     */
    protected void setEventListener(YAdEventListener eventListener) {
        this.eventListener = eventListener;
    }
}
