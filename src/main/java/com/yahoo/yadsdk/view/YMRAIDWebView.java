package com.yahoo.yadsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.yahoo.yadsdk.ads.YCustomBannerAd;
import com.yahoo.yadsdk.util.WebViewUtils;

/**
 * Web view of a rich-media (MRAID) banner: JavaScript on, transparent, links open outside. The
 * MRAID bridge script is embedded in the page by YAdViewCreator.
 */
public class YMRAIDWebView extends WebView {
    private final YCustomBannerAd mAd;

    public YMRAIDWebView(Context context, AttributeSet attrs, YCustomBannerAd ad) {
        super(context, attrs);
        mAd = ad;
        getSettings().setJavaScriptEnabled(true);
        setBackgroundColor(Color.TRANSPARENT);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        WebViewUtils.setWebViewClient(this, context, ad);
        WebViewUtils.setDownloadListener(this, context);
    }

    public YCustomBannerAd getAd() {
        return mAd;
    }
}
