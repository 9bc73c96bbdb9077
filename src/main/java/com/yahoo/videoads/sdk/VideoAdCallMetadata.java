package com.yahoo.videoads.sdk;

import java.util.HashMap;

/**
 * Input of one ad call: the raw video metadata (MVID) response and the viewer's metrics
 * (seconds viewed, clip counts) keyed by Constants.ViewMetrics names.
 */
public class VideoAdCallMetadata {
    private String mvidResponse;
    private HashMap<String, Integer> viewMetrics = new HashMap<String, Integer>();

    public String getMvidResponse() {
        return mvidResponse;
    }

    public void setMvidResponse(String mvidResponse) {
        this.mvidResponse = mvidResponse;
    }

    public HashMap<String, Integer> getViewMetrics() {
        return viewMetrics;
    }

    public void setViewMetrics(HashMap<String, Integer> viewMetrics) {
        this.viewMetrics = viewMetrics == null ? new HashMap<String, Integer>() : viewMetrics;
    }

    @Override
    public String toString() {
        return "VideoAdCallMetadata[viewMetrics=" + viewMetrics + "]";
    }
}
