/*
 * WebView subclass whose postUrl logs the call and, when present, the post body turned into text
 * by StringHelper, then forwards both arguments unchanged to WebView.postUrl.
 */
package com.yahoo.mobile.client.share.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.StringHelper;

/**
 * This wrapper allows logging when calling postUrl(String, byte[]) api.
 */

public class YWebView extends WebView {

    private static final String TAG = "YWebView";

    public YWebView(Context context) {
        super(context);
    }

    public YWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        // Logging happens only when the shared log level is DEBUG or more verbose, and the body
        // line is skipped when the body is null.
        if(Log.sLogLevel <= android.util.Log.DEBUG) {
            Log.d(TAG, "postURL");
        }
        if(postData != null && Log.sLogLevel <= android.util.Log.DEBUG) {
            Log.d(TAG, StringHelper.getStringFromBytes(postData));
        }
        super.postUrl(url, postData);
    }

}
