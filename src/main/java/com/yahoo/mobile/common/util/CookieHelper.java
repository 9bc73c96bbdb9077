package com.yahoo.mobile.common.util;

import java.util.HashMap;

/**
 * Helper class for setting cookies
 *
 */
public class CookieHelper {

    public static String cookieDomain = "http://www.portal.example/";
    public static String yCookie = null;
    public static String tCookie = null;

    /**
     * Stores the Y and T cookies from the given map, if it is not empty.
     *
     * @param parameters
     *      Map of cookie values keyed by cookie name
     */
    public static void setYTCookie(final HashMap<String, String> parameters) {

        // A null or empty map leaves the earlier cookies in place.
        if (parameters == null || parameters.isEmpty()) return;
        // A non-empty map that lacks Y or T sets that cookie to null.
        yCookie = parameters.get("Y");
        tCookie = parameters.get("T");
    }
}
