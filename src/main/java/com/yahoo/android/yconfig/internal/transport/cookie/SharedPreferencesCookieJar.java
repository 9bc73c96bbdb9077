/*
 * Stores the B cookie as a single string under a fixed key in a private preferences file.
 */
package com.yahoo.android.yconfig.internal.transport.cookie;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the B cookie in the configuration manager's shared preferences.
 */
public class SharedPreferencesCookieJar implements CookieJar {

    private static final String PREFS = "yconfig_cookies";
    private static final String KEY_B = "bcookie";

    private final SharedPreferences mPrefs;

    public SharedPreferencesCookieJar(Context context) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public String getBCookie() {
        // Returns null until a cookie has been set.
        return mPrefs.getString(KEY_B, null);
    }

    @Override
    public void setBCookie(String bCookie) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so an immediate getBCookie() sees the new value.
        mPrefs.edit().putString(KEY_B, bCookie).apply();
    }
}
