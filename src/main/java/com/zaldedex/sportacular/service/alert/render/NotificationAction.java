/*
 * Immutable value holding a notification action button: drawable icon resource, label text and the
 * PendingIntent it fires. NotifierService adds one button per instance.
 */
package com.zaldedex.sportacular.service.alert.render;

import android.app.PendingIntent;

public class NotificationAction {

    private final int icon;
    private final String message;
    private final PendingIntent pendingIntent;

    public NotificationAction(int icon, String message, PendingIntent pendingIntent) {
        this.icon = icon;
        this.message = message;
        this.pendingIntent = pendingIntent;
    }

    public int getIcon() {
        return icon;
    }

    public String getMessage() {
        return message;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }
}
