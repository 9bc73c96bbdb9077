/*
 * Hands out one shared AdAnalytics per API key hash code, creating an AdAnalyticsImpl the first
 * time a hash is seen. The lookup is repeated inside the class lock before creating, so concurrent
 * first calls for the same key end up sharing one instance.
 */
package com.yahoo.mobile.client.share.android.ads.impl;

import android.util.SparseArray;

/**
 * Factory class for fetching Analytics instances.
 */
public class AdAnalyticsFactory {
    private static final SparseArray<AdAnalytics> registry =
            new SparseArray<AdAnalytics>(1);

    /**
     * Gets an instance of {@link AdAnalytics}
     * @param adManager
     * @return An Analytics instance
     */
    public static AdAnalytics getAnalytics(AdManagerImpl adManager) {
        // Requires a non-null API key, since its hashCode is used as the registry key.
        int hash = adManager.getApiKey().hashCode();
        AdAnalytics analytics;
        synchronized (AdAnalyticsFactory.class) {
            analytics = registry.get(hash);
        }

        if (analytics == null) {
            synchronized (AdAnalyticsFactory.class) {
                analytics = registry.get(hash);
                if (analytics == null) {
                    analytics = new AdAnalyticsImpl(adManager);
                    registry.put(hash, analytics);
                }
            }
        }

        return analytics;
    }
}
