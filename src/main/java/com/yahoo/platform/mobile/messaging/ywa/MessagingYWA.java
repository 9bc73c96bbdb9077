/*
 * Reports push messaging analytics events. Each public method picks a fixed event name, builds a
 * parameter map and passes both to log, which hands them to the Snoopy singleton. Notification
 * events take their map from NotificationYWAParams.toMap, so only the fields that are set are
 * sent. Topic and message-id events build a one-key map themselves. Failures inside Snoopy are
 * only written as warnings.
 */
package com.yahoo.platform.mobile.messaging.ywa;

import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events of the push messaging life cycle (subscribe, receive, read, delete...),
 * sent through Snoopy.
 */
public class MessagingYWA {
    private static final String TAG = "MessagingYWA";

    /**
     * The event is skipped when Snoopy has no instance. A RuntimeException from Snoopy is caught
     * and logged as a warning, so an analytics failure does not reach the calling messaging code.
     */
    static void log(String event, Map<String, Object> params) {
        try {
            YSNSnoopy snoopy = YSNSnoopy.getInstance();
            if (snoopy != null) {
                snoopy.logEvent(event, false, params);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "unable to log " + event + ": " + e);
        }
    }

    /**
     * A null params object gives an empty mutable map, so logDiscardNotificationEvent can still
     * add its reason key to it.
     */
    private static Map<String, Object> params(NotificationYWAParams p) {
        return p == null ? new HashMap<String, Object>() : p.toMap();
    }

    public static void logNotificationEnabledEvent() {
        log("msg_notif_enabled", new HashMap<String, Object>());
    }

    public static void logNotificationDisabledEvent() {
        log("msg_notif_disabled", new HashMap<String, Object>());
    }

    public static void logSubscribeEvent(String topic) {
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("notif_topic", topic);
        log("msg_subscribe", p);
    }

    public static void logUnsubscribeEvent(String topic) {
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("notif_topic", topic);
        log("msg_unsubscribe", p);
    }

    public static void logReceiveNotificationEvent(NotificationYWAParams params) {
        log("msg_notif_receive", params(params));
    }

    public static void logReadNotificationEvent(NotificationYWAParams params) {
        log("msg_notif_read", params(params));
    }

    public static void logDeleteNotificationEvent(NotificationYWAParams params) {
        log("msg_notif_delete", params(params));
    }

    public static void logDiscardNotificationEvent(String reason, NotificationYWAParams params) {
        Map<String, Object> p = params(params);
        // The reason goes into the same map as the notification fields. A null reason is still
        // stored, as a key with a null value.
        p.put("reason", reason);
        log("msg_notif_discard", p);
    }

    public static void logDuplicateNotificationEvent(String messageId) {
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("notif_msgid", messageId);
        log("msg_notif_duplicate", p);
    }
}
