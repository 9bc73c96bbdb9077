package com.yahoo.mobile.client.android.yvideosdk.ads;

import com.yahoo.videoads.resources.Constants;
import com.yahoo.videoads.sdk.VideoAdCallResponse;
import com.yahoo.videoads.sdk.VideoAdsSDK;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Container of VideoAdCallResponse that could be either a mid-roll or pre-roll ad.
 */
public class VideoAdCallResponseContainer {

    private LinkedHashMap<String, VideoAdCallResponse> adCallResponse;
    private ArrayList<String> adKeys;

    // index is by default at "N/A"
    private int currentAdKeyIndex = -1;

    /**
     * Keeps only keys whose response has a non-empty ad URL, in the map's iteration order. Each
     * dropped key fires a NoAd beacon. A null map throws NullPointerException.
     */
    public VideoAdCallResponseContainer(LinkedHashMap<String, VideoAdCallResponse> adCallResponse) {
        this.adCallResponse = adCallResponse;
        this.adKeys = new ArrayList<>();
        for (String adKey : adCallResponse.keySet()) {

            if (YVideoAdsUtil.getInstance().adCallResponseHasValidStreamingURL(adCallResponse.get(adKey))) {
                adKeys.add(adKey);
            } else {
                VideoAdsSDK.fireBeacon(Constants.VastXMLElements.NoAd.name(), adKey);
            }
        }
    }

    /**
     * Returns the current index of this ad container.
     *
     * @return The zero-based indexed value of the current ad. -1 means "N/A" (e.g. this is a
     * mid-roll and we are playing back the main video itself).
     */
    public int getCurrentAdIndex() {
        return currentAdKeyIndex;
    }

    /**
     * Returns the number of ads in this ad container.
     *
     * @return The number of ads in this container.
     */
    public int getAdCount() {
        return adKeys.size();
    }

    /**
     * Returns the ad key of the current ad.
     *
     * @return String representing the current ad key, return null if no such keys.
     */
    public String getCurrentAdKey() {
        // Both bounds are checked because pointAtNextAd can move the index past the last ad.
        if (currentAdKeyIndex > -1 && currentAdKeyIndex < adKeys.size()) {
            return adKeys.get(currentAdKeyIndex);
        } else {
            return null;
        }
    }

    /**
     * Sets the video container to point to its next ad.
     */
    public void pointAtNextAd() {
        // There is no upper bound here. Once the index passes the last ad, getCurrentAd and
        // getCurrentAdKey return null.
        currentAdKeyIndex++;
    }

    /**
     * Gets next ad and updates the container to point to it.
     *
     * @return The next ad.
     */
    public VideoAdCallResponse getNextAd() {
        // On a fresh container the index goes from -1 to 0, so the first call returns the first
        // valid ad.
        pointAtNextAd();
        return getCurrentAd();
    }

    /**
     * Gets current ad
     *
     * @return The current ad, return null if current ad is invalid or non-existent
     */
    public VideoAdCallResponse getCurrentAd() {
        VideoAdCallResponse videoAdCallResponse = null;
        if (currentAdKeyIndex > -1 && currentAdKeyIndex < adKeys.size()) {
            String adKey = adKeys.get(currentAdKeyIndex);
            videoAdCallResponse = adCallResponse.get(adKey);
        }

        return videoAdCallResponse;
    }

    /**
     * Checks to see if this container has any more ads in it or not.
     *
     * @return True if the container has at least 1 ad in it, and false otherwise.
     */
    public boolean hasAds() {
        // Counts valid ads only and ignores the current index, so this stays true after every ad
        // has been consumed.
        return !adKeys.isEmpty();
    }
}
