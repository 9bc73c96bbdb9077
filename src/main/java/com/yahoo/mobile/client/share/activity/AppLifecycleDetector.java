/*
 * Keeps a count of started activities from the framework's lifecycle callbacks and turns its edges
 * into calls on the AppLifecycleCallbacks. The count rising from zero means foreground and falling
 * to zero means background. Only the start and stop callbacks do anything.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Works out from the activity lifecycle when the app as a whole comes to the foreground or goes
 * to the background, and tells its AppLifecycleCallbacks.
 */
public class AppLifecycleDetector implements Application.ActivityLifecycleCallbacks {

    private final AppLifecycleCallbacks mCallbacks;
    /**
     * Activities started but not yet stopped. For example, A starts (0 to 1, foreground), B starts
     * (1 to 2), A stops (2 to 1), then B stops (1 to 0, background).
     */
    private int mStartedActivities;

    public AppLifecycleDetector(AppLifecycleCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old value, so only the first start after a zero count
        // reports foreground.
        if (mStartedActivities++ == 0) {
            mCallbacks.onApplicationForeground(activity);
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
        // Every stop is passed on, whether or not it ends the foreground.
        mCallbacks.onActivityStopped(activity);
        // The guard keeps the count from going below zero when a stop arrives for a start that was
        // never counted, for example an activity already started before this detector was
        // registered.
        if (mStartedActivities > 0 && --mStartedActivities == 0) {
            mCallbacks.onApplicationBackground(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
