/*
 * Static helpers for assembling a system notification from a NotificationBuilderPayload.
 * getBuilderForNotifications sets the icon, title, headline text and auto-cancel.
 * createArtificalBackStack puts the launch intent on top of its parent activities. The two
 * tracking helpers attach read-event extras to that launch intent and log a receive event.
 * setSound and setVibration apply device preferences to the builder.
 */
package com.yahoo.doubleplay.notifications;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.yahoo.mobile.common.tracking.TrackingUtil;
import com.yahoo.mobile.common.util.DeviceUtils;
import com.yahoo.mobile.common.util.ResourceUtils;
import com.yahoo.platform.mobile.messaging.ywa.MessagingYWA;
import com.yahoo.platform.mobile.messaging.ywa.NotificationYWAHelper;

public class NotificationBuilderHelper {

    static NotificationCompat.Builder getBuilderForNotifications(final Context context, final NotificationBuilderPayload builderPayload) {
        BackendNotificationPayload backendPayload = builderPayload.getBackendPayload();
        // The backend headline serves as both the collapsed content text and the expanded
        // BigTextStyle text.
        String headline = backendPayload.getHeadline();

        Bitmap largeIcon = ResourceUtils.getLargeNotificationIcon(context);
        int smallIconId = ResourceUtils.getSmallNotificationIconId();
        String title = builderPayload.getNotificationTitle();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(smallIconId)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(headline))
                .setContentText(headline)
                .setAutoCancel(true);

        // The large icon is set only below Lollipop (API 21); from Lollipop on it is still fetched
        // but left off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            builder.setLargeIcon(largeIcon);
        }

        return builder;
    }


    static TaskStackBuilder createArtificalBackStack(Context context, NotificationBuilderPayload builderPayload) {
        //We create an artificial stack of activities to be able to return to the parent activity
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        // addParentStack runs before addNextIntent so that the launch intent sits on top of the
        // parents declared for the destination class.
        stackBuilder.addParentStack(builderPayload.getDestinationClass());
        stackBuilder.addNextIntent(builderPayload.getNotificationIntent());

        return stackBuilder;
    }

    /**
     * Adds extras to the payload's launch intent object itself, the same object
     * createArtificalBackStack puts on the stack. The parameters are the headline and the
     * notification id as a decimal string, so 2000 becomes "2000".
     */
    static void putExtraForReadNotificationEvent(NotificationBuilderPayload builderPayload) {
        NotificationYWAHelper.putExtraForReadNotificationEvent(
                builderPayload.getNotificationIntent(),
                TrackingUtil.getNotificationYWAParams(builderPayload.getBackendPayload().getHeadline(), Integer.toString(builderPayload.getNotificationId()))
        );
    }

    /**
     * Builds the same headline and id parameters as putExtraForReadNotificationEvent.
     */
    static void logReceiveNotificationEvent(final NotificationBuilderPayload builderPayload) {
        //Log that the notification has been received
        MessagingYWA.logReceiveNotificationEvent(
                TrackingUtil.getNotificationYWAParams(
                        builderPayload.getBackendPayload().getHeadline(),
                        Integer.toString(builderPayload.getNotificationId())
                )
        );
    }

    static void setSound(NotificationCompat.Builder builder) {
        if(DeviceUtils.shouldSetSound()) {
            builder.setSound(Uri.parse(DeviceUtils.getNotificationSound()));
        }
    }

    /**
     * setDefaults replaces any defaults set earlier on this builder with vibration only.
     */
    static void setVibration(Context context, NotificationCompat.Builder builder){
        if(DeviceUtils.isVibrationEnabled(context)) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        }
    }
}
