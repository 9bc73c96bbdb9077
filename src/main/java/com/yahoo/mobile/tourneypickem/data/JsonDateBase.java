/*
 * Wraps a Calendar for JSON date types and exposes it as a Calendar, a Date, or a string with a
 * numeric zone offset.
 */
package com.yahoo.mobile.tourneypickem.data;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class JsonDateBase {

    private Calendar calendar;

    public JsonDateBase(Calendar calendar) {
        this.calendar = calendar;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public Date getDate() {
        return calendar.getTime();
    }

    /**
     * Formats using the same pattern that {@link JsonDateFullMVO#fromString} parses
     */
    @Override
    public String toString() {
        final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss Z");
        // Formatting in the calendar's own zone keeps the offset it was built with, instead of
        // using the device's default zone.
        df.setTimeZone(getCalendar().getTimeZone());
        return df.format(getCalendar().getTime());
    }
}
