package com.yahoo.mobile.client.share.android.ads.core;

import com.yahoo.mobile.client.share.android.ads.core.impl.AdLifecycleListener;

public interface LifecycleListenerFactory {
    public static AdLifecycleListener getListener(int p0) {
        return null;
    }
}
