/*
 * Tracks app-wide activity lifecycle state through static callbacks that each activity forwards:
 * which activity is active, how many are started, and the pause, resume and app start times. A
 * start counter rises in onActivityStart and falls in onActivityStop, and when it drops to zero
 * the registered all-stopped runnable runs. Per-activity objects live in a map keyed weakly by
 * activity. On-stop task queues are stored there and run when their activity stops. Each lifecycle
 * callback catches and logs its own exceptions instead of throwing them into the activity.
 */
package com.yahoo.mobile.ysports.service;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.kiwi.collect.Maps;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Simple state machine that allows us to determine if the app is in the bkgd, fgd, paused, etc. This
 * is context that is important to user flow.
 *
 */
public final class ContextService extends BaseObject {

    private static String KEY_TASKS_ONSTOP = "TASKS_ONSTOP";
    private static final ContextService self = new ContextService();
    /**
     * Keyed weakly by activity, so a bucket goes away once its activity is collected. Bucket
     * values are weak references, so a stored object can vanish while its activity still lives.
     */
    private static WeakHashMap<SportacularActivity, Map<String, WeakReference<Object>>> activityStuff
      = new WeakHashMap<SportacularActivity, Map<String, WeakReference<Object>>>();
    /**
     * Holds each activity's on-stop task queue strongly for as long as the activity itself lives.
     */
    private static final WeakHashMap<SportacularActivity, ConcurrentLinkedQueue<OnActivityStopRunnable>> onStopQueues
      = new WeakHashMap<SportacularActivity, ConcurrentLinkedQueue<OnActivityStopRunnable>>();
    private WeakReference<SportacularActivity> activeActivityRef;
    /**
     * Number of activities started but not yet stopped; e.g. A starts (1), B starts (2), A stops
     * (1), B stops (0) and the all-stopped runnable runs.
     */
    private final AtomicInteger counter = new AtomicInteger();
    private Runnable onAllActivitiesStoppedRunnable;
    private long appStartedMs = System.currentTimeMillis();
    /**
     * -1 means no pause recorded yet and 0 means no resume recorded yet; getAppInactiveTime relies
     * on these two sentinels.
     */
    private long pauseTimeMs = -1, resumeTimeMs = 0;

