package com.yahoo.yadsdk;

import com.yahoo.yadsdk.view.YAdView;

/** Callbacks of a YAdView, on the main thread. */
public interface YAdViewListener {
    void onAdNotAvailable(YAdView adView, YAdError adError);

    void onAdRefreshFailed(YAdView adView, YAdError adError);

    void onAdRefreshSuccessful(YAdView adView);

    void onAdRendered(YAdView adView);

    void onViewDismissed(YAdView adView, ReturnCode returnCode);

    void onViewReadyToSurface(YAdView adView);

    /** Why an ad view went away. */
    public enum ReturnCode {
        USER_DISMISSED, RELEASED, LANDING_PAGE_OPENED
    }
}
