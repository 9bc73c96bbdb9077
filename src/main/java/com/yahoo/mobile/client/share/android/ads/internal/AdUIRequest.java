package com.yahoo.mobile.client.share.android.ads.internal;

import com.yahoo.mobile.client.share.android.ads.AdOptions;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitContext;

/**
 * A request for ads from the UI side: which ad units, with which options.
 */
public interface AdUIRequest {
    AdUnitContext[] getAdUnitContexts();

    AdOptions getAdOptions();
}
