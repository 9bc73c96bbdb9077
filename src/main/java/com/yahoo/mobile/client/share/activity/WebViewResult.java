package com.yahoo.mobile.client.share.activity;

/**
 * What a sign-up web page handed back: the Yahoo cookies it set.
 */
public class WebViewResult {

    private final String cookies;

    private WebViewResult(String cookies) {
        this.cookies = cookies;
    }

    public static WebViewResult create(String cookies) {
        return new WebViewResult(cookies);
    }

    public String getCookies() {
        return cookies;
    }

    public boolean isSuccess() {
        return cookies != null && cookies.length() > 0;
    }
}
