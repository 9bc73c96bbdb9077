/*
 * Stores the device ID in a private SharedPreferences file through one shared instance; the public
 * getter and setter both go through the private read and save helpers.
 */
package com.yahoo.mobile.client.share.android.ads.core.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigurationUtil {

    // Keys for various stuffs
    private static final String Key_DeviceId = "did";

    /**
     * Singleton for configuration util
     */
    private static final ConfigurationUtil instance = new ConfigurationUtil();

    /**
     * Constructor, private
     */
    private ConfigurationUtil() {
        // Do nothing
    }

    /**
     * Get the static instance.
     * @return ConfigurationUtil instance
     */
    public static ConfigurationUtil getInstance() {
        return instance;
    }

    private SharedPreferences getSharedPreferences(final Context context) {
        String prefsName = getPrefsName(context);
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    private String getPrefsName(final Context context) {
        String pkgName = context.getPackageName();
        // E.g. the package com.example.app gives the file com.example.app_YMAd, so each host app
        // has its own store.
        return pkgName + "_YMAd";
    }

    /**
     * Get the saved device ID
     */
    public String getDeviceId(final Context context) {
        return getPreference(context, Key_DeviceId);
    }

    /**
     * Save auto-generated device ID
     */
    public boolean setDeviceId(final Context context, final String did) {
        return savePreference(context, Key_DeviceId, did);
    }


    private String getPreference(final Context context, final String key) {
        SharedPreferences prefs = getSharedPreferences(context);
        return (prefs.contains(key)) ? prefs.getString(key, null) : null;
    }

    private boolean savePreference(final Context context, final String key,
            final String value) {
        SharedPreferences prefs = getSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        // A null or empty value deletes the key, so a later getDeviceId returns null rather than
        // an empty string.
        if (value == null || value.length() == 0) {
            editor.remove(key);

        } else {
            editor.putString(key, value);
        }

        // commit writes synchronously, and its boolean result is returned to setDeviceId's caller.
        return editor.commit();
    }
}
