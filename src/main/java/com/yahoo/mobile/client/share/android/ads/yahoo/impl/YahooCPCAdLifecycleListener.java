/*
 * Opens a CPC ad's click URL in the mini browser. Before launching, it puts the manager's cookie
 * into the WebView cookie store and tags the intent with a session id built from the ad.
 */
package com.yahoo.mobile.client.share.android.ads.yahoo.impl;

import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdManager;
import com.yahoo.mobile.client.share.android.ads.core.impl.CPCAdLifecycleListener;
import com.yahoo.mobile.client.share.ymobileminibrowser.YMobileMiniBrowserActivity;

public class YahooCPCAdLifecycleListener extends CPCAdLifecycleListener {

    @Override
    protected void launchUrl(Context context, AdManager manager, String url, Ad ad) {
        String c = manager.getBCookie();
        if (c != null) {
            CookieSyncManager.createInstance(context);
            CookieManager cm = CookieManager.getInstance();
            cm.setAcceptCookie(true);
            cm.setCookie(".yahoo.com", c);
        }

        Intent i = YMobileMiniBrowserActivity.getIntent(context, url);

        i.putExtra("Disable_Sharing", true);
        // Example: creative id "123" and request id "r9" give sid "123--c--r9".
        String sid = ad.getCreativeId() + "--c--" + ad.getAdUnit().getRequestId();
        i.putExtra("sid", sid);

        context.startActivity(i);
    }
}
