/*
 * Concrete AdAnalytics with a lazily created shared instance bound to the AdManager given on the
 * first call.
 */
package com.yahoo.mobile.client.share.android.ads.core.impl;

import com.yahoo.mobile.client.share.android.ads.core.AdManager;

public class DefaultAdAnalytics extends AdAnalytics {
    private static DefaultAdAnalytics INSTANCE = null;
    
    public static AdAnalytics getInstance(AdManager adManager) {
        // Only the first call's adManager is used; later calls get that same instance whatever
        // manager they pass.
        if(INSTANCE == null) {
            INSTANCE = new DefaultAdAnalytics(adManager);
        }
        
        return INSTANCE;
    }
    
    public DefaultAdAnalytics(AdManager adManager) {
        super(adManager);
    }
    
}
