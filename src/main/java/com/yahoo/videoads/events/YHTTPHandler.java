package com.yahoo.videoads.events;

import android.content.Context;

public class YHTTPHandler {
    public YHTTPResponse getHTTPRequest(Context p0, boolean p1) {
        return null;
    }
}
