/*
 * Maps an ad type code to one of two shared lifecycle listeners, matching the codes returned by
 * the getAdType methods of CPCAdImpl and CPIAdImpl.
 */
package com.yahoo.mobile.client.share.android.ads.impl;

/**
 * Factory class for fetching AdLifecycleListeners
 */
public final class AdEventListenerFactory {
    private static final AdLifecycleListener[] eventListeners = {
        new CPCAdLifecycleListener(),
        new CPIAdLifecycleListener()
    };
    
    private AdEventListenerFactory() {
        
    }
    
    public static AdLifecycleListener getListener(int adType) {
        switch (adType) {
        
        // CPC ad
        case 1:
            return eventListeners[0];
            
        // CPI (app install) ad
        case 2:
            return eventListeners[1];
       
        // Any other type, such as 0 or 3, yields null, so callers must check the result before
        // use.
        default:
            return null;
        }
    }

}
