/*
 * Keeps at most one overlay wrapper per overlay type and passes show, hide, reset, load-complete
 * and resize calls on to them. setCustomOverlay builds a wrapper through the injected factory and
 * inflater. When a different overlay replaces one of the same type, the old view is taken out of
 * its container first. Per-type calls look the wrapper up and do nothing when none is registered,
 * while the bulk calls loop over the registered types. disposeCustomOverlays detaches every view
 * and empties the map, and removeCustomOverlay does the same for a single type.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class YCustomOverlayManager {
    private static final String TAG = YCustomOverlayManager.class.getSimpleName();

    /**
     * Keyed by type, so registering another overlay for a type replaces the earlier one. The
     * HashMap gives the bulk loops no fixed order.
     */
    private HashMap<YCustomOverlayType, YCustomOverlayWrapper> customOverlays = new HashMap<>();
    private YCustomOverlayWrapper.YCustomOverlayInflater mOverlayInflater;

    private YCustomOverlayWrapper.YCustomOverlayWrapperFactory mWrapperFactory;

    public YCustomOverlayManager(YCustomOverlayWrapper.YCustomOverlayWrapperFactory wrapperFactory, YCustomOverlayWrapper.YCustomOverlayInflater overlayInflater) {
        this.mOverlayInflater = overlayInflater;
        this.mWrapperFactory = wrapperFactory;
    }

    public void setCustomOverlay(YCustomOverlay customOverlay, YVideoToolbox toolbox, @NonNull YCustomOverlayType type) {
        // The wrapper is built before the comparison because equality is judged on the wrapped
        // overlay. If the new wrapper is equal to the old one, it is dropped and the old one is
        // kept along with its view.
        YCustomOverlayWrapper customOverlayWrapper = this.mWrapperFactory.newCustomOverlayWrapper(type, customOverlay, this.mOverlayInflater);
        YCustomOverlayWrapper prevCustomOverlayWrapper = customOverlays.get(type);
        // Passing the same overlay again for a type leaves both the map and the views untouched.
        if (prevCustomOverlayWrapper == null || !prevCustomOverlayWrapper.equals(customOverlayWrapper)) {
            if (prevCustomOverlayWrapper != null) {
                // The old view is detached before its entry is overwritten, so it does not stay in
                // the container with no wrapper left to reach it.
                prevCustomOverlayWrapper.remove();
            }
            this.customOverlays.put(type, customOverlayWrapper);
        }
    }

    /**
     * Returns null when no overlay of this type is registered.
     */
    public YCustomOverlayWrapper getCustomOverlayWrapper(YCustomOverlayType type) {
        return customOverlays.get(type);
    }

    /**
     * Every registered overlay gets the same flag, turned into the error flag its callback takes.
     * With no overlays this does nothing.
     */
    public void tellOverlaysLoadHasCompleted(boolean success) {
        // The callback takes an error flag, so a success of true arrives as onLoadComplete(false).
        for (YCustomOverlayWrapper customOverlayWrapper: customOverlays.values()) {
            customOverlayWrapper.getCustomOverlay().onLoadComplete(!success);
        }
    }

    public void hideAllCustomOverlays() {
        // The per-type calls in these loops never change the map, so walking the live key set does
        // not throw a concurrent-modification error.
        for (YCustomOverlayType overlayType: customOverlays.keySet()) {
            hideCustomOverlay(overlayType);
        }
    }

    public void hideAllCustomOverlaysWithAnimation() {
        for (YCustomOverlayType overlayType : customOverlays.keySet()) {
            hideCustomOverlayWithAnimation(overlayType);
        }
    }

    public void resetAllCustomOverlays() {
        for (YCustomOverlayType overlayType: customOverlays.keySet()) {
            resetCustomOverlay(overlayType);
        }
    }

    public void hideCustomOverlay(YCustomOverlayType overlayType) {
        this.hideCustomOverlay(overlayType, false);
    }

    public void hideCustomOverlayWithAnimation(YCustomOverlayType overlayType) {
        this.hideCustomOverlay(overlayType, true);
    }

    /**
     * Logs even when nothing is registered. The flag picks the visibility manager's 500 ms fade or
     * an immediate hide.
     */
    public void hideCustomOverlay(YCustomOverlayType overlayType, boolean withAnimation) {
        YCustomOverlayWrapper customOverlayWrapper = this.customOverlays.get(overlayType);
        Log.d(TAG, "Hide custom overlay with type " + overlayType);
        if (customOverlayWrapper != null) {
            if (withAnimation) {
                customOverlayWrapper.hideWithAnimation();
            } else {
                customOverlayWrapper.hide();
            }
        }
    }

    /**
     * Only the overlay's onReset callback runs; the view's visibility and placement are left as
     * they are.
     */
    public void resetCustomOverlay(YCustomOverlayType overlayType) {
        YCustomOverlayWrapper customOverlayWrapper = this.customOverlays.get(overlayType);
        if (customOverlayWrapper != null) {
            Log.d(TAG, "Resetting custom overlay with type " + overlayType);
            customOverlayWrapper.getCustomOverlay().onReset();
        }
    }

    public void disposeCustomOverlays() {
        // An explicit iterator is used so entries can be removed while looping.
        Iterator<Map.Entry<YCustomOverlayType, YCustomOverlayWrapper>> overlayIterator = this.customOverlays.entrySet().iterator();
        while (overlayIterator.hasNext()) {
            Map.Entry<YCustomOverlayType, YCustomOverlayWrapper> entry = overlayIterator.next();
            // The view is detached before iterator.remove because removeCustomOverlayFromContainer
            // looks the wrapper up in the map by key.
            removeCustomOverlayFromContainer(entry.getKey());
            Log.d(TAG, "Removing overlay with type " + entry.getKey());
            overlayIterator.remove();
        }
    }

    /**
     * Detaches the view but leaves the map entry, which the callers remove themselves.
     */
    private void removeCustomOverlayFromContainer(YCustomOverlayType customOverlayType) {
        YCustomOverlayWrapper customOverlayWrapper = this.customOverlays.get(customOverlayType);
        if (customOverlayWrapper != null) {
            customOverlayWrapper.remove();
        }
    }

    public void removeCustomOverlay(YCustomOverlayType customOverlayType) {
        // Same order as in dispose: the lookup needs the entry to still be in the map.
        removeCustomOverlayFromContainer(customOverlayType);
        // An unknown type removes nothing and logs nothing.
        if (customOverlays.remove(customOverlayType) != null) {
            Log.d(TAG, "Removed overlay with type " + customOverlayType);
        }
    }

    public void showCustomOverlay(YCustomOverlayType customOverlayType) {
        this.showCustomOverlay(customOverlayType, false);
    }

    public void showCustomOverlay(YCustomOverlayType customOverlayType, boolean withAnimation) {
        Log.d(TAG, "Show custom overlay with type: " + customOverlayType);
        // A registered wrapper whose view is not inflated yet posts its inflation instead of
        // animating.
        YCustomOverlayWrapper customOverlayWrapper = this.customOverlays.get(customOverlayType);

        if (customOverlayWrapper != null) {
            if (withAnimation) {
                customOverlayWrapper.showWithAnimation();
            } else {
                customOverlayWrapper.show();
            }
        }
    }

    public boolean hasOverlayType(YCustomOverlayType overlayType) {
        // Same as containsKey here, because the only values stored come from the factory's new
        // wrapper.
        return customOverlays.get(overlayType) != null;
    }

    public boolean isOverlayTypeVisible(YCustomOverlayType overlayType) {
        YCustomOverlayWrapper customOverlayWrapper = this.customOverlays.get(overlayType);
        // False both when no wrapper exists and when the view is not inflated yet. During a hide
        // fade the view is still VISIBLE, so it counts as showing until the fade ends.
        return customOverlayWrapper != null && customOverlayWrapper.isShowing();
    }

    public boolean updateCustomOverlaysSizeToVideoSize(float videoWidth, float videoHeight, ViewGroup container) {
        boolean allViewsSizesUpdated = true;
        for (YCustomOverlayType overlayType: this.customOverlays.keySet()) {
            // The non-short-circuit &= resizes every overlay even after one fails. Results true,
            // false, true give false, and an empty map gives true.
            allViewsSizesUpdated &= this.customOverlays.get(overlayType).updateViewSizeToVideoSize(container, videoWidth, videoHeight);
        }

        return allViewsSizesUpdated;
    }
}
