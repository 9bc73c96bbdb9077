/*
 * Turns millisecond playback positions into text: a "position / duration" label built from
 * formatTime, and spoken hour, minute and second phrases for accessibility, where the
 * remaining-time variant feeds its seconds to the watched-time formatter.
 */
package com.yahoo.mobile.client.android.yvideosdk.util;

public class YTimeTextFormatter {

    public static String formatTimeRemaining(long currentPositionMs, long maxDuration) {
        // Both values become whole seconds by truncation, so 90500 ms gives 90.
        int currentPosition = (int) currentPositionMs / 1000;
        int maxDurationInSeconds = (int) maxDuration / 1000;

        if (currentPosition <= 0) {
            return "00:00";
        }
        return formatTime(currentPosition) + " / " + formatTime(maxDurationInSeconds);
    }

    public static String getTimeRemainingForAccessibility(long currentPosition, long maxDuration) {
        // For example, a duration of 125000 ms and a position of 5000 ms leave 120 seconds, which
        // reads "2 minutes 0 seconds".
        int remainingTimeInSecond = (int) (maxDuration - currentPosition) / 1000;
        return getTimeWatchedForAccessibility(remainingTimeInSecond);
    }

    public static String getTimeWatchedForAccessibility(int currentPositionInSecond) {
        int ss = currentPositionInSecond % 60;
        int mm = (currentPositionInSecond / 60) % 60;
        int hh = (currentPositionInSecond / 60) / 60;
        String time = "";

        if(hh > 0) {
            time += hh + " hours ";
        }

        // Minutes appear whenever hours do, even at zero, so 3605 seconds reads "1 hours 0 minutes
        // 5 seconds".
        if(hh > 0 || mm > 0) {
            time += mm + " minutes ";
        }

        time += ss + " seconds";

        return time;
    }

    /**
     * Given a time in seconds, gives a formatted string in the format of h:mm:ss
     * @param time time in seconds
     * @return formatted string in h:mm:ss format, or mm:ss when there are no hours
     */
    public static String formatTime(final int time) {
        int ss = time % 60;
        int mm = (time / 60) % 60;
        int hh = (time / 60) / 60;
        String timeString = "";
        // The hour field is unpadded and omitted at zero: 3725 gives "1:02:05", while 65 gives
        // "01:05".
        if(hh > 0) {
            timeString += String.valueOf(hh) + ":";
        }
        timeString += String.format("%02d:%02d", mm, ss);
        return timeString;
    }

}
