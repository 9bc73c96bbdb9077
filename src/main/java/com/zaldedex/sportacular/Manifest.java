/*
 * Holds permission name strings as constants, grouped under a nested permission class, so other
 * code can refer to them by field name.
 */
package com.zaldedex.sportacular;

public final class Manifest
{
    public static final class permission
    {
        public static final String  YAHOO_SPORTACULAR   =   "com.yahoo.mobile.client.android.permissions.YAHOO_SPORTACULAR";
        /*
         * Permission to C2DM messages.
         */
        public static final String C2D_MESSAGE            = "com.zaldedex.sportacular.permission.C2D_MESSAGE";
    }
}
