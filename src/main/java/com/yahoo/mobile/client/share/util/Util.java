/*
 * Stateless static helpers for the share libraries. They offer null-safe emptiness and equality
 * checks, string-to-byte and hex conversions, big-endian long reads from byte arrays, and list
 * joining. They also derive the shared-preferences name from the configured app id.
 * getSharedPrefsId depends on getConfigAppId, which reads ApplicationBase configuration and falls
 * back to the package name.
 */
package com.yahoo.mobile.client.share.util;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.yahoo.mobile.client.share.apps.ApplicationBase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class Util {

    private static final String SHARED_PREFS_SUFFIX = "_preferences";

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isEmpty(Object[] a) {
        return a == null || a.length == 0;
    }

    public static boolean isEmpty(byte[] a) {
        return a == null || a.length == 0;
    }

    public static boolean isEmpty(int[] a) {
        return a == null || a.length == 0;
    }

    public static boolean isEmpty(JSONArray a) {
        return a == null || a.length() == 0;
    }

    public static boolean isEmpty(JSONObject o) {
        return o == null || o.length() == 0;
    }

    public static boolean isEmpty(Uri u) {
        // A Uri counts as empty when its string form has no characters.
        return u == null || isEmpty(u.toString());
    }

    public static boolean isEqual(String a, String b) {
        // Two nulls are equal; a null and a non-null value never are.
        return a == null ? b == null : a.equals(b);
    }

    /** A cursor is usable when it is there and still open. */
    public static boolean isValid(Cursor c) {
        return c != null && !c.isClosed();
    }

    /** The name of the shared preferences file the share libraries keep their values in. */
    public static String getSharedPrefsId() {
        String appId = getConfigAppId();
        // For example, app id "com.example.app" gives "com.example.app_preferences"; with no id at
        // all the result is "share_preferences".
        return (isEmpty(appId) ? "share" : appId) + SHARED_PREFS_SUFFIX;
    }

    /** The application id from the app's configuration, or its package name when none is set. */
    public static String getConfigAppId() {
        String appId = null;
        // A runtime failure while reading the configuration counts as a missing id, so the package
        // name fallback applies instead of the exception spreading.
        try {
            appId = ApplicationBase.getStringConfig(ApplicationBase.KEY_APP_ID);
        } catch (RuntimeException e) {
            appId = null;
        }
        // The null check covers calls made before the application instance exists; in that case
        // the method may return null.
        if (isEmpty(appId) && ApplicationBase.getInstance() != null) {
            appId = ApplicationBase.getInstance().getPackageName();
        }
        return appId;
    }

    /** The HTC Thunderbolt (ADR6400) needs its own connection handling. */
    public static boolean isThunderbold() {
        return Build.MODEL != null && Build.MODEL.toUpperCase().contains("ADR6400");
    }

    public static byte[] getBytesFromString(String s) {
        if (s == null) {
            return new byte[0];
        }
        try {
            // Falls back to the platform default charset only if UTF-8 is reported as unsupported.
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s.getBytes();
        }
    }

    public static byte[] hexStringToByteArray(String s) {
        if (s == null) {
            return new byte[0];
        }
        int len = s.length();
        // Two hex digits make one byte, so "1f2a" gives {0x1F, 0x2A}. With an odd length the last
        // digit is dropped, because the loop needs a full pair.
        byte[] data = new byte[len / 2];
        for (int i = 0; i + 1 < len; i += 2) {
            // The first digit of the pair becomes the high four bits and the second the low four.
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Reads 8 bytes, most significant first, starting at index; with wrap the index runs round
     * the end of the array (a ring buffer).
     */
    public static long getLongFromByte(byte[] bytes, int index, boolean wrap) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            int k = index + i;
            if (wrap) {
                // With wrap, a 10-byte array read from index 6 uses bytes 6, 7, 8, 9, 0, 1, 2, 3.
                // Without wrap, index plus 7 must be below the array length or the read throws.
                k = k % bytes.length;
            }
            // The 0xFF mask stops sign extension, so a byte of -1 adds 0xFF rather than all ones.
            value = (value << 8) | (bytes[k] & 0xFFL);
        }
        return value;
    }

    public static String listToString(List<String> list, char separator) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (String s : list) {
                // A separator is added only once the builder holds text, so ["a", "b"] with ','
                // gives "a,b" and a null list gives "". An empty first element gets no separator
                // after it: ["", "b"] gives "b".
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }
}