    public static final void onAppCreate() {
        try {
            self.appStartedMs = System.currentTimeMillis();
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public static final void onActivityCreate(SportacularActivity activity) {
        try {
            // only want the first or bottom most dude here
            if(self.activeActivityRef == null) {
                // Later creations leave the reference alone; onActivityResume is what moves it to
                // the activity in the foreground.
                self.activeActivityRef = new WeakReference<SportacularActivity>(activity);
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public static final void onActivityStart(SportacularActivity activity) {
        try {
            self.counter.incrementAndGet();
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public static final void onActivityResume(SportacularActivity activity) {
        try {
            // Resume always overwrites the active reference, so getActiveActivity returns the most
            // recently resumed activity.
            self.activeActivityRef = new WeakReference<SportacularActivity>(activity);
            self.resumeTimeMs = System.currentTimeMillis();
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public static final void onActivityPause(SportacularActivity activity) {
        try {
            self.pauseTimeMs = System.currentTimeMillis();
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public static final void onActivityStop(SportacularActivity activity) {
        try {
            // Tasks are read from this activity's bucket; the queue is not emptied here, so
            // registered tasks stay queued for the activity's later stops.
            ConcurrentLinkedQueue<OnActivityStopRunnable> pendingTasks = getActivityPendingTasks(activity, KEY_TASKS_ONSTOP);
            if(pendingTasks != null) {
                for(OnActivityStopRunnable task : pendingTasks) {
                    if(task != null) {
                        task.run(activity);
                    }
                }
            }
        } catch (Exception e) {
            SLog.e(e);
        }
        // Kept in its own try block so a failing on-stop task cannot skip the decrement, which
        // would keep the count from ever reaching zero.
        try {
            int count = self.counter.decrementAndGet();
            if(count == 0 && self.onAllActivitiesStoppedRunnable != null) {
                self.onAllActivitiesStoppedRunnable.run();
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public static final void onActivityDestroy(SportacularActivity activity) {
        try {
            // Cleared whichever activity is destroyed, so getActiveActivity returns null until the
            // next create or resume sets it again.
            self.activeActivityRef = null;
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    private ContextService() {
    }

    public static long getAppInactiveTime() {
        // Gap between the last pause and the following resume, floored at 0: paused at 1000 and
        // resumed at 4000 gives 3000, while a pause after the last resume gives 0. Until a resume
        // has been recorded it returns pauseTimeMs, which is -1 if the app was never paused.
        return self.pauseTimeMs != -1 && self.resumeTimeMs != 0 ? Math.max(self.resumeTimeMs - self.pauseTimeMs, 0) : self.pauseTimeMs;
    }

    public static long getAppStartedMs() {
        return self.appStartedMs;
    }

    public static SportacularActivity getActiveActivity() {
        // Null when nothing is tracked or the tracked activity has been garbage-collected.
        return self.activeActivityRef != null ? self.activeActivityRef.get() : null;
    }

    public static final Object getObject(SportacularActivity actvity, String key) {
        final Map<String, WeakReference<Object>> bucket = activityStuff.get(actvity);
        if(bucket != null) {
            final WeakReference<Object> ref = bucket.get(key);
            if(ref != null) {
                final Object t = ref.get();
                if(t != null) {
                    return t;
                } else {
                    // A collected entry is removed from the bucket on lookup, and the call then
                    // returns null, as for a missing key.
                    bucket.remove(key);
                }
            }
        }
        return null;
    }

    public static final void putObject(SportacularActivity activity, String key, Object t) {
        Map<String, WeakReference<Object>> bucket = activityStuff.get(activity);
        if(bucket == null) {
            bucket = Maps.newHashMap();
            activityStuff.put(activity, bucket);
        }
        // Only a weak reference is stored, so the caller must hold its own strong reference or the
        // object may be gone by the next getObject.
        bucket.put(key, new WeakReference<Object>(t));
    }

    public static void executeTaskOnActivityStop(OnActivityStopRunnable r) {
        // Registers against whichever activity is active now; if none is tracked, the activity
        // passed on is null.
        executeTaskOnActivityStop(getActiveActivity(), r);
    }

    public static void executeTaskOnActivityStop(SportacularActivity activity, OnActivityStopRunnable r) {
        putActivityTask(activity, KEY_TASKS_ONSTOP, r);
    }

    public static final ConcurrentLinkedQueue<OnActivityStopRunnable> getActivityPendingTasks(
            SportacularActivity activity, String key) {
        // Unchecked cast of whatever is stored under key; a value of another type there fails with
        // ClassCastException.
        return (ConcurrentLinkedQueue<OnActivityStopRunnable>) getObject(activity, key);
    }

    private static final void putActivityTask(
            SportacularActivity activity,
            String bucketKey, OnActivityStopRunnable task) {

        // The queue is held weakly in the bucket and strongly in onStopQueues while the activity
        // lives, so earlier tasks are kept.
        ConcurrentLinkedQueue<OnActivityStopRunnable> pendingTasks =
            getActivityPendingTasks(activity, bucketKey);
        if(pendingTasks == null) {
            pendingTasks = new ConcurrentLinkedQueue<OnActivityStopRunnable>();
            putObject(activity, bucketKey, pendingTasks);
            onStopQueues.put(activity, pendingTasks);
        }
        // Tasks run in insertion order when the activity stops; the same task added twice runs
        // twice.
        pendingTasks.add(task);
    }

    public static void setOnAllStopListener(Runnable r) {
        // Only one listener is kept: a later call replaces the earlier one, and null disables it.
        self.onAllActivitiesStoppedRunnable = r;
    }
}
