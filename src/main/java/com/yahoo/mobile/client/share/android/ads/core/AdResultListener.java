package com.yahoo.mobile.client.share.android.ads.core;

/**
 * Told whether an ad request got its ads.
 */
public interface AdResultListener {
    void onSuccess(AdRequest request);

    void onFailure(AdRequest request);
}
