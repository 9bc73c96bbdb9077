package com.yahoo.platform.mobile.messaging.ywa;

import android.content.Intent;

/**
 * Carries a notification's tracking fields in the intent it opens, so that opening it can be
 * logged as a read event.
 */
public class NotificationYWAHelper {
    static final String EXTRA_TITLE = "com.yahoo.platform.mobile.messaging.ywa.TITLE";
    static final String EXTRA_TOPIC = "com.yahoo.platform.mobile.messaging.ywa.TOPIC";
    static final String EXTRA_MSGID = "com.yahoo.platform.mobile.messaging.ywa.MSGID";
    static final String EXTRA_MARK = "com.yahoo.platform.mobile.messaging.ywa.FROM_NOTIFICATION";

    public static void putExtraForReadNotificationEvent(Intent intent, NotificationYWAParams params) {
        if (intent == null) {
            return;
        }
        intent.putExtra(EXTRA_MARK, true);
        if (params != null) {
            intent.putExtra(EXTRA_TITLE, params.getContentTitle());
            intent.putExtra(EXTRA_TOPIC, params.getTopic());
            intent.putExtra(EXTRA_MSGID, params.getMessageID());
        }
    }

    /** Logs a read event when the intent came from a notification (once per intent). */
    public static void logReadNotificationEvent(Intent intent) {
        if (intent == null || !intent.getBooleanExtra(EXTRA_MARK, false)) {
            return;
        }
        intent.removeExtra(EXTRA_MARK);
        NotificationYWAParams params = new NotificationYWAParams()
                .setContentTitle(intent.getStringExtra(EXTRA_TITLE))
                .setTopic(intent.getStringExtra(EXTRA_TOPIC))
                .setMessageID(intent.getStringExtra(EXTRA_MSGID));
        MessagingYWA.logReadNotificationEvent(params);
    }
}
