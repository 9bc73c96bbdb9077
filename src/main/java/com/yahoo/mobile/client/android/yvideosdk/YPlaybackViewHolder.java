/*
 * Joins a container, a video surface and a set of controls that arrive through separate calls, and
 * attaches each as soon as everything it needs is known. The surface is added at index 0 and the
 * controls after it, so the controls and overlays are drawn above the video. attachControls runs
 * from both init and setPlaybackViewContainer, so the two can be called in either order. Listeners
 * and control options are stored when set, so a full screen manager or controls created later
 * still receive them. Surface sizing scales the video to fit inside the container, and the same
 * size is passed to the overlays.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.content.res.Configuration;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yahoo.mobile.client.android.yvideosdk.callback.YOnViewContentsMovedListener;
import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlay;
import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlayManager;
import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlayType;
import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlayWrapper;
import com.yahoo.mobile.client.android.yvideosdk.ui.YVideoScrubEventListenerManager;
import com.yahoo.mobile.client.android.yvideosdk.ui.YVideoViewController;
import com.yahoo.mobile.client.android.yvideosdk.ui.YVideoViewImpl;
import com.yahoo.mobile.client.android.yvideosdk.ui.controller.WindowStateChangeInProgressListener;
import com.yahoo.mobile.client.android.yvideosdk.ui.controller.WindowStateChangeListener;
import com.yahoo.mobile.client.android.yvideosdk.ui.controller.YFullScreenManager;

/**
 * Holds the views of a toolbox's player: the container, the video surface in it, the custom
 * overlays over it, and the state of the controls (chrome, captions, ad slug); it moves them
 * between windowed and full screen through the full screen manager.
 */
public class YPlaybackViewHolder {

    /**
     * May become null through setPlaybackViewContainer(null). Every method that uses it checks for
     * that first.
     */
    private ViewGroup playbackViewContainer;
    private View playbackSurface;
    private YFullScreenManager fullScreenManager;
    /**
     * Stored so that a full screen manager set later is given it in setFullScreenManager.
     */
    private WindowStateChangeInProgressListener windowStateChangeInProgressListener;
    private YOnViewContentsMovedListener onViewContentsMovedListener;
    private YVideoScrubEventListenerManager scrubEventListener;
    private YVideoPlayerControlOptions playerControlOptions;
    private YVideoPlayerControlOptions fullScreenPlayerControlOptions;
    private OnClickListener closedCaptionsToggleClickListener;
    private YVideoToolbox toolbox;
    private boolean chromeEnabled = true;
    private boolean closedCaptionsAvailable;
    private boolean closedCaptionsEnabled;
    private boolean isAd;
    private String adSlug;
    private String adMoreInfoUrl;
    private String adIdentifier;
    /**
     * Read only when no full screen manager is set. Otherwise getWindowState asks the manager.
     */
    private YVideoPlayer.WindowState windowState = YVideoPlayer.WindowState.WINDOWED;
    /** The player's controls over the surface, and their controller, once container and toolbox are known. */
    private YVideoViewImpl videoView;
    private YVideoViewController videoViewController;

    /**
     * The inflater returns the container the overlay was placed in, or null when there is no
     * container or the overlay produced no view.
     */
    private final YCustomOverlayManager customOverlayManager = new YCustomOverlayManager(
            new YCustomOverlayWrapper.YCustomOverlayWrapperFactory(),
            new YCustomOverlayWrapper.YCustomOverlayInflater() {
                @Override
                public ViewGroup inflateAndAddOverlay(YCustomOverlayType type, YCustomOverlay customOverlay) {
                    if (playbackViewContainer == null) {
                        return null;
                    }
                    // The overlay is inflated only the first time. After that its existing view is
                    // reused.
                    if (customOverlay.getView() == null) {
                        customOverlay.inflate(android.view.LayoutInflater.from(playbackViewContainer.getContext()), playbackViewContainer);
                    }
                    View overlayView = customOverlay.getView();
                    // The view is added only when it has no parent, so a repeated call does not
                    // add it twice. Adding a view that already has a parent would throw.
                    if (overlayView != null && overlayView.getParent() == null) {
                        playbackViewContainer.addView(overlayView);
                    }
                    return overlayView == null ? null : playbackViewContainer;
                }
            });

