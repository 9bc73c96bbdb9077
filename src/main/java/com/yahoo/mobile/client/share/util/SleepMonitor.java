/*
 * Tracks whether the screen is on from broadcast intents: the inner receiver matches the screen-on
 * and screen-off actions, calls the matching hook, then stores the new state in a shared flag.
 * Both hooks are empty and can be overridden.
 */
package com.yahoo.mobile.client.share.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yahoo.mobile.client.share.logging.Log;

public class SleepMonitor {

    private Context context;
    /**
     * Starts as true before any broadcast arrives. It is set only after each hook returns, so a
     * hook still sees the previous state.
     */
    private boolean _wasScreenOn = true;

    public SleepMonitor(Context c) {
        this.context = c;
    }

    public void onScreenOn() {
    }

    public void onScreenOff() {
    }

    private class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if (Log.sLogLevel <= android.util.Log.VERBOSE) {
                Log.v("SleepMonitor", "SleepMonitor onReceive: " + intent.getAction());
            }

            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                onScreenOn();

                _wasScreenOn = true;
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                onScreenOff();

                _wasScreenOn = false;
            }

        }
    }
}
