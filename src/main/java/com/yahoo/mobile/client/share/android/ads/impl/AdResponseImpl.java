package com.yahoo.mobile.client.share.android.ads.impl;

import com.yahoo.mobile.client.share.android.ads.Ad;
import com.yahoo.mobile.client.share.android.ads.AdPolicy;
import com.yahoo.mobile.client.share.android.ads.AdResponse;

import java.util.Collections;
import java.util.List;

/**
 *
 * This class represents an array of ad data content from a native ad response.
 *
 * @hide
 */
public class AdResponseImpl implements AdResponse {

    private AdPolicy policy;

    private List<Ad> ads;

    /**
     * Constructor
     *
     * @param p {@link AdPolicyImpl}
     */
    public AdResponseImpl(AdPolicy p, List<Ad> ads) {
        this.policy = p;
        // ads must not be null, because Collections.unmodifiableList throws on null. The list is
        // wrapped, not copied, so changes the caller makes to it still show through getAds.
        this.ads = Collections.unmodifiableList(ads);
    }

    @Override
    public AdPolicy getPolicy() {
        return policy;
    }

    @Override
    public List<Ad> getAds() {
        return ads;
    }

    public void setAds(List<Ad> ads){
        this.ads = ads;
    }

    public void setPolicy(AdPolicy policy){
        this.policy = policy;
    }
}
