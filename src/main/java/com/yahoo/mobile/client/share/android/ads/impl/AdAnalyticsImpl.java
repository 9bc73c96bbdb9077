/*
 * Sends each analytics record to the YSNSnoopy singleton, passing the key and map through
 * unchanged with a true flag.
 */
package com.yahoo.mobile.client.share.android.ads.impl;

import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;

import java.util.Map;

/**
 * Class that handles logging analytics
 * 
 */
public class AdAnalyticsImpl extends AdAnalytics {

    public AdAnalyticsImpl(AdManagerImpl adManager) {
    }

    @Override
    public void logEvent(String key, Map<String, Object> values) {
        // A null map is dropped without logging anything.
        if (values != null) {
            YSNSnoopy.getInstance().logEvent(key, true, values);
        }
    }
}
