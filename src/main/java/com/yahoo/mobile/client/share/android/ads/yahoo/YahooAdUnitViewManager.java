/*
 * Adds theme support to the default ad unit view manager. The theme stored by setTheme is pushed
 * onto the ad unit each time a view is about to be created. The static create method prepares the
 * container view manager and the last refresh time for an optional ad unit before constructing the
 * manager.
 */
package com.yahoo.mobile.client.share.android.ads.yahoo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.client.share.android.ads.AdOptions;
import com.yahoo.mobile.client.share.android.ads.AdUIManager;
import com.yahoo.mobile.client.share.android.ads.core.AdUnit;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitContext;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitTheme;
import com.yahoo.mobile.client.share.android.ads.core.impl.DefaultAdUnit;
import com.yahoo.mobile.client.share.android.ads.impl.AdContainerViewManager;
import com.yahoo.mobile.client.share.android.ads.impl.DefaultAdUnitViewManager;

public class YahooAdUnitViewManager extends DefaultAdUnitViewManager {
    private AdUnitTheme theme;

    public YahooAdUnitViewManager(AdUIManager adUIManager, AdUnitContext adUnitContext, AdOptions adOptions,
                                  AdContainerViewManager containerViewManager, long lastRefreshTime) {
        super(adUIManager, adUnitContext, adOptions, containerViewManager, lastRefreshTime);
    }

    public static YahooAdUnitViewManager create(AdUIManager adUIManager, AdUnitContext adUnitContext, AdOptions adOptions,
                                                AdUnit adUnit) {
        AdContainerViewManager containerViewManager = null;
        // With no ad unit, the manager starts with no container and a refresh time of -1. With a
        // unit, the refresh time is the current time and the container is built for that unit.
        long lastRefreshTime = -1;
        if (adUnit != null) {
            lastRefreshTime = System.currentTimeMillis();
            containerViewManager = AdContainerViewManager.createManagerForUnit(adUIManager, adUnit);
            // If no container manager can be made for the unit, create returns null instead of a
            // manager, so callers must handle null.
            if (containerViewManager == null) {
                return null;
            }
        }

        return new YahooAdUnitViewManager(adUIManager, adUnitContext, adOptions, containerViewManager, lastRefreshTime);
    }


    // AdUnitViewManager --------------------------------------------------------------------------

    @Override
    protected void onPreCreateView(int position, Context context, View convertView, ViewGroup parent) {
        super.onPreCreateView(position, context, convertView, parent);

        // The unit must be a DefaultAdUnit for this cast to succeed. The current theme is applied
        // on every view creation, even when it is null, so the unit always reflects the latest
        // setTheme call.
        DefaultAdUnit adUnit = (DefaultAdUnit) getAdUnit();
        if (adUnit != null) {
            adUnit.setTheme(theme);
        }
    }


    // YahooAdUnitViewManager ---------------------------------------------------------------------

    public void setTheme(AdUnitTheme theme) {
        if (this.theme != theme) {
            this.theme = theme;
        }
    }
}
