package com.yahoo.mobile.client.share.android.ads.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The device's locale as the ad server wants it.
 */
public class DeviceUtils {

    private static Locale getLocale(Context context) {
        Resources r = context == null ? null : context.getResources();
        Configuration c = r == null ? null : r.getConfiguration();
        return c != null && c.locale != null ? c.locale : Locale.getDefault();
    }

    /** @return the locale as "language_COUNTRY", e.g. "en_US". */
    public static String getLocaleAsString(Context context) {
        return getLocale(context).toString();
    }

    /** @return the language code, with the old codes iw, in and ji given as he, id and yi. */
    public static String getLocaleLanguage(Context context) {
        String language = getLocale(context).getLanguage();
        if ("iw".equals(language)) {
            return "he";
        } else if ("in".equals(language)) {
            return "id";
        } else if ("ji".equals(language)) {
            return "yi";
        }
        return language;
    }
}
