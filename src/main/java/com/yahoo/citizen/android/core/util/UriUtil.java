package com.yahoo.citizen.android.core.util;

import android.net.Uri;

/**
 * Helpers for building URIs.
 */
public final class UriUtil {

    private UriUtil() {
    }

    /**
     * Escapes a value for use as one path segment: every character but the unreserved ones
     * (letters, digits, "-_.~") is percent-encoded, "/" included. Null gives "".
     */
    public static String escapeURIPathParam(String param) {
        if (param == null) {
            return "";
        }
        return Uri.encode(param);
    }
}
