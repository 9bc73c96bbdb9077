/*
 * Places a video player view inside a container supplied by the caller, either directly or inside
 * an inflated ad overlay, and resizes it to fit the container while keeping the video's aspect
 * ratio. prepareForVideoAd and prepareForVideo move the player between these two parents.
 * playerViewContainer tracks which parent holds it, so each switch first detaches the player from
 * the old one. Sizing waits for layout: updateViewSizeOnGlobalLayout registers a one-shot listener
 * that calls updateViewSize once the container has real dimensions. The ad setters forward
 * buffering, seeking, progress and the click URL to the overlay.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.yahoo.mobile.client.android.yvideosdk.interfaces.YAdEventListener;

import java.lang.ref.WeakReference;

/**
 * Holds the media player view along with its container and ad overlay
 */
class YMediaPlayerViewHolder {

    /**
     * Records which parent currently holds the player view.
     */
    private static enum PlayerViewContainer {
        AdLayout,
        PlayerViewContainer
    }

    /**
     * Zero or negative selects the default ad layout in initAdLayout.
     */
    private int adLayoutResId;
    /**
     * Last video size given to updateViewSize, with zeros replaced so the aspect ratio is always
     * defined.
     */
    private float videoWidthPx;
    private float videoHeightPx;
    private ViewGroup mediaPlayerViewContainer;
    private View mediaPlayerView;
    private YAdLayout adLayout;
    /**
     * Null until the first prepare call, which the prepare methods treat as nothing to detach.
     */
    private PlayerViewContainer playerViewContainer;

    /**
     * Held weakly so the holder does not keep the activity alive; get() returns null once the
     * activity is collected.
     */
    private WeakReference<Activity> activityRef;

    YMediaPlayerViewHolder(Activity activity,
                           ViewGroup mediaPlayerViewContainer,
                           View mediaPlayerView,
                           YAdEventListener mediaPlayerAdEventListener,
                           int adLayoutResId,
                           boolean prepareForAd) {

        this.mediaPlayerViewContainer = mediaPlayerViewContainer;
        this.mediaPlayerView = mediaPlayerView;
        activityRef = new WeakReference<Activity>(activity);
        // Must run before initAdLayout, which reads adLayoutResId to choose the layout to inflate.
        setAdLayoutResource(adLayoutResId);

        // The overlay must exist before prepareForVideoAd, which adds adLayout to the container.
        initAdLayout(mediaPlayerAdEventListener);

        if (prepareForAd) {
            prepareForVideoAd();
        } else {
            prepareForVideo();
        }

        updateViewSizeOnGlobalLayout();
    }

    void initAdLayout(final YAdEventListener mediaPlayerAdEventListener) {
        // R.layout.ad_layout is used when no custom resource was given; the root of either layout
        // must be a YAdLayout, or the cast throws.
        int resId = adLayoutResId <= 0 ? R.layout.ad_layout : adLayoutResId;
        // attachToRoot is false, so the overlay gets layout params from the container without
        // being added to it; prepareForVideoAd adds it later.
        adLayout = (YAdLayout) LayoutInflater.from(activityRef.get())
                .inflate(resId, mediaPlayerViewContainer, false);
        adLayout.setActivity(activityRef.get());
        adLayout.setEventListener(mediaPlayerAdEventListener);
    }

    boolean updateViewSize() {
        return updateViewSize(videoWidthPx, videoHeightPx);
    }

