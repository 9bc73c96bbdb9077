/*
 * Starts activities from any Context and reports success as a boolean instead of throwing when no
 * activity matches the intent.
 */
package com.yahoo.mobile.client.share.android.ads.internal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class AndroidUtil {

    public static boolean launchActivity(Context context, Intent i) {

        boolean result = false;

        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity. The flag is
        // added to the caller's own intent object.
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            context.startActivity(i);
            result = true;
        } catch (ActivityNotFoundException e) {
        }

        return result;
    }

    /**
     * Returns false without trying when the context is not an Activity, because only an Activity
     * can receive a result.
     */
    public static boolean launchActivityForResult(Context context, Intent i,
            int code) {

        boolean result = false;

        if (context instanceof Activity) {
            Activity a = (Activity) context;
            try {
                a.startActivityForResult(i, code);
                result = true;
            } catch (ActivityNotFoundException afe) {
            }
        }

        return result;
    }

}
