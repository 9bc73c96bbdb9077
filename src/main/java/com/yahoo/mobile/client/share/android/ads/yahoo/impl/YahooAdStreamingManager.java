/*
 * Refreshes a stream's ads through a YahooRequestScheduler, keeping at most one request in flight
 * and spacing requests by the theme's minimum interval. refresh runs the base refresh and clears
 * the failed flag. It schedules a request only when none is pending and canRefresh allows it. On
 * success the callback stores the first response into the inherited response field; on success or
 * failure it clears refreshing. canRefresh looks up the SDK policy for the options' theme through
 * AdPolicyUtil. Ad unit views come from YahooAdUnitViewManager, and the placement policy is only
 * held for callers.
 */
package com.yahoo.mobile.client.share.android.ads.yahoo.impl;

import com.yahoo.mobile.client.share.android.ads.AdOptions;
import com.yahoo.mobile.client.share.android.ads.AdUIManager;
import com.yahoo.mobile.client.share.android.ads.core.AdRequest;
import com.yahoo.mobile.client.share.android.ads.core.AdResultListener;
import com.yahoo.mobile.client.share.android.ads.core.AdSDKPolicy;
import com.yahoo.mobile.client.share.android.ads.core.AdUnit;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitContext;
import com.yahoo.mobile.client.share.android.ads.impl.DefaultAdStreamingManager;
import com.yahoo.mobile.client.share.android.ads.impl.DefaultAdUnitViewManager;
import com.yahoo.mobile.client.share.android.ads.yahoo.AdResponse;
import com.yahoo.mobile.client.share.android.ads.yahoo.AdUnitPlacementPolicy;
import com.yahoo.mobile.client.share.android.ads.yahoo.YahooAdUnitViewManager;
import com.yahoo.mobile.client.share.android.ads.yahoo.internal.YahooRequestScheduler;
import com.yahoo.mobile.client.share.android.ads.yahoo.util.AdPolicyUtil;

/**
 * Implementation of AdStreamingManager for Yahoo ads.
 * 
 */
public class YahooAdStreamingManager extends DefaultAdStreamingManager {
    /**
     * True from scheduling until the callback reports success or failure; it blocks overlapping
     * refreshes.
     */
    protected boolean refreshing = false;
    protected boolean failed = false;
    /**
     * -1 means never refreshed, so the first canRefresh sees a very large gap and passes.
     */
    private long lastRefreshTime = -1L;

    protected AdResultListener callback = new AdResultListener() {
        @Override public void onSuccess(AdRequest request) {
            synchronized(this) {
                // Only the first response is kept; a later success leaves the stored response as
                // it is and logs a warning.
                if (YahooAdStreamingManager.this.response == null)
                    YahooAdStreamingManager.this.response = (AdResponse)request.getResult().getResponse();
                else
                    YahooAdStreamingManager.this.uimanager.getAdManager().getLogger().w("YMAd-YASM", "Something is not right! Was refresh() called twice?");
            }

            refreshing = false;
        }

        @Override public void onFailure(AdRequest request) {
            YahooAdStreamingManager.this.uimanager.getAdManager().getLogger().w("YMAd-YASM", "Request failed!");
            failed = true;
            refreshing = false;
        }
    };

    private YahooRequestScheduler scheduler;
    // Placement policy attached by the creator of this manager
    private AdUnitPlacementPolicy placementPolicy;

    public YahooAdStreamingManager(AdUIManager uimanager, AdUnitContext[] adUnitContexts, AdOptions options,
                                   AdUnitPlacementPolicy placementPolicy,
                                   YahooRequestScheduler scheduler) {
        super(uimanager, adUnitContexts, options);
        this.scheduler = scheduler;
        this.placementPolicy = placementPolicy;
    }

    public void triggerRefresh() {
        this.refresh();
    }

    @Override protected void refresh() {
        super.refresh();

        // Reset on every refresh call, even one that then schedules nothing.
        failed = false;
        if (!refreshing && canRefresh()) {
            refreshing = true;
            // Recorded when the request is scheduled, so the minimum interval counts from when a
            // request was sent, not from when it finished.
            lastRefreshTime = System.currentTimeMillis();
            scheduler.schedule(this, callback);
        }
    }

    protected boolean canRefresh() {
        boolean rv = false;
        String themeName = null;

        // Options of another type give a null theme name, which is passed to getPolicies as it is.
        if (this.options instanceof YahooAdOptions)
            themeName = ((YahooAdOptions)this.options).getThemeName();

        AdPolicyUtil pu = AdPolicyUtil.getInstance();
        AdPolicyUtil.Policies pols = pu.getPolicies(themeName);
        AdSDKPolicy pol = (pols == null) ? null : pols.SDKPolicy;

        // Defaults to 30000 ms when no policy exists for the theme.
        long mtbr = (pol != null) ? pol.getMinTimeBetweenRequests() : 30000L;
        long ctime = System.currentTimeMillis();
        long diff = ctime - this.lastRefreshTime;

        // Strictly greater than: with mtbr 30000 and the last refresh at 100000, now 125000 gives
        // diff 25000 and rv false, while 130001 gives true.
        rv = (diff > mtbr) ? true : false;

        this.uimanager.getAdManager().getLogger().d("YMAd-YASM", "[canRefresh] mtbr="
                + mtbr + ", rv: " + rv);
        return rv;
    }

    @Override
    protected DefaultAdUnitViewManager createAdUnitViewManager(AdUIManager uimanager,
            AdUnitContext adUnitContext, AdOptions adOptions, AdUnit returnUnit) {
        return YahooAdUnitViewManager.create(uimanager, adUnitContext, adOptions,
                returnUnit);
    }

    /**
     * @return the placement policy attached to the streaming manager
     */
    public AdUnitPlacementPolicy getPlacementPolicy() {
        return placementPolicy;
    }
}
