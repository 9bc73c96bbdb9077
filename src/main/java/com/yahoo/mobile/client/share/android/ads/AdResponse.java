package com.yahoo.mobile.client.share.android.ads;

import java.util.List;

/**
 * Represents one ad server response.
 */
public interface AdResponse {
    /** @return the ads in the response (never null) */
    public List<Ad> getAds();

    /** @return the ad policy (is null if not returned) */
    public AdPolicy getPolicy();
}
