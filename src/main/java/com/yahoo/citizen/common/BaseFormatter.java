/*
 * Formats game values into display strings: ordinals backed by localized string resources,
 * tie-marked innings and minute:second clocks. Instance methods use the Context given at
 * construction. The static variants take a Context per call, so they work without an instance. The
 * string overloads parse first and then route into getOrdinalNumber(int, Context).
 */
package com.yahoo.citizen.common;

import android.content.Context;

import com.zaldedex.sportacular.R;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;

public class BaseFormatter extends BaseObject {

    /**
     * Resource ids for ordinals 1 through 32, indexed from zero, so ordinal n sits at index n-1.
     */
    private static final List<Integer> ORDINAL_MAPPING;

    private final Context context;

    static {
        ORDINAL_MAPPING = Lists.newArrayList(R.string.ordinal_1, R.string.ordinal_2, R.string.ordinal_3,
                R.string.ordinal_4, R.string.ordinal_5, R.string.ordinal_6, R.string.ordinal_7, R.string.ordinal_8,
                R.string.ordinal_9, R.string.ordinal_10, R.string.ordinal_11, R.string.ordinal_12, R.string.ordinal_13,
                R.string.ordinal_14, R.string.ordinal_15, R.string.ordinal_16, R.string.ordinal_17, R.string.ordinal_18,
                R.string.ordinal_19, R.string.ordinal_20, R.string.ordinal_21, R.string.ordinal_22, R.string.ordinal_23,
                R.string.ordinal_24, R.string.ordinal_25, R.string.ordinal_26, R.string.ordinal_27, R.string.ordinal_28,
                R.string.ordinal_29, R.string.ordinal_30, R.string.ordinal_31, R.string.ordinal_32);

    }

    public BaseFormatter(Context context) {
        super();
        this.context = context;
    }

    public String getOrdinalNumber(int num) {
        return getOrdinalNumber(num, getContext());
    }

    /** Returns the localized ordinal for 1..32, otherwise the plain number. */
    public static String getOrdinalNumber(int num, final Context context) {
        // Numbers outside 1..32 fall through to plain digits, e.g. 33 gives "33" and 0 gives "0".
        if (num <= ORDINAL_MAPPING.size() && num > 0) {
            final int ordinalId = ORDINAL_MAPPING.get(num - 1);
            return context.getString(ordinalId);
        } else {
            return String.valueOf(num);
        }
    }

    public String getOrdinalNumber(String periodString) {
        // Stays empty when the text is null or not an integer, so callers get "" instead of an
        // exception.
        String inning = "";
        try {
            int inningInt = Integer.parseInt(periodString);
            inning = getOrdinalNumber(inningInt);
        } catch (NumberFormatException e) {
        }
        return inning;
    }

    public static String getOrdinalHandleTies(String inningString, final Context context) {
        String ordinalStr = "";
        try {
            // A trailing T marks a tie: "3T" is cut to "3", formatted as the third ordinal, then
            // prefixed with the ties abbreviation and a space.
            final boolean isTie = inningString.endsWith("T");
            final String inningIntString = isTie ? inningString
                    .substring(0, inningString.length() - 1) : inningString;

            final Integer inningInt = Integer.valueOf(inningIntString);
            ordinalStr = getOrdinalNumber(inningInt, context);

            if (isTie) {
                ordinalStr = context.getString(R.string.ties_abbrev) + " " + ordinalStr;
            }
        } catch (Exception e) {
            SLog.w("unable to format getOrdinalHandleTies for %s", inningString);
            ordinalStr = "";
        }
        return ordinalStr;
    }

    public String toMinSec(Long timeLeft) {
        // A null time is shown as 0:00; otherwise 125 seconds becomes 2:05 with the seconds
        // zero-padded.
        if (timeLeft == null) {
            timeLeft = 0L;
        }
        String result = String.format("%d:%02d", timeLeft / 60, timeLeft % 60);
        return result;
    }

    protected final Context getContext() {
        return context;
    }
}
