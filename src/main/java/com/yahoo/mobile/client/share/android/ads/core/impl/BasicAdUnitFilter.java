/*
 * Accepts an ad unit only when its ad list is non-null, non-empty and holds at least the unit's
 * minimum number of ads, logging the counts and the decision at verbose level.
 */
package com.yahoo.mobile.client.share.android.ads.core.impl;

import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdManager;
import com.yahoo.mobile.client.share.android.ads.core.AdUnit;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitFilter;
import com.yahoo.mobile.client.share.android.ads.core.Logger;

import java.util.List;

/**
 * A simple and mandatory ad unit filter that removes invalid ad units. 
 */
public class BasicAdUnitFilter 
    implements AdUnitFilter {
    
    /**
     * Constructs an instance of the mandatory ad unit filter.
     */
    public BasicAdUnitFilter() {}

    /* (non-Javadoc)
     * @see com.yahoo.mobile.client.share.android.ads.core.AdUnitFilter#
     *  filter(com.yahoo.mobile.client.share.android.ads.core.AdManager,
     *  com.yahoo.mobile.client.share.android.ads.core.AdUnit)
     */
    @Override
    public boolean filter(AdManager adManager, AdUnit adUnit) {
        boolean accepted = false;
        
        List<Ad> ads = adUnit.getAds();
        
        Logger logger = adManager.getLogger();
        
        // A null list is logged as "<NULL>" instead of a size, so this log line never dereferences
        // it.
        logger.v("BAUF", adUnit.getId() + " -> ads#: " +
            (ads != null ? ads.size() : "<NULL>"));
        
        // Null or empty lists are rejected whatever minAds is, so a unit with minAds 0 and no ads
        // still fails.
        if(ads != null && ads.size() != 0) {
            int minAds = adUnit.getMinAds();
            int maxAds = adUnit.getMaxAds();
            int adsNum = ads.size();
            
            // For example, minAds 2 with 3 ads is accepted, while minAds 4 with 3 ads is rejected.
            if(minAds <= adsNum) {
                accepted = true;
            }
            
            logger.v("BAUF", adUnit.getId() + " -> minAds: " + minAds);
            logger.v("BAUF", adUnit.getId() + " -> maxAds: " + maxAds);
            logger.v("BAUF", adUnit.getId() + " -> accepted: " + accepted);
        }
        
        return accepted;
    }

}
