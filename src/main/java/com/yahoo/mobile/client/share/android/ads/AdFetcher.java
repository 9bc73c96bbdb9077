package com.yahoo.mobile.client.share.android.ads;

/**
 * Setters return an AdFetcher so calls can be chained. Results arrive through the
 * AdResponseListener set before fetch().
 */
public interface AdFetcher {
    AdFetcher setCount(int count);

    AdFetcher setCreativeTypes(int creativeTypes);

    AdFetcher setAdResponseListener(AdResponseListener adResponseListener);

    AdFetcher setForceCPIAdsOnly(boolean forceCpiAdsOnly);

    /**
     * To filter response for this particular creativeId
     *
     * @param creativeId creativeId
     * @return AdFetcher
     */
    AdFetcher setFilterCreativeId(long creativeId);

    /**
     * to have siteSection based on section id
     * {@link AdManager#createAdFetcher(String)}
     */
    AdFetcher setSectionId(String sectionId);

    /**
     * to have siteSection based on Partner id
     * {@link AdManager#createAdFetcher(String)}
     */
    AdFetcher setPartnerId(String partnerId);

    /**
     * API to set site language
     * @param siteLanguage language
     * @return AdFetcher
     */
    AdFetcher setSiteLanguage(String siteLanguage);
    /**
     * to start fetching ad.
     */
    void fetch();
}
