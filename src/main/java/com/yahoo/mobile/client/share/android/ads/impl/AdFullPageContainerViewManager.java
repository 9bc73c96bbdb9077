package com.yahoo.mobile.client.share.android.ads.impl;

import android.content.Context;

import com.yahoo.mobile.client.share.android.ads.AdUIManager;
import com.yahoo.mobile.client.share.android.ads.core.AdUnit;

/**
 * Full Page Container View Manager. Extends the Single Container View Manager since it has only one
 * ad that displays as a full page. Manages the full page view for the full page ad.
 */
public class AdFullPageContainerViewManager extends AdSingleContainerViewManager {

    protected AdFullPageContainerViewManager(final AdUIManager uIManager, AdUnit adUnit) {
        super(uIManager, adUnit);
    }

    public static AdFullPageContainerViewManager createViewManager(
            final AdUIManager uIManager, AdUnit adUnit) {

        // Returns null for a unit with no ads; the parent constructor reads ad 0.
        return (adUnit.getAdCount() <= 0) ? null : new AdFullPageContainerViewManager(uIManager,
                adUnit);
    }

    @Override
    void handleImpression(Context context, int streamPosition) {
        // Unlike the single container, no impression is sent here. A stream impression only sets
        // the params, and the impression itself waits for onAdShown.
        adParams = buildInteractionParams(streamPosition);
        if (adViewManager != null) {
            adViewManager.setInteractionParams(adParams);
        }
    }

    @Override
    public int getContainerViewType() {
        return 2;
    }
}
