/*
 * Application singleton that builds and posts one notification from a NotifierDefinition. It sets
 * fixed defaults first, then adds vibration and sound from the user's alert settings in
 * AlertManager. Next it copies intents, actions, custom views, texts and style from the
 * definition, and posts under the definition's primary id. The definition's onNotify runs last, so
 * trackers only see alerts that were actually posted.
 */
package com.zaldedex.sportacular.service.alert.render;

import android.app.Notification;
import android.app.NotificationManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.service.alert.AlertManager;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.StrUtl;

import java.util.Collection;

@AppSingleton
public class NotifierService extends BaseObject {

    private final Lazy<Sportacular> app;
    private final Lazy<AlertManager> alertManager;
    private final Lazy<NotificationManager> notificationManager;

    public NotifierService() {
        app = Lazy.attain(this, Sportacular.class);
        alertManager = Lazy.attain(this, AlertManager.class);
        notificationManager = Lazy.attain(this, NotificationManager.class);
    }

    public void display(NotifierDefinition definition) throws Exception {

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(app.get());

        builder.setSmallIcon(R.drawable.statusbar_alert_icon);

        // cautious defaults
        builder.setLights(255, 300, 1200);
        // Auto-cancel removes the notification once the user taps it.
        builder.setAutoCancel(true);
        builder.setWhen(definition.getWhen());

        // show the full notification on the lockscreen
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);

        // vibrate alert
        if (alertManager.get().isAlertVibrateEnabled()) {
            // Pattern of no initial delay then 500 ms of vibration.
            builder.setVibrate(new long[] { 0, 500 });
        }

        if (alertManager.get().isAlertAudibleEnabled()) {
            final Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            builder.setSound(soundUri);
        }

        // Definitions may throw here, for example a news definition whose sport has no news list,
        // and then nothing is posted.
        builder.setContentIntent(definition.getContentIntent());
        // A null delete intent from the definition leaves dismissal without a callback.
        builder.setDeleteIntent(definition.getDeleteIntent());

        Collection<NotificationAction> actions = definition.getActions();
        // The definition must return a collection, possibly empty, never null; each entry becomes
        // one action button.
        for(NotificationAction action : actions) {
            builder.addAction(action.getIcon(), action.getMessage(), action.getPendingIntent());
        }

        RemoteViews remoteViews = definition.getRemoteViews();
        if(remoteViews!=null) {
            //noinspection deprecation
            builder.setContent(remoteViews);
        }

        String title = definition.getTitle();
        // Empty or null texts are skipped so the builder keeps its own defaults rather than
        // showing blanks.
        if(StrUtl.isNotEmpty(title)) {
            builder.setContentTitle(title);
        }

        String message = definition.getMessage();
        if(StrUtl.isNotEmpty(message)) {
            builder.setContentText(message);
        }

        String subText = definition.getSubText();
        if(StrUtl.isNotEmpty(subText)) {
            builder.setSubText(subText);
        }

        String tickerMessage = definition.getTickerMessage();
        if(StrUtl.isNotEmpty(tickerMessage)) {
            builder.setTicker(tickerMessage);
        }

        // Optional style, such as big text
        NotificationCompat.Style style = definition.getStyle();
        if(style!=null) {
            builder.setStyle(style);
        }

        final Notification notification = builder.build();
        // The primary id decides replacement: a new notification with an id already showing takes
        // its place.
        notificationManager.get().notify(definition.getPrimaryId(), notification);

        definition.onNotify();
    }

}
