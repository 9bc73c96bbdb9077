/*
 * Each of the four static helpers accepts null as a defined case instead of throwing.
 */
package com.yahoo.mobile.client.share.util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * String helpers that behave the same whatever the device locale.
 */
public class StringHelper {

    /** Compares ignoring the case of ASCII letters only. */
    public static boolean equalsIgnoreCaseAscii(String a, String b) {
        if (a == null || b == null) {
            // Two nulls count as equal; one null against a string does not.
            return a == b;
        }
        if (a.length() != b.length()) {
            return false;
        }
        for (int i = 0; i < a.length(); i++) {
            char ca = a.charAt(i);
            char cb = b.charAt(i);
            // Only A to Z are folded, so 'É' and 'é' still count as different.
            if (ca >= 'A' && ca <= 'Z') {
                ca += 'a' - 'A';
            }
            if (cb >= 'A' && cb <= 'Z') {
                cb += 'a' - 'A';
            }
            if (ca != cb) {
                return false;
            }
        }
        return true;
    }

    public static String getStringFromBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            // Java requires every platform to support UTF-8, so the fallback to the default
            // charset is not expected to run.
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(bytes);
        }
    }

    public static boolean isInteger(String s) {
        if (s == null || s.length() == 0) {
            return false;
        }
        // One leading minus is allowed, so "-" alone, "+5" and "" all give false. There is no
        // range check, so digit strings beyond int range still count, and Character.isDigit also
        // accepts non-ASCII digits.
        int start = s.charAt(0) == '-' ? 1 : 0;
        if (start == s.length()) {
            return false;
        }
        for (int i = start; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** Splits at each separator; empty pieces are kept. */
    public static String[] split(String s, char separator) {
        if (s == null) {
            return new String[0];
        }
        List<String> parts = new ArrayList<String>();
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == separator) {
                parts.add(s.substring(start, i));
                start = i + 1;
            }
        }
        // The piece after the last separator is always added, e.g. "a,,b" gives ["a", "", "b"],
        // "a," gives ["a", ""] and "" gives [""].
        parts.add(s.substring(start));
        return parts.toArray(new String[parts.size()]);
    }
}
