package com.yahoo.mobile.client.share.android.ads.core.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdManager;
import com.yahoo.mobile.client.share.android.ads.core.AdParams;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Specific implementation of cost-per-click (CPC) ads in conjunction with the base
 * implementation provided in {@code BaseAdLifecycleListener}.
 * 
 */
public class CPCAdLifecycleListener
    extends BaseAdLifecycleListener {

    /*
     * (non-Javadoc)
     * @see com.yahoo.mobile.client.share.android.ads.core.AdLifecycleListener#
     * onAdClick(android.content.Context,
     * com.yahoo.mobile.client.share.android.ads.core.AdManager,
     * com.yahoo.mobile.client.share.android.ads.core.Ad,
     * com.yahoo.mobile.client.share.android.ads.core.AdParams)
     */
    @Override
    public void onAdClick(final Context context,
        final AdManager adManager, final Ad ad,
        final AdParams adParams) {
        
        // elapsedRealtime is monotonic and ignores wall-clock changes. The stored click and
        // creation times are subtracted from it, so they must come from the same clock.
        final long currentTime = SystemClock.elapsedRealtime();

        // The casts here and below need an AdImpl, a DefaultAdManager and an Activity context;
        // anything else throws ClassCastException.
        final AdImpl adi = (AdImpl) ad;

        // throttle repeated clicks on the same ad
        long lastClickTime = adi.getLastClickTime();

        // if previous click on the same ad was less than 0.5 sec ago then abort
        if (currentTime - lastClickTime > 500) {
            // The comparison is strict, so a second click exactly 500 ms later is dropped
            // silently. The time is recorded before the URL is checked, so a click with no URL
            // still starts the throttle window.
            adi.setLastClickTime(currentTime);

            String url = ad.getClickURLFormat();
            final long deltaOnClick =  currentTime - adi.getCreationTime();
            final AdAnalytics analytics = adManager.getAnalytics();
            // Action 1002 is logged with the milliseconds since creation, even when the ad has no
            // click URL.
            analytics.logAdAction(ad, 1002, String.valueOf(deltaOnClick), "", true);

            if (url != null && url.length() > 0) {
                url = prepareBeaconUrl(AD_EVENT_CLICK, adManager, ad, adParams);

                /*
                 * Validate the URL; an invalid one is logged but still launched.
                 */
                try {
                    // This only validates the URL. A malformed URL is logged with 103002 but still
                    // launched below.
                    new URL(url);
                } catch (MalformedURLException e) {
                    adManager.getAnalytics().logError(ad, 103002, url, true);
                }

                adManager.getLogger().v("ymad2",
                    "[CPCAd::onAdClick] launching browser");

                // Start monitoring dwell time
                final DefaultAdManager dam = (DefaultAdManager) adManager;
                // Dwell monitoring starts before the browser is launched.
                dam.getDwellTimeMonitor().startMonitor((Activity) context, ad);

                // Launches the URL (e.g., market://... or http://...)
                launchUrl(context, adManager, url, ad);
            }
        }
    }
    
    /**
     * This method encapsulates launching of a CPC URL in an external browser. It's protected
     * so that subclasses can override it.
     *
     * @param context The context that the ad was clicked on. Useful when launching an external
     *        application for CPC.
     * @param adManager An instance of the ad manager.
     * @param urlString The well-formed URL string to launch via a browser.
     * @param ad The ad object that was created and shown by the manager.
     */
    protected void launchUrl(final Context context, final AdManager adManager, final String urlString,
        final Ad ad) {
        // Create an intent to launch a new browser with the given URL
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));

        // If no app handles the URI, startActivity throws ActivityNotFoundException, which is not
        // caught here.
        context.startActivity(intent);
    }    
}
