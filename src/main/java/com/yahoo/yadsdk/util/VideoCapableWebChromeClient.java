package com.yahoo.yadsdk.util;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import com.yahoo.yadsdk.view.YMRAIDWebView;

public class VideoCapableWebChromeClient extends WebChromeClient {
    public VideoCapableWebChromeClient() {
    }
    public VideoCapableWebChromeClient(WebView p0, SetContentViewCallback p1) {
    }
    public VideoCapableWebChromeClient(YMRAIDWebView p0, SetContentViewCallback p1) {
    }
    public static class SetContentViewCallback {
        public void setContentView(View view) {
        }
    }
}
