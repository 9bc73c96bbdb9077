/*
 * Handles a click on a CPC ad. It logs action 1002, then, if the ad has a click URL, passes the
 * manager's B cookie to the WebView cookie store, expands macros in the URL and opens it in the
 * mini browser activity with sharing disabled. Show handling is inherited from
 * BaseAdLifecycleListener.
 */
package com.yahoo.mobile.client.share.android.ads.impl;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.yahoo.mobile.client.share.android.ads.Ad;
import com.yahoo.mobile.client.share.android.ads.AdManager;
import com.yahoo.mobile.client.share.android.ads.AdParams;
import com.yahoo.mobile.client.share.android.ads.util.UrlUtil;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.ymobileminibrowser.YMobileMiniBrowserActivity;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * {@link CPCAdLifecycleListener} is lifecycle listener specific to CPC ad. This listener can get
 * implemented with actions specific to CPC ad like fire show beacon, view beacon etc.
 */
public class CPCAdLifecycleListener extends BaseAdLifecycleListener {

    @Override
    public void onAdClick(AdManager manager, Ad ad, Activity a, AdParams opt) {

        String url = ad.getClickURLFormat();

        AdManagerImpl adManager = (AdManagerImpl)manager;
        AdAnalytics analytics = adManager.getAnalytics();

        // The click is logged before any check, so an ad with no click URL is still counted but
        // opens nothing.
        analytics.logAdAction(adManager, ad, 1002, "", "");

        if (url != null && url.length() > 0) {
            String bcookie = manager.getBCookie();
            // Hand the B cookie to the browser
            if (bcookie != null) {
                // CookieSyncManager must exist before CookieManager is used on older Android
                // versions. The cookie is scoped to the yahoo.com domain, and with no cached
                // cookie the browser opens without one.
                CookieSyncManager.createInstance(manager.getContext());
                CookieManager cm = CookieManager.getInstance();
                cm.setAcceptCookie(true);
                cm.setCookie("yahoo.com", bcookie);
            }
            // Macros are expanded after the cookie step and before the check below, so the opened
            // URL is the expanded one.
            url = UrlUtil.replaceMacros(url, opt);
            try {
                // sanitize the input
                new URL(url);
            } catch (MalformedURLException e) {
                // A parse failure is only logged with error 103002; the browser below still opens
                // the URL.
                adManager.getAnalytics().logError(adManager, ad,
                        103002, url);
            }
            Log.v("ymad", "[CPCAd::onAdClick] launching browser");
            // The Activity a both builds the intent and starts it, so it must be non-null here.
            Intent i = YMobileMiniBrowserActivity.getIntent(a, url);
            i.putExtra("Disable_Sharing", true);
            a.startActivity(i);
        }
    }

}
