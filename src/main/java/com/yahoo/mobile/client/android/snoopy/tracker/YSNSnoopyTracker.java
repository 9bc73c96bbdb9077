package com.yahoo.mobile.client.android.snoopy.tracker;

import android.content.Context;
import android.content.Intent;

/**
 * Hands each logged event's text to a tracking tool on the device, by a local broadcast that
 * such a tool may listen for. Nothing leaves the device.
 */
public class YSNSnoopyTracker {

    public static final String ACTION_TRACK = "com.yahoo.mobile.client.android.snoopy.TRACK";
    public static final String EXTRA_EVENT = "event";

    private static final YSNSnoopyTracker INSTANCE = new YSNSnoopyTracker();

    private Context mContext;

    public static YSNSnoopyTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void initTracker(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public void sendToTracker(String event) {
        Context context;
        synchronized (this) {
            context = mContext;
        }
        if (context != null && event != null) {
            Intent intent = new Intent(ACTION_TRACK).setPackage(context.getPackageName()).putExtra(EXTRA_EVENT, event);
            context.sendBroadcast(intent);
        }
    }
}
