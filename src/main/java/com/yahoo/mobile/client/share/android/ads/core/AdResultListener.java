package com.yahoo.mobile.client.share.android.ads.core;

import com.yahoo.mobile.client.share.android.ads.core.impl.DefaultAdRequest;

public interface AdResultListener {
    void onFailure(AdRequest result);
    void onFailure(DefaultAdRequest p0);
    void onSuccess(AdRequest request);
    void onSuccess(DefaultAdRequest p0);
}
