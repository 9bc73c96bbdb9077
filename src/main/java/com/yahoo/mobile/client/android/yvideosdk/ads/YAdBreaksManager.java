package com.yahoo.mobile.client.android.yvideosdk.ads;

import com.yahoo.videoads.sdk.VideoAdsSDK;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * This class is in charged of managing ad breaks for a video.
 * An ad break is a timestamp in which a mid-roll will be played.
 */
public class YAdBreaksManager {
    // timestamp in milliseconds and map to positions
    private LinkedHashMap<Integer, Integer> adBreaksMap;
    private ArrayList<Integer> adBreaksTime;
    private ArrayList<Integer> adBreaksTimeWatched;

    /**
     * Calculates and stores all ad break timestamps so we can use this utility
     * class in identifying nearest ad break timestamps.
     */
    public void onAdBreaksAvailable() {
        // Both structures below are built from this one snapshot, so break times and positions
        // stay consistent with each other.
        LinkedHashMap<Integer, String> adBreaksContentMap =  VideoAdsSDK.getAdBreaksForContent();
        adBreaksMap = YAdBreaksUtil.getAdBreaksMap(adBreaksContentMap);
        adBreaksTime = YAdBreaksUtil.getAdBreaksTime(adBreaksContentMap);
        // Resets the watched list, so a new set of breaks starts with none marked as watched.
        adBreaksTimeWatched = new ArrayList<>();
    }

    /**
     * Given a provided absolute time in milliseconds the player is currently in,
     * return the preceding ad break timestamp if such exists.
     *
     * @param timeInMillis The time expressed in milliseconds.
     * @return The preceding ad break time expressed in milliseconds, else return null if previous
     * ad break time does not exist.
     * @throws NullPointerException if adBreaksTime not initialized yet
     */
    public Integer getAdBreakAtTime(int timeInMillis) {
        Integer ret;
        // Relies on the ascending order from getAdBreaksTime and scans from the end for the latest
        // break at or before the time. With breaks [30000, 60000], 45000 gives 30000, 60000 gives
        // 60000 and 10000 gives null.
        for (int i = adBreaksTime.size() - 1; i >= 0; i--) {
            ret = adBreaksTime.get(i);
            if (ret <= timeInMillis) {
                return ret;
            }
        }

        return null;
    }

    /**
     * Used to check whether the user has already watched an ad break.
     *
     * @param adBreakTime The ad break time stored in this manager.
     * @return True if the user has already watched the request ad break, and false otherwise.
     * @throws NullPointerException if adBreaksTimeWatched not yet initialized
     */
    public boolean hasWatchedAdBreak(final Integer adBreakTime) {
        // Matches by Integer equality, so any boxed value with the same milliseconds counts.
        return adBreaksTimeWatched.contains(adBreakTime);
    }

    /**
     * Mark that the user has seen the ad break at given ad break time.
     *
     * @param adBreakTime The ad break time for which we are marking it as "watched".
     * @throws NullPointerException if adBreaksTimeWatched not yet initialized
     */
    public void setHasWatchedAdBreak(final Integer adBreakTime) {
        // Duplicates are not filtered. Marking a break again does not change what
        // hasWatchedAdBreak returns.
        adBreaksTimeWatched.add(adBreakTime);
    }

    /**
     * Returns the internal list itself, so a caller's changes alter this manager's lookups. It is
     * null before onAdBreaksAvailable.
     */
    public ArrayList<Integer> getAdBreaksTime() {
        return adBreaksTime;
    }

    /**
     * @param adBreakTime The ad break time in milliseconds.
     * @return Ad break position at request time
     * @throws NullPointerException if adBreaksMap not yet initialized
     */
    public Integer getAdBreakPositionAtTime(final Integer adBreakTime) {
        return adBreaksMap.get(adBreakTime);
    }
}
