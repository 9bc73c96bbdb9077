/*
 * Each WebView page event first runs the base WebViewClient behavior and is then forwarded to the
 * mini browser callback. When cookie syncing is on, cookies are written to storage on page finish,
 * before the callback hears of it. Syncing starts off, and setSyncCookies can turn it on or off at
 * any time.
 */
package com.yahoo.mobile.client.share.ymobileminibrowser.web;

import android.graphics.Bitmap;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Passes page events to the mini browser screen and, when asked, flushes the cookies the pages
 * set to storage as each page finishes.
 */
public class YMobileMiniBrowserWebViewClient extends WebViewClient {

    private final YMobileMiniBrowserWebClientCallback callback;
    /**
     * False until setSyncCookies(true) is called; while false, no flush is made.
     */
    private boolean syncCookies;

    public YMobileMiniBrowserWebViewClient(YMobileMiniBrowserWebClientCallback callback) {
        this.callback = callback;
    }

    public void setSyncCookies(boolean syncCookies) {
        this.syncCookies = syncCookies;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        callback.onPageStarted(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (syncCookies) {
            // Flushing before the callback means that whatever the callback does on finish already
            // sees the stored cookies.
            CookieManager.getInstance().flush();
        }
        callback.onPageFinished(url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        callback.onLoadResource(url);
    }
}
