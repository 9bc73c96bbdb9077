package com.yahoo.mobile.client.share.android.ads;

import android.content.Context;
import android.util.SparseArray;

import com.yahoo.mobile.client.share.android.ads.impl.AdManagerImpl;

/**
 * A factory for AdManager
 */
public final class AdManagerFactory {
    /**
     * Holds one AdManager per API key hash for the life of the process, and entries are never
     * removed. Access is serialised by the synchronized getAdManager().
     */
    private static final SparseArray<AdManager> registry =
            new SparseArray<AdManager>(1);

    /**
     * Returns an AdManager object.
     *
     * @param context applications context
     * @param apiKey API key for ads from Yahoo
     * @return AdManager
     */
    public static synchronized AdManager getAdManager(Context context,
            String apiKey) {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }
        if (apiKey == null || apiKey.length() == 0) {
            throw new IllegalArgumentException("apiKey cannot be null or empty");
        }
        int hc = apiKey.hashCode();
        AdManager rv = registry.get(hc);
        if (rv == null) {
            // The application context keeps the static registry from holding on to an Activity.
            rv = new AdManagerImpl(context.getApplicationContext(), apiKey);
            registry.put(hc, rv);
        }
        return rv;
    }
}
