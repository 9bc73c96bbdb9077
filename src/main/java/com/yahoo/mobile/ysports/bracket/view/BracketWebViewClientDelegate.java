package com.yahoo.mobile.ysports.bracket.view;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.yahoo.citizen.android.core.web.BaseWebViewClientDelegate;

/**
 * Interface that defines a set of actions that can be delegated onto another
 * target object when the owner's web view does things.  Bracket version.
 * 
 */
public interface BracketWebViewClientDelegate extends BaseWebViewClientDelegate {
    /**
     * Return true when the view owner has handled the URL and the WebView must not load it.
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);

    /**
     * favicon may be null when the page has none yet.
     */
    void onPageStarted(WebView view, String url, Bitmap favicon);
    
    /**
     * Notify the host application that a SSL error occurred while loading a
     * resource. The host application must call either handler.cancel() or
     * handler.proceed(). Note that the decision may be retained for use in
     * response to future SSL errors.
     */
    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

}
