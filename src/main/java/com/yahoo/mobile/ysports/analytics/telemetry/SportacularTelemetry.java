/*
 * Looks up the network type through the telemetry library. If that lookup throws, it logs the
 * error and reports "unknown" instead.
 */
package com.yahoo.mobile.ysports.analytics.telemetry;

import android.content.Context;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.client.share.telemetry.Telemetry;

/**
 * Facade for the telemetry lib.
 */
public class SportacularTelemetry extends BaseObject {

    public static String getNetworkType(Context context) {
        String networkType;
        try {
            networkType = Telemetry.getNetworkType(context);
        } catch(Exception e) {
            SLog.e(e, "could not determine telemetry network type");
            networkType = "unknown";
        }
        return networkType;
    }
}
