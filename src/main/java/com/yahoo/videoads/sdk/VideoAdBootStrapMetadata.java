package com.yahoo.videoads.sdk;

import android.content.Context;

import java.util.HashMap;

/**
 * Start-up data for the video ads SDK: the application context, a configuration identifier
 * (e.g. "NFL"), ad tag URLs keyed by Constants.MetadataKeys and time thresholds (seconds).
 */
public class VideoAdBootStrapMetadata {
    private Context context;
    private String identifier;
    private HashMap<String, String> metaData = new HashMap<String, String>();
    private HashMap<String, Integer> timeMetaData = new HashMap<String, Integer>();

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public HashMap<String, String> getMetaData() {
        return metaData;
    }

    public void setMetaData(HashMap<String, String> metaData) {
        this.metaData = metaData == null ? new HashMap<String, String>() : metaData;
    }

    public HashMap<String, Integer> getTimeMetaData() {
        return timeMetaData;
    }

    public void setTimeMetaData(HashMap<String, Integer> timeMetaData) {
        this.timeMetaData = timeMetaData == null ? new HashMap<String, Integer>() : timeMetaData;
    }
}
