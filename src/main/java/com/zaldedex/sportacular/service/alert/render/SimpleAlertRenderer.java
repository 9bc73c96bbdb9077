/*
 * Builds a status-bar notification for a plain text alert and posts it through the app's
 * notification manager. render wraps newDefaultNotification, which sets the icon, ticker text and
 * LED blink, then adds vibrate and sound according to the user's alert settings. It picks a light
 * or dark layout from the text preference, fills in the message and attaches a PendingIntent built
 * from the given YCSIntent. Any failure is logged and reported as a false return instead of being
 * thrown.
 */
package com.zaldedex.sportacular.service.alert.render;

import android.app.Notification;
import android.app.PendingIntent;
import android.widget.RemoteViews;

import com.zaldedex.android.core.BaseObject;
import com.yahoo.citizen.android.core.data.NotifTextPref;
import com.zaldedex.android.core.lang.YCSIntent;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.service.SportacularService;

public class SimpleAlertRenderer extends BaseObject {
    
    /**
     * Returns true once the notification is posted; an exception while building or posting it is
     * logged and makes the result false.
     */
    public boolean render(SportacularService service, String simpleMsg, YCSIntent intentJSON) {
        boolean out = true;
        try {
            Notification notification = newDefaultNotification(service.app(), simpleMsg, intentJSON);
            // The notification's hashCode is the notify id, the same value newDefaultNotification
            // used as the PendingIntent request code.
            service.app().dao().getNotifMgr().notify(notification.hashCode(), notification);
            
        } catch (Exception e) {
            log().error(e);
            out = false;
            
        }
        
        return out;
    }
    
    private Notification newDefaultNotification(final Sportacular app, String simpleMsg, YCSIntent intentJSON) throws Exception {
        Notification notification = new Notification(
                R.drawable.android_sportacular_statusbar_alert,
                "Sportacular Alert",
                System.currentTimeMillis());
        
        // configure
        notification.ledARGB = 0xFF;
        // flags is assigned here rather than or-ed, so it must come before the AUTO_CANCEL line
        // below, or that flag would be wiped.
        notification.flags = Notification.FLAG_SHOW_LIGHTS;
        // One LED cycle is 300 ms on plus 1200 ms off, 1.5 s in all.
        notification.ledOnMS = 300;
        notification.ledOffMS = 1200;
        
        // apply preferences
        if (app.dao().isAlertVibrateEnabled()) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (app.dao().isAlertAudibleEnabled()) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        
        int notificationLayoutId = R.layout.simple_alert_notification_dark;
        // The dark layout is the default; only the Light preference switches it.
        if (NotifTextPref.Light == app.dao().getNotifTextPref()) {
            notificationLayoutId = R.layout.simple_alert_notification_light;
        }
        notification.contentView = new RemoteViews(app.getPackageName(), notificationLayoutId);
        notification.contentView.setTextViewText(R.id.message, simpleMsg);
        // Auto-cancel removes the notification when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The notification's hashCode is used as the request code, so an intent that differs only
        // in extras from one still pending gets its own PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(app, notification.hashCode(), intentJSON.getIntent(), 0);
        notification.contentIntent = contentIntent;
        
        return notification;
    }
    
}
