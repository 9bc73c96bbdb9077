/*
 * Contract for one push type: handle its JSON, name its topic and key.
 */
package com.yahoo.doubleplay.notifications;

import org.json.JSONObject;

public interface IPushNotificationHandler {

    void onNotificationReceived(final JSONObject jsonObject);

    String getSubscriptionTopic();

    String getNotificationId();
}
