/*
 * GCM broadcast receiver that sends incoming GCM intents to GCMIntentService by returning that
 * class's canonical name.
 */
package com.zaldedex.sportacular;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GCMReceiver extends GCMBroadcastReceiver {
    @Override
    protected String getGCMIntentServiceClassName(Context context) {
        return GCMIntentService.class.getCanonicalName();
    }
}