    boolean updateViewSize(float videoWidthPx, float videoHeightPx) {
        boolean hasActionedResize = false;
        // The size is stored before the early return so a later no-argument call can use it once
        // the container is laid out.
        setVideoDimensions(videoWidthPx, videoHeightPx);

        int width = mediaPlayerViewContainer.getWidth();
        int height = mediaPlayerViewContainer.getHeight();

        // Nothing to size until the container has been laid out
        if (width <= 0 || height <= 0) {
            return hasActionedResize;
        }

        // Center the video in the container view with its aspect ratio preserved
        float scaleFactor = Math.min(width / this.videoWidthPx, height / this.videoHeightPx);
        float finalWidth = scaleFactor * this.videoWidthPx;
        float finalHeight = scaleFactor * this.videoHeightPx;

        // A player view without layout params is left unsized, and the method returns false.
        ViewGroup.LayoutParams cachedLayoutParams = mediaPlayerView.getLayoutParams();
        ViewGroup.LayoutParams layoutParams = null;

        // Create a new layout params object that is containerized with which ever attached parent view
        if (cachedLayoutParams != null) {
            final int intWidth = (int)finalWidth;
            final int intHeight = (int)finalHeight;

            // The new params have the same type as the cached ones, so the current parent accepts
            // them. Only size and centering are set; other fields such as margins are not copied.
            // TableLayout and TableRow params extend LinearLayout params, so the LinearLayout
            // branch excludes them to reach their own branches.
            if (cachedLayoutParams instanceof RelativeLayout.LayoutParams) {
                layoutParams = new RelativeLayout.LayoutParams(intWidth, intHeight);
                ((RelativeLayout.LayoutParams)layoutParams).addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            } else if (cachedLayoutParams instanceof LinearLayout.LayoutParams
                    && !(cachedLayoutParams instanceof TableLayout.LayoutParams)
                    && !(cachedLayoutParams instanceof TableRow.LayoutParams)) {
                layoutParams = new LinearLayout.LayoutParams(intWidth, intHeight);
                ((LinearLayout.LayoutParams)layoutParams).gravity = Gravity.CENTER;
            } else if (cachedLayoutParams instanceof FrameLayout.LayoutParams) {
                layoutParams = new FrameLayout.LayoutParams(intWidth, intHeight);
                ((FrameLayout.LayoutParams)layoutParams).gravity = Gravity.CENTER;
            } else if (cachedLayoutParams instanceof AbsoluteLayout.LayoutParams) {
                // AbsoluteLayout params carry no gravity, so the view is placed at 0,0 instead of
                // being centered.
                layoutParams = new AbsoluteLayout.LayoutParams(intWidth, intHeight, 0, 0);
            } else if (cachedLayoutParams instanceof GridLayout.LayoutParams) {
                // Row and column specs point at cell 0, and width and height are set afterwards
                // because this constructor takes specs, not sizes.
                GridLayout.LayoutParams gridLayoutParams = new GridLayout.LayoutParams(GridLayout.spec(0), GridLayout.spec(0));
                gridLayoutParams.width = intWidth;
                gridLayoutParams.height = intHeight;
                gridLayoutParams.setGravity(Gravity.CENTER);
                layoutParams = gridLayoutParams;
            } else if (cachedLayoutParams instanceof TableLayout.LayoutParams) {
                layoutParams = new TableLayout.LayoutParams(intWidth, intHeight);
                ((TableLayout.LayoutParams)layoutParams).gravity = Gravity.CENTER;
            } else if (cachedLayoutParams instanceof TableRow.LayoutParams) {
                layoutParams = new TableRow.LayoutParams(intWidth, intHeight);
                ((TableRow.LayoutParams)layoutParams).gravity = Gravity.CENTER;
            } else if (cachedLayoutParams instanceof AbsListView.LayoutParams) {
                layoutParams = new AbsListView.LayoutParams(intWidth, intHeight);
            } else if (cachedLayoutParams instanceof android.widget.AbsListView.LayoutParams) {
                layoutParams = new android.widget.AbsListView.LayoutParams(intWidth, intHeight);
            } else if (cachedLayoutParams instanceof ViewGroup.LayoutParams) {
                // Catch-all for any other parent type; it sets the size without any centering.
                layoutParams = new ViewGroup.LayoutParams(intWidth, intHeight);
            }

            mediaPlayerView.setLayoutParams(layoutParams);
            // The player is made visible only once it has real dimensions.
            mediaPlayerView.setVisibility(View.VISIBLE);
            hasActionedResize = true;
        }

        return hasActionedResize;
    }

    void updateViewSizeOnConfigurationChanged(Configuration newConfiguration) {
        // The configuration argument is unused; the new container size is only known after the
        // next layout pass, so sizing is deferred to it.
        updateViewSizeOnGlobalLayout();
    }

