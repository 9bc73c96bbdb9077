/*
 * Builds the Yahoo-specific UI pieces on top of the default UI manager. Each streaming manager
 * gets a placement policy chosen by the theme name in the options, plus the one request scheduler
 * this manager owns. Per-unit view managers are created without an ad unit.
 */
package com.yahoo.mobile.client.share.android.ads.yahoo;

import com.yahoo.mobile.client.share.android.ads.AdOptions;
import com.yahoo.mobile.client.share.android.ads.AdStreamingManager;
import com.yahoo.mobile.client.share.android.ads.AdUnitViewManager;
import com.yahoo.mobile.client.share.android.ads.core.AdManager;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitContext;
import com.yahoo.mobile.client.share.android.ads.impl.DefaultAdUIManager;
import com.yahoo.mobile.client.share.android.ads.yahoo.impl.YahooAdOptions;
import com.yahoo.mobile.client.share.android.ads.yahoo.impl.YahooAdStreamingManager;
import com.yahoo.mobile.client.share.android.ads.yahoo.internal.YahooRequestScheduler;
import com.yahoo.mobile.client.share.android.ads.yahoo.util.AdPolicyUtil;

public class YahooAdUIManager extends DefaultAdUIManager {
    private final YahooRequestScheduler scheduler = new YahooRequestScheduler(this);

    public YahooAdUIManager(AdManager adManager) {
        super(adManager);
    }

    @Override
    public AdStreamingManager getStreaming(AdUnitContext[] adUnitContexts, AdOptions options) {
        YahooAdStreamingManager rv = new YahooAdStreamingManager(
                this, adUnitContexts, options, getPlacementPolicy(options), getRequestScheduler());
        // The refresh is triggered before the caller receives the manager, so loading begins as
        // soon as it is created.
        rv.triggerRefresh();
        return rv;
    }

    @Override
    protected AdUnitViewManager createAdUnitViewManager(AdUnitContext adUnitContext, AdOptions options) {
        // Passing no ad unit gives a view manager with no container and a last refresh time of -1.
        return YahooAdUnitViewManager.create(this, adUnitContext, options, null);
    }


    // YahooAdUIManager ---------------------------------------------------------------------------

    @Override
    public YahooRequestScheduler getRequestScheduler() {
        return scheduler;
    }

    private AdUnitPlacementPolicy getPlacementPolicy(AdOptions options) {
        // Options that are not YahooAdOptions, including null, leave the theme name null. The ad
        // manager must be a YahooAdManager, or the cast throws.
        String themeName = null;
        if (options instanceof YahooAdOptions) {
            themeName = ((YahooAdOptions) options).getThemeName();
        }
        return AdPolicyUtil.getInstance().load((YahooAdManager) getAdManager(), themeName).AdUnitsPlacementPolicy;
    }
}
