package com.yahoo.mobile.client.share.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * Accessibility utility
 */
public class AccessibilityUtil {

    /**
     * Notify user that specified view will be acted
     * (or already has been acted, depending how you call this function).
     *
     * @param view        E.g. send button
     * @param statusMsg   E.g. resending e-mail
     *
     */
    @TargetApi(16)
    public static void notifyUserForAction(View view, String statusMsg) {
        // announceForAccessibility exists only from API 16, so older devices and a null view get
        // no announcement at all.
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.announceForAccessibility(statusMsg);
        }
    }
}
