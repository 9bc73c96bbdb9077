package com.yahoo.mobile.client.android.yvideosdk.config;

import com.yahoo.android.yconfig.ConfigManager;

public class FeatureManager {
    public long getAdCellTimeout() {
        return 0L;
    }
    public long getAdWifiTimeout() {
        return 0L;
    }
    public static Object getInstance() {
        return null;
    }
    public Object getLogVideoDirectUrl() {
        return null;
    }
    public Object getNflClubsUrl() {
        return null;
    }
    public Object getNflFreeUserPeriod() {
        return null;
    }
    public Object getNflLoaderUrl() {
        return null;
    }
    public Object getNflOnloaderPeriod() {
        return null;
    }
    public Object getNflPrerollUrl() {
        return null;
    }
    public Object getSapiBaseUrl() {
        return null;
    }
    public int getSapiFailoverThreshold() {
        return 0;
    }
    public String getSapiFailoverUrl(String p0) {
        return null;
    }
    public String getSapiUserAgent() {
        return null;
    }
    public static void init(ConfigManager p0) {
    }
    public boolean isSapiUserAgentOverrideDisabled() {
        return false;
    }
}
