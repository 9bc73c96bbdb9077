package com.yahoo.citizen.android.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.zaldedex.sportacular.Sportacular;
import com.yahoo.mobile.ysports.util.ConnUtil;

/**
 * Generic receiver to listen for network connection changes.  Be sure to call stopListening
 * when done or you will cause a leak!
 */
public class ConnectivityChangedReceiver extends BaseBroadcastReceiver
{
    /**
     * Just a stateless intent filter for connectivity change broadcasts.
     */
    private static final IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

    /**
     * A generic start listening event handler.
     */
    public static final ConnectivityChangedReceiver startListening(Sportacular sportacular)
    {
        // Every call registers a new receiver. Keep the returned instance and pass it to
        // stopListening, or the registration stays alive.
        ConnectivityChangedReceiver receiver = new ConnectivityChangedReceiver();
        sportacular.registerReceiver(receiver, intentFilter);
        
        return receiver;
    }

    /**
     * A generic stop listening event handler.
     */
    public static final void stopListening(Sportacular sportacular, ConnectivityChangedReceiver receiver)
    {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so call this once per startListening.
        sportacular.unregisterReceiver(receiver);
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // The intent's extras are ignored. The current state is read from ConnectivityManager on
        // every broadcast.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnUtil.onConnectivityChanged(connectivityManager);
    }
}
