/*
 * Persists two values in a SharedPreferences file private to the app and named after its package:
 * a device id, and a next-fetch time whose key carries the current locale string, so each locale
 * keeps its own time. Each setter stores a non-empty value or removes the key, then commits
 * synchronously and returns the commit result. Each getter reports a missing entry as 0 or null.
 * Callers share one instance through getInstance.
 */
package com.yahoo.mobile.client.share.android.ads.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Helper to hold data used during the ad controller lifecycle.
 */
public class ConfigurationUtil {

    private final static ConfigurationUtil instance = new ConfigurationUtil();

    private final static String KEY_DEVICE_ID = "did";
    private final static String KEY_NEXT_FETCH_TIME = "nft101011";

    /**
     * private constructor prevents class from accidentally being instantiated
     */
    private ConfigurationUtil() {

    }

    public static ConfigurationUtil getInstance() {
        return instance;
    }

    /**
     * The key is the constant, a colon and the locale string, so after a locale change
     * getNextFetchTime reads a different entry and returns 0 until one is set.
     */
    private String getNextFetchTimeKey(Context ctx) {
        return KEY_NEXT_FETCH_TIME + ":" +
                DeviceUtils.getLocaleAsString(ctx);
    }

    /**
     * Returns the time the configuration is allowed to be fetched again.
     */
    public long getNextFetchTime(Context ctx) {

        SharedPreferences prefs = getSharedPreferences(ctx);

        String key = getNextFetchTimeKey(ctx);
        // A missing entry reads as 0, the same value that setNextFetchTime treats as a request to
        // clear the entry.
        return prefs.contains(key) ?
                prefs.getLong(key, 0) : 0;
    }

    /**
     * Set the next time the configuration can be fetched again.
     */
    public boolean setNextFetchTime(Context ctx, long time) {

        SharedPreferences prefs = getSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();

        String key = getNextFetchTimeKey(ctx);
        // Zero acts as a sentinel: passing 0 deletes the entry rather than storing 0.
        if (time != 0) {
            editor.putLong(key, time);
        } else {
            editor.remove(key);
        }
        return editor.commit();
    }

    private SharedPreferences getSharedPreferences(Context ctx) {
        String prefsName = getPrefsName(ctx);
        return ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    private String getPrefsName(Context ctx) {
        String pkgName = ctx.getPackageName();
        // Example: package "com.example.app" gives the file name "com.example.app_YMAd".
        return pkgName + "_YMAd";
    }

    public String getDeviceId(Context ctx) {
        SharedPreferences prefs = getSharedPreferences(ctx);
        return prefs.contains(KEY_DEVICE_ID) ? prefs.getString(KEY_DEVICE_ID, null) : null;
    }

    public boolean setDeviceId(Context ctx, String id) {
        SharedPreferences prefs = getSharedPreferences(ctx);

        SharedPreferences.Editor editor = prefs.edit();
        // Both null and "" remove the stored id, so getDeviceId returns null afterwards.
        if (null != id && id.length() != 0) {
            editor.putString(KEY_DEVICE_ID, id);
        } else {
            editor.remove(KEY_DEVICE_ID);
        }
        return editor.commit();
    }
}
