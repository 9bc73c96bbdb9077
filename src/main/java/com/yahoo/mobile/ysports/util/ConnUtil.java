/*
 * Keeps a static suggested refresh interval that onConnectivityChanged sets from the active
 * network and getRefreshIntervalSuggested reads, and offers a plain connectivity check. Wi-Fi gets
 * 10 seconds. Any other network, no network, or an exception during the check gets the 20-second
 * default.
 */
package com.yahoo.mobile.ysports.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.yahoo.citizen.common.SLog;

public abstract class ConnUtil {
    private static final long REFRESH_INTERVAL_MILLIS_WIFI = 10000L;
    private static final long REFRESH_INTERVAL_MILLIS_DEFAULT = 20000L;
    private static long REFRESH_INTERVAL = REFRESH_INTERVAL_MILLIS_DEFAULT;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static final void onConnectivityChanged(ConnectivityManager conn) {
        try {
            NetworkInfo info = conn.getActiveNetworkInfo();
            if(info != null) {
                // wifi gets a shorter refresh interval, everything else the default
                if (ConnectivityManager.TYPE_WIFI == info.getType()) {
                    REFRESH_INTERVAL = REFRESH_INTERVAL_MILLIS_WIFI;
                } else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || !conn.isActiveNetworkMetered()) {
                    REFRESH_INTERVAL = REFRESH_INTERVAL_MILLIS_DEFAULT;
                } else {
                    REFRESH_INTERVAL = REFRESH_INTERVAL_MILLIS_DEFAULT;
                }
            } else {
                REFRESH_INTERVAL = REFRESH_INTERVAL_MILLIS_DEFAULT;
            }
        } catch (Exception e) {
            SLog.e(e);
            REFRESH_INTERVAL = REFRESH_INTERVAL_MILLIS_DEFAULT;
        }
    }

    public static boolean isNetworkAvailable(Context ctx) {
        boolean connected = false;
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm != null) {
            final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // True for a connected or connecting network; false when there is no
            // ConnectivityManager or no active network.
            connected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        }
        return connected;
    }

    public static final long getRefreshIntervalSuggested() {
        return REFRESH_INTERVAL;
    }
}
