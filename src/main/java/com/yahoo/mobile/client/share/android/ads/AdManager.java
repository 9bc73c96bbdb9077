package com.yahoo.mobile.client.share.android.ads;

import android.content.Context;

import java.util.Map;

/**
 * Obtained from AdManagerFactory.getAdManager(), which hands out one shared instance per API key
 * hash. Values given to setDefaults() therefore reach every caller using that key.
 * DEFAULT_PARTNER_ID and DEFAULT_SECTION_ID are fixed ids for the default site section.
 */
public interface AdManager {

    /**
     * Default partner id to access Partner specific SiteSection and Ad space.
     */
    public static final String DEFAULT_PARTNER_ID = "defPartnerId";

    /**
     * To use Default Yahoo! Siteson.
     */
    public static final String DEFAULT_SECTION_ID = "defSectionId";

    /**
     * To set the default parameters for all ad fetch calls.
     * @param defaults defaults for API request
     * @return AdManager
     */
    AdManager setDefaults(Map<String, Object> defaults);

    /**
     * This API can be used by any client to create AdFetcher for multiple
     * partners.
     * 
     * @param luxSitesonId value set by partner from their end.
     * @return instance of AdFetcher
     */
    AdFetcher createAdFetcher(String luxSitesonId);

    /** @return the context */
    Context getContext();

    /** @return the defaults */
    Map<String, Object> getDefaults();

    /** @return the apiKey */
    String getApiKey();

    /** @return the getBCookie */
    String getBCookie();

    /** @return the device id */
    String getDeviceId(long userId);

    /**
     * @deprecated This method is no longer needed
     * @return the device properties provider
     */
    @Deprecated
    AdInputProvider getProvider();

    /**
     * @deprecated This method is no longer needed
     * @param provider the device properties provider
     * @return self
     */
    @Deprecated
    AdManager setProvider(AdInputProvider provider);
}
