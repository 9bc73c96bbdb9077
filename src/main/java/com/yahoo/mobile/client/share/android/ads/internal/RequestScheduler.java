package com.yahoo.mobile.client.share.android.ads.internal;

import android.support.v4.content.Loader;
import com.yahoo.mobile.client.share.android.ads.core.AdResultListener;
import com.yahoo.mobile.client.share.android.ads.impl.DefaultAdUnitViewManager;

public interface RequestScheduler {
    void schedule(AdUIRequest uiRequest, AdResultListener listener);
    void schedule(DefaultAdUnitViewManager p0, DefaultAdUnitViewManager.Loader p1);
}
