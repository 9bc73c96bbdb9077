package com.yahoo.mobile.client.android.snoopy.partner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the partner keys a preinstalled build carries ("installation.&lt;package&gt;",
 * "meta.partner_id", ...): from the app's manifest meta-data, else from the shared preferences
 * a partner setup may have written.
 */
class AppKeyDAO {

    private static final String PREFS = "partner_keys";

    static String readString(Context context, String prefix, String name) {
        if (context == null || name == null) {
            return null;
        }
        String key = prefix + name;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Fall through to the preferences.
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }
}
