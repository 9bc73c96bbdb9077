/*
 * A broadcast receiver that, each time it fires, asks the stream controller to auto-refresh using
 * the current category filters. set schedules a repeating wake-up alarm aimed at this receiver,
 * and cancel rebuilds an equal PendingIntent so that AlarmManager can remove it.
 */
package com.yahoo.doubleplay.io.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yahoo.doubleplay.io.factory.ControllerFactory;
import com.yahoo.doubleplay.manager.CategoryManager;

public class StreamPollingAlarm extends BroadcastReceiver {

    private static final String TAG = "StreamPollingAlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Refresh the stream for the current section
        ControllerFactory.getStreamController(context).doAutoRefresh(
                CategoryManager.getInstance().getCurrentCategoryFilters(), null);
    }

    public void set(Context context, long wakeupIntervalMillis) {

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent i = new Intent(context, StreamPollingAlarm.class);

        // Request code 0, flags 0 and an intent naming this class must match cancel exactly, or
        // cancel would not find this alarm.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);

        // RTC_WAKEUP uses wall-clock time and wakes the device; an interval of 60000 first fires
        // one minute from now and then about every minute.
        am.setRepeating(
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + wakeupIntervalMillis,
                wakeupIntervalMillis,
                pi);
    }

    public void cancel(Context context) {

        Intent i = new Intent(context, StreamPollingAlarm.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, i, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Removes any alarm whose PendingIntent equals this one, which is the one set created with
        // the same intent and request code.
        alarmManager.cancel(sender);
    }
}
