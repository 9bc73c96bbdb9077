/*
 * Base receiver for refresh-data requests: fireRefresh sends a broadcast whose action is this
 * class's canonical name plus "-refreshData", and subclasses register with getBroadcastFilter,
 * which matches that same action.
 */
package com.yahoo.mobile.ysports.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class RefreshRequestedBroadcast extends BroadcastReceiver
{
    private final static String BROADCAST_FILTER_STRING = RefreshRequestedBroadcast.class.getCanonicalName() + "-refreshData";
    private final static IntentFilter BROADCAST_FILTER = new IntentFilter(BROADCAST_FILTER_STRING);
    /**
     * The same Intent instance is sent on every call to fireRefresh.
     */
    private final static Intent BROADCAST_INTENT = new Intent(BROADCAST_FILTER_STRING);

    public static void fireRefresh(Context context)
    {
        context.sendBroadcast(BROADCAST_INTENT);
    }

    public static IntentFilter getBroadcastFilter()
    {
        return BROADCAST_FILTER;
    }
}
