/*
 * Keeps two breaking-news switches, stream display and push notifications, in a lazily created
 * singleton and mirrors each one into SharedStore under its own key. init has to run first: it
 * loads both flags, which default to true when nothing is stored. The enable*Feature methods only
 * re-apply a switch that is already on. Enabling or disabling notifications also subscribes or
 * unsubscribes through PushNotificationManager.
 */
package com.yahoo.doubleplay.manager;

import android.content.Context;

import com.yahoo.doubleplay.fragment.NewsNotificationListener;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.common.store.SharedStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Class manages internal state of Breaking News displays and notifications.
 */
public class BreakingNewsManager {

    /**
     * TAG     string for logging class name.
     */
    private static final String TAG = BreakingNewsManager.class.getSimpleName();

    // single shared instance
    private static BreakingNewsManager instance = null;
    private Context context = null;

    // listeners for breaking news notifications
    private List<NewsNotificationListener> breakingNewsListeners = new ArrayList<NewsNotificationListener>();

    /**
     * These flags are false until init loads them, so an enable*Feature call made before init does
     * nothing.
     */
    private boolean breakingNewsDisplayEnabled;
    private boolean breakingNewsNotificationsEnabled;

    private BreakingNewsManager() {
    }

    /**
     * The method is synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized BreakingNewsManager getInstance() {
        if (instance == null) {
            instance = new BreakingNewsManager();
        }
        return instance;
    }

    /**
     *
     * @return 'true' if push notifications are on for the BREAKING_NEWS feature
     */
    public boolean breakingNewsNotificationsEnabled() {
        return breakingNewsNotificationsEnabled;
    }

    /**
     * Enable Breaking News display in the news stream.
     */
    public void enableBreakingNewsDisplay() {
        Log.d(TAG, "enabling breaking news display");
        SharedStore.getInstance().setBoolean("BreakingNewsDisplayEnabled", true);
        breakingNewsDisplayEnabled = true;
    }

    /**
     * Disable Breaking News display in the news stream
     */
    public void disableBreakingNewsDisplay() {
        Log.d(TAG, "disabling breaking news display");
        SharedStore.getInstance().setBoolean("BreakingNewsDisplayEnabled", false);
        breakingNewsDisplayEnabled = false;
    }
    /**
     * Enable Breaking News push notifications
     */
    public void enableBreakingNewsNotifications() {
        Log.d(TAG, "enabling breaking news notifications");
        PushNotificationManager.getInstance().subscribeBreakingNews();
        SharedStore.getInstance().setBoolean("BreakingNewsEnabled", true);
        breakingNewsNotificationsEnabled = true;
    }

    /**
     * Disable Breaking News push notifications
     */
    public void disableBreakingNewsNotifications(boolean setBreakingNewsDisabled) {
        Log.d(TAG, "disabling breaking news notifications");
        PushNotificationManager.getInstance().unsubscribeBreakingNews();
        // With false, only the push subscription is dropped and both the stored and the in-memory
        // flag stay true, so a later enableNotificationsFeature subscribes again.
        if (setBreakingNewsDisabled) {
            SharedStore.getInstance().setBoolean("BreakingNewsEnabled", false);
            breakingNewsNotificationsEnabled = false;
        }
    }

    public void init(final Context ctx) {
        context = ctx;
        // If there is no SharedStore instance, both flags keep their current values.
        if (SharedStore.getInstance() != null) {
            // default to 'true' when checking values from SharedStore
            breakingNewsDisplayEnabled = SharedStore.getInstance().getBoolean(
                    "BreakingNewsDisplayEnabled", true);
            breakingNewsNotificationsEnabled = SharedStore.getInstance().getBoolean("BreakingNewsEnabled",
                    true);
        }
    }

    public void enableDisplayFeature() {
        // For example, once init has read false from the store, this call leaves display off.
        if (breakingNewsDisplayEnabled) {
            enableBreakingNewsDisplay();
        }
    }

    public void disableDisplayFeature() {
        // The call persists false without any check, so afterwards enableDisplayFeature has no
        // effect until enableBreakingNewsDisplay is called directly.
        disableBreakingNewsDisplay();
    }

    public void enableNotificationsFeature() {
        if (breakingNewsNotificationsEnabled) {
            enableBreakingNewsNotifications();
        }
    }

    public void disableNotificationsFeature(boolean setBreakingNewsDisabled) {
        // Nothing changes, neither the subscription nor the flags, until PushNotificationManager
        // reports that it is initialized.
        if (PushNotificationManager.getInstance().isInitialized()) {
            disableBreakingNewsNotifications(setBreakingNewsDisabled);
        }
    }

}
