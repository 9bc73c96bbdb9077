package com.yahoo.mobile.client.share.ymobileminibrowser.web;

import android.webkit.WebChromeClient;
import com.yahoo.mobile.client.share.ymobileminibrowser.YMobileMiniBrowserActivity;

public class YMobileMiniBrowserWebChromeClient extends WebChromeClient {
    public YMobileMiniBrowserWebChromeClient() {
    }
    public YMobileMiniBrowserWebChromeClient(YMobileMiniBrowserActivity p0) {
    }
}
