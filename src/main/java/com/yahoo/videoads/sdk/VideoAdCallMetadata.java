package com.yahoo.videoads.sdk;

import java.util.HashMap;

public class VideoAdCallMetadata {
    public Object getViewMetrics() {
        return null;
    }
    public void setMvidResponse(String p0) {
    }
    public void setViewMetrics(HashMap<String,Integer> p0) {
    }
}
