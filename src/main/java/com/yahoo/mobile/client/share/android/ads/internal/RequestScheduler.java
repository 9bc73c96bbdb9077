package com.yahoo.mobile.client.share.android.ads.internal;

import com.yahoo.mobile.client.share.android.ads.core.AdResultListener;

/**
 * Collects ad requests of the UI and sends them, batched, to the ad server.
 */
public interface RequestScheduler {
    void schedule(AdUIRequest uiRequest, AdResultListener listener);
}
