package com.yahoo.yadsdk.util;

import android.content.Context;
import android.webkit.WebView;
import com.yahoo.yadsdk.ads.YInterstitialAd;

public class WebViewUtils {
    public static void setDownloadListener(WebView p0, Context p1) {
    }
    public static void setWebViewClient(WebView p0, Context p1, YInterstitialAd p2) {
    }
}