    void updateViewSizeOnGlobalLayout() {
        // react to layout changes to center the video player in its parent
        ViewTreeObserver vto = mediaPlayerViewContainer.getViewTreeObserver();
        // Each call adds a new listener, and each listener removes itself after its first
        // callback, so every registration sizes the player exactly once.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                updateViewSize();
                // The removal method was renamed in Jelly Bean; older releases only have the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mediaPlayerViewContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mediaPlayerViewContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    void removeViewsFromContainer() {
        // Removes the player from both possible parents. ViewGroup.removeView does nothing for a
        // view that is not its child, so the caller need not know which parent holds it.
        mediaPlayerViewContainer.removeView(mediaPlayerView);
        mediaPlayerViewContainer.removeView(adLayout);
        adLayout.removeView(mediaPlayerView);
    }

    //////////////////////////////////////////////////////////////////////////////
    // Ad
    //////////////////////////////////////////////////////////////////////////////

    void prepareForVideoAd() {
        // Only remove the view if we've already added it before
        if (playerViewContainer != null && playerViewContainer != PlayerViewContainer.AdLayout) {
            mediaPlayerViewContainer.removeView(mediaPlayerView);
        }

        playerViewContainer = PlayerViewContainer.AdLayout;

        // Only add the view if we haven't done so already
        if (adLayout.getParent() == null) {
            // addView requires a view with no parent, so these checks keep repeated calls from
            // adding a view a second time.
            mediaPlayerViewContainer.addView(adLayout);
        }

        // Only add the view if we haven't done so already
        if (mediaPlayerView.getParent() == null) {
            // Index 0 puts the player under the overlay's own children, so the ad controls draw on
            // top of it.
            adLayout.addView(mediaPlayerView, 0);
        }

        adLayout.fadeInFromTranslucentState();

        // Resets the overlay's progress display for the new ad.
        setAdProgress(0, 0);
    }

    void prepareForVideo() {

        // Only remove the view if we've already added it before
        if (playerViewContainer != null && playerViewContainer != PlayerViewContainer.PlayerViewContainer) {
            // The player is detached from the overlay first and the overlay is then removed, which
            // leaves the player without a parent so the addView below can succeed.
            adLayout.removeView(mediaPlayerView);
            mediaPlayerViewContainer.removeView(adLayout);
        }

        playerViewContainer = PlayerViewContainer.PlayerViewContainer;

        // Only add the view if we haven't done so already
        if (mediaPlayerView.getParent() == null) {
            // Index 0 keeps any other children of the container drawn above the player.
            mediaPlayerViewContainer.addView(mediaPlayerView, 0);
        }
    }

    void onAdCompleted() {
        adLayout.fadeOutFromOpaqueState();
    }

    void setAdMoreInfoButtonClickUrl(String url) {
        adLayout.setAdMoreInfoButtonClickUrl(url);
    }

    void setAdBuffering(boolean isBuffering) {
        adLayout.setBuffering(isBuffering);
    }

    void setAdSeeking(boolean isSeeking) {
        adLayout.setSeeking(isSeeking);
    }

    void setAdProgress(long position, long duration) {
        // Millisecond values are truncated to whole seconds, so 12999 ms shows as 12.
        final int positionSeconds = (int)(position / 1000);
        final int durationSeconds = (int)(duration / 1000);
        adLayout.setAdProgress(positionSeconds, durationSeconds);
    }

    //////////////////////////////////////////////////////////////////////////////
    // Utils
    //////////////////////////////////////////////////////////////////////////////

    ViewGroup getMediaPlayerViewContainer() {
        return mediaPlayerViewContainer;
    }

    void setAdLayoutResource(int adLayoutResId) {
        this.adLayoutResId = adLayoutResId;
    }

    private void setVideoDimensions(float videoWidthPx, float videoHeightPx) {
        // Zero becomes 16 or 9, which gives a 16:9 default and avoids dividing by zero in the
        // scale factor.
        this.videoWidthPx = videoWidthPx == 0 ? 16 : videoWidthPx;
        this.videoHeightPx = videoHeightPx == 0 ? 9 : videoHeightPx;
    }
}
