/*
 * Maps a sign-in error code to a localized message; the three known codes get their own strings,
 * and every other code, 0 included, gets the generic error text.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.content.Context;

import com.yahoo.mobile.client.android.libs.account.R;

/**
 * The message shown for a sign in error code.
 */
public class AccountErrors {

    /**
     * AccountNetworkAPI also uses this code for both codes of the HttpConnException it throws on
     * an I/O failure.
     */
    public static final int ERROR_NETWORK = 2200;
    public static final int ERROR_CANCELLED = 102;
    public static final int ERROR_SESSION_EXPIRED = 1260;

    public static String getMessage(Context context, int errorCode) {
        switch (errorCode) {
            case ERROR_NETWORK:
                return context.getString(R.string.account_no_internet_connection);
            case ERROR_CANCELLED:
                return context.getString(R.string.account_login_cancelled);
            case ERROR_SESSION_EXPIRED:
                return context.getString(R.string.account_session_expired);
            default:
                return context.getString(R.string.account_generic_error);
        }
    }
}
