/*
 * Forwards the WebView's progress, title and full-screen view callbacks to the mini browser's
 * callback object. None of the overrides call super, so the callback alone handles these events.
 * The callback is dereferenced on every event, so it must not be null.
 */
package com.yahoo.mobile.client.share.ymobileminibrowser.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Passes the page's progress and full screen views to the mini browser screen.
 */
public class YMobileMiniBrowserWebChromeClient extends WebChromeClient {

    private final YMobileMiniBrowserWebClientCallback callback;

    public YMobileMiniBrowserWebChromeClient(YMobileMiniBrowserWebClientCallback callback) {
        // Stored once and used by every override; it cannot be replaced later.
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        callback.onProgressChanged(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        callback.onReceivedTitle(title);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        // The view and its callback are passed through unchanged, so the receiver must call back
        // when it hides the view.
        callback.onShowCustomView(view, customViewCallback);
    }

    @Override
    public void onHideCustomView() {
        callback.onHideCustomView();
    }
}
