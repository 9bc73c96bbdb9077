/*
 * Measures one network call and logs its timing to Telemetry. startClock must come before
 * stopClock, and each started clock is logged at most once. The duration comes from the monotonic
 * elapsedRealtime clock, while the logged start time is wall-clock epoch milliseconds.
 */
package com.yahoo.mobile.client.share.eyc;

import android.content.Context;
import android.os.SystemClock;

import com.yahoo.mobile.client.share.telemetry.Telemetry;
import com.yahoo.mobile.client.share.telemetry.TelemetryLog;

/**
 * Class that handles fetching timing data for network calls, and logging it to Telemetry
 */
public class TelemetrySession {

    /**
     * startEpoch of 0 means no clock is running.
     */
    private long startTime, startEpoch;
    private String url, networkType;

    public TelemetrySession(final Context context, final String url) {
        this.url = url;
        networkType = Telemetry.getNetworkType(context);
    }

    public void startClock() {
        startTime = SystemClock.elapsedRealtime();
        startEpoch = System.currentTimeMillis(); // millis since epoch
    }

    public void stopClock(final int httpResponseCode) {
        stopClock(httpResponseCode, 0);
    }

    public void stopClock(final int httpResponseCode, final int numReceivedBytes) {
        long stopTime = SystemClock.elapsedRealtime();
        record(httpResponseCode, numReceivedBytes, stopTime);
    }

    public void record(final int httpResponseCode, final int numReceivedBytes, final long stopTime) {
        // Skips logging when startClock was never called or this session was already recorded.
        if (startEpoch > 0 && stopTime > 0) {
            // Duration example: startTime 1000 and stopTime 1350 log 350 ms.
            TelemetryLog.getInstance().logNetworkTime("ymc", startEpoch, stopTime - startTime, url, numReceivedBytes,
                String.valueOf(httpResponseCode), 0, networkType);
        }
        // Resetting both values makes a second stopClock call a no-op until startClock runs again.
        startEpoch = 0;
        startTime = 0;
    }
}
