/*
 * Callbacks for app-wide foreground and background changes, plus each activity stop.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Activity;

public interface AppLifecycleCallbacks {
    void onActivityStopped(Activity activity);
    void onApplicationBackground(Activity activity);
    void onApplicationForeground(Activity activity);
}
