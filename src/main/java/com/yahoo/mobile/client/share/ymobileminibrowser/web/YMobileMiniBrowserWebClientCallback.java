package com.yahoo.mobile.client.share.ymobileminibrowser.web;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * What the mini browser's web clients tell its screen: page and progress events, and full
 * screen (custom) views such as video.
 */
public interface YMobileMiniBrowserWebClientCallback {
    void onPageStarted(String url);

    void onPageFinished(String url);

    void onLoadResource(String url);

    void onProgressChanged(int newProgress);

    void onReceivedTitle(String title);

    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void onHideCustomView();
}
