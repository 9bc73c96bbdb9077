/*
 * Static date helpers, most of which forward unchanged to the common DateUtil method of the same
 * name, so the core code imports a single class. The ones written here build Calendars in the
 * device's default time zone or in GMT, and turn a Date into text by passing one of the pattern
 * constants below to format. toDate_mddyy parses with the same M/dd/yy pattern that toString_mddyy
 * writes.
 */
package com.zaldedex.android.core.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The core's date helpers, all static: the calendar and parsing work is the common DateUtil's,
 * plus the local/GMT calendars and the short display formats the core code uses.
 */
public abstract class DateUtil {

    /**
     * Patterns given to the common format and parse; each toString_ method below is named after
     * the pattern it passes.
     */
    private static final String DATE_FORMAT_MMMD = "MMM d";
    private static final String DATE_FORMAT_MDD = "M/dd";
    private static final String DATE_FORMAT_MDDYY = "M/dd/yy";
    private static final String DATE_FORMAT_HMMA = "h:mm a";
    private static final String DATE_FORMAT_MDDHMMA = "M/dd h:mm a";
    private static final String DATE_FORMAT_EEEEMMMMD = "EEEE, MMMM d";

    /**
     * The forwarding methods add nothing of their own, so their time zone and their handling of
     * null come from the common class.
     */
    public static final Calendar newCal() {
        return com.yahoo.citizen.common.DateUtil.newCal();
    }

    public static final Calendar newCal(Date date) {
        return com.yahoo.citizen.common.DateUtil.newCal(date);
    }

    /**
     * Calendar.getInstance returns a new calendar set to the current time in the default time zone
     * and locale, so each call gives a separate object the caller may change.
     */
    public static final Calendar getLocalCal() {
        return Calendar.getInstance();
    }

    public static final Calendar newLocalCal(Date date) {
        // The returned calendar has the same instant as date, with its fields read in the local
        // zone.
        Calendar cal = getLocalCal();
        cal.setTime(date);
        return cal;
    }

    public static final Calendar getGMTCal() {
        // A new calendar at the current instant whose hour and day fields are in GMT, which can
        // differ from getLocalCal's fields for the same moment.
        return Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    }

    public static final Date getNow() {
        return com.yahoo.citizen.common.DateUtil.getNow();
    }

    public static final Date getTodayFloored() {
        return com.yahoo.citizen.common.DateUtil.getTodayFloored();
    }

    public static final DateFormat formatter(String format) {
        return com.yahoo.citizen.common.DateUtil.formatter(format);
    }

    public static final String format(Date date, String format) {
        return com.yahoo.citizen.common.DateUtil.format(date, format);
    }

    /**
     * The start of today.
     */
    public static final Date dateFloor() {
        return com.yahoo.citizen.common.DateUtil.dateFloor();
    }

    /**
     * The start of the given date's day.
     */
    public static final Date dateFloor(Date date) {
        // dateFloor(Date) and floorDay(Date) call the same common method, so they return the same
        // result.
        return com.yahoo.citizen.common.DateUtil.floorDay(date);
    }

    public static final Date floorDay(Date date) {
        return com.yahoo.citizen.common.DateUtil.floorDay(date);
    }

    public static final Calendar floorDay(Calendar cal) {
        return com.yahoo.citizen.common.DateUtil.floorDay(cal);
    }

    public static final Calendar floorMonth(Calendar cal) {
        return com.yahoo.citizen.common.DateUtil.floorMonth(cal);
    }

    public static final Date addDay(Date date, int amount) {
        return com.yahoo.citizen.common.DateUtil.addDay(date, amount);
    }

    public static final Date addSeconds(Date date, int amount) {
        return com.yahoo.citizen.common.DateUtil.addSeconds(date, amount);
    }

    public static final int daysBetween(Date fromDate, Date toDate) {
        return com.yahoo.citizen.common.DateUtil.daysBetween(fromDate, toDate);
    }

    public static final boolean isToday(Date date) {
        return com.yahoo.citizen.common.DateUtil.isToday(date);
    }

    public static final boolean isFutureDay(Date date) {
        return com.yahoo.citizen.common.DateUtil.isFutureDay(date);
    }

    public static final Date toDateFromUTCString(String str) throws ParseException {
        return com.yahoo.citizen.common.DateUtil.toDateFromUTCString(str);
    }

    public static final Date toDateFromUTCLocalString(String str) throws ParseException {
        return com.yahoo.citizen.common.DateUtil.toDateFromUTCLocalString(str);
    }

    public static final Date toDateFromMDDYYHHMMUTC(String str) throws ParseException {
        return com.yahoo.citizen.common.DateUtil.toDateFromMDDYYHHMMUTC(str);
    }

    public static final Date toDate_mddyy(String str) throws ParseException {
        // The ParseException for text that does not match the pattern comes from the common parse.
        return com.yahoo.citizen.common.DateUtil.parse(str, DATE_FORMAT_MDDYY);
    }

    public static final String toString_utc(Date date) throws ParseException {
        return com.yahoo.citizen.common.DateUtil.toString_utc(date);
    }

    public static final String toString_MMM(Date date) {
        return com.yahoo.citizen.common.DateUtil.toString_MMM(date);
    }

    public static final String toString_mmmd(Date date) {
        // From here down, the toString_ methods differ only in the pattern constant they pass to
        // format.
        return format(date, DATE_FORMAT_MMMD);
    }

    public static final String toString_mdd(Date date) {
        return format(date, DATE_FORMAT_MDD);
    }

    public static final String toString_mddyy(Date date) {
        return format(date, DATE_FORMAT_MDDYY);
    }

    public static final String toString_hmma(Date date) {
        return format(date, DATE_FORMAT_HMMA);
    }

    public static final String toString_mddhmma(Date date) {
        return format(date, DATE_FORMAT_MDDHMMA);
    }

    public static final String toString_EEEEMMMMD(Date date) {
        return format(date, DATE_FORMAT_EEEEMMMMD);
    }

    /**
     * The day of a game whose start time is not set yet: "M/dd TBD".
     */
    public static final String toString_MddTBD(Date date) {
        // The result is whatever toString_mdd gives, followed by a space and TBD.
        return toString_mdd(date) + " TBD";
    }
}
