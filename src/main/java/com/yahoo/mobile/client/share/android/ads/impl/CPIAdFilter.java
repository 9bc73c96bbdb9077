/*
 * Filters ads of type 2, cast as Ad.CPIAd, by whether their package is installed on the device. It
 * returns false, dropping the ad, when the package manager finds the package, and true otherwise.
 * Every checked ad logs one analytics action: 1004 when installed and 1005 when not. Ads of other
 * types pass unchecked and unlogged.
 */
package com.yahoo.mobile.client.share.android.ads.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.yahoo.mobile.client.share.android.ads.Ad;
import com.yahoo.mobile.client.share.android.ads.AdManager;

/**
 * {@link CPIAdFilter} filter CPI ads which application is installed already in the device. This filter
 * prevent further process on this ad content.
 */
public class CPIAdFilter implements AdFilter {

    /* (non-Javadoc)
     * @see com.yahoo.mobile.client.share.android.ads.impl.AdFilter#filter(com.yahoo.mobile.client.share.android.ads.AdManager, com.yahoo.mobile.client.share.android.ads.Ad)
     */
    @Override
    public boolean filter(AdManager adManager, Ad ad) {
        if (2 == ad.getAdType()) {
            Ad.CPIAd cpiAd = (Ad.CPIAd)ad;
            String pkg = cpiAd.getPackageName();
            boolean isAppInstalled = false;
            // A null package name skips the lookup and counts as not installed, so the ad is kept.
            if (pkg != null) {
                Context context = adManager.getContext();
                PackageManager pm = context.getPackageManager();
                try {
                    // getPackageInfo throws NameNotFoundException for a missing package, so
                    // reaching the next line means the app is installed; the returned info is not
                    // needed.
                    pm.getPackageInfo(pkg, 0);
                    isAppInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
            Log.i("ymad", "[CPIAdFilter.filter] app: " + pkg + " - installed? " + isAppInstalled);

            // The manager must be an AdManagerImpl to reach its analytics.
            AdManagerImpl manager = (AdManagerImpl)adManager;
            AdAnalytics analytics = manager.getAnalytics();
            if (isAppInstalled) {
                analytics.logAdAction(manager, ad, 1004, pkg, "");
            } else {
                analytics.logAdAction(manager, ad, 1005, pkg, "");
            }
            return !isAppInstalled;
        } else {
            // not interested
            return true;
        }
    }

}
