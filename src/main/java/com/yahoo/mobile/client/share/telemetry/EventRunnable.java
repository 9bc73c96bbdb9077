/*
 * Logs a named event through Telemetry.logEvent, but only when TelemetryLog sampling accepts the
 * event name.
 */
package com.yahoo.mobile.client.share.telemetry;

import java.util.Map;

class EventRunnable implements Runnable {

    String eventName;
    TelemetryLog telemetryLog;
    Map properties;

    @Override
    public void run() {

        if (telemetryLog.sample(eventName)) {

            Map<String, String> copyOfProperties = null;
            // If copying throws, the event is still logged, but without custom properties.
            try {
                copyOfProperties = TelemetryLog.shallowCopy(properties);
            } catch (Exception e) {}

            Telemetry.logEvent(eventName, copyOfProperties);
        }
    }

}
