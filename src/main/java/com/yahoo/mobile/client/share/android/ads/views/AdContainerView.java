package com.yahoo.mobile.client.share.android.ads.views;

import com.yahoo.mobile.client.share.android.ads.core.AdUnit;

/**
 * Common contract for ad containers. The view state exposes the ad unit shown, and listeners
 * receive the container and ad view on impression.
 */
public interface AdContainerView {

    /**
     * Generic view state for an {@link com.yahoo.mobile.client.share.android.ads.views.AdContainerView}
     */
    public interface ViewState {
        public AdUnit getAdUnit();
    }

    /**
     * Generic interface for listening for impressions with an {@link com.yahoo.mobile.client.share.android.ads.views.AdContainerView}
     */
    public interface ImpressionListener {
        public void onAdShown(AdContainerView adContainerView, AdView adView);
    }

}
