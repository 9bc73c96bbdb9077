/*
 * Records cold-start milestones in static fields, reports the cold-start content time to telemetry
 * once, then runs queued tasks that wait for cold start to finish. The reported value adds the
 * application onCreate span to the span from the first activity's onCreate until stale content
 * appeared. All state is static and process-wide, and the stale-time and logged flags flip only
 * once.
 */
package com.yahoo.mobile.common.util;

import android.os.SystemClock;
import android.util.Log;

import com.yahoo.mobile.client.share.telemetry.TelemetryLog;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * This util class is to log important time events, such as
 * (1) app cold start time
 * (2) app refresh time
 * 
 */
public final class PerformanceUtil {
    // Time stamp of when the app started to be initialized
    private static long applicationStartTime;
    private static boolean applicationStartTimeSet = false;
    private static boolean isColdStartStaleTimeLogged = false;
    private static boolean isColdStartNoContentTimeLogged = false;
    private static boolean isColdStartFreshContentTimeLogged = false;

    private static long firstActivityOnCreateTime;
    private static long applicationOnCreateEndTime;
    private static long coldStartStaleTime;
    private static boolean isFirstActivityOnCreateTimeSet = false;
    private static boolean applicationOnCreateEndTimeSet = false;
    private static boolean isColdStartNoContentTimeSet = false;
    private static boolean isColdStartStaleTimeSet = false;
    private static boolean isColdStartFreshContentTimeSet = false;

    // Flag to enable debug logging.
    private static boolean enableLogging = false;

    /**
     * Drained and then set to null by runAllTasksInQueue, so queued tasks run at most once per
     * process.
     */
    private static Queue<PostColdStartTask> taskQueue = new ConcurrentLinkedQueue<PostColdStartTask>();

    // For analytics, treat stale data as fresh data
    private static boolean isStaleContentConsideredFresh;

    public static boolean isColdStartStaleTimeLogged() {
        return isColdStartStaleTimeLogged;
    }

    public static void logColdStartStaleTime() {
        long applicationOnCreateElapsedTime = calculateApplicationStartTime();

        // Only log it once.
        if (!isColdStartStaleTimeLogged && applicationOnCreateEndTime > 0) {
            isColdStartStaleTimeLogged = true;
            // The logged flag is already set, so if the activity or stale time is missing here
            // nothing is reported and later calls do not retry.
            if (isFirstActivityOnCreateTimeSet && isColdStartStaleTimeSet) {
                // Example: application start 1000 and onCreate end 1300 give 300; first activity
                // at 1500 and stale content at 2700 give 1200; the reported time is 1500.
                long coldStartStaleElapsedTime = coldStartStaleTime - firstActivityOnCreateTime;
                // When stale content counts as fresh, the same total is also reported as the
                // fresh-content time.
                if (isStaleContentConsideredFresh) {
                    TelemetryLog.getInstance().logColdStartFreshContentTime(
                            applicationOnCreateElapsedTime + coldStartStaleElapsedTime);
                }
                TelemetryLog.getInstance().logColdStartStaleContentTime(
                        applicationOnCreateElapsedTime + coldStartStaleElapsedTime);
                // Queued tasks run only after a successful report, on the calling thread.
                runAllTasksInQueue();
            }
        }
    }

    /**
     * Length of the application onCreate span; both timestamps must have been recorded, otherwise
     * the result is -1.
     */
    private static long calculateApplicationStartTime() {
        if (applicationStartTimeSet && applicationOnCreateEndTimeSet) {
            return (applicationOnCreateEndTime - applicationStartTime);
        } else {
            if (enableLogging) {
                Log.e("PerformanceUtil",
                        "Application start time or application end of onCreate was not set");
            }
            return -1;
        }
    }

    public static void endColdStartStaleTime() {
        if (!isColdStartStaleTimeSet) {
            // Only the first call records; elapsedRealtime counts milliseconds since boot,
            // including sleep.
            coldStartStaleTime = SystemClock.elapsedRealtime();
            isColdStartStaleTimeSet = true;
            if (enableLogging) {
                long applicationOnCreateElapsedTime = calculateApplicationStartTime();
                Log.i("PerformanceUtil", "coldStartStaleTime: "
                        + (coldStartStaleTime - firstActivityOnCreateTime + applicationOnCreateElapsedTime));
            }
        }
    }

    public static void skipColdStartFreshContentLogging() {
        isColdStartFreshContentTimeLogged = true;
        if (enableLogging) {
            Log.i("PerformanceUtil", "Skipping cold fresh content logging");
        }
    }

    /**
     * Also marks fresh-content logging as done, since logColdStartStaleTime then reports the fresh
     * time itself.
     */
    public static void coldStartStaleDataIsFresh() {
        isStaleContentConsideredFresh = true;
        skipColdStartFreshContentLogging();
    }

    public static void runAllTasksInQueue() {
        if (taskQueue != null) {
            // poll removes each task before it runs, so a task that throws is not retried and the
            // remaining ones stay queued.
            while (taskQueue.size() > 0) {
                PostColdStartTask task = taskQueue.poll();
                task.onPostColdStart();
            }

            // Tasks run only once, so the queue is dropped afterwards.
            taskQueue = null;
        }
    }

    public interface PostColdStartTask {
        public void onPostColdStart();
    }

    /**
     * This is a method to log the time it takes to refresh the
     * article.
     */
    public static void logRefreshTime(long refreshTime) {
        // The duration is passed unchanged under the refresh_news event name.
        TelemetryLog.getInstance().logDurationEvent("refresh_news", refreshTime);
    }

}
