package com.yahoo.doubleplay.notifications;

import android.content.Context;

/**
 * A NotificationBuilderStrategy defines the required behaviour to take a BackendNotificationPayload
 * and build a notification to be placed into the Android System Notifications
 *
 */
public interface NotificationBuilderStrategy {

    /**
     * The receivers in this package call this only while the app is not visible.
     */
    void buildNotification(Context context, NotificationBuilderPayload payload);
}
