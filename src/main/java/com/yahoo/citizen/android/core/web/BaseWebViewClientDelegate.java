package com.yahoo.citizen.android.core.web;

import android.webkit.WebView;

/**
 * Provides hooks for delegating web view client events.
 *
 */
public interface BaseWebViewClientDelegate {
     /**
      * Implementers must supply both callbacks, since neither has a default body.
      */
     void onPageFinished(WebView webView, String url);
     void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
}
