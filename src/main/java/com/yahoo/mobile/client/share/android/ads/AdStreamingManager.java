package com.yahoo.mobile.client.share.android.ads;

import com.yahoo.mobile.client.share.android.ads.core.AdUnitContext;

/**
 * Hands out ad unit view managers one after another, for ads placed in a stream of content.
 */
public interface AdStreamingManager {
    AdUnitViewManager next();

    AdUnitContext[] getAdUnitContexts();

    AdOptions getAdOptions();
}