    public void init(YVideoToolbox toolbox, boolean isAd) {
        this.toolbox = toolbox;
        this.isAd = isAd;
        attachControls();
    }

    private void attachControls() {
        // Because && binds tighter than ||, this returns when the toolbox or container is missing,
        // or when the controls already sit in this container.
        if (toolbox == null || playbackViewContainer == null || videoView != null && videoView.getParent() == playbackViewContainer) {
            return;
        }
        if (videoView == null) {
            // Inflated without attaching to the root, so it takes the container's layout params.
            // The single addView below then serves both branches.
            videoView = (YVideoViewImpl) android.view.LayoutInflater.from(playbackViewContainer.getContext())
                    .inflate(R.layout.yahoo_videosdk_view_video, playbackViewContainer, false);
            videoViewController = new YVideoViewController(toolbox, videoView);
            // The controller stays subscribed until removeViewsFromContainer stops it.
            videoViewController.startListeningToToolboxEvents();
            // Options set before the controls existed are applied now.
            if (playerControlOptions != null) {
                videoViewController.setPlayerControlOptions(playerControlOptions);
            }
        } else if (videoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        playbackViewContainer.addView(videoView);
    }

    public ViewGroup getPlaybackViewContainer() {
        return playbackViewContainer;
    }

    public void setPlaybackViewContainer(ViewGroup container) {
        // Setting the same container again does nothing, which avoids detaching and re-adding the
        // surface.
        if (container == playbackViewContainer) {
            return;
        }
        // The surface is detached from the old container first, because attachSurface only adds a
        // surface that has no parent.
        removePlaybackSurfaceFromParent();
        playbackViewContainer = container;
        if (fullScreenManager != null) {
            // The full screen manager is pointed at the new container. This also happens when the
            // new container is null.
            fullScreenManager.setContentView(container);
        }
        attachSurface();
        attachControls();
    }

    public void setPlaybackSurface(View surface) {
        if (surface == playbackSurface) {
            return;
        }
        // The outgoing surface is detached from whatever holds it before the reference is
        // replaced.
        removePlaybackSurfaceFromParent();
        playbackSurface = surface;
        attachSurface();
    }

    private void attachSurface() {
        if (playbackViewContainer != null && playbackSurface != null && playbackSurface.getParent() == null) {
            // Index 0 keeps the surface behind the controls and overlays. It fills the container
            // until the sizing method gives it the fitted size.
            playbackViewContainer.addView(playbackSurface, 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void removePlaybackSurfaceFromParent() {
        if (playbackSurface != null && playbackSurface.getParent() instanceof ViewGroup) {
            ((ViewGroup) playbackSurface.getParent()).removeView(playbackSurface);
        }
    }

    /**
     * Tears down the controls completely. The controller stops listening before the views are
     * dropped, and the next attachControls inflates a new set. Overlays are disposed as well.
     */
    public void removeViewsFromContainer() {
        removePlaybackSurfaceFromParent();
        if (videoView != null) {
            // videoViewController is non-null here because it is always set and cleared together
            // with videoView.
            videoViewController.stopListeningToToolboxEvents();
            if (videoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            videoView = null;
            videoViewController = null;
        }
        customOverlayManager.disposeCustomOverlays();
    }

    /**
     * Unlike removeViewsFromContainer, this keeps the surface and controls in place. It only
     * resets the overlays and clears the ad fields.
     */
    public void reset() {
        customOverlayManager.resetAllCustomOverlays();
        adSlug = null;
        adMoreInfoUrl = null;
        adIdentifier = null;
        isAd = false;
    }

    // window state

    public void setFullScreenManager(YFullScreenManager manager) {
        // A new manager is given the current container and the stored listeners. Passing null only
        // drops the reference and leaves the old manager as it was configured.
        this.fullScreenManager = manager;
        if (manager != null) {
            manager.setContentView(playbackViewContainer);
            manager.setWindowStateChangeInProgressListener(windowStateChangeInProgressListener);
            manager.setOnContentViewContentsMovedListener(onViewContentsMovedListener);
        }
    }

    public void setWindowStateChangeInProgressListener(WindowStateChangeInProgressListener listener) {
        this.windowStateChangeInProgressListener = listener;
        if (fullScreenManager != null) {
            fullScreenManager.setWindowStateChangeInProgressListener(listener);
        }
    }

    public void setOnViewContentsMovedListener(YOnViewContentsMovedListener listener) {
        this.onViewContentsMovedListener = listener;
        if (fullScreenManager != null) {
            fullScreenManager.setOnContentViewContentsMovedListener(listener);
        }
    }

    public void registerWindowStateChangedListener(WindowStateChangeListener listener) {
        if (fullScreenManager != null) {
            fullScreenManager.registerWindowStateChangedListener(listener);
        }
    }

    public void unregisterWindowStateChangedListener(WindowStateChangeListener listener) {
        if (fullScreenManager != null) {
            fullScreenManager.unregisterWindowStateChangedListener(listener);
        }
    }

    public void setFullScreenMode() {
        if (fullScreenManager != null) {
            fullScreenManager.setFullScreenMode();
        }
        // The local state is updated even without a manager, so getWindowState reports the last
        // requested mode.
        windowState = YVideoPlayer.WindowState.FULLSCREEN;
    }

    public void setWindowedMode() {
        if (fullScreenManager != null) {
            fullScreenManager.setWindowedMode();
        }
        windowState = YVideoPlayer.WindowState.WINDOWED;
    }

    public YVideoPlayer.WindowState getWindowState() {
        return fullScreenManager != null ? fullScreenManager.getWindowState() : windowState;
    }

    public boolean hasWindowFocus() {
        if (fullScreenManager != null) {
            return fullScreenManager.hasWindowFocus();
        }
        // Without a manager, focus is taken from the container's window. It is false while there
        // is no container.
        return playbackViewContainer != null && playbackViewContainer.hasWindowFocus();
    }

    // controls

    public void enableChrome() {
        chromeEnabled = true;
    }

    public void disableChrome() {
        chromeEnabled = false;
    }

    public boolean isChromeEnabled() {
        return chromeEnabled;
    }

    public void setPlayerControlOptions(YVideoPlayerControlOptions options) {
        // The options are stored so that controls created later by attachControls get them too.
        this.playerControlOptions = options;
        if (videoViewController != null) {
            videoViewController.setPlayerControlOptions(options);
        }
    }

    public void setFullScreenPlayerControlOptions(YVideoPlayerControlOptions options) {
        this.fullScreenPlayerControlOptions = options;
    }

    public void setScrubEventListener(YVideoScrubEventListenerManager listener) {
        this.scrubEventListener = listener;
    }

    public void setClosedCaptionsAvailable(boolean available) {
        this.closedCaptionsAvailable = available;
    }

    public void setClosedCaptionsEnabled(boolean enabled) {
        this.closedCaptionsEnabled = enabled;
    }

    public void setClosedCaptionsToggleClickListener(OnClickListener listener) {
        this.closedCaptionsToggleClickListener = listener;
    }

    public void setAdSlug(String adSlug) {
        this.adSlug = adSlug;
    }

    public void setAdMoreInfoButtonClickUrl(String url, String adIdentifier) {
        this.adMoreInfoUrl = url;
        this.adIdentifier = adIdentifier;
    }

    // overlays

    public void setCustomOverlay(YCustomOverlay overlay, YVideoToolbox toolbox, YCustomOverlayType type) {
        customOverlayManager.setCustomOverlay(overlay, toolbox, type);
    }

    public YCustomOverlayWrapper getCustomOverlayWrapper(YCustomOverlayType type) {
        return customOverlayManager.getCustomOverlayWrapper(type);
    }

    public void removeCustomOverlay(YCustomOverlayType type) {
        customOverlayManager.removeCustomOverlay(type);
    }

    public void showCustomOverlay(YCustomOverlayType type) {
        customOverlayManager.showCustomOverlay(type);
    }

    public void hideCustomOverlay(YCustomOverlayType type) {
        customOverlayManager.hideCustomOverlay(type);
    }

    public void hideAllCustomOverlays() {
        customOverlayManager.hideAllCustomOverlays();
    }

    public void hideAllCustomOverlaysWithAnimation() {
        customOverlayManager.hideAllCustomOverlaysWithAnimation();
    }

    public boolean isOverlayTypeVisible(YCustomOverlayType type) {
        return customOverlayManager.isOverlayTypeVisible(type);
    }

    public void tellOverlaysLoadHasCompleted(boolean success) {
        customOverlayManager.tellOverlaysLoadHasCompleted(success);
    }

    /** Before playback: the pre-play overlay, unless the video is an ad. */
    public void showRelevantOverlayBeforePlayback(YVideoToolbox toolbox) {
        // toolbox is dereferenced, so it must be non-null. The overlay is shown only if one of
        // that type was set.
        if (!toolbox.isCurrentStreamAnAd() && customOverlayManager.hasOverlayType(YCustomOverlayType.PRE_PLAY)) {
            customOverlayManager.showCustomOverlay(YCustomOverlayType.PRE_PLAY);
        }
    }

    // playback events

    public void onLoadStart() {
        hideAllCustomOverlays();
    }

    public void onLoadSuccess() {
        tellOverlaysLoadHasCompleted(true);
    }

    public void onPlayComplete(boolean showCompletedOverlay) {
        // The completed overlay needs both the caller's consent and an overlay registered for that
        // type.
        if (showCompletedOverlay && customOverlayManager.hasOverlayType(YCustomOverlayType.COMPLETED)) {
            customOverlayManager.showCustomOverlay(YCustomOverlayType.COMPLETED);
        }
    }

    public void onPlaybackError() {
        if (customOverlayManager.hasOverlayType(YCustomOverlayType.ERROR)) {
            customOverlayManager.showCustomOverlay(YCustomOverlayType.ERROR);
        }
    }

    // sizes

    public boolean updatePlaybackSurfaceAndCustomOverlaysSizeToVideoSize() {
        // Returns false without a toolbox, since the video size is read from it.
        if (toolbox == null) {
            return false;
        }
        return updatePlaybackSurfaceAndCustomOverlaysSizeToVideoSize(toolbox.getVideoWidth(), toolbox.getVideoHeight());
    }

    /**
     * Fits the surface to the container keeping the video's aspect ratio.
     *
     * @return false while the container has no size yet (to be done again once it has)
     */
    public boolean updatePlaybackSurfaceAndCustomOverlaysSizeToVideoSize(float videoWidth, float videoHeight) {
        // Missing views or a non-positive video size return false and change no layout.
        if (playbackViewContainer == null || playbackSurface == null || videoWidth <= 0 || videoHeight <= 0) {
            return false;
        }
        int cw = playbackViewContainer.getWidth();
        int ch = playbackViewContainer.getHeight();
        // A width or height of 0 means the container has not been laid out yet. The false result
        // tells the caller to try again later.
        if (cw == 0 || ch == 0) {
            return false;
        }
        // The smaller of the two ratios keeps the whole video visible. For a 1080x1920 container
        // and 1280x720 video, scale = min(0.84375, 2.667) = 0.84375, so the surface becomes
        // 1080x607 (607.5 truncated) and is centred with bars above and below.
        float scale = Math.min(cw / videoWidth, ch / videoHeight);
        ViewGroup.LayoutParams lp = playbackSurface.getLayoutParams();
        // Layout params are null while the surface has never been given any. In that case its size
        // is left alone, but the overlays are still sized and true is returned.
        if (lp != null) {
            lp.width = (int) (videoWidth * scale);
            lp.height = (int) (videoHeight * scale);
            // Centring applies only to FrameLayout params, which is what attachSurface gives the
            // surface.
            if (lp instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) lp).gravity = android.view.Gravity.CENTER;
            }
            playbackSurface.setLayoutParams(lp);
        }
        customOverlayManager.updateCustomOverlaysSizeToVideoSize(videoWidth, videoHeight, playbackViewContainer);
        return true;
    }

    public void updateViewSizeOnConfigurationChanged(Configuration configuration) {
        // The new configuration is not read. The fit is recomputed from the container's current
        // size, and the result is discarded.
        updatePlaybackSurfaceAndCustomOverlaysSizeToVideoSize();
    }
}
