/*
 * Answers connectivity questions and runs HTTP requests. isNetworkAvail checks airplane mode
 * first, then the active network reported by ConnectivityManager. executeHttpRequest builds a new
 * DefaultHttpClient on each call, with 30-second connect and read timeouts by default. Each check
 * uses the Context passed in or, when that is null, the application context held from
 * construction.
 */
package com.yahoo.mobile.client.share.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Network access through the Apache HTTP client, with the device's connectivity state.
 */
public class DefaultNetworkApi implements INetworkApi {

    /** isNetworkAvail: a network is connected. */
    public static final int NETWORK_AVAILABLE = 0;
    /** isNetworkAvail: no network is connected. */
    public static final int NETWORK_UNAVAILABLE = 1;
    /** isNetworkAvail: airplane mode is on. */
    public static final int NETWORK_AIRPLANE_MODE = 2;

    private static final int TIMEOUT_MS = 30000;

    private final Context mContext;

    public DefaultNetworkApi(Context context) {
        // Holding the application context rather than the given one keeps an Activity from being
        // retained; a null context stays null.
        mContext = context == null ? null : context.getApplicationContext();
    }

    @Override
    public int isNetworkAvail(Context context, boolean bShowError) {
        Context c = context != null ? context : mContext;
        // Airplane mode is checked first so it is reported as NETWORK_AIRPLANE_MODE (2) rather
        // than NETWORK_UNAVAILABLE (1).
        if (isInAirplaneMode(c)) {
            return NETWORK_AIRPLANE_MODE;
        }
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one that is not connected, gives NETWORK_UNAVAILABLE.
        return info != null && info.isConnected() ? NETWORK_AVAILABLE : NETWORK_UNAVAILABLE;
    }

    @Override
    public boolean isInAirplaneMode(Context context) {
        Context c = context != null ? context : mContext;
        // Returns false when there is no context; when the setting is absent it reads as 0,
        // meaning off.
        return c != null && Settings.Global.getInt(c.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    @Override
    public HttpResponse executeHttpRequest(HttpRequestBase request) throws ClientProtocolException, IOException {
        HttpParams params = new BasicHttpParams();
        // TIMEOUT_MS (30000) bounds both connecting and waiting for data.
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
        return executeHttpRequest(params, request);
    }

    @Override
    public HttpResponse executeHttpRequest(HttpParams params, HttpRequestBase request) throws ClientProtocolException, IOException {
        // A new client, with its own connection manager, is built on every call, so connections
        // are not shared between requests.
        return new DefaultHttpClient(params).execute(request);
    }
}
