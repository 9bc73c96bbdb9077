/*
 * Builds and posts status-bar notifications. renderSimpleNotification gets a base notification
 * from newSimpleNotification, attaches a PendingIntent for the given intent and posts it under the
 * caller's id. The vibrate setting is read from the DAO on every build, so a change applies to the
 * next notification.
 */
package com.zaldedex.sportacular.service.ucomm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.yahoo.citizen.android.core.AndroidLogger;
import com.yahoo.citizen.android.core.lang.YCSIntent;

@Singleton
public class UNotifRenderer{
    private @Inject NotificationManager notificationManager;
    private @Inject SportacularDao sportacularDao;

    public Notification newSimpleNotification(Sportacular sportacular, String alert, int iconID, int ledColor, YCSIntent ycsIntent) throws Exception{
        long when = System.currentTimeMillis();
        Notification notification = new Notification(iconID, alert, when);
        // Only a positive value turns on the light. The 0xFF passed by renderSimpleNotification
        // qualifies, but zero or any int with the top bit set skips both light and vibration.
        if(ledColor>0){
            notification.ledARGB = ledColor;
            notification.flags = Notification.FLAG_SHOW_LIGHTS;
            notification.ledOnMS = 300;
            notification.ledOffMS = 1200;
            if( sportacularDao.isAlertVibrateEnabled() ) {
              notification.defaults = Notification.DEFAULT_VIBRATE;
            }
        }
        // This is or-ed in after the plain assignment above, which would otherwise wipe it out.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        return notification;
    }

    public void renderSimpleNotification(Sportacular sportacular, int notificationID, String alert, String message, YCSIntent ycsIntent){
        try{
            Notification notification = newSimpleNotification(sportacular,alert,R.drawable.android_sportacular_statusbar_ucomm,0xFF,ycsIntent);
            // Using the notification id as the request code keeps one PendingIntent per id, and
            // FLAG_UPDATE_CURRENT swaps in the new intent's extras.
            PendingIntent contentIntent = PendingIntent.getActivity(sportacular, notificationID, ycsIntent.getIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(sportacular, alert, message, contentIntent);
            notificationManager.notify(notificationID, notification);
        }catch(Exception e){
            AndroidLogger.getInstance(UNotifRenderer.class).error(e);
        }
    }

}
