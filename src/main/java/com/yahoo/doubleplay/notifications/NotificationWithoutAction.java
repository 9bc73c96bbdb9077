package com.yahoo.doubleplay.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

/**
 * Creates a simple one-click only news notification
 */
public class NotificationWithoutAction implements NotificationBuilderStrategy {

    private static final String TAG = NotificationWithoutAction.class.getSimpleName();

	/**
	 * See {@link NotificationBuilderStrategy}
	 * 
	 * @param context
	 * @param builderPayload
	 *            the payload used in notification
	 */
	@Override
	public void buildNotification(Context context, NotificationBuilderPayload builderPayload) {
		if (builderPayload == null || builderPayload.getBackendPayload() == null) {
			return;
		}
        // append extras to be logged when notification is read
		NotificationBuilderHelper.putExtraForReadNotificationEvent(builderPayload);

		// format payload as plain notification
		NotificationCompat.Builder builder = NotificationBuilderHelper
				.getBuilderForNotifications(context, builderPayload);

		// cancel any previous pending intent so the current extras are used
        // use artificial backstack
		PendingIntent pendingIntent = NotificationBuilderHelper.createArtificalBackStack(
                context, builderPayload).getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);
		builder.setContentIntent(pendingIntent);

		// set sound for notification
		NotificationBuilderHelper.setSound(builder);

		// set vibration for notfication
		NotificationBuilderHelper.setVibration(context, builder);

		NotificationManager notifymgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
        notifymgr.notify(builderPayload.getNotificationId(), builder.build());

		// log that the notification was received
		NotificationBuilderHelper.logReceiveNotificationEvent(builderPayload);
	}
}
