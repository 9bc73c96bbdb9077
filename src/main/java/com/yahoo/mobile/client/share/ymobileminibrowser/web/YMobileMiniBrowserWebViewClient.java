package com.yahoo.mobile.client.share.ymobileminibrowser.web;

import android.webkit.WebViewClient;
import com.yahoo.mobile.client.share.ymobileminibrowser.YMobileMiniBrowserActivity;

public class YMobileMiniBrowserWebViewClient extends WebViewClient {
    public YMobileMiniBrowserWebViewClient() {
    }
    public YMobileMiniBrowserWebViewClient(YMobileMiniBrowserActivity p0) {
    }
    public void setSyncCookies(boolean p0) {
    }
}
