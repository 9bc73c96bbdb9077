/*
 * Tells whether the device has a connected active network. A null context, a missing service or
 * any runtime error, such as a SecurityException without the network-state permission, yields
 * false.
 */
package com.yahoo.yadsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state checks for the ad SDK. */
public class YNotificationReceiver {
    public static boolean isNetworkConnectionAvailable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // An active network that is still connecting counts as unavailable.
            return info != null && info.isConnected();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
