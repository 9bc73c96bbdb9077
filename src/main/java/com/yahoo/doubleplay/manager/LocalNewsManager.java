/*
 * Keeps the user's choice about local news push notifications in a flag mirrored to SharedStore
 * under one key, and turns the matching PushNotificationManager subscription on or off. init loads
 * the flag, defaulting to true when nothing is stored. The two feature methods then decide from
 * that flag, the locale and the push state whether to subscribe or unsubscribe.
 */
package com.yahoo.doubleplay.manager;

import android.content.Context;

import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.common.store.SharedStore;

/**
 * This class handles enabling and disabling local news notifications.
 */
public class LocalNewsManager {

    private static final String TAG = LocalNewsManager.class.getSimpleName();

    private static LocalNewsManager instance = null;
    private Context context;
    private boolean localNewsNotificationsEnabled;

    /**
     * Static method which returns the singleton instance of this class
     */
    public synchronized static LocalNewsManager getInstance() {
        if (instance == null) {
            instance = new LocalNewsManager();
        }
        return instance;
    }

    public void enableLocalNewsNotifications() {
        Log.d(TAG, "enabling Local news notifications");
        PushNotificationManager.getInstance().subscribeLocalNews();
        SharedStore.getInstance().setBoolean("LocalNewsNotificationEnabled", true);
        localNewsNotificationsEnabled = true;
    }

    public void disableLocalNewsNotifications() {
        Log.d(TAG, "disabling local news notifications");
        PushNotificationManager.getInstance().unsubscribeLocalNews();
        SharedStore.getInstance().setBoolean("LocalNewsNotificationEnabled", false);
        localNewsNotificationsEnabled = false;
    }

    public void init(Context context) {
        this.context = context;
        if (SharedStore.getInstance() != null) {
            // When SharedStore has no instance, the flag keeps its current value, which is false
            // on a fresh instance.
            localNewsNotificationsEnabled = SharedStore.getInstance().getBoolean(
                    "LocalNewsNotificationEnabled", true);
        }
    }

    /**
     * Subscribes to local news if enabled and the current locale is the default one.
     */
    public void enableNotificationsFeature() {
        // Only en-US counts as default. The flag is tested first, so when it is false the locale
        // is never read; otherwise LocaleManager must already be initialized or getLocale throws
        // IllegalStateException.
        if (localNewsNotificationsEnabled && LocaleManager.getInstance().isCurrentLocaleDefault()) {
            enableLocalNewsNotifications();
        }
    }

    /**
     * Unsubscribes from local news if push notifications are initialized.
     */
    public void disableNotificationsFeature() {
        if (PushNotificationManager.getInstance().isInitialized()) {
            // This path stores false, so a later enableNotificationsFeature will not resubscribe
            // until enableLocalNewsNotifications is called directly.
            disableLocalNewsNotifications();
        }
    }

    public boolean localNewsNotificationsEnabled() {
        return localNewsNotificationsEnabled;
    }

}
