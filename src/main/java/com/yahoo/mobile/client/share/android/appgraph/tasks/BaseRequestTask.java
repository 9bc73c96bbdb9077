/*
 * Helpers that describe the device and app to the server for request tasks. prepareHeaders
 * supplies the Cookie and Accept-Encoding headers. createCommonObject fills a JSON body with the
 * app and device ids, location, OS and SDK versions, locale, Wi-Fi state, carrier code, model and
 * flags, and calls the private probes for Wi-Fi, locale and carrier. Each probe catches
 * SecurityException and other runtime failures and returns false or null instead, so one
 * unavailable service does not stop the body from being built.
 */
package com.yahoo.mobile.client.share.android.appgraph.tasks;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.yahoo.mobile.client.share.android.appgraph.AppGraphContext;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequestTask {

    /**
     * Builds the headers sent as part of the request.
     */
    protected Map<String, String> prepareHeaders(final AppGraphContext ctx) {
        final HashMap<String, String> headerMap = new HashMap<String, String>();
        String bcookie = ctx.getBCookieHeader();
        if (null != bcookie && bcookie.length() > 0) {
            if (!bcookie.startsWith("B=")) {
                bcookie = "B=" + bcookie;    // Prepend B if absent
            }
            headerMap.put("Cookie", bcookie);
        }
        headerMap.put("Accept-Encoding", "gzip");
        return headerMap;
    }

    /**
     * Writes into the passed object and returns it; a JSONException discards the body and returns
     * null.
     */
    protected JSONObject createCommonObject(AppGraphContext ctx, JSONObject origJSON, final boolean forceUpdate) {
        JSONObject o = origJSON;
        try {
            o.put("app_id", ctx.getAppContext().getPackageName())
                    .put("device_id", ctx.getDeviceId())
                    .put("device_type", "android");

            // The location lookup has its own try, so a failure here only leaves out latitude and
            // longitude. It reads the last known position from the best enabled fine-accuracy
            // provider and does not request a new fix.
            try {
                final LocationManager lm = (LocationManager)
                        ctx.getAppContext().getSystemService(Context.LOCATION_SERVICE);
                final Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_FINE);
                final String provider = lm.getBestProvider(criteria, true);
                //noinspection MissingPermission
                final Location loc = lm.getLastKnownLocation(provider);
                if (null != loc) {
                    o.put("latitude", loc.getLatitude());
                    o.put("longitude", loc.getLongitude());
                }
            } catch (SecurityException e) {
                if (ctx.isDebug()) {
                }
            } catch (RuntimeException e) {
                if (ctx.isDebug()) {
                }
            }

            o.put("os_version", Build.VERSION.SDK_INT);
            o.put("sdk_version", ctx.getSdk().getVersion());

            // A null locale is skipped, but an empty string would still be sent.
            String locale = getDeviceLocale();
            if (null != locale) {
                o.put("locale", locale);
            }

            o.put("using_wifi", isConnectedThroughWifi(ctx));

            String operatorCode = getCarrierCode(ctx);
            if (null != operatorCode && operatorCode.length() > 0) {
                o.put("carrier_code", operatorCode);
            }

            o.put("device_model", Build.MANUFACTURER + " " + Build.MODEL);
            o.put("force_update", forceUpdate);
            o.put("debug", ctx.isDebug());

        } catch (JSONException e) {
            o = null;
        }
        return o;
    }

    /**
     * True only when Wi-Fi network info exists and reports connected; a missing manager or a
     * permission failure gives false.
     */
    private boolean isConnectedThroughWifi(final AppGraphContext ctx) {
        boolean connectedViaWifi = false;
        try {
            ConnectivityManager connMgr =
                    (ConnectivityManager) ctx.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (null != networkInfo && networkInfo.isConnected()) {
                connectedViaWifi = true;
            }

        } catch (SecurityException e) {
            connectedViaWifi = false;
        } catch (RuntimeException e) {
            connectedViaWifi = false;
        }
        return connectedViaWifi;
    }

    /**
     * Returns the default Locale's string form, such as en_US, an empty string if that were null,
     * or null if reading it throws.
     */
    private String getDeviceLocale() {
        String locale;
        try {
            locale = Locale.getDefault().toString();
            if (null == locale) {
                locale = "";
            }

        } catch (SecurityException e) {
            locale = null;
        } catch (RuntimeException e) {
            locale = null;
        }

        return locale;
    }

    /**
     * Returns the network operator code, or null when the service is absent or the call throws; an
     * empty code is possible, and the caller skips it.
     */
    private String getCarrierCode(final AppGraphContext ctx) {
        String operatorCode;
        try {
            final TelephonyManager manager = (TelephonyManager)
                    ctx.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (null != manager) {
                operatorCode = manager.getNetworkOperator();
            } else {
                operatorCode = null;
            }
        } catch (SecurityException e) {
            operatorCode = null;
        } catch (RuntimeException e) {
            operatorCode = null;
        }

        return operatorCode;
    }
}
