package com.yahoo.yadsdk.events;

import com.yahoo.mobile.client.share.apps.ApplicationBase;

import java.util.HashMap;

/**
 * Settings of the ad SDK's event dispatching (e.g. the web analytics project ids). Values come
 * from the application configuration (ApplicationBase string config); unknown keys give "".
 */
public class YConfigurationManager {
    private static YConfigurationManager sInstance;
    private final HashMap<String, String> mOverrides = new HashMap<String, String>();

    public static synchronized YConfigurationManager getInstance() {
        if (sInstance == null) {
            sInstance = new YConfigurationManager();
        }
        return sInstance;
    }

    public synchronized void setConfigurationValue(String key, String value) {
        mOverrides.put(key, value);
    }

    public synchronized String getConfigurationValue(String key) {
        String v = mOverrides.get(key);
        if (v == null) {
            try {
                v = ApplicationBase.getStringConfig(key);
            } catch (RuntimeException e) {
                v = null;
            }
        }
        return v == null ? "" : v;
    }
}
