/*
 * Holds two date patterns, month-day and weekday-month-day, computed once per application
 * singleton from the default locale; each getter hands them out as a new SimpleDateFormat. On API
 * 18 and later, the platform's best-pattern lookup builds them from skeletons. On older builds,
 * the locale's short date pattern has its year removed and its month/day order forced to match the
 * device's date order setting.
 */
package com.yahoo.citizen.android.core.util.format;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;

import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.FuelBaseObject;
import com.yahoo.citizen.common.SLog;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@AppSingleton
public class LocalizedDateFormatter extends FuelBaseObject {

    /**
     * Resolved lazily; the pre-18 constructor branch calls get() to obtain the application
     * context, so injection must already work during construction.
     */
    private final Lazy<CSApplicationBase> app = Lazy.attain(this, CSApplicationBase.class);
    private String shortDateWithoutYearsPattern;
    private String weekdayMonthDayPattern;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public LocalizedDateFormatter() {
        Locale alwaysEnglish = Locale.getDefault();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            shortDateWithoutYearsPattern = DateFormat.getBestDateTimePattern(alwaysEnglish, "Md");
            weekdayMonthDayPattern = DateFormat.getBestDateTimePattern(alwaysEnglish, "MEd");
        } else {
            shortDateWithoutYearsPattern = getShortDateWithoutYearsPattern(alwaysEnglish,
                    app.get().getApplicationContext());
            // Older builds prepend an abbreviated weekday, so "M/d" becomes "E, M/d".
            weekdayMonthDayPattern = String.format("E, %s", shortDateWithoutYearsPattern);
        }
    }

    /**
     * Provides formatter like SimpleDateFormat.getShortDateInstance()
     * which prints Month, Day, Year in locale local without years.
     */
    public java.text.DateFormat getShortDateInstanceWithoutYears() {
        Locale alwaysEnglish = Locale.getDefault();
        // A new instance per call means callers never share one mutable SimpleDateFormat.
        return new SimpleDateFormat(shortDateWithoutYearsPattern, alwaysEnglish);
    }

    /**
     * Provides date formatter for weekday, localized month & month day
     */
    public java.text.DateFormat getWeekdayMonthDay() {
        Locale alwaysEnglish = Locale.getDefault();
        return new SimpleDateFormat(weekdayMonthDayPattern, alwaysEnglish);
    }

    private String getShortDateWithoutYearsPattern(Locale alwaysEnglish, Context context) {
        boolean monthFirst = isMonthFirst(context);
        SimpleDateFormat sdf = (SimpleDateFormat) java.text.DateFormat
                .getDateInstance(java.text.DateFormat.SHORT, alwaysEnglish);
        // Removes the year together with its adjoining separators: "M/d/yy" becomes "M/d" and
        // "dd.MM.yy" becomes "dd.MM".
        String stripYearFromDatePattern = sdf.toPattern().replaceAll(
                "[^\\p{Alpha}]*y+[^\\p{Alpha}]*", "");
        int dayIndex = sdf.toPattern().indexOf("d");
        int monthIndex = sdf.toPattern().indexOf("M");
        // Order is measured on the unstripped pattern; stripping touches only the year, so the
        // relative month/day order is the same.
        boolean formatHasMonthFirst = monthIndex < dayIndex ? true : false;
        String outPattern = stripYearFromDatePattern;
        // adjust output to force month/day state
        if (monthFirst != formatHasMonthFirst) {
            String patternString;
            if (formatHasMonthFirst)
                patternString = "([^M]*)(M*)([^d]*)(d*)(.*)";
            else
                patternString = "([^d]*)(d*)([^M]*)(M*)(.*)";
            // Swaps groups 2 and 4, exchanging the month and day runs while keeping the
            // separators: with month-first "M/d" and a day-first device order, the groups are "",
            // "M", "/", "d", "" and the result is "d/M".
            Matcher matcher = Pattern.compile(patternString).matcher(stripYearFromDatePattern);

            if (matcher.find()) {
                outPattern = matcher.replaceAll("$1$4$3$2$5");
            }
        }
        return outPattern;
    }

    private boolean isMonthFirst(Context context) {
        // Whichever of M or d comes first in the device's order decides; if neither appears, a
        // warning is logged and month-first is assumed.
        char[] format = DateFormat.getDateFormatOrder(context);
        for (char ch : format) {
            if (ch == 'M')
                return true;
            else if (ch == 'd')
                return false;
        }
        SLog.w("DateFormat issues, format order didn't have fields?");
        return true;
    }
}
