/*
 * Pairs an incoming UI request with the listener to notify, so the scheduler can batch requests
 * and later route each result back to its caller.
 */
package com.yahoo.mobile.client.share.android.ads.yahoo.internal;

import com.yahoo.mobile.client.share.android.ads.core.AdResultListener;
import com.yahoo.mobile.client.share.android.ads.internal.AdUIRequest;

/**
 * Wraps an incoming AdUIRequest and related info, like the listener
 *
 */
public class PendingRequest {
    private AdResultListener listener;
    private AdUIRequest request;

    public PendingRequest(AdResultListener listener, AdUIRequest request) {
        this.listener = listener;
        this.request = request;
    }

    public AdResultListener getListener() {
        return listener;
    }
    public AdUIRequest getRequest() {
        return request;
    }


}
