/*
 * Holds one ad unit's ads together with its policy, display and layout types, ad count limits,
 * theme, SDK policy and a set of keyed extensions. _freeze replaces the current ad list with an
 * unmodifiable view, after which changes made through getAds throw UnsupportedOperationException.
 * Theme changes are tracked through the extensions: setTheme records a "theme_changed" key, and
 * isThemeChanged also needs a "rendered_earlier" key that the caller sets.
 */
package com.yahoo.mobile.client.share.android.ads.core.impl;

import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdManager;
import com.yahoo.mobile.client.share.android.ads.core.AdSDKPolicy;
import com.yahoo.mobile.client.share.android.ads.core.AdUnit;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitPolicy;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitTheme;

import java.util.Collections;
import java.util.List;

public class DefaultAdUnit implements AdUnit {
    
    private String id;
    private List<Ad> ads;
    private AdUnitTheme theme;
    private int displayType;
    private int layoutType;
    private AdManager manager;
    private AdUnitPolicy policy;
    private int minAds;
    private int maxAds;
    private String requestId;
    private AdUnitExtensions adUnitExtensions;
    
    private AdSDKPolicy sdkPolicy;
    
    public DefaultAdUnit(AdManager manager, String id, AdUnitPolicy policy, int displayType, int layoutType, List<Ad> ads, int minAds, int maxAds) {
        this.manager = manager;
        this.id = id;
        this.policy = policy;
        this.displayType = displayType;
        this.layoutType = layoutType;
        this.ads = ads;
        this.minAds = minAds;
        this.maxAds = maxAds;
        this.adUnitExtensions = new AdUnitExtensions();
    }
    
    @Override
    public String getId() {
        return id;
    }

    @Override
    public List<Ad> getAds() {
        // Returns the stored list itself, so before _freeze callers can change the unit's ads
        // through it.
        return ads;
    }

    @Override
    public int getDisplayType() {
        return displayType;
    }
    
    @Override
    public AdManager getAdManager() {
        return manager;
    }
    
    public DefaultAdUnit setAds(List<Ad> ads) {
        this.ads = ads;
        return this;
    }

    /**
     * Indicates if AU was rendered earlier and has theme changed
     * @return true if AU was rendered earlier and has theme changed
     */
    public boolean isThemeChanged() {
    	// Only the presence of both keys counts, not their values. Clearing either key with
    	// removeAdUnitExtension turns the result back to false.
    	boolean rv = false;
        if(containsAdUnitExtension("rendered_earlier") &&
        		containsAdUnitExtension("theme_changed")) {
        	rv = true;
        }
        return rv;
    }
    
    public void _freeze() {
        // A null or empty list becomes the shared empty list. Otherwise the list is wrapped as a
        // view, so later changes to the original list still show through it.
        if (ads == null || ads.size() == 0) {
            ads = Collections.emptyList();
        } else {
            ads = Collections.unmodifiableList(ads);
        }
    }

    @Override
    public AdUnitPolicy getRenderPolicy() {
        return policy;
    }

    @Override
    public int getMinAds() {
        return minAds;
    }

    @Override
    public int getMaxAds() {
        return maxAds;
    }

    @Override
    public int getAdCount() {
        // Returns 0 when no list was set, so callers need not null-check getAds().
        return ads != null ? ads.size() : 0;
    }
    
    @Override
    public String getRequestId() {
        return requestId;
    }
    
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
    
    public AdUnitTheme getTheme() {
        return theme;
    }
    
    public void setTheme(AdUnitTheme theme) {
        // Compared by reference. Setting the same object again changes nothing, while any
        // different object records "theme_changed" as true; that includes the first theme after
        // null and a null after a theme.
        if(this.theme != theme) {
            adUnitExtensions.put("theme_changed", true);
            this.theme = theme;
        }
    }
    
    public void setAdUnitExtension(String key, Object ext){
        adUnitExtensions.put(key, ext);
    }
    
    public void removeAdUnitExtension(String key){
        adUnitExtensions.remove(key);
    }
    
    public boolean containsAdUnitExtension(String key){
        return adUnitExtensions.containsKey(key);
    }
    
    public void setSdkPolicy(final AdSDKPolicy sdkPolicy) {
        this.sdkPolicy = sdkPolicy;
    }
    
    public AdSDKPolicy getSdkPolicy() {
        return sdkPolicy;
    }

}
