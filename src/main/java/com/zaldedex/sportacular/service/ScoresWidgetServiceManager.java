/*
 * Schedules, replaces and cancels the AlarmManager alarm that starts the scores widget service.
 * Scheduling and cancelling both build a service PendingIntent with request code 0 around the same
 * service intent. Because of this, cancelAlarm matches whatever scheduleRepeatingAlarm set, and a
 * new schedule takes the place of the old one.
 */
package com.zaldedex.sportacular.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.SystemClock;

import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularSportlessIntent;
import com.zaldedex.sportacular.widget.PreferenceBasedWidgetManager;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.android.core.lang.YCSIntent;
import com.yahoo.citizen.android.core.util.Functions;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;

import java.util.Random;

@AppSingleton
public class ScoresWidgetServiceManager extends BaseObject {
	private final Lazy<Sportacular>                         app              = Lazy.attain(this, Sportacular.class);
    private final Lazy<AlarmManager>                        alarmManager     = Lazy.attain(this, AlarmManager.class);
    private final Lazy<PreferenceBasedWidgetManager>        widgetManager    = Lazy.attain(this, PreferenceBasedWidgetManager.class);
    private final Lazy<RTConf>                              rtConf           = Lazy.attain(this, RTConf.class);

    public void startRepeatingAlarmIfHasWidgets() {
        if(widgetManager.get().hasAnyWidgets()) {
            // Randomize the start by up to half an interval
            Random random = new Random(System.currentTimeMillis());
            long interval = rtConf.get().getAlertServiceRunIntervalMillis();
            // The offset is zero or negative, up to half an interval: with 900000 ms it falls
            // between -449999 and 0, so the first trigger time is at or before now and the alarm
            // fires right away. The interval must cast to an int of at least 2, or nextInt throws.
            long offset = random.nextInt((int)interval / 2) * -1;
            SLog.d("WIDGET start from scratch");
            scheduleRepeatingAlarm(offset, interval);
        }
    }

    final public void scheduleRepeatingAlarm(long delayUntilRun, long interval) {
        if (SLog.isDebug()) {
            String widgetTimeInterval = Functions.minSec(interval / 1_000L);
            String prettyDelay = Functions.minSec(delayUntilRun / 1_000L);
            SLog.d("WIDGET schedule delayUntilRun: %s, interval: %s", prettyDelay, widgetTimeInterval);
        }

        try {
            /* Start repeating */
            YCSIntent intentJSON = new SportacularSportlessIntent(ScoresWidgetService.class );
            // With request code 0 and flags 0, an equal intent gets back the same PendingIntent,
            // which is what lets cancelAlarm and a later reschedule reach this alarm.
            PendingIntent intent = PendingIntent.getService(app.get(), 0,
                                                            intentJSON.getIntent(), 0);

            // Yes this says elapsed realtime, we'll choose which type in a minute
            long triggerAtTime = SystemClock.elapsedRealtime() + delayUntilRun;

            // only wake the device for runs more than 10 minutes away
            int alarmType = (delayUntilRun > 600000L) ? AlarmManager.ELAPSED_REALTIME_WAKEUP : AlarmManager.ELAPSED_REALTIME;

            // Delays over 600000 ms (10 min) get a wakeup alarm. Shorter, zero or negative delays
            // use ELAPSED_REALTIME, which does not wake the device and is delivered once it is
            // awake.
            if (alarmType == AlarmManager.ELAPSED_REALTIME) {
                SLog.d("WIDGET ELAPSED REALTIME alarm");
            } else {
                SLog.d("WIDGET ELAPSED REALTIME WAKEUP alarm");
            }
            // A zero or negative interval makes a one-shot alarm instead of a repeating one.
            if (interval <= 0) {
                alarmManager.get().set(alarmType, triggerAtTime, intent);
            } else {
                alarmManager.get().setRepeating(alarmType, triggerAtTime, interval, intent);
            }
        } catch(Exception e) {
            SLog.e(e);
        }
    }

    final public void cancelAlarm() {
        try {
            // Rebuilds the identical PendingIntent so AlarmManager can match and remove the alarm;
            // errors are only logged.
            PendingIntent alertService2Intent = PendingIntent.getService(app.get(), 0,
                                                                         new SportacularSportlessIntent(ScoresWidgetService.class).getIntent(), 0);
            alarmManager.get().cancel(alertService2Intent);
        } catch(Exception e) {
            SLog.e(e);
        }
    }
}
