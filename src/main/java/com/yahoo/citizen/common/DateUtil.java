/*
 * Supplies date and time helpers shared across the app: unit constants, Calendar and Date
 * factories, formatting and parsing, calendar arithmetic and day-boundary tests. Static methods
 * work in the device default time zone and locale, except the UTC helpers, which pass a fixed zone
 * to a private formatter or parser. Instance methods also ask the application object for the
 * locale's best pattern and the system time format, so they need an injected instance. Compound
 * strings are a localized date part, a space, then the system time part. Each formatter and parser
 * is built fresh per call, so callers never share a SimpleDateFormat.
 */
package com.yahoo.citizen.common;

import android.annotation.TargetApi;
import android.os.Build;

import com.zaldedex.sportacular.Sportacular;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.kiwi.base.Preconditions;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@AppSingleton
public class DateUtil extends BaseObject {

    /**
     * Millisecond units build on each other, e.g. MILLIS_DAY is 24 * 60 * 60 * 1000 = 86,400,000
     * and MILLIS_WEEK is 7 times that, 604,800,000.
     */
    public static final long MILLIS_SEC = 1000;
    public static final long MILLIS_MIN = 60 * MILLIS_SEC;
    public static final long MILLIS_HOUR = 60 * MILLIS_MIN;
    public static final long MILLIS_DAY = 24 * MILLIS_HOUR;
    public static final long MILLIS_WEEK = 7 * MILLIS_DAY;
    /**
     * Second units mirror the millisecond ones as ints, e.g. SECONDS_DAY = 86,400 and SECONDS_WEEK
     * = 604,800.
     */
    public static final int SECONDS_MIN = 60;
    public static final int SECONDS_HOUR = 60 * SECONDS_MIN;
    public static final int SECONDS_DAY = 24 * SECONDS_HOUR;
    public static final int SECONDS_WEEK = 7 * SECONDS_DAY;

    private static final String DATE_FORMAT_EEE = "EEE";
    private static final String DATE_FORMAT_MMM = "MMM";
    private static final String DATE_FORMAT_MMDD = "MMdd";
    /**
     * Patterns use SimpleDateFormat syntax; the private ones are reached only through the named
     * helpers below, while the public ones can be handed to format or parse directly.
     */
    private static final String DATE_FORMAT_UTC = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String DATE_FORMAT_EEEEMMMMD = "EEEE, MMMM d";
    private static final String DATE_FORMAT_EEEEMMMD = "EEEE, MMM d";
    private static final String DATE_FORMAT_EEEEMMMMDYYYY = "EEEE, MMMM d, yyyy";
    public static final String DATE_FORMAT_MMMD = "MMM d";
    public static final String DATE_FORMAT_MDD = "M/dd";
    public static final String DATE_FORMAT_MDDYY = "M/dd/yy";
    private static final String DATE_FORMAT_MDDYYHMM = "M/dd/yy H:mm";
    public static final String DATE_FORMAT_MMMDYYYY = "MMM d yyyy";
    public static final String DATE_FORMAT_MMMMD = "MMMM d";
    private static final String DATE_FORMAT_MMMMDHAZZZ = "MMMM d, ha zzz";
    public final static String DATE_FORMAT_UTC_TZ = "yyyy-MM-dd'T'HH:mm:ss Z";
    public final static String DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd";

    /**
     * Fixed zones for callers that need something other than the device default zone.
     */
    public static final TimeZone TZ_UTC = TimeZone.getTimeZone("UTC");
    public static final TimeZone TZ_PAC = TimeZone.getTimeZone("America/Los_Angeles");

