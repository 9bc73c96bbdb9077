package com.yahoo.mobile.client.share.android.appgraph.workers;

import android.content.Context;
import com.yahoo.videoads.resources.Configuration;

public class ConfigurationWorker {
    public ConfigurationWorker() {
    }
    public ConfigurationWorker(Context p0) {
    }
    public Configuration getConfig() {
        return null;
    }
    public void shutdown() {
    }
    public void start() {
    }
    public void updateConfig(Configuration p0) {
    }
}
