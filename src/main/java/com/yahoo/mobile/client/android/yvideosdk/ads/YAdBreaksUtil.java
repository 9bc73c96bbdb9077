package com.yahoo.mobile.client.android.yvideosdk.ads;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Utility class on handling conversions of ad break timestamps
 * to format that can be used by {@link YAdBreaksManager}.
 */
class YAdBreaksUtil {

    private static final String TAG = YAdBreaksUtil.class.getSimpleName();

    /**
     * Converts the input adBreakContentsMap to a LinkedHashMap of ad break times
     * mapped to ad break positions.
     *
     * @param adBreaksContentMap {@link com.yahoo.videoads.sdk.VideoAdsSDK#getAdBreaksForContent()} content
     * @return The mappings of each ad break in milliseconds to their respective ad break positions.
     */
    static LinkedHashMap<Integer, Integer> getAdBreaksMap(final LinkedHashMap<Integer, String> adBreaksContentMap) {

        Integer adBreakPosition;
        String adBreakTimeStamp;
        Integer adBreakInMillis;
        LinkedHashMap<Integer, Integer> ret = new LinkedHashMap<>();

        // Positions with a null or empty timestamp are skipped. If two positions resolve to the
        // same time, the later one in iteration order overwrites the earlier.
        for (Iterator<Integer> i = adBreaksContentMap.keySet().iterator(); i.hasNext();) {
            adBreakPosition = i.next();
            adBreakTimeStamp = adBreaksContentMap.get(adBreakPosition);
            adBreakInMillis = timeStampToMillis(adBreakTimeStamp);
            if (adBreakInMillis != null) {
                ret.put(adBreakInMillis, adBreakPosition);
            }
        }

        return ret;
    }

    /**
     * Converts the input adBreakContentsMap to a sorted list of ad break times.
     *
     * @param adBreaksContentMap {@link com.yahoo.videoads.sdk.VideoAdsSDK#getAdBreaksForContent()} content
     * @return A sorted list of ad break times in milliseconds.
     */
    static ArrayList<Integer> getAdBreaksTime(final LinkedHashMap<Integer, String> adBreaksContentMap) {

        String adBreakTimeStamp;
        Integer adBreakInMillis;
        ArrayList<Integer> ret = new ArrayList<>();

        for (Iterator<String> i = adBreaksContentMap.values().iterator(); i.hasNext();) {
            adBreakTimeStamp = i.next();
            adBreakInMillis = timeStampToMillis(adBreakTimeStamp);
            // Each time is kept once even if several positions share it.
            if (adBreakInMillis != null && !ret.contains(adBreakInMillis)) {
                ret.add(adBreakInMillis);
            }
        }

        // Ascending order is required by YAdBreaksManager.getAdBreakAtTime, which scans backwards
        // for the latest break not after the current time.
        Collections.sort(ret, new Comparator<Integer>() {
            @Override
            public int compare(Integer lhs, Integer rhs) {
                return lhs.compareTo(rhs);
            }
        });

        return ret;
    }

    /**
     * Given a timestamp in the format of "HH:MM:SS:MS", converts this timestamp to milliseconds.
     *
     * @param timeStamp The timestamp to be converted, should be in the format of "HH:MM:SS:MS".
     * @return The number of milliseconds represented by this timestamp, returns null if the provided
     * timestamp is null or empty.
     */
    private static Integer timeStampToMillis(final String timeStamp) {
        if (TextUtils.isEmpty(timeStamp)) {
            return null;
        } else {
            // Fields are read from the left as hours, minutes, seconds and millis. Missing
            // trailing fields count as 0, so "01:30" means 1 h 30 min, which is 5400000, not 90
            // seconds. Fields beyond the fourth are ignored. A non-numeric field throws
            // NumberFormatException.
            String[] stamps = timeStamp.split(":");

            int hoursInMillis = 0;
            int minutesInMillis = 0;
            int secondsInMillis = 0;
            int millis = 0;

            // hour, i.e. the first element
            if (stamps.length > 0) {
                hoursInMillis = Integer.parseInt(stamps[0]);
            }

            // minute, i.e. the second element
            if (stamps.length > 1) {
                minutesInMillis = Integer.parseInt(stamps[1]);
            }

            // second, i.e. the third element
            if (stamps.length > 2) {
                secondsInMillis = Integer.parseInt(stamps[2]);
            }

            // millis, i.e. the fourth element
            if (stamps.length > 3) {
                // The fourth field is a plain count of milliseconds, not a fraction: "00:01:30:5"
                // adds 5 ms, not 500.
                millis = Integer.parseInt(stamps[3]);
            }

            // TimeUnit returns long, so the sum is taken as long before the cast. Example:
            // "00:01:30:500" gives 60000 + 30000 + 500 = 90500.
            long totalInMillis = TimeUnit.HOURS.toMillis(hoursInMillis)
                    + TimeUnit.MINUTES.toMillis(minutesInMillis)
                    + TimeUnit.SECONDS.toMillis(secondsInMillis)
                    + millis;

            return (int)(totalInMillis);
        }
    }
}