    /**
     * Application object; app.get() supplies the Context for the system time format and the
     * Configuration whose locale picks localized patterns.
     */
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);

    /**
     * Returns a new Calendar at the current instant in the device default zone and locale, so
     * callers may mutate it freely.
     */
    public static final Calendar newCal() {
        return Calendar.getInstance();
    }

    public static final Calendar newCal(Date date) {
        Calendar out = newCal();
        out.setTime(date);
        return out;
    }

    public static final Date getNow() {
        return newCal().getTime();
    }

    public static final Date getTodayFloored() {
        return floorDay(getNow());
    }

    public static final DateFormat formatter(String format) {
        // A new SimpleDateFormat per call, because SimpleDateFormat keeps mutable state and is not
        // thread-safe; the result uses the device default zone.
        return new SimpleDateFormat(format);
    }

    private static final DateFormat formatter(String format, TimeZone tz) {
        DateFormat out = formatter(format);
        out.setTimeZone(tz);
        return out;
    }

    public static final String format(Date date, String format) {
        // A null date is rejected up front with this message, before it reaches SimpleDateFormat.
        Preconditions.checkNotNull(date, "could not format, date was null");
        return formatter(format).format(date);
    }

    public static final DateFormat parser(String format) {
        return new SimpleDateFormat(format);
    }

    private static final DateFormat parser(String format, TimeZone tz) {
        // With a fixed zone set, zone-less text is read as wall-clock time in tz.
        DateFormat out = parser(format);
        out.setTimeZone(tz);
        return out;
    }

    public static final Date parse(String str, String format) throws ParseException {
        return parser(format).parse(str);
    }

    public static final Date fromMillis(long millis, TimeZone tz) {
        final Date date = new Date(millis);
        final Calendar cal = newCal(date);
        // A null tz leaves the calendar in the device default zone.
        if (tz != null) {
            cal.setTimeZone(tz);
        }

        return cal.getTime();
    }

    public static final int getCurrentYear() {
        return newCal().get(Calendar.YEAR);
    }

    public final String toString_mddhmma(Date date) {
        return toString_md(date) + " " + toString_hmma(date);
    }

    public final String toString_EEEEMMMMdhmma(Date date) {
        return toString_EEEEMMMMD(date) + " " + toString_hmma(date);
    }

    public final String toString_EEEEMMMdhmma(Date date) {
        return toString_EEEEMMMD(date) + " " + toString_hmma(date);
    }

    public final String toString_EEEEMMMMD(Date date) {
        // This and toString_EEEEMMMD request the same skeleton, so when a localized pattern is
        // found they give the same text; they differ only in their fallback, full versus short
        // month name.
        return formatStringByCldrOrFormatString(date, "MMMEd", DateUtil.DATE_FORMAT_EEEEMMMMD);
    }

    public final String toString_EEEEMMMD(Date date) {
        return formatStringByCldrOrFormatString(date, "MMMEd", DateUtil.DATE_FORMAT_EEEEMMMD);
    }

    public final String toString_EEEEMMMMdyyyyhmma(Date date) {
        return formatStringByCldrOrFormatString(date, "yMMMEd", DateUtil.DATE_FORMAT_EEEEMMMMDYYYY) + " " + toString_hmma(date);
    }

    public static final String toString_MMM(Date date) {
        return format(date, DATE_FORMAT_MMM);
    }

    public static final String toString_EEE(Date date) {
        return format(date, DATE_FORMAT_EEE);
    }

    /**
     * E.g. "Sat 3/09", in the device zone.
     */
    public static final String toString_EEEMdd(Date date) {
        return format(date, DATE_FORMAT_EEE + " " + DATE_FORMAT_MDD);
    }

    /**
     * E.g. "Mar 09", in the device zone.
     */
    public static final String toString_mmmdd(Date date) {
        return format(date, DATE_FORMAT_MMM + " dd");
    }

    public final String toString_md(Date date) {
        return formatStringByCldrOrFormatString(date, "Md", DateUtil.DATE_FORMAT_MDD);
    }

    public final String toString_mdy(Date date) {
        return formatStringByCldrOrFormatString(date, "yMd", DateUtil.DATE_FORMAT_MDDYY);
    }

    public final String toString_hmma(Date date) {
        //get system format. Ignore the date field and return the time string
        return android.text.format.DateFormat.getTimeFormat(app.get()).format(date);
    }

    public final String toString_mmmd(Date date) {
        return formatStringByCldrOrFormatString(date, "MMMd", DateUtil.DATE_FORMAT_MMMD);
    }

    public final String toString_mmmmd(Date date) {
        return formatStringByCldrOrFormatString(date, "MMMMd", DateUtil.DATE_FORMAT_MMMMD);
    }

    public final String toString_mmmmdy(Date date) {
        return formatStringByCldrOrFormatString(date, "MMMMdy", DateUtil.DATE_FORMAT_MMMDYYYY);
    }

    public static final String toString_utc(Date date) throws ParseException {
        // Writes yyyy-MM-dd'T'HH:mm:ss in UTC with no zone marker, e.g. an instant at 14:30 UTC
        // prints its time as 14:30:00 whatever the device zone.
        return formatter(DATE_FORMAT_UTC, TZ_UTC).format(date);
    }

    public static final Date toDateFromUTCString(String str) throws ParseException {
        // Counterpart of toString_utc: zone-less text is read as UTC.
        return parser(DATE_FORMAT_UTC, TZ_UTC).parse(str);
    }

    public static final Date toDateFromUTCLocalString(String str) throws ParseException {
        // Same pattern, but the text is read as device-local time, so one string gives an instant
        // that differs from toDateFromUTCString's result by the device's UTC offset.
        return parse(str, DATE_FORMAT_UTC);
    }

    public static final Date toDateFromMDDYYHHMMUTC(String date) throws ParseException {
        // Reads M/dd/yy H:mm text as UTC, where H is the 0-23 hour.
        return parser(DATE_FORMAT_MDDYYHMM, TZ_UTC).parse(date);
    }

    public static final String toString_MMDD(Date date) throws ParseException {
        return format(date, DATE_FORMAT_MMDD);
    }

    public static String toString_MMMMdhazzz(Date timeAfter) throws ParseException {
        return format(timeAfter, DATE_FORMAT_MMMMDHAZZZ);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private String formatStringByCldrOrFormatString(Date date, String skeletonString, String dateFormatString) {
        String formatToUse = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            formatToUse = android.text.format.DateFormat.getBestDateTimePattern(app.get().getResources().getConfiguration().locale, skeletonString);
        }
        // Also reached on the pre-API-18 path, where formatToUse is still null.
        if (StrUtl.isEmpty(formatToUse)) {
            formatToUse = dateFormatString;
        }
        return format(date, formatToUse);
    }

    public static Date addField(Date date, int field, int amount) {
        final Calendar cal = newCal(date);
        // Calendar.add carries into larger fields and clamps the day when the target month is
        // shorter, e.g. adding one month to January 31 gives the last day of February.
        cal.add(field, amount);
        return cal.getTime();
    }

    public static Date addDay(Date date, int amount) {
        return addField(date, Calendar.DAY_OF_MONTH, amount);
    }

    public static Date addMonth(Date date, int amount) {
        return addField(date, Calendar.MONTH, amount);
    }

    @SuppressWarnings("unused")
    public static int olddaysBetween(Date date1, Date date2) {
        // Flooring both dates to local midnight first makes only calendar days count, not time of
        // day.
        date1 = floorDay(date1);
        date2 = floorDay(date2);
        long millisDiff = date1.getTime() - date2.getTime();
        // Rounding absorbs daylight-saving shifts: midnights 23 hours apart give 23/24 ≈ 0.96,
        // which rounds to 1 day.
        final float days = (millisDiff / ((float) MILLIS_DAY));
        return Math.round(days);
    }

    /**
     * Returns the number of whole days from fromDate to toDate; negative if
     * toDate is before fromDate.
     */
    public static int daysBetween(Date fromDate, Date toDate) {
        // Arguments are swapped because olddaysBetween returns first minus second; e.g. from
        // Monday to Wednesday gives 2, and the reverse order gives -2.
        return olddaysBetween(toDate, fromDate);
    }

    public static Date addSeconds(Date date, int amount) {
        return addField(date, Calendar.SECOND, amount);
    }

    public static Date addMinutes(Date date, int amount) {
        return addField(date, Calendar.MINUTE, amount);
    }

    public static Date dateCeil() {
        return ceil(new Date());
    }

    public static Date ceil(Date date) {
        // This is like Apache ceiling, but does the julian calendar allow
        // conversions?
        final Calendar cal = DateUtil.newCal(date);
        // The ceiling is 23:59:59.000 of the same local day; milliseconds stay zero, so an instant
        // at 23:59:59.500 is later than the ceiling of its own day.
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public static Date dateFloor() {
        return floorDay(new Date());
    }

    public static Calendar floorDay(Calendar cal) {
        // Mutates and returns the given calendar, so a caller that needs the original must pass a
        // copy.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    public static Calendar floorMonth(Calendar cal) {
        floorDay(cal);

        // Runs after floorDay, so the result is midnight at the start of the first day of the
        // calendar's month.
        cal.set(Calendar.DATE, 1);

        return cal;
    }

    public static Date floorDay(Date date) {
        final Calendar cal = newCal(date);
        return floorDay(cal).getTime();
    }

    /**
     * @param month Zero based month (i.e. January is is 0)
     */
    public static Date newDateWithMonthOffByOne(int year, int month, int dayOfMonth) {
        // Starts from now and overwrites year, month and day; the time fields keep the current
        // time until floorDay clears them. Calendar's default lenient mode rolls an out-of-range
        // day forward, e.g. day 30 of month 1 (February) in a non-leap year becomes March 2.
        Calendar cal = DateUtil.newCal();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DATE, dayOfMonth);
        DateUtil.floorDay(cal);
        return cal.getTime();
    }

    /**
     * @param month One based month where February is 2
     */
    public static Date newDate(int year, int month, int dayOfMonth) {
        // Converts the one-based month, e.g. 2 becomes 1, which Calendar treats as February.
        return newDateWithMonthOffByOne(year, month - 1 /*
                                                         * The monthOffByOne
                                                         * method assumes January
                                                         * is 0
                                                         */, dayOfMonth);
    }

    public static boolean sameDate(Date date1, Date date2) {
        // Both sides are floored to local midnight, so any two instants on the same local calendar
        // day compare equal.
        return floorDay(date1).equals(floorDay(date2));
    }

    public static boolean isToday(Date date) {
        boolean out = false;

        if (date != null) {
            final Date today = floorDay(new Date());
            // Half-open range from today's midnight up to midnight + 24h: a date exactly at the
            // next midnight is not today, and null is never today.
            out = (today.getTime() <= date.getTime()) && (today.getTime() + DateUtil.MILLIS_DAY > date.getTime());
        }

        return out;
    }

    /**
     * We want to show the full date when the timestamp is in a different year.
     */
    public String toString_mmmdMaybeYear(Date date) {
        // Same-year dates get the short month/day form; other years add the year, through the
        // MMMMdy skeleton or the MMM d yyyy fallback.
        return isInThisYear(date) ? toString_mmmd(date) : toString_mmmmdy(date);
    }

    /**
     * We want to show the full date when the timestamp is in a different year.
     */
    public String toString_mdMaybeYear(Date date) {
        return isInThisYear(date) ? toString_md(date) : toString_mdy(date);
    }

    public static boolean isInThisYear(Date date) {
        // Both the current year and the date's year are read in the device default zone.
        Calendar calendar = Calendar.getInstance();
        int thisYear = calendar.get(Calendar.YEAR);

        calendar.setTime(date);
        return thisYear == calendar.get(Calendar.YEAR);
    }

    public static boolean isFutureDay(Date date) {
        // True only from the next local midnight onward (today's midnight + 24h); null gives
        // false.
        return (date != null) && (dateFloor().getTime() + DateUtil.MILLIS_DAY <= date.getTime());
    }
}
