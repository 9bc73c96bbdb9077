/*
 * Abstract base for date values that keep a Calendar, so each value carries its own time zone
 * beside the instant; subclasses supply the JSON formats.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public abstract class JsonDateBase extends BaseObject
{
    private Calendar calendar;

    /**
     * Leaves calendar null, so getDate, getTimeZone and toString throw NullPointerException on
     * such an instance.
     */
    public JsonDateBase() { }

    public JsonDateBase(Calendar calendar)
    {
        this.calendar = calendar;
    }

    /**
     * Calendar.getInstance() gives the JVM default time zone.
     */
    public JsonDateBase(Date date)
    {
        calendar = Calendar.getInstance();
        calendar.setTime(date);
    }

    public Calendar getCalendar()
    {
        return calendar;
    }

    public Date getDate()
    {
        return calendar.getTime();
    }
    
    public TimeZone getTimeZone()
    {
        return calendar.getTimeZone();
    }



    @Override
    public String toString()
    {
        // Prints the instant in the calendar's own zone with a numeric offset such as -0500.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss Z");
        df.setTimeZone(getCalendar().getTimeZone());
        return df.format(getCalendar().getTime());
    }
}
