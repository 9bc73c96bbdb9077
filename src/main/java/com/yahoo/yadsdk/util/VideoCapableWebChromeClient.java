package com.yahoo.yadsdk.util;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Lets ad web views play video full screen: the video view is handed to the callback when shown
 * and the callback is called again (with the web view) when the video is hidden.
 */
public class VideoCapableWebChromeClient extends WebChromeClient {

    public interface SetContentViewCallback {
        void setContentView(View view);
    }

    private final WebView mWebView;
    private final SetContentViewCallback mCallback;
    private CustomViewCallback mCustomViewCallback;
    private boolean mShowingCustomView;

    public VideoCapableWebChromeClient(WebView webView, SetContentViewCallback callback) {
        mWebView = webView;
        mCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (mShowingCustomView) {
            callback.onCustomViewHidden();
            return;
        }
        mShowingCustomView = true;
        mCustomViewCallback = callback;
        if (mCallback != null) {
            mCallback.setContentView(view);
        }
    }

    @Override
    public void onHideCustomView() {
        if (!mShowingCustomView) {
            return;
        }
        mShowingCustomView = false;
        if (mCallback != null) {
            mCallback.setContentView(mWebView);
        }
        if (mCustomViewCallback != null) {
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
        }
    }
}
