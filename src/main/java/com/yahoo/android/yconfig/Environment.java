/*
 * Maps each deployment environment to the application config key that holds its traffic splitter
 * base URL, and to a short environment name. getUrl resolves that key through ApplicationBase at
 * call time, so the URL itself is not stored in this enum.
 */
package com.yahoo.android.yconfig;

import android.net.Uri;
import android.util.Log;

import com.yahoo.mobile.client.share.apps.ApplicationBase;

/**
 * Environment is responsible to determine which traffic splitter URL to hit
 */
public enum Environment {

    /**
     * The first argument is the name of a config key, not a URL; getUrl resolves it.
     */
    PRODUCTION("TRAFFIC_SPLITTER_URL_PRODUCTION", "prod"),
    STAGING("TRAFFIC_SPLITTER_URL_STAGING", "dogfood"),
    DEV("TRAFFIC_SPLITTER_URL_DEV", "dev");

    private static final String EXPDEBUG = "expdebug";
    private static final String YHLDEBUG = "yhldebug";

    private String baseUrlKey;
    private String environmentName;

    private Environment(final String baseUrlKey, final String environmentName) {
        this.baseUrlKey = baseUrlKey;
        this.environmentName = environmentName;
    }

    /**
     * Parses the configured base URL for this constant. When isDebug is true it appends the query
     * parameters yhldebug=3 and expdebug=1; otherwise it adds no parameters.
     */
    public String getUrl(final boolean isDebug) {
        Log.d("YCONFIG",
                "getURL:" + ApplicationBase.getStringConfig(baseUrlKey));
        final Uri.Builder uriBuilder = Uri
                .parse(ApplicationBase.getStringConfig(baseUrlKey)).buildUpon();
        if(isDebug){
            uriBuilder.appendQueryParameter(YHLDEBUG, "3");
            uriBuilder.appendQueryParameter(EXPDEBUG, "1");
        }
        return uriBuilder.build().toString();
    }

    public String getEnvironmentName() {
        return environmentName;
    }
}
