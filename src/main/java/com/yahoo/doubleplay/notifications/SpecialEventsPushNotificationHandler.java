/*
 * Handles pushes on the special_events topic. When a payload arrives and the user has not switched
 * these notifications off, it pulls the specialevents_content string out of the JSON and
 * rebroadcasts it as an app-wide Intent. onNotificationReceived calls parseResponse, which writes
 * the shared specialEventsContent field that the receive method then reads, so the two must run in
 * that order on the same instance.
 */
package com.yahoo.doubleplay.notifications;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.yahoo.mobile.common.store.SharedStore;
import com.yahoo.mobile.common.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialEventsPushNotificationHandler implements IPushNotificationHandler {

    private static final String TAG = SpecialEventsPushNotificationHandler.class.getSimpleName();
    private static final String SPECIAL_EVENTS_NTFCTN_JSON_KEY_CONTENT = "specialevents_content";

    public static final String ACTION_SPECIAL_EVENTS_NOTIFICATION_RECEIVED = "com.yahoo.doubleplay.notifications.ACTION_SPECIAL_EVENTS_NOTIFICATION_RECEIVED";
    public static final String KEY_SPECIAL_EVENTS_CONTENT = "com.yahoo.doubleplay.notifications.KEY_SPECIAL_EVENTS_CONTEXT";
    private static final String TOPIC_SPECIAL_EVENTS = "special_events";

    private String specialEventsContent;
    private Context context;

    public SpecialEventsPushNotificationHandler(Context context) {
        this.context = context;
    }

    /**
     * Cancels the notification with id 2; any exception is caught and logged at debug level, so
     * callers never see a failure.
     */
    public static void clearSpecialEventsNotifications(Context context) {
        try {
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(2);
        } catch (Exception e) {
            Log.d(TAG, "Exception while clearing special events notifications: " + e.getMessage());
        }
    }

    @Override
    public void onNotificationFailed() {
    }

    @Override
    public void onNotificationReceived(JSONObject response) {

        // The preference defaults to true, so these notifications stay on until false is stored
        // under this key.
        boolean specialEventsEnabled = SharedStore.getInstance().getBoolean("SpecialEventsNotificationsEnabled", true);
        if (response == null || !specialEventsEnabled) {
            return;
        }

        parseResponse(response);

        // A missing key leaves the field null, which isNotBlank rejects just as it rejects empty
        // or whitespace-only content, so no broadcast goes out.
        if (StringUtils.isNotBlank(specialEventsContent)) {
            Intent intent = new Intent(ACTION_SPECIAL_EVENTS_NOTIFICATION_RECEIVED);
            intent.putExtra(KEY_SPECIAL_EVENTS_CONTENT, specialEventsContent);
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void parseResponse(JSONObject response) {
        // Reset first so content from an earlier push is never rebroadcast when this payload lacks
        // the key.
        specialEventsContent = null;
        try {
            // getString throws when the key is absent. The exception is logged and the field stays
            // null.
            specialEventsContent = response.getString(SPECIAL_EVENTS_NTFCTN_JSON_KEY_CONTENT);
        } catch (JSONException e) {
            Log.e(TAG, "Exception thrown while parsing special events notification response");
            e.printStackTrace();
        }
    }

    @Override
    public String getSubscriptionTopic() {
        return TOPIC_SPECIAL_EVENTS;
    }

}
