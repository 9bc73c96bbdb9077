package com.yahoo.videoads.sdk;

import java.net.URL;

public class VideoAdCallResponse {
    public Object getAdUrl() {
        return null;
    }
    public static URL getClickThroughUrl() {
        return null;
    }
    public Object getCreativeAdId() {
        return null;
    }
}
