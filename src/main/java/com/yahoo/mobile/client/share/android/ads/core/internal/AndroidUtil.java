package com.yahoo.mobile.client.share.android.ads.core.internal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class AndroidUtil {

    /**
     * Returns false instead of throwing when no activity can handle the intent. For a non-Activity
     * context it adds a flag to the caller's intent.
     */
    public static boolean launchActivity(Context context, Intent i) {
        boolean rv = false;

        // If not launching from Activity context, add a new task flag
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            context.startActivity(i);
            rv = true;
        } catch(ActivityNotFoundException e) {
            // Ignore the error since we check the return value.
        }

        return rv;
    }

}
