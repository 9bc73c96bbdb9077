/*
 * Forwards page start, finish, error, SSL error and URL loading decisions of a WebView to a
 * delegate, adding no logic of its own.
 */
package com.yahoo.mobile.ysports.bracket.view;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands the page events of a bracket web page to the view that shows it.
 */
public class BracketWebViewClient extends WebViewClient {

    /**
     * Every callback dereferences the delegate, so it must be non-null.
     */
    private final BracketWebViewClientDelegate mDelegate;

    public BracketWebViewClient(BracketWebViewClientDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The delegate's answer is returned unchanged: true keeps the WebView from loading the URL
        // itself.
        return mDelegate.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mDelegate.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mDelegate.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        mDelegate.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The SslErrorHandler is passed on, so whether the page proceeds or is cancelled is
        // decided by the delegate.
        mDelegate.onReceivedSslError(view, handler, error);
    }
}
