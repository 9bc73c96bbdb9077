package com.yahoo.mobile.client.android.video.streaming.exoplayer;

import android.content.Context;

public class YHlsRendererBuilder {
    public YHlsRendererBuilder() {
    }
    public YHlsRendererBuilder(Context p0, String p1, String p2, Object p3) {
    }
}
