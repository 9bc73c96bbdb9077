/*
 * Everything NotifierService.display reads to build and post one notification. It includes
 * intents, texts, style, timestamp, id and a hook called after posting. getBigMessage is not read
 * by display itself.
 */
package com.zaldedex.sportacular.service.alert.render;

import android.app.PendingIntent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import java.util.Collection;

public interface NotifierDefinition {

    /**
     * Used as the notification id; definitions returning the same id replace each other's
     * notification.
     */
    int getPrimaryId();

    CharSequence getBigMessage();

    Collection<NotificationAction> getActions();

    PendingIntent getContentIntent() throws Exception;

    PendingIntent getDeleteIntent() throws Exception;

    RemoteViews getRemoteViews();

    NotificationCompat.Style getStyle();

    long getWhen();

    String getTitle();

    String getMessage();

    String getSubText();

    String getTickerMessage();

    /**
     * Called only after the notification has been posted successfully.
     */
    void onNotify();
}
