/*
 * Process-wide singleton that tracks whether top-news push notifications are on, keeping the
 * choice in SharedStore under "BreakingNewsEnabled". init loads the stored flag, which defaults to
 * true. enableNotificationsFeature subscribes only while the flag is true, and
 * disableNotificationsFeature unsubscribes once PushNotificationManager is initialized. The enable
 * and disable methods change the push subscription, the stored flag and the field together.
 */
package com.yahoo.doubleplay.manager;

import android.content.Context;

import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.common.store.SharedStore;

public class TopNewsManager {
    private static final String TAG = TopNewsManager.class.getSimpleName();

    private static TopNewsManager instance = null;

    private Context context;
    private boolean topNewsNotificationsEnabled;

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static TopNewsManager getInstance() {
        if (instance == null) {
            instance = new TopNewsManager();
        }

        return instance;
    }

    public void enableTopNewsNotifications() {
        Log.d(TAG, "enabling Top news notifications");

        PushNotificationManager.getInstance().subscribeTopNews();
        SharedStore.getInstance().setBoolean("BreakingNewsEnabled", true);
        topNewsNotificationsEnabled = true;
    }

    public void disableTopNewsNotifications() {
        Log.d(TAG, "disabling top news notifications");

        PushNotificationManager.getInstance().unsubscribeTopNews();
        SharedStore.getInstance().setBoolean("BreakingNewsEnabled", false);
        topNewsNotificationsEnabled = false;
    }

    public void init(Context context) {
        this.context = context;

        // If no store is available, the flag keeps its previous value, which is false on a fresh
        // instance.
        if (null != SharedStore.getInstance()) {
            // if the breaking news setting is not set, default to enabled.
            topNewsNotificationsEnabled = SharedStore.getInstance().getBoolean("BreakingNewsEnabled", true);
        }
    }

    public void enableNotificationsFeature() {
        if (topNewsNotificationsEnabled) {
            this.enableTopNewsNotifications();
        }
    }

    public void disableNotificationsFeature() {
        // Disabling also stores false, so a later init reads false and enableNotificationsFeature
        // will not subscribe again until enableTopNewsNotifications is called.
        if (PushNotificationManager.getInstance().isInitialized()) {
            this.disableTopNewsNotifications();
        }
    }
}
