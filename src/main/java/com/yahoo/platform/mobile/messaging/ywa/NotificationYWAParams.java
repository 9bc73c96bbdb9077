/*
 * Holds one notification's title, topic and message id. The setters return this so calls can be
 * chained, as NotificationYWAHelper does, and toMap turns the fields into analytics parameters.
 */
package com.yahoo.platform.mobile.messaging.ywa;

import java.util.HashMap;
import java.util.Map;

/** Tracking fields of one push notification: content title, topic and message id. */
public class NotificationYWAParams {
    private String contentTitle;
    private String topic;
    private String messageID;

    public String getContentTitle() {
        return contentTitle;
    }

    public NotificationYWAParams setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
        return this;
    }

    public String getTopic() {
        return topic;
    }

    public NotificationYWAParams setTopic(String topic) {
        this.topic = topic;
        return this;
    }

    public String getMessageID() {
        return messageID;
    }

    public NotificationYWAParams setMessageID(String messageID) {
        this.messageID = messageID;
        return this;
    }

    /**
     * Builds a new map on each call, holding only the non-null fields under notif_title,
     * notif_topic and notif_msgid. Callers may add to it, as MessagingYWA does with the discard
     * reason.
     */
    Map<String, Object> toMap() {
        Map<String, Object> m = new HashMap<String, Object>();
        if (contentTitle != null) {
            m.put("notif_title", contentTitle);
        }
        if (topic != null) {
            m.put("notif_topic", topic);
        }
        if (messageID != null) {
            m.put("notif_msgid", messageID);
        }
        return m;
    }
}
