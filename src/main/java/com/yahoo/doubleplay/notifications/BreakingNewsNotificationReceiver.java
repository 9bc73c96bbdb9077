/*
 * Turns a breaking news broadcast, whose extras carry an id and headline, into either an in-app
 * local broadcast or a system notification. onNotificationTriggerReceived checks the stored
 * BreakingNewsEnabled flag, then reads and validates the extras and wraps them in a
 * BackendNotificationPayload. It then asks the visibility manager whether the app is on screen. If
 * it is, it calls broadcastIntent; otherwise it builds a launch intent for BreakingNewsActivity
 * and hands a NotificationBuilderPayload to a NotificationWithoutAction strategy.
 */
package com.yahoo.doubleplay.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.activity.BreakingNewsActivity;
import com.yahoo.doubleplay.io.receiver.PushNotificationReceiver;
import com.yahoo.mobile.common.store.SharedStore;

public class BreakingNewsNotificationReceiver implements NotificationReceiver {

    private static final String TAG = BreakingNewsNotificationReceiver.class.getSimpleName();

    /**
     * One strategy instance is shared by every call, so breaking news notifications never get an
     * action button.
     */
    private final NotificationBuilderStrategy notificationBuilderStrategy = new NotificationWithoutAction();

    @Override
    public void onNotificationTriggerReceived(final Context appContext, final Intent intent, PushNotificationReceiver.AppVisibilityManager visibilityManager) {
        // The flag defaults to true, so breaking news is handled until the setting is stored as
        // false.
        boolean isBreakingNewsEnabled = SharedStore.getInstance()
                .getBoolean("BreakingNewsEnabled", true);

        if (!isBreakingNewsEnabled) {
            return;
        }

        String breakingNewsId = intent.getStringExtra("com.yahoo.doubleplay.notifications.KEY_BREAKING_NEWS_ID");
        String breakingNewsHeadline = intent.getStringExtra("com.yahoo.doubleplay.notifications.KEY_BREAKING_NEWS_HEADLINE");

        // Both id and headline must be non-null and non-empty; if either is missing, the push is
        // dropped silently.
        if (TextUtils.isEmpty(breakingNewsId) || TextUtils.isEmpty(breakingNewsHeadline)) {
            return;
        }

        BackendNotificationPayload backendPayload = new BackendNotificationPayload.Builder()
                .setId(breakingNewsId)
                .setHeadline(breakingNewsHeadline).build();

        if (visibilityManager.isAppVisible()) {
            Log.e(TAG, "Breaking news push notification received. Broadcasting breaking news intent.");
            broadcastIntent(appContext, backendPayload);
        } else {
            Log.e(TAG, "Breaking news push notification received. Sending notification to system.");
            Class<?> destinationClass = BreakingNewsActivity.class;
            Intent notificationIntent = createIntentForNotification(appContext, breakingNewsId, destinationClass);
            String breakingNewsTitle = appContext.getResources().getString(R.string.dpsdk_breaking_news_notification_title);
            // The fixed notification id 2000 is the same id that
            // BreakingNewsPushNotificationHandler.clearBreakingNewsNotifications cancels.
            NotificationBuilderPayload builderPayload = new NotificationBuilderPayload(destinationClass,
                    notificationIntent,
                    backendPayload,
                    2000,
                    breakingNewsTitle,
                    breakingNewsHeadline);

            notificationBuilderStrategy.buildNotification(appContext, builderPayload);
        }
    }

    /**
     * The three extras mark the launch as a breaking news one and carry the story id under
     * key_uuid for the destination activity.
     */
    private Intent createIntentForNotification(Context appContext, String breakingNewsId, Class<?> destinationClass) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("GO_TO_TUMBLR_VIEW", true);
        bundle.putBoolean("GET_BREAKING_NEWS", true);
        bundle.putString("key_uuid", breakingNewsId);
        Intent notificationIntent = new Intent(appContext, destinationClass);
        notificationIntent.putExtras(bundle);

        return notificationIntent;
    }

    private void broadcastIntent(final Context context, final BackendNotificationPayload payload) {
        String breakingNewsId = payload.getId();
        // Only the id travels in the local broadcast; with a null context or an empty id nothing
        // is sent.
        if (context != null && !TextUtils.isEmpty(breakingNewsId)) {
            Intent intent = new Intent("com.yahoo.doubleplay.action.ACTION_NEWS_NOTIFICATION");
            intent.putExtra("BreakingNewsId", breakingNewsId);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
