// Stand-in for the Google Cloud Messaging client library (com.google.android.gcm, gcm.jar), which
// no registry serves. Push delivery is not available here: checkDevice reports a device without the
// push service, registration never reaches a server and no registration id is handed out; the
// registration state the app keeps is stored as usual.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

public final class GCMRegistrar {

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";
    private static final String PROPERTY_ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Throws, as the real library does on a device without the push service: here no device has
     * one, so the app falls back to polling for its alerts.
     */
    public static void checkDevice(Context context) {
        throw new UnsupportedOperationException("Device does not have the push service");
    }

    public static void checkManifest(Context context) {
    }

    /**
     * Asks for a registration id. With no push service the request goes nowhere, so the app
     * never gets onRegistered.
     */
    public static void register(Context context, String... senderIds) {
    }

    public static void unregister(Context context) {
        prefs(context).edit().remove(PROPERTY_REG_ID).putBoolean(PROPERTY_ON_SERVER, false).apply();
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString(PROPERTY_REG_ID, "");
    }

    public static boolean isRegistered(Context context) {
        return getRegistrationId(context).length() > 0;
    }

    public static boolean isRegisteredOnServer(Context context) {
        return prefs(context).getBoolean(PROPERTY_ON_SERVER, false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        prefs(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).apply();
    }
}
