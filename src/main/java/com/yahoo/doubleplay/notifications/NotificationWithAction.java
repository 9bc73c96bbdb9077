/*
 * Builds and posts a high-priority notification from a push payload, and adds a Share action
 * button when the backend payload has a share URL. NotificationBuilderHelper supplies the common
 * setup. The steps run in a fixed order: read-event extras, base builder, share action, back-stack
 * content intent, sound, vibration, posting, and then receive logging.
 */
package com.yahoo.doubleplay.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.yahoo.doubleplay.R;

class NotificationWithAction implements NotificationBuilderStrategy {

    /**
     * {@link com.yahoo.doubleplay.notifications.NotificationBuilderStrategy#buildNotification(android.content.Context, NotificationBuilderPayload)}
     */
    @Override
	public void buildNotification(Context context, NotificationBuilderPayload builderPayload) {
		// A null payload, or one without backend data, posts nothing and logs nothing.
		if (builderPayload == null || builderPayload.getBackendPayload() == null) {
			return;
		}

		NotificationBuilderHelper.putExtraForReadNotificationEvent(builderPayload);

		NotificationCompat.Builder builder = NotificationBuilderHelper
				.getBuilderForNotifications(context, builderPayload);

        // high priority
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);

        // add share action
        String shareUrl = builderPayload.getBackendPayload().getShareUrl();

        // A null or empty share URL only skips the button; the notification is still posted with
        // its content intent.
        if (!TextUtils.isEmpty(shareUrl)) {
            // set up intent
            Intent intent = new Intent(context, builderPayload.getDestinationClass());
            intent.setAction("Share");
            intent.putExtra("shareUrl", shareUrl);
            intent.putExtra("title", builderPayload.getNotificationTitle());
            intent.putExtra("headline", builderPayload.getNotificationHeadline());
            intent.putExtras(builderPayload.getNotificationIntent().getExtras());

            // The notification id is reused as the request code, so each notification gets its own
            // share PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras on a matching intent,
            // and FLAG_ONE_SHOT lets it fire only once.
            PendingIntent pendingShareIntent = PendingIntent.getActivity(context,
                    builderPayload.getNotificationId(), intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            builder.addAction(R.drawable.icn_share_notification, "Share", pendingShareIntent);
        }

		// Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent, so
		// the tap delivers the current extras.
		PendingIntent pendingIntent = NotificationBuilderHelper.createArtificalBackStack(
                context, builderPayload).getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);
		builder.setContentIntent(pendingIntent);

		NotificationBuilderHelper.setSound(builder);

		NotificationBuilderHelper.setVibration(context, builder);

        // build notification
		NotificationManager notifymgr = (NotificationManager) context
		        .getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting under an id that is already shown replaces that notification instead of adding a
		// second one.
		notifymgr.notify(builderPayload.getNotificationId(), builder.build());

        // set notification event
		NotificationBuilderHelper.logReceiveNotificationEvent(builderPayload);
	}
}
