package com.yahoo.mobile.client.share.util;

import android.content.Context;

/**
 * Implements <code>IClipboardUtils</code> interface, to provide helper methods
 * for working with clipboard data.
 *
 */
public class ClipboardUtils implements IClipboardUtils {

    /** Helper class tag */
    private static final String TAG = ClipboardUtils.class.getSimpleName();

    /* Field containing external Context */
    private Context mContext;

    /**
     * Sole constructor of this class.
     * @param pContext Context used for operations
     */
    public ClipboardUtils(final Context pContext) {
        // The context is kept for this object's lifetime, so an Activity passed here stays
        // reachable while it is.
        mContext = pContext;
    }
}
