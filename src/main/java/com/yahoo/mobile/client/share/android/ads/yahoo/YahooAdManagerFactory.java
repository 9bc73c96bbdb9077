/*
 * Hands out one shared YahooAdManager per API key, creating it on the first request and caching it
 * in a static registry keyed by the key's hash code.
 */
package com.yahoo.mobile.client.share.android.ads.yahoo;

import android.content.Context;
import android.util.SparseArray;

import com.yahoo.mobile.client.share.android.ads.core.DefaultAdManagerFactory;
import com.yahoo.mobile.client.share.android.ads.yahoo.impl.YahooAdManagerImpl;

public class YahooAdManagerFactory extends DefaultAdManagerFactory {

    private static final SparseArray<YahooAdManager> registry = new SparseArray<YahooAdManager>(1);

    public static YahooAdManager getAdManager(Context context, String apiKey) {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }

        if (apiKey == null || apiKey.length() == 0) {
            throw new IllegalArgumentException("apiKey cannot be null or empty");
        }

        int hc = apiKey.hashCode();

        YahooAdManager rv = registry.get(hc);
        if (rv == null) {
            // The manager is given the application context, not the caller's, and later calls with
            // the same key return this cached instance.
            rv = new YahooAdManagerImpl(context.getApplicationContext(), apiKey);
            registry.put(hc, rv);
        }

        return rv;
    }
}
