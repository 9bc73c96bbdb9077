/*
 * Tracks whether the app is in the foreground by counting activities between onActivityStarted and
 * onActivityStopped. The count is static, so it is shared by every registered instance and read
 * through the static isAppInForeground. All reads and writes lock on the class object.
 */
package com.yahoo.doubleplay.manager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

/**
 * Counts the started activities of the app, so that DoublePlay knows whether the app is in the
 * foreground.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class DoubleplayLifeCycleManager implements Application.ActivityLifecycleCallbacks {

    private static int startedActivities;

    public static synchronized boolean isAppInForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        synchronized (DoubleplayLifeCycleManager.class) {
            startedActivities++;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        synchronized (DoubleplayLifeCycleManager.class) {
            // The floor at zero keeps the count from going negative if a stop arrives without a
            // matching start.
            if (startedActivities > 0) {
                startedActivities--;
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
