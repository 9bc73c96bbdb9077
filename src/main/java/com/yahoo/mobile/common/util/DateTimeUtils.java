/*
 * Formats time spans as localized text, choosing the largest unit that fits and a string resource
 * for it. elapsedTimeFromNow works in epoch seconds with singular and plural forms, while
 * elapsedTimeComments works on Date objects with short unit forms; both measure against the device
 * clock.
 */
package com.yahoo.mobile.common.util;

import android.content.Context;

import com.yahoo.doubleplay.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {
    /**
     * Default date format.
     */
    private static final SimpleDateFormat yahooDefFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss'Z'z");

    /**
     * Returns true if the given epoch second is in the future.
     * @param epochTimeSecond
     * @return Returns true if this date is in the future.
     */
    public static boolean isInTheFuture(long epochTimeSecond) {
		long now = System.currentTimeMillis()/1000;
		// A value equal to the current second counts as future; for example, now 1000 and input
		// 1000 give a difference of 0 and return true.
		return epochTimeSecond - now >= 0;

    }

    /**
     * Returns the elapsed time in days, hours, minutes between time given and now.
     * @param epochTimeSecond
     * @param context
     * @return Returns the elapsed time from given utc time value.
     */
    public static String elapsedTimeFromNow(long epochTimeSecond, Context context) {
        String elapsedTime = "";
        final long OneMinute = 60;
        final long OneHour = OneMinute * 60;
        final long OneDay = OneHour * 24;
		long now = System.currentTimeMillis()/1000;
        long elapsedTimeSecond = now - epochTimeSecond;
        // Clamps future times to zero so they read as zero seconds rather than a negative count.
        if (elapsedTimeSecond < 0) {
            elapsedTimeSecond = 0;
        }
        if (elapsedTimeSecond < OneMinute) {
            // Both 0 and 1 use the singular resource, so a clamped future time also reads in the
            // singular form.
            if (elapsedTimeSecond <= 1) {
                elapsedTime =
                        String.format(context.getString(R.string.dpsdk_elapsed_time_second),
                                elapsedTimeSecond);
            } else {
                elapsedTime =
                        String.format(context.getString(R.string.dpsdk_elapsed_time_seconds),
                                elapsedTimeSecond);
            }
        } else {
            long minutes = elapsedTimeSecond / OneMinute;
            if (minutes < 60) {
                if (minutes <= 1) {
                    elapsedTime =
                            String.format(context.getString(R.string.dpsdk_elapsed_time_minute),
                                    minutes);
                } else {
                    elapsedTime =
                            String.format(context.getString(R.string.dpsdk_elapsed_time_minutes),
                                    minutes);
                }
            } else {
                // Units cascade by truncating division: 7200 seconds gives 120 minutes, then 2
                // hours, which picks the plural hours string.
                long hours = minutes / 60;
                if(hours < 24) {
                    if (hours <= 1) {
                        elapsedTime =
                                String.format(context.getString(R.string.dpsdk_elapsed_time_hour),
                                        hours);
                    } else {
                        elapsedTime =
                                String.format(context.getString(R.string.dpsdk_elapsed_time_hours),
                                        hours);
                    }
                } else {
                    // Days are taken straight from seconds: 90000 seconds is 1500 minutes and 25
                    // hours, so this branch runs, and 90000 / 86400 gives 1 day in the singular
                    // form.
                    long days = elapsedTimeSecond / OneDay;
                    if (days <= 1) {
                        elapsedTime =
                                String.format(context.getString(R.string.dpsdk_elapsed_time_day),
                                        days);
                    } else {
                        elapsedTime =
                                String.format(context.getString(R.string.dpsdk_elapsed_time_days),
                                        days);
                    }
                }
            }
        }
        return elapsedTime;
    }
    
    /**
     * Format a date to a readable format after the article was posted.
     */
    public static String elapsedTimeComments(Date articleDate, Context context) {

        String timeInfo = "";
        // Null and future dates both yield the empty string, so callers can show nothing.
        if (null == articleDate) {
            return timeInfo;
        }

        Date currentDate = new Date();

        // Current time happens before article posted time?
        if (currentDate.before(articleDate)) {
            return timeInfo;
        }

        long diffInSec = (currentDate.getTime() - articleDate.getTime()) / 1000;

        int sec = Math.round(diffInSec);
        int min = sec / 60;
        int hour = min / 60;
        // Days come from minutes, not hours, and each count truncates; 12600 seconds gives 210
        // minutes and 3 hours, so the hour branch formats 3.
        int day = min / 1440;

        // Checks run from the smallest unit up, so the first unit that fits picks the short suffix
        // resource; unlike elapsedTimeFromNow there is no singular form.
        if (sec < 60) {
            timeInfo = String.format(context.getString(R.string.dpsdk_elapsed_time_s), sec);
        } else if (min < 60) {
            timeInfo = String.format(context.getString(R.string.dpsdk_elapsed_time_m), min);
        } else if (hour < 24) {
            timeInfo = String.format(context.getString(R.string.dpsdk_elapsed_time_h), hour);
        } else {
            timeInfo = String.format(context.getString(R.string.dpsdk_elapsed_time_d), day);
        }

        return timeInfo;
    }

}
