package com.yahoo.yadsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import com.yahoo.yadsdk.ads.YCustomBannerAd;
import com.yahoo.yadsdk.util.VideoCapableWebChromeClient;

public class YMRAIDWebView extends WebView {
    public YMRAIDWebView() {
    }
    public YMRAIDWebView(Context p0, AttributeSet p1, YCustomBannerAd p2) {
    }
    public Object loadDataWithBaseURL(Object p0, String p1, String p2, String p3, Object p4) {
        return null;
    }
    public void setWebChromeClient(VideoCapableWebChromeClient p0) {
    }
}
