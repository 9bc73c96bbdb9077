/*
 * Immutable bundle passed from a news receiver to a notification strategy. It carries the activity
 * class used for the back stack, the launch intent, the backend payload, the notification id, and
 * the title and headline text.
 */
package com.yahoo.doubleplay.notifications;

import android.content.Intent;

/**
 * A NotificationBuilderPayload is a data class that holds all the necessary
 * data to be consumed by a com.yahoo.doubleplay.notifications.NotificationBuilderStrategy
 * in order to produce an Android notification
 *
 */
public class NotificationBuilderPayload {

    private final Class<?> destinationClass;
    private final BackendNotificationPayload payload;
    /**
     * The intent is kept by reference, so
     * NotificationBuilderHelper.putExtraForReadNotificationEvent adds extras to the very object
     * the receiver built.
     */
    private final Intent notificationIntent;
    /**
     * The id is fixed at 2000 for breaking news and 2001 for top news, and comes from the story
     * id's hashCode for local news. NotificationBuilderHelper also sends it as a string in
     * tracking parameters.
     */
    private final int notificationId;
    private final String notificationTitle;
    private final String notificationHeadline;

    public NotificationBuilderPayload(Class<?> destinationClass,
                                      Intent notificationIntent,
                                      BackendNotificationPayload payload,
                                      int notificationId,
                                      String notificationTitle,
                                      String notificationHeadline) {
        this.destinationClass = destinationClass;
        this.notificationIntent = notificationIntent;
        this.notificationId = notificationId;
        this.notificationTitle = notificationTitle;
        this.notificationHeadline = notificationHeadline;
        this.payload = payload;

    }

    Class<?> getDestinationClass() {
        return destinationClass;
    }

    BackendNotificationPayload getBackendPayload() {
        return payload;
    }

    Intent getNotificationIntent() {
        return notificationIntent;
    }

    int getNotificationId() {
        return notificationId;
    }

    String getNotificationTitle() {
        return notificationTitle;
    }

    String getNotificationHeadline() {
        return notificationHeadline;
    }
}
