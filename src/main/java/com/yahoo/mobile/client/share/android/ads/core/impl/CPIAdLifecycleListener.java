/*
 * Handles clicks on CPI ads by ignoring a repeat tap on the same ad within 500 ms of the last one,
 * recording the new click time and passing the ad to an app installer. The time since the ad's
 * creation goes along with it.
 */
package com.yahoo.mobile.client.share.android.ads.core.impl;

import android.content.Context;
import android.os.SystemClock;

import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdManager;
import com.yahoo.mobile.client.share.android.ads.core.AdParams;
import com.yahoo.mobile.client.share.android.ads.core.internal.URLMonitoringAppInstaller;

public class CPIAdLifecycleListener
    extends BaseAdLifecycleListener {

    
    public CPIAdLifecycleListener() {        
    }
    
    @Override
    public void onAdClick(
        final Context context,
        final AdManager adManager,
        final Ad ad,
        final AdParams adParams) {
        
        final long currentTime = SystemClock.elapsedRealtime();
        
        // The cast requires the ad to be an AdImpl, and later a CPIAdImpl; any other type throws
        // ClassCastException.
        final AdImpl adi = (AdImpl)ad;
        
        // throttle repeated clicks on the same ad
        long lastClickTime = adi.getLastClickTime();

        // if previous click on the same ad was less than 0.5 sec ago then abort
        if (currentTime - lastClickTime > 500) {
            // With a last click at 10,000 ms, a tap at 10,400 is dropped (400 is not over 500) and
            // one at 10,600 is handled and becomes the new last click.
            adi.setLastClickTime(currentTime);

            final long deltaOnClick =  currentTime - adi.getCreationTime();

            adManager.getLogger().v("ymad2",
                "[CPIAd::onAdClick] called");
            
            final AdImpl.CPIAdImpl cpiAd = (AdImpl.CPIAdImpl)ad;

            final URLMonitoringAppInstaller appInstaller = createAppInstaller();

            appInstaller.install(context, adManager, cpiAd, adParams, deltaOnClick);
        }
    }    
    
    
    /**
     * Called once per handled click, so each install gets a fresh installer; subclasses can
     * override it to supply another one.
     */
    protected URLMonitoringAppInstaller createAppInstaller() {
        return new URLMonitoringAppInstaller();
    }
}
