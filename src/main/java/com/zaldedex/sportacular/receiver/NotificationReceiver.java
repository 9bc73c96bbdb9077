/*
 * Logs an analytics delete event when a notification is dismissed and its intent carries the
 * internal notification extras. Every action is logged at verbose level, and exceptions are logged
 * and swallowed.
 */
package com.zaldedex.sportacular.receiver;

import android.content.Context;
import android.content.Intent;

import com.yahoo.citizen.android.core.BaseBroadcastReceiver;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.ysports.extern.messaging.MessagingTracker;

public class NotificationReceiver  extends BaseBroadcastReceiver{
    /**
     * Intents with this action count as dismissals; any other action is only logged.
     */
    public static final String ACTION_NOTIFICATION_CANCELLED = "com.zaldedex.sportacular.action.NOTIFICATION_CANCELLED";
    
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            final String action = intent.getAction();
            SLog.v("action=%s", action);
            
            // log analytics for dismissed notifications
            if(StrUtl.equals(action, ACTION_NOTIFICATION_CANCELLED)) {
                // Dismissals without the internal extras are skipped, so only app-tagged
                // notifications are tracked.
                if(MessagingTracker.hasInternalNotificationExtras(intent)) {
                    MessagingTracker.logDeleteNotification(intent);
                }
            }
            
        } catch (Exception e) {
            SLog.e(e);
        }        
    }

}
