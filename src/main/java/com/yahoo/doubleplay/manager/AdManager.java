package com.yahoo.doubleplay.manager;

import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.mobile.client.share.android.ads.AdUnitViewManager;
import com.yahoo.mobile.client.share.android.ads.yahoo.AdUnitPlacementPolicy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keys in adsMap, failedAdPositions and firstAdPosition are positions minus the offset at the time
 * they were stored, so they keep pointing at the same slot as the offset grows.
 */
public abstract class AdManager {
    private Map<Integer, AdUnitViewManager> adsMap = new HashMap<Integer, AdUnitViewManager>();

    private AdUnitPlacementPolicy adUnitPlacementPolicy;

    // because of ads being insert into the pool, the offset is how many ads that has been inserted.
    // real adposition = adposition in adap map + offset 
    private int offset = 0;
    
    private int firstAdPosition;
    
    private boolean firstPositionSet = false;

    private Set<Integer> failedAdPositions = new HashSet<Integer>();

    /*
     * @param policy placement policy used to position the ads
     */
    protected void updateAdUnitPlacementPolicy(AdUnitPlacementPolicy policy) {
        adUnitPlacementPolicy = policy;
    }

    /*
     * @param articleCursorPosition Position of the article cursors begin at 0
     * @return Number of Ad units shown before article at specified position
     */
    public int getNumberOfAdsBeforePosition(int articleCursorPosition) {
        // With fromTop 3 and between 5, position 10 gives (10 - 2) / 5 + 1 = 2.
        if (!hasValidAdsBeforePosition(articleCursorPosition)) {
            return 0;
        }

        return ((articleCursorPosition - (adUnitPlacementPolicy.getMinDistanceFromTop() - 1)) / adUnitPlacementPolicy
                .getMinDistanceBetweenAds()) + 1;
    }

    /*
     * @param articleCursorPosition Position of the article cursor
     * 
     * @return Number of Ad units shown at or before article at specified position.
     */
    public int getNumberOfAdsShownBeforeContentPosition(int articleCursorPosition) {
        // Same as getNumberOfAdsBeforePosition but divides by between - 1. With fromTop 3 and
        // between 5, position 10 gives (10 - 2) / 4 + 1 = 3.
        if (!hasValidAdsBeforePosition(articleCursorPosition)) {
            return 0;
        }

        return ((articleCursorPosition - (adUnitPlacementPolicy.getMinDistanceFromTop() - 1)) / (adUnitPlacementPolicy
                .getMinDistanceBetweenAds() - 1)) + 1;
    }

    /**
     * False when ads are off, no policy is set, or the position comes before the first slot at
     * fromTop - 1.
     */
    private boolean hasValidAdsBeforePosition(int articleCursorPosition) {
        return !(!DoublePlay.getInstance().adsEnabled() || adUnitPlacementPolicy == null || articleCursorPosition < (adUnitPlacementPolicy
                .getMinDistanceFromTop() - 1));
    }

    /*
     * @param articlecursorPosition Position of the article cursor @return true
     * if there is an Ad unit that should be shown at position false otherwise
     */
    public boolean shouldDisplayAd(int articleCursorPosition) {
        if (!DoublePlay.getInstance().adsEnabled() || adUnitPlacementPolicy == null) {
            return false;
        }

        // Failed positions are stored minus the offset, so the lookup has to subtract it too.
        if(failedAdPositions.contains(articleCursorPosition - offset)) {
            return false;
        }
                      
        int top = adUnitPlacementPolicy.getMinDistanceFromTop() - 1;
        int interval = adUnitPlacementPolicy.getMinDistanceBetweenAds();

        /*
         * No ad at position 0 when the distance from the top equals the
         * distance between ads.
         */
        if ((articleCursorPosition < top) || (interval < 2) || ((top == interval) && (articleCursorPosition == 0))) {
            return false;
        }

        // With fromTop 3 (top 2) and interval 5, ads fall on positions 2, 7, 12 and so on.
        return (articleCursorPosition - top) % interval == 0;
    }
    
