package com.yahoo.mobile.tourneypickem.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

/**
 * Formats tournament game values for display, following the device's settings.
 */
public class FormatterNCAAB {

    private static FormatterNCAAB sInstance;

    private final Context mContext;

    private FormatterNCAAB(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized FormatterNCAAB getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FormatterNCAAB(context);
        }
        return sInstance;
    }

    /**
     * The time of day only, in the device's 12 or 24 hour format. A null date gives an empty
     * string.
     */
    public String getTimeOnly(Date date) {
        if (date == null) {
            return "";
        }
        try {
            return DateFormat.getTimeFormat(mContext).format(date);
        } catch (Exception e) {
            TLog.e(e, "could not format date: %s", date);
            return "";
        }
    }
}
