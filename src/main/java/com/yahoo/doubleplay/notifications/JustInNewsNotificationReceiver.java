/*
 * Turns a top news broadcast carrying an id, a headline and an optional share link into either an
 * in-app local broadcast or a system notification. After the stored flag and the required extras
 * are checked, a visible app gets broadcastIntent. Otherwise a SingleNewsActivity launch intent is
 * built and a title resource is looked up. The remote config then decides between a notification
 * with a share action and one without.
 */
package com.yahoo.doubleplay.notifications;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.yahoo.android.yconfig.ConfigManager;
import com.yahoo.doubleplay.activity.SingleNewsActivity;
import com.yahoo.doubleplay.config.DoubleplayResourceResolver;
import com.yahoo.doubleplay.io.receiver.PushNotificationReceiver;
import com.yahoo.doubleplay.io.request.DeferredRequest;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.common.store.SharedStore;

public class JustInNewsNotificationReceiver implements NotificationReceiver {

    private static final String TAG = JustInNewsNotificationReceiver.class.getSimpleName();

    /**
     * Not final: it is reassigned on every hidden-app call just before use, so each choice applies
     * only to that call.
     */
    private NotificationBuilderStrategy notificationBuilderStrategy;

    @Override
    public void onNotificationTriggerReceived(final Context appContext, final Intent intent, PushNotificationReceiver.AppVisibilityManager visibilityManager) {
        // Top news is gated by the same BreakingNewsEnabled setting as breaking news, and it
        // defaults to true.
        boolean isBreakingNewsEnabled = SharedStore.getInstance()
                .getBoolean("BreakingNewsEnabled", true);

        if (!isBreakingNewsEnabled) {
            return;
        }

        String topNewsId = intent.getStringExtra("com.yahoo.doubleplay.notifications.KEY_TOP_NEWS_ID");
        String topNewsHeadline = intent.getStringExtra("com.yahoo.doubleplay.notifications.KEY_TOP_NEWS_HEADLINE");
        String topNewsShareUrl = intent.getStringExtra("com.yahoo.doubleplay.notifications.KEY_TOP_NEWS_SHARE_URL");

        // The share link may be null or empty; only id and headline are required.
        if (TextUtils.isEmpty(topNewsId) || TextUtils.isEmpty(topNewsHeadline)) {
            return;
        }

        BackendNotificationPayload backendPayload = new BackendNotificationPayload.Builder()
                .setId(topNewsId)
                .setHeadline(topNewsHeadline)
                .setShareUrl(topNewsShareUrl)
                .build();

        if (visibilityManager.isAppVisible()) {
            Log.e(TAG, "Top news push notification received. Broadcasting top news intent.");
            broadcastIntent(appContext, backendPayload);
        } else {
            Log.e(TAG, "Top news push notification received. Sending notification to system.");

            Intent topNewsIntent = new SingleNewsActivity.Launcher(topNewsId)
                    .contentFetchUriPath(DeferredRequest.Resource.FETCH_NOTIFICATION_CONTENT_URI.getResource())
                    .shareUrl(topNewsShareUrl)
                    .buildLaunchIntentForContentItem(appContext);
            // Using the intent's own URI as its data makes intents for different stories unequal
            // under Intent.filterEquals, which ignores extras.
            topNewsIntent.setData(Uri.parse(topNewsIntent.toUri(Intent.URI_INTENT_SCHEME)));

            Class<SingleNewsActivity> destinationClass = SingleNewsActivity.class;
            String topNewsTitle = appContext.getResources().getString(DoubleplayResourceResolver.getInstance().getPatchDependentResourceId(3));
            // Id 2001 is fixed, unlike local news, which derives its id from the story id.
            NotificationBuilderPayload builderPayload = new NotificationBuilderPayload(destinationClass,
                    topNewsIntent,
                    backendPayload,
                    2001,
                    topNewsTitle,
                    topNewsHeadline);

            ConfigManager configManager = ConfigManager.getInstance(appContext.getApplicationContext());
            // Any exception while reading the config, not only a missing key, falls back to a
            // plain notification, so one is still posted.
            try {
                // Check if the share link is enabled in Config and if the shareUrl is not empty.
                // If so, build the notifications with action button
                boolean isShareNotificationEnabled = configManager.getAppConfig().getBoolean("shareNotificationEnabled", false);
                // The flag defaults to false when absent. Example: shareNotificationEnabled true
                // with an empty share link still picks NotificationWithoutAction.
                if (isShareNotificationEnabled && !TextUtils.isEmpty(topNewsShareUrl)) {
                    notificationBuilderStrategy = new NotificationWithAction();
                } else {
                    notificationBuilderStrategy = new NotificationWithoutAction();
                }
            } catch (Exception e) {
                notificationBuilderStrategy = new NotificationWithoutAction();
                Log.e(TAG, "Parsing error", e);

            }

            notificationBuilderStrategy.buildNotification(appContext, builderPayload);
        }
    }

    private void broadcastIntent(final Context context, final BackendNotificationPayload payload) {
        String topNewsId = payload.getId();
        // Sends only the id, under TopNewsId; a null context or an empty id sends nothing.
        if (context != null && !TextUtils.isEmpty(topNewsId)) {
            Intent intent = new Intent("com.yahoo.doubleplay.action.ACTION_TOP_NEWS");
            intent.putExtra("TopNewsId", topNewsId);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
