/*
 * Shared show handling for the ad lifecycle listeners: onAdShow expands macros in the ad's show
 * URL with the display parameters and fires it as a beacon on a new background thread, leaving
 * click handling to subclasses. The manager passed in must be an AdManagerImpl, since it is cast
 * to reach the analytics object. Failures are reported to analytics rather than thrown: a
 * malformed URL is logged at once with error 103001, and a reply status outside the 2xx range is
 * logged later from the callback with action 1009.
 */
package com.yahoo.mobile.client.share.android.ads.impl;

import com.yahoo.mobile.client.share.android.ads.Ad;
import com.yahoo.mobile.client.share.android.ads.AdManager;
import com.yahoo.mobile.client.share.android.ads.AdParams;
import com.yahoo.mobile.client.share.android.ads.internal.CompletionCallback;
import com.yahoo.mobile.client.share.android.ads.internal.NetworkUtil;
import com.yahoo.mobile.client.share.android.ads.util.UrlUtil;
import com.yahoo.mobile.client.share.logging.Log;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * {@link BaseAdLifecycleListener} is lifecycle listener specific to any ad. This listener can get
 * implemented for any type of ad.
 */
public abstract class BaseAdLifecycleListener implements AdLifecycleListener {

    @Override
    public void onAdShow(AdManager manager, Ad ad, AdParams opt) {
        String showUrl = ad.getShowURLFormat();
        // Macros are replaced here, on the calling thread, before the beacon thread starts.
        showUrl = UrlUtil.replaceMacros(showUrl, opt);
        Log.w("ymad", "[BaseAd::onAdShow] called, url=" + showUrl);
        fireBeaconAsync((AdManagerImpl) manager, ad, showUrl);
    }

    /**
     * Final so every subclass uses the same beacon path; the parameters are final because the
     * thread and callback below capture them.
     */
    protected final void fireBeaconAsync(final AdManagerImpl adManager, final Ad ad, final String url) {
        // Null or empty URLs are dropped without any analytics entry.
        if (url == null || url.length() <= 0) {
            return;
        }
        // begin with input sanitization
        try {
            // Parsing on the calling thread means a malformed URL is reported immediately and no
            // thread is started.
            final URL urlObj = new URL(url);
            new Thread() {

                @Override
                public void run() {
                    // Timing starts when the thread runs, so the logged time excludes any delay
                    // before the thread starts.
                    long startTime = System.currentTimeMillis();
                    NetworkUtil.attemptFollowURL(adManager, urlObj, null, 2, false,
                            new CompletionCallback<Integer, String>() {

                                @Override
                                public void onComplete(Integer ls, String flowUrl) {
                                    long endTime = System.currentTimeMillis();
                                    long deltaTime = endTime - startTime;
                                    Log.v("ymad", "[BaseAd::fBAsync] ls: " + ls + ", time: " + deltaTime);
                                    // Any status outside 200 to 299 counts as a failure; for
                                    // example, 204 is not logged, while 302 or 404 is.
                                    if (ls < 200 || ls >= 300) {
                                        String packageName = "";
                                        if (ad.getAdType() == 2) {
                                            Ad.CPIAd cpiAd = (Ad.CPIAd)ad;
                                            packageName = cpiAd.getPackageName();
                                        }

                                        // Same package-name rule as AdManagerImpl.notifyAdShown,
                                        // where only type 2 ads contribute one; the failed URL
                                        // goes in the last argument.
                                        adManager.getAnalytics().logAdAction(adManager,
                                                ad, 1009,
                                                packageName, url);
                                    }
                                }

                            });
                };
            }.start();
        } catch (MalformedURLException e) {
            adManager.getAnalytics().logError(adManager, ad,
                    103001, url);
        }
    }

}
