package com.yahoo.mobile.client.share.util;

import android.content.Context;

/**
 * Helper class for working with date and time data.
 *
 */
public final class DateTimeUtils {

    /** Helper class tag */
    public static final String TAG = DateTimeUtils.class.getSimpleName();

    /* Field containing external Context */
    private Context mContext;

    /**
     * Sole constructor of this class.
     * @param pContext Context used for operations
     */
    public DateTimeUtils(final Context pContext) {
        // Held for this object's lifetime, so an Activity passed here stays reachable while it is.
        mContext = pContext;
    }

    /**
     * Class definition to hold the time information.
     */
    public static class DateTimeInfo {

    }

}
