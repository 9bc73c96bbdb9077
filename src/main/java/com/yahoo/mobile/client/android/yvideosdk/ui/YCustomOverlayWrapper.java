/*
 * Ties one custom overlay to a visibility manager and to the container its view sits in. Show and
 * hide calls go straight to the visibility manager, which fades alpha or posts inflation when no
 * view exists yet. remove() finds the view's parent when needed and detaches the view. Two
 * wrappers are equal when they wrap equal overlays, which the manager relies on to skip
 * re-registering the same overlay. The constructors are private, so instances come from the nested
 * factory.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.client.android.yvideosdk.util.YViewGroupUtils;

public class YCustomOverlayWrapper {

    /**
     * Cached from the view's current parent during remove and cleared again once the view has been
     * taken out.
     */
    private ViewGroup parent;

    @NonNull
    private final YCustomOverlay customOverlay;
    @NonNull
    private final YCustomOverlayVisibilityManager visibilityManager;

    private YCustomOverlayWrapper(YCustomOverlayType type,
                                  @NonNull YCustomOverlay customOverlay, YCustomOverlayInflater overlayInflater) {
        // The manager built here receives the inflater, which it uses when show is called before
        // the overlay has a view.
        this(type, customOverlay, overlayInflater, new YCustomOverlayVisibilityManager(overlayInflater, customOverlay, type));
    }

    private YCustomOverlayWrapper(YCustomOverlayType type,
                                  @NonNull YCustomOverlay customOverlay,
                                  YCustomOverlayInflater overlayInflater,
                                  YCustomOverlayVisibilityManager visibilityManager) {
        this.customOverlay = customOverlay;
        this.visibilityManager = visibilityManager;
    }

    /**
     * Show custom overlay view
     * show() should be called on UI thread
     */
    public void show() {
        visibilityManager.show();
    }

    /**
     * Show custom overlay view with animation
     * Show method should be called on UI thread
     */
    public void showWithAnimation() {
        visibilityManager.showWithAnimation();
    }

    /**
     * Hide method should be called on UI thread
     */
    public void hide() {
        visibilityManager.hide();
    }

    /**
     * hideWithAnimation method should be called on UI thread
     * Animates view hiding with default 500 millis duration.
     */
    public void hideWithAnimation() {
        visibilityManager.hideWithAnimation();
    }

    public void remove() {
        View v = customOverlay.getView();
        // The parent is read only when none is cached and the view's parent really is a ViewGroup.
        if (v != null && parent == null && v.getParent() instanceof ViewGroup) {
            parent = (ViewGroup) v.getParent();
        }
        // indexOfChild skips removal when the cached parent no longer holds the view. In that case
        // the cached parent is kept.
        if (v != null && parent != null && parent.indexOfChild(v) >= 0) {
            parent.removeView(v);
            parent = null;
        }
    }

    public boolean isShowing() {
        View view = this.customOverlay.getView();
        // Only VISIBLE counts. Hiding sets INVISIBLE only when the fade-out animation ends.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public boolean updateViewSizeToVideoSize(ViewGroup playbackViewContainer, float videoWidthPx, float videoHeightPx) {

        // Returns false while the overlay has no view, so the manager's combined result stays
        // false until every overlay is inflated.
        return (this.customOverlay != null && this.customOverlay.getView() != null) ? YViewGroupUtils.updateViewSizeToCenterInsideContainer(playbackViewContainer, this.customOverlay.getView(), videoWidthPx, videoHeightPx) : false;
    }

    public YCustomOverlay getCustomOverlay() {
        return customOverlay;
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o instanceof YCustomOverlayWrapper) {
            YCustomOverlayWrapper wrapper = ((YCustomOverlayWrapper) o);
            equals = this.customOverlay.equals(wrapper.customOverlay);
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // Uses the overlay's hash, matching equals, which compares overlays only.
        return this.customOverlay != null ? this.customOverlay.hashCode() : 0;
    }

    /**
     * Injected into the manager so it can obtain wrappers despite the private constructors.
     */
    public static class YCustomOverlayWrapperFactory {

        public YCustomOverlayWrapper newCustomOverlayWrapper(YCustomOverlayType type,
                                                             @NonNull YCustomOverlay customOverlay, YCustomOverlayInflater overlayInflater) {
            return new YCustomOverlayWrapper(type, customOverlay, overlayInflater);
        }
    }


    /**
     * Handed down to the visibility manager, which passes it to the runnable it posts when the
     * view is missing.
     */
    public interface YCustomOverlayInflater {
        ViewGroup inflateAndAddOverlay(YCustomOverlayType customOverlayType, YCustomOverlay customOverlay);
    }
}
