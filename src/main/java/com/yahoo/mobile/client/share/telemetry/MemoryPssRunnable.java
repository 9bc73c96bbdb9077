/*
 * Logs this app's PSS memory through Telemetry.logMemoryPss, but only when TelemetryLog sampling
 * accepts the event name.
 */
package com.yahoo.mobile.client.share.telemetry;

import android.content.Context;

class MemoryPssRunnable implements Runnable {

    Context context;
    TelemetryLog telemetryLog;
    String eventName;

    @Override
    public void run() {

        if (telemetryLog.sample(eventName)) {
            Telemetry.logMemoryPss(eventName, context);
        }
    }

}