    /*
     * Recalculate adsMap to adapt to inserted articles. 
     * @param offsetDelta number of articles to be inserted. 
     */
    public void increaseAdOffsetBy(int offsetDelta) {
        // The offset grows before any ad is mapped, so putToAdsMap keys the new ads against the
        // updated offset.
        offset +=offsetDelta;
        int oldFirstAdPosition = firstAdPosition;
        int lastAdMappingPosition = oldFirstAdPosition + offsetDelta;
        AdUnitViewManager aum;

        // Break ad gap into chunks of adap placement policy as the map position is increasing
        int placementFromTop = adUnitPlacementPolicy.getMinDistanceFromTop();
        int minDistanceBetweenAds = adUnitPlacementPolicy.getMinDistanceBetweenAds();
        if (lastAdMappingPosition > placementFromTop && lastAdMappingPosition > minDistanceBetweenAds) {
            // create the first ad before gap is chunked into distance between
            // and remaining gap that can be created due to increment in adsMap
            // will equal placementFromTop - 1.
            aum = getNextAdUnitManager();
            // This works out to 1 - offsetDelta, since lastAdMappingPosition starts at
            // oldFirstAdPosition + offsetDelta.
            int index = oldFirstAdPosition - lastAdMappingPosition + 1;
            if (aum != null) {
                putToAdsMap(index, aum);
                if (failedAdPositions.contains(index)) {
                    failedAdPositions.remove(index);
                }
                // Each ad placed here also takes a slot, so the offset counts it as well as the
                // inserted articles.
                offset++;
                firstAdPosition = index;
                lastAdMappingPosition -= placementFromTop - 1;
            }

        }

        // chunk gap by minDistanceBetweenAds and create ads
        while (lastAdMappingPosition > (minDistanceBetweenAds*2)) {
            aum = getNextAdUnitManager();
            if (aum != null) {
                putToAdsMap(oldFirstAdPosition - lastAdMappingPosition + 1, aum);
                offset++;
                lastAdMappingPosition -= minDistanceBetweenAds;
            } else {
                // no ad available, stop instead of looping forever
                break;
            }
        }
    }

    /**
     * @return true once the first ad position has been set
     */
    protected boolean isFirstPositionSet() {
        return firstPositionSet;
    }

    protected void setFirstAdPosition(int firstAdPosition) {
        // Stored minus the current offset, in the same key space as adsMap.
        this.firstAdPosition = firstAdPosition - offset;
        this.firstPositionSet = true;
    }

    /**
     * A function that is called to clear the adsMap
     */
    public void clearAdsMap() {
        // Only the maps are emptied; offset and firstAdPosition keep their values.
        if (adsMap != null) {
            adsMap.clear();
        }
        
        if(failedAdPositions != null) {
            failedAdPositions.clear();
        }
    }
        
    /**
     * Saves an AdUnitViewManager inside the ad map
     * captured at the given position.
     */
    protected void putToAdsMap(int position, AdUnitViewManager adUnitViewManager) {
        if (adUnitViewManager != null) {
            adsMap.put(position - offset, adUnitViewManager);
        }
    }
    
    /**
     * Gets the next AdUnitViewManager to display in the AdManager's cached collection.
     */
    public abstract AdUnitViewManager getNextAdUnitManager();
    
    /**
     * Get the corresponding AdUnitViewManager from the Ad pool that is saved in the ad map
     * captured at the given position.
     * @return ad unit manager or null
     */
    protected AdUnitViewManager getAdUnitViewManager(int position) {
        return adsMap.get(position - offset);
    }
    
    /**
     * Callback - when an ad creation failed for a certain position
     * @param position The failed ad position
     */
    public void adCreationFailed(int position){
        // Recording the failure makes shouldDisplayAd skip this slot. Any ad already mapped there
        // is dropped.
        failedAdPositions.add(position - offset);
        if (adsMap.containsKey(position - offset)){
            adsMap.remove(position - offset);
        }
    }

    /**
     * It returns the total number of ads shown on the article stream if there
     * are articleCount number of article cards. It takes care of the min
     * distance from top and distance b/w ads to determine the number of ads
     * shown on the screen. If no ads are allowed to show due to kill switch or
     * the config is short circuiting the ads to be shown it will return 0. @param
     * articleCount @return number of ads to show
     */
    public int getAdsCount(int articleCount) {
        // returns the number of ads a stream can accommodate based on the count of stream cards passed in
        int index = articleCount - 1;
        // With 10 articles, fromTop 3 and between 5, the index is 9 and the count is (9 - 2) / 4 +
        // 1 = 2.
        if (DoublePlay.getInstance().adsEnabled() && adUnitPlacementPolicy != null
                && index >= adUnitPlacementPolicy.getMinDistanceFromTop() - 1) {
            return ((index - (adUnitPlacementPolicy.getMinDistanceFromTop() - 1)) / (adUnitPlacementPolicy
                    .getMinDistanceBetweenAds() - 1)) + 1;
        }
        return 0;
    }

}
