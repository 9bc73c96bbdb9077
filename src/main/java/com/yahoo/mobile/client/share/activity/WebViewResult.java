package com.yahoo.mobile.client.share.activity;

public class WebViewResult {
    public static WebViewResult create(String p0) {
        return null;
    }
}
