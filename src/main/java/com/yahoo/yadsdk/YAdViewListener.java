package com.yahoo.yadsdk;

import com.yahoo.yadsdk.view.YAdView;

public interface YAdViewListener {
    void onAdNotAvailable(YAdView adView, YAdError adError);
    void onAdRefreshFailed(YAdView adView, YAdError adError);
    void onAdRefreshSuccessful(YAdView adView);
    void onAdRendered(YAdView adView);
    void onViewDismissed(YAdView adView, ReturnCode returnCode);
    void onViewReadyToSurface(YAdView adView);
    public static class ReturnCode {
    }
}
