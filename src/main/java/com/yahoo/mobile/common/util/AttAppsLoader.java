/*
 * Loads the application list through an EYC client and hands each successful response to a
 * required callback. A failed query is only logged, so the callback hears nothing when the query
 * fails.
 */
package com.yahoo.mobile.common.util;

import android.content.Context;
import android.util.Log;

import com.yahoo.mobile.client.share.eyc.EYCClient;
import com.yahoo.mobile.client.share.eyc.EYCException;
import com.yahoo.mobile.client.share.eyc.EYCListener;
import com.yahoo.mobile.client.share.eyc.model.Applications;

public class AttAppsLoader implements EYCListener<Applications> {
    private final EYCClient client;
    private final AttAppsLoadedListener attAppsLoadedListener;

    public AttAppsLoader(final Context ctx, final AttAppsLoadedListener attAppsLoadedListener) {
        // Rejected up front because onResponse dereferences the listener without a check.
        if (attAppsLoadedListener == null) {
            throw new IllegalArgumentException("Listener is null");
        }
        client = EYCClient.buildNewInstanceFromApplicationBase(ctx);
        this.attAppsLoadedListener = attAppsLoadedListener;
    }

    /**
     * Registers this object as the response listener; the second argument is passed as null and
     * the caller's string as the third.
     */
    public void load(String fn) {
        client.queryApplications(this, null, fn);
    }

    @Override
    public void onResponse(final Applications apps) {
        attAppsLoadedListener.onAttAppsLoaded(apps);
    }

    @Override
    public void onError(EYCException e) {
        Log.e("EYC", "Failed to query apps", e);
    }

    public interface AttAppsLoadedListener {
        void onAttAppsLoaded(final Applications attApps);
    }
}
