/*
 * Posts a system notification for a local news broadcast, gated by the stored
 * LocalNewsNotificationEnabled flag and by non-empty id and headline extras. While the app is
 * visible nothing happens. Otherwise it builds a SingleNewsActivity launch intent, looks up the
 * title resource and hands a NotificationBuilderPayload to a shared NotificationWithoutAction
 * strategy.
 */
package com.yahoo.doubleplay.notifications;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.yahoo.doubleplay.activity.SingleNewsActivity;
import com.yahoo.doubleplay.config.DoubleplayResourceResolver;
import com.yahoo.doubleplay.io.receiver.PushNotificationReceiver;
import com.yahoo.doubleplay.io.request.DeferredRequest;
import com.yahoo.mobile.common.store.SharedStore;

public class LocalNewsNotificationReceiver implements NotificationReceiver {

    private static final String TAG = LocalNewsNotificationReceiver.class.getSimpleName();

    private final NotificationBuilderStrategy notificationBuilderStrategy = new NotificationWithoutAction();

    @Override
    public void onNotificationTriggerReceived(final Context appContext, final Intent intent, PushNotificationReceiver.AppVisibilityManager visibilityManager) {
        boolean isLocalNewsNotificationEnabled = SharedStore.getInstance()
                .getBoolean("LocalNewsNotificationEnabled", true);

        // The flag defaults to true when nothing is stored.
        if (!isLocalNewsNotificationEnabled) {
            return;
        }

        String localNewsId = intent.getStringExtra("com.yahoo.doubleplay.notifications.KEY_LOCAL_NEWS_ID");
        String localNewsHeadline = intent.getStringExtra("com.yahoo.doubleplay.notifications.KEY_LOCAL_NEWS_HEADLINE");

        if (TextUtils.isEmpty(localNewsId) || TextUtils.isEmpty(localNewsHeadline)) {
            return;
        }

        BackendNotificationPayload payload = new BackendNotificationPayload.Builder()
                .setId(localNewsId)
                .setHeadline(localNewsHeadline).build();

        // Local news only produce a system notification while the app is not visible
        if (!visibilityManager.isAppVisible()) {
            Log.e(TAG, "Local news push notification received. Sending notification to system.");

            Intent localNewsIntent = new SingleNewsActivity.Launcher(localNewsId)
                    .contentFetchUriPath(DeferredRequest.Resource.FETCH_NOTIFICATION_CONTENT_URI.getResource())
                    .buildLaunchIntentForContentItem(appContext);
            // Using the intent's own URI as its data keeps launch intents for different stories
            // unequal under Intent.filterEquals, which ignores extras.
            localNewsIntent.setData(Uri.parse(localNewsIntent.toUri(Intent.URI_INTENT_SCHEME)));

            Class<SingleNewsActivity> destinationClass = SingleNewsActivity.class;
            String localNewsTitle = appContext.getResources().getString(DoubleplayResourceResolver.getInstance().getPatchDependentResourceId(3));
            // The notification id is the story id's hashCode, so different stories usually get
            // different ids, unlike the fixed ids of breaking and top news. For example, id "abc"
            // gives 96354. Ids with equal hash codes share one number, and the value can be
            // negative.
            NotificationBuilderPayload builderPayload = new NotificationBuilderPayload(destinationClass,
                    localNewsIntent,
                    payload,
                    payload.getId().hashCode(),
                    localNewsTitle,
                    localNewsHeadline);

            notificationBuilderStrategy.buildNotification(appContext, builderPayload);
        }
    }
}
