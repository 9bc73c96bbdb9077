/*
 * Holds shared constants for account storage: key names that init derives from the calling app's
 * package name, and values read from application config when the class loads. The key fields stay
 * null until init runs, so init must be called before any code reads them.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.content.Context;

import com.yahoo.mobile.client.share.apps.ApplicationBase;

public class Constants {

    //AccountManager keys for retrieving the appIds/cookies from the account object.
    public static String KEY_VALID_APP_IDS;
    public static String KEY_Y_COOKIE;
    public static String KEY_T_COOKIE;
    public static String KEY_T_COOKIE_EXPIRE;
    public static String KEY_SSL_COOKIE;
    public static String KEY_ALL_COOKIES;
    public static String KEY_TCRUMB;
    public static String KEY_CRUMB;
    public static String KEY_SCRUMB;

    /**
     * Read from the string config once, when the class is initialized, and fixed from then on.
     */
    public static final String ACCOUNT_TYPE = ApplicationBase.getStringConfig("ACCOUNT_TYPE_FOR_AUTHENTICATOR");
    public static final Character TOK_SEPARATOR = ';';
    public static final String YAHOO_APPS_RECEIVER_PERMISSION = ApplicationBase.getStringConfig("AMONG_YAHOO_APP_PERMISSION");

    /**
     * Builds the account object keys from the package name of the given context.
     */
    public static final void init(Context context) {
        String packageName = context.getPackageName();

        KEY_VALID_APP_IDS = "v2" + packageName + "_appids";
        // For package com.example this gives v2_com.example_yc. Calling init again with another
        // context overwrites every key.
        KEY_Y_COOKIE = "v2_" + packageName + "_yc";
        KEY_T_COOKIE = "v2_" + packageName + "_tc";
        KEY_T_COOKIE_EXPIRE = "v2_" + packageName + "_tce";
        KEY_SSL_COOKIE = "v2_" + packageName + "_sslc";
        KEY_ALL_COOKIES = "v2_" + packageName + "_ac";
        KEY_TCRUMB = "v2_" + packageName + "_tcr";
        KEY_CRUMB = "v2_" + packageName + "_cr";
        KEY_SCRUMB = "v2_" + packageName + "_scr";
    }

}
