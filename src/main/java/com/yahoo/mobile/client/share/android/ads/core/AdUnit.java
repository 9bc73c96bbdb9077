/*
 * Read-only view of one ad unit in a response: its id, display type, render policy, request id,
 * ads, minimum and maximum ad counts, ad count and owning manager.
 */
package com.yahoo.mobile.client.share.android.ads.core;

import java.util.List;

public interface AdUnit {

    String getId();

    int getDisplayType();

    AdUnitPolicy getRenderPolicy();

    String getRequestId();

    List<Ad> getAds();

    int getMinAds();

    int getMaxAds();
    
    int getAdCount();

    AdManager getAdManager();

}
