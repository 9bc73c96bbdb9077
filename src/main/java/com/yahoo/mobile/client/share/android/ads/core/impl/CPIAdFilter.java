package com.yahoo.mobile.client.share.android.ads.core.impl;

import android.content.Context;
import android.content.pm.PackageManager;

import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdFilter;
import com.yahoo.mobile.client.share.android.ads.core.AdManager;
import com.yahoo.mobile.client.share.android.ads.core.Logger;

/**
 * A simple and mandatory ad filter for CPI ads that removes invalid ads.
 * 
 * <p>
 * The current semantics of this filter implementation are to remove an ad that is CPI type,
 * but the app is already installed. Ads of other types are accepted.
 * 
 */
public class CPIAdFilter
    implements AdFilter {

    /*
     * (non-Javadoc)
     * @see com.yahoo.mobile.client.share.android.ads.core.AdFilter#filter(
     * com.yahoo.mobile.client.share.android.ads.core.AdManager,
     * com.yahoo.mobile.client.share.android.ads.core.Ad)
     */
    @Override
    public boolean filter(AdManager adManager, Ad ad) {
        boolean accepted = false;
        
        // Interaction type 2 is CPI. A null package name counts as not installed, so the ad is
        // accepted. Action 1004 is logged when the app is installed and 1005 when it is not.
        if(2 == ad.getInteractionType()) {
            
            final Logger logger = adManager.getLogger();

            String pkgName = ((Ad.CPIAd) ad).getPackageName();
            
            boolean pkgIsInstalled = false;
            
            if(pkgName != null) {
                final Context context = adManager.getContext();
                final PackageManager pkgMgr = context.getPackageManager();
                
                try {
                    // Flags 0 only tests that the package exists; it throws NameNotFoundException
                    // when the package is not installed.
                    pkgMgr.getPackageInfo(pkgName, 0);
                    pkgIsInstalled = true;
                } catch(PackageManager.NameNotFoundException e) {
                }
            }
            
            logger.v("ymad2", 
                "[CPIAdFilter.filter] app: " + pkgName + " - installed? " + pkgIsInstalled);
            
            final AdAnalytics analytics = adManager.getAnalytics();
            
            if(pkgIsInstalled) {
                analytics.logAdAction(ad, 1004, pkgName, "", false);
            }
            else {
                analytics.logAdAction(ad, 1005, pkgName, "", false);
            }
            
            // accept only if the app is not installed yet
            accepted = !pkgIsInstalled;
        } else {
            // no filtering for other types of ads.
            accepted = true;
        }

        return accepted;
    }

}
