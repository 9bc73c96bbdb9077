package com.yahoo.mobile.client.share.android.ads;

import com.yahoo.mobile.client.share.android.ads.core.AdUnitContext;

public interface AdStreamingManager {
    AdOptions getAdOptions();
    AdUnitContext[] getAdUnitContexts();
    AdUnitViewManager next();
}
