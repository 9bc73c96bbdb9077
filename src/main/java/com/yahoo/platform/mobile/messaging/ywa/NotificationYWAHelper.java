package com.yahoo.platform.mobile.messaging.ywa;

import android.content.Intent;

public class NotificationYWAHelper {
    public static void logReadNotificationEvent(Intent p0) {
    }
    public static Object putExtraForReadNotificationEvent(Intent p0, NotificationYWAParams p1) {
        return null;
    }
}
