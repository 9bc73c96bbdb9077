package com.yahoo.android.sharing.eyc;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.URLUtil;

import com.yahoo.mobile.client.share.eyc.EYCClient;
import com.yahoo.mobile.client.share.eyc.EYCException;
import com.yahoo.mobile.client.share.eyc.EYCListener;
import com.yahoo.mobile.client.share.eyc.EYCLogoListener;
import com.yahoo.mobile.client.share.eyc.model.Application;
import com.yahoo.mobile.client.share.eyc.model.Applications;
import com.yahoo.mobile.client.share.eyc.model.Market;

import java.util.Map;
import java.util.Set;

/**
 * Fetch details about Yahoo apps. The fetch is performed asynchronously. This component currently does not announce when
 * all of the content is ready. Therefore the caller of this API will need to invalidate the current view when an app is ready.
 */
public class YahooAppsLoader implements EYCListener<Applications> {

    private final EYCClient client;
    private final Set<String> packages; // which packages we care about. Leave null to get all packages
    private final YahooAppListener listener;

    /**
     * @param listener the listener where we will report the current state of the app
     */
    public YahooAppsLoader(final Context ctx, final Set<String> packages, final YahooAppListener listener) {
        // The listener is checked here because every loaded app is reported through it from
        // asynchronous callbacks, where a null would only fail later.
        if (listener == null) {
            throw new NullPointerException("Listener is null");
        }
        this.client = EYCClient.buildNewInstanceFromApplicationBase(ctx);
        this.packages = packages;
        this.listener = listener;
    }

    /**
     * Starts asynchronous loading of information about Yahoo apps matching the given criteria.
     * <br><br>This method will return immediately. The given {@code YahooAppListener} will be notified when an app is ready.
     * <br><br>If there are errors in calling the EYC API or retrieving a particular app, the listener is not notified.
     */
    public void load(final String partner) {
        // Results come back to this object, through onResponse on success or onError on failure.
        client.queryApplications(this, null, partner);
    }

    /**
     * Release any resources held for fetching the data.
     */
    public void close() {
        client.close();
    }

    /**
     * Invoked when the EYC {@code Applications} are available.
     */
    @Override
    public void onResponse(final Applications response) {
        // the logo is attached to the market object as the base url and then
        // each application has a logourl that is appended to the baseurl
        final Market mkt = response.getMarket();
        final String baseURL;
        // This stays null when the market or its "iconURL" entry is missing. Relative logo URLs
        // are then requested unchanged.
        String baseUrl = null;
        if (mkt != null) {
            final Map<String, String> baseurls = mkt.getBaseurls();
            if (baseurls != null) {
                baseUrl = baseurls.get("iconURL");
            }
        }
        baseURL = baseUrl;
        // Apps with a null id are skipped. A null packages set accepts every id; otherwise only
        // ids in the set are kept.
        for (final Application app : response.getApplications()) {
            // skip if has no app id or does not match the requested app
            if (app.getAppId() == null
                    || (packages != null && !packages.contains(app.getAppId()))) {
                continue;
            }

            // logo url may be absolute or relative to the base url
            final String rawLogoUrl = app.getLogoUrl();
            if (rawLogoUrl != null) {
                String logoUrl = rawLogoUrl;
                if (!URLUtil.isHttpUrl(logoUrl) && !URLUtil.isHttpsUrl(logoUrl)
                        && baseURL != null) {
                    logoUrl = baseURL + logoUrl;
                }
                // This is a final copy so the error callback can log the resolved URL.
                final String url = logoUrl;
                // request the bitmap from eyc
                client.getLogo(app.getAppId(), logoUrl, new EYCLogoListener() {
                    @Override
                    public void onLogoReady(final Bitmap logo) {
                        // This fires once for each app whose logo loads. Apps with no logo URL, or
                        // whose logo fails, are never reported.
                        listener.onAppReady(app.getAppId(), app.getDisplayName(), logo);
                    }

                    @Override
                    public void onError(EYCException e) {
                        Log.e("EYC", "Failed to fetch app logo at " + url, e);
                    }
                });
            }
        }
    }

    @Override
    public void onError(EYCException e) {
        // A failed query is only logged, and the listener receives nothing.
        Log.e("EYC", "Failed to query apps", e);
    }
}
