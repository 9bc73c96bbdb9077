package com.yahoo.mobile.client.share.ymobileminibrowser.web;

import android.net.Uri;
import android.webkit.CookieManager;

import com.yahoo.mobile.client.share.util.Util;

/**
 * Gives the WebView the signed in user's cookies for the url's domain, so Yahoo pages open
 * signed in.
 */
public class GoldenGateCookie {

    /** The cookies ("name=value; name2=value2") the mini browser is to send. */
    private static volatile String sCookies;

    public static void setUserCookies(String cookies) {
        sCookies = cookies;
    }

    public static void setCookie(String url) {
        String cookies = sCookies;
        if (Util.isEmpty(url) || Util.isEmpty(cookies)) {
            return;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return;
        }
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        for (String cookie : cookies.split(";")) {
            String c = cookie.trim();
            if (c.length() > 0) {
                manager.setCookie(url, c);
            }
        }
    }
}
