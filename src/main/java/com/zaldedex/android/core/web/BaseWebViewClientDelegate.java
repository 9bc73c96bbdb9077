/*
 * Callback contract for passing a web view's page-finished and load-error events to a listener.
 */
package com.zaldedex.android.core.web;

import android.webkit.WebView;

public interface BaseWebViewClientDelegate {
    void onPageFinished(WebView view, String url);
    void onReceivedError(WebView view, int errorCode, String description,
                         String failingUrl);
}
