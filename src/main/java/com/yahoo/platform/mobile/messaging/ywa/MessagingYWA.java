package com.yahoo.platform.mobile.messaging.ywa;

public class MessagingYWA {
    public static void logDeleteNotificationEvent(NotificationYWAParams p0) {
    }
    public static void logDiscardNotificationEvent(String p0, NotificationYWAParams p1) {
    }
    public static void logDuplicateNotificationEvent(String p0) {
    }
    public static void logNotificationDisabledEvent() {
    }
    public static void logNotificationEnabledEvent() {
    }
    public static Object logReceiveNotificationEvent(NotificationYWAParams p0) {
        return null;
    }
    public static void logSubscribeEvent(String p0) {
    }
    public static void logUnsubscribeEvent(String p0) {
    }
}
