/*
 * Forwards timing measurements to the telemetry library's TelemetryLog instance. Nothing is sent
 * until enableTracking() stores that instance. Before then, the cold-start and duration methods
 * only write a local log line, and the network-time method does nothing. Each method catches and
 * logs any exception, so a telemetry failure never propagates to the caller. The cold-start
 * methods turn start and end timestamps into a duration, while callers of logDuration pass a
 * duration they have already computed.
 */
package com.yahoo.mobile.ysports.analytics.telemetry;

import android.os.SystemClock;

import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.client.share.telemetry.TelemetryLog;

import java.util.Map;

/**
 * Gives easy access to the telemetry TelemetryLog.
 */
@AppSingleton
public class SportacularTelemetryLog extends BaseObject {
    /**
     * Null until enableTracking() runs; every log method checks it before sending.
     */
    private TelemetryLog mTelemetryLog;

    public void enableTracking() {
        // Call this before any logging. Events logged earlier are dropped, not queued.
        mTelemetryLog = TelemetryLog.getInstance();
        mTelemetryLog.enableTracking(true);
    }

    public void logNetworkTime(String name, long startTimeMilliseconds, long startTimeSystemClockMilliseconds,
                               String url, long byteReceived, String httpStatus,
                               int retries, String networkType) {
        try {
            if (mTelemetryLog != null) {
                // The duration uses SystemClock.elapsedRealtime, so the second start argument must
                // come from that same clock. startTimeMilliseconds is passed through unchanged as
                // the start stamp. Example: a start of 10000 and a current time of 10350 give 350
                // ms.
                long durationMilliseconds = SystemClock.elapsedRealtime() - startTimeSystemClockMilliseconds;
                SLog.d("Telemetry logging network time: %s, %s, %s, %s, %s, %s", name, durationMilliseconds, byteReceived, httpStatus, retries, networkType);
                mTelemetryLog.logNetworkTime(name, startTimeMilliseconds, durationMilliseconds, url, byteReceived, httpStatus, retries, networkType);
            }
        } catch (Exception e) {
            SLog.e(e, "failed to log telemetry network time");
        }
    }
    public void logColdStartNoContentTime(long startTimeMilliseconds, long endTimeMilliseconds, String networkType, Map<String, String> props) {
        try {
            // The duration is end minus start, e.g. 1200 - 200 = 1000 ms. It is written to the
            // local log even when tracking is not enabled.
            SLog.i("KpiTimer logging cold start no content time: %s, %s", endTimeMilliseconds - startTimeMilliseconds, networkType);
            if (mTelemetryLog != null) {
                mTelemetryLog.logColdStartNoContentTime(endTimeMilliseconds - startTimeMilliseconds, networkType, props);
            }
        } catch (Exception e) {
            SLog.e(e, "failed to log telemetry cold start time");
        }
    }

    /**
     * Same shape as the no-content variant, but it reports scores rendered from fresh data.
     */
    public void logColdStartTimeFresh(long startTimeMilliseconds, long endTimeMilliseconds, String networkType, Map<String, String> props) {
        try {
            SLog.i("KpiTimer logging cold start fresh content time: %s, %s", endTimeMilliseconds - startTimeMilliseconds, networkType);
            if (mTelemetryLog != null) {
                mTelemetryLog.logColdStartFreshContentTime(endTimeMilliseconds - startTimeMilliseconds, networkType, props);
            }
        } catch (Exception e) {
            SLog.e(e, "failed to log telemetry cold start time");
        }
    }

    /**
     * Same as the fresh variant, but it reports scores rendered from stale data.
     */
    public void logColdStartTimeStale(long startTimeMilliseconds, long endTimeMilliseconds, String networkType, Map<String, String> props) {
        try {
            SLog.i("KpiTimer logging cold start stale content time: %s, %s", endTimeMilliseconds - startTimeMilliseconds, networkType);
            if (mTelemetryLog != null) {
                mTelemetryLog.logColdStartStaleContentTime(endTimeMilliseconds - startTimeMilliseconds, networkType, props);
            }
        } catch (Exception e) {
            SLog.e(e, "failed to log telemetry cold start time");
        }
    }

    /**
     * Log a specific duration.
     */
    public void logDuration(String eventName, long durationMiliseconds, String networkType, Map<String, String> props) {
        // The duration arrives precomputed, so the caller chooses which clock it was measured on.
        try {
            SLog.i("KpiTimer logging %s duration: %s, %s - %s", eventName, durationMiliseconds, networkType, props);
            if (mTelemetryLog != null) {
                mTelemetryLog.logDurationEvent(eventName, durationMiliseconds, networkType, props);
            }
        } catch (Exception e) {
            SLog.e(e, "failed to log telemetry %s duration time", eventName);
        }
    }
}
