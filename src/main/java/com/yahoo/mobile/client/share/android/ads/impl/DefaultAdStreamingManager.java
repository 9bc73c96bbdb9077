/*
 * Hands out ad unit view managers one per call. It walks adUnitContexts in order from the
 * nextIndex cursor and skips any context whose unit is missing from the current response. refresh
 * resets the cursor to 0 and drops the response; it runs when no response or contexts are
 * available, or once the scan finds no further unit.
 */
package com.yahoo.mobile.client.share.android.ads.impl;

import com.yahoo.mobile.client.share.android.ads.AdOptions;
import com.yahoo.mobile.client.share.android.ads.AdStreamingManager;
import com.yahoo.mobile.client.share.android.ads.AdUIManager;
import com.yahoo.mobile.client.share.android.ads.AdUnitViewManager;
import com.yahoo.mobile.client.share.android.ads.core.AdResponseCore;
import com.yahoo.mobile.client.share.android.ads.core.AdUnit;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitContext;
import com.yahoo.mobile.client.share.android.ads.internal.AdUIRequest;

/**
 * DefaultAdStreamingManager
 * <p>
 * AdUnitViewManager implementation of AdStreamingManager.
 *
 */

public class DefaultAdStreamingManager implements AdStreamingManager, AdUIRequest {

    /**
     * Cursor into adUnitContexts. It is read and advanced under this object's lock and reset to 0
     * by refresh.
     */
    private int nextIndex;
    protected AdOptions options;
    protected AdResponseCore response;
    protected AdUIManager uimanager;
    protected AdUnitContext[] adUnitContexts;

    public DefaultAdStreamingManager(AdUIManager manager, AdUnitContext[] adUnitContexts, AdOptions adOptions) {
        uimanager = manager;
        this.adUnitContexts = adUnitContexts;
        this.options = adOptions;
        nextIndex = 0;
    }

    /* Implement AdStreamingManager */
    @Override
    public AdUnitViewManager next() {
        AdUnitViewManager rv = nextImpl();

        if (rv == null) {
            // A null result is logged as an error with no ad attached.
            uimanager.getAdManager().getAnalytics().logError(null, 101015, "", false);
        }
        return rv;
    }

    AdUnitViewManager nextImpl() {
        DefaultAdUnitViewManager returnAdUnitViewManager = null;
        AdUnit returnUnit;
        // With no response or no contexts, the manager resets itself and returns null at once.
        if (response == null || uimanager == null || adUnitContexts == null || adUnitContexts.length == 0) {
            uimanager.getAdManager().getLogger().w("YMAd-DASM", "Something is not right! Most likely there has been no response from the server.");
            refresh();
            return returnAdUnitViewManager;
        }
        boolean containerEnded = true;
        // Same lock as refresh, so a reset cannot interleave with the cursor scan.
        synchronized (this) {
            // Example: contexts A, B, C, D with only B and D present in the response. The first
            // call skips A, returns B's manager and leaves nextIndex at 2. The second loop then
            // skips C and stops at D, so containerEnded is false. On the next call D is returned,
            // the cursor reaches 4, the second loop finds nothing and refresh runs in that same
            // call.
            while (response != null && nextIndex < adUnitContexts.length
                    && adUnitContexts[nextIndex] != null) {
                if (response.getAdUnit(adUnitContexts[nextIndex].getAdUnitId()) == null) {
                    uimanager.getAdManager().getLogger().v("YMAd-DASM", "response for index (" + adUnitContexts[nextIndex] + ") is null!");
                    nextIndex++;
                } else {
                    uimanager.getAdManager().getLogger().v("YMAd-DASM", "response for index (" + adUnitContexts[nextIndex] + ") is found! Creating AdUnitViewManager");
                    returnUnit = response.getAdUnit(adUnitContexts[nextIndex].getAdUnitId());
                    returnAdUnitViewManager = createAdUnitViewManager(uimanager, adUnitContexts[nextIndex], options, returnUnit);
                    nextIndex++;
                    break;
                }
            }
            // Looks ahead for another present unit. If it reaches the end of the array or a null
            // context, containerEnded stays true. A null context also stops the first loop, so the
            // scan ends there.
            while (response != null && nextIndex < adUnitContexts.length
                    && adUnitContexts[nextIndex] != null && containerEnded) {
                if (response.getAdUnit(adUnitContexts[nextIndex].getAdUnitId()) != null) {
                    containerEnded = false;
                    break;
                }
                nextIndex++;
            }
        }
        if (containerEnded) {
            uimanager.getAdManager().getLogger().v("YMAd-DASM", "Index over context limit!");
            refresh();
        }
        return returnAdUnitViewManager;
    }

    /**
     * Overridable hook. Unlike DefaultAdUIManager.getOne, it passes the unit already taken from
     * the response.
     */
    protected DefaultAdUnitViewManager createAdUnitViewManager(AdUIManager uimanager, AdUnitContext adUnitContext, AdOptions options, AdUnit returnUnit) {
        return DefaultAdUnitViewManager.create(uimanager, adUnitContext, options, returnUnit);
    }

    @Override
    public AdUnitContext[] getAdUnitContexts() {
        return adUnitContexts;
    }

    @Override
    public AdOptions getAdOptions() {
        return options;
    }

    protected void refresh() {
        synchronized (this) {
            uimanager.getAdManager().getLogger().v("YMAd-DASM", "Refreshing ads from server!");
            nextIndex = 0;
            response = null;
        }
    }
}
