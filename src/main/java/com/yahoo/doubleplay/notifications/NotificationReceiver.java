/*
 * Callback contract for receivers that turn a validated push broadcast into an in-app broadcast or
 * a system notification, depending on app visibility.
 */
package com.yahoo.doubleplay.notifications;

import android.content.Context;
import android.content.Intent;

import com.yahoo.doubleplay.io.receiver.PushNotificationReceiver;

/**
 * Interface for receiver called from PushNotificationReceiver to handle notification
 */
public interface NotificationReceiver {

    void onNotificationTriggerReceived(final Context appContext,
                                       final Intent intent,
                                       PushNotificationReceiver.AppVisibilityManager visibilityManager);
}
