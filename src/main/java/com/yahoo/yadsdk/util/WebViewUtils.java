/*
 * Hooks ad web views so that navigation and downloads leave the ad. A followed link sends an
 * "adlp" event and opens a player for video files or the landing page otherwise. A download is
 * handed to whatever activity handles its URL and MIME type.
 */
package com.yahoo.yadsdk.util;

import android.content.Context;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yahoo.yadsdk.ads.YAd;

/** Web view wiring for ads: links and downloads open outside the ad. */
public class WebViewUtils {

    public static void setWebViewClient(WebView webView, final Context context, final YAd ad) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view handle script and about: URLs itself. A null
                // URL is handled the same way, so these send no landing page event.
                if (url == null || url.startsWith("javascript:") || url.startsWith("about:")) {
                    return false;
                }
                // The event is sent before the activity starts, so it is recorded even when no app
                // can open the URL.
                MiscUtils.sendEventBasedOnType(context.getApplicationContext(), "adlp", ad, null);
                if (MiscUtils.isUrlAVideoFileLink(url)) {
                    MiscUtils.startActivity(url, "video/*", context);
                } else {
                    MiscUtils.startYAdActivity(url, ad, context);
                }
                // Returning true keeps the ad's web view on its current page.
                return true;
            }
        });
    }

    public static void setDownloadListener(WebView webView, final Context context) {
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // The server's MIME type is passed along. A null MIME type falls back to opening
                // by URL alone.
                MiscUtils.startActivity(url, mimetype, context);
            }
        });
    }
}
