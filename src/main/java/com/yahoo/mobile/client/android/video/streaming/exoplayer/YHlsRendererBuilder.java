package com.yahoo.mobile.client.android.video.streaming.exoplayer;

import android.content.Context;
import android.widget.TextView;

/**
 * Describes the HLS stream a player is to play: where it is, with which user agent it is
 * fetched, and an optional view for debug text.
 */
public class YHlsRendererBuilder {

    private final Context context;
    private final String userAgent;
    private final String url;
    private final TextView debugTextView;

    public YHlsRendererBuilder(Context context, String userAgent, String url, TextView debugTextView) {
        this.context = context;
        this.userAgent = userAgent;
        this.url = url;
        this.debugTextView = debugTextView;
    }

    public Context getContext() {
        return context;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getUrl() {
        return url;
    }

    public TextView getDebugTextView() {
        return debugTextView;
    }
}
