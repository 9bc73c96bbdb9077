package com.yahoo.mobile.client.share.activity;

import android.app.Activity;
import android.util.Log;

/**
 * An AppLifecycle callback handler to handle lifecycle callbacks.
 *
 */
public class AppLifecycleHandler implements AppLifecycleCallbacks {
    private final static String TAG = "AppLifecycleHandler";

    private PendingNotificationHandler mPendingNotificationHandler;

    /**
     * The handler is kept as given and called from the foreground and stop callbacks, so it must
     * not be null.
     */
    public AppLifecycleHandler(PendingNotificationHandler pendingNotificationHandler) {
        mPendingNotificationHandler = pendingNotificationHandler;
    }

    /**
     * Method called when the application comes to foreground
     *
     * @param activity The last started displayed blocking activity
     */
    @Override
    public void onApplicationForeground(Activity activity) {
        Log.d(TAG, "onApplicationForeground() called");
        // The pending notification is shown on the activity coming to foreground, and any activity
        // stop dismisses it again.
        mPendingNotificationHandler.showPendingNotificationWithinTheApp(activity);
    }

    /**
     * Method invoked when application is put into background
     *
     * @param activity The last stopped blocking activity
     */
    @Override
    public void onApplicationBackground(Activity activity) {
        Log.d(TAG, "onApplicationBackground() called");
    }

    /**
     * Method invoked when an activity stops
     *
     * @param activity The activity which has been stopped
     */
    @Override
    public void onActivityStopped(Activity activity) {
        Log.d(TAG, "onActivityStop() called");
        mPendingNotificationHandler.dismissPendingNotificationWithinTheApp();
    }
}
