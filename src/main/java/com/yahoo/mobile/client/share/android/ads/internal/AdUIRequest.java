package com.yahoo.mobile.client.share.android.ads.internal;

import com.yahoo.mobile.client.share.android.ads.AdOptions;

public interface AdUIRequest {
    public static AdOptions getAdOptions() {
        return null;
    }
    Object getAdUnitContexts();
}
