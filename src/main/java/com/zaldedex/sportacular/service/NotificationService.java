/*
 * Runs alert notification work on a background thread, started by an alarm.
 * sendBatchAlertNotifications schedules a pending intent back to this service that carries the
 * ALERT action. onStart takes a wake lock, stores the intent and starts a thread running run. run
 * detects game alert events, renders each one as a notification, then releases the lock and stops
 * the service. The wake lock field also serves as a busy flag between onStart and run.
 */
package com.zaldedex.sportacular.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularSportlessIntent;
import com.zaldedex.sportacular.data.alert.GameAlertEvent;
import com.zaldedex.sportacular.service.alert.AlertDetectionManager;
import com.zaldedex.sportacular.service.alert.NotifRenderManager;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.lang.YCSIntent;
import com.yahoo.citizen.common.SLog;

import java.util.List;

/**
 * Service to handle handoffs, e.g. from the alarm manager, processing them on a background thread.
 */
public class NotificationService extends SportacularService implements Runnable {

    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private final Lazy<AlarmManager> alarmManager = Lazy.attain(this, AlarmManager.class);
    private final Lazy<NotifRenderManager> notifRenderManager =
        Lazy.attain(this, NotifRenderManager.class);

    private final Lazy<AlertDetectionManager> alertDetectionManager =
    	Lazy.attain(this, AlertDetectionManager.class);

    /**
     * Non-null while a batch is running; onStart ignores new starts until run clears it.
     */
    private PowerManager.WakeLock wakeLock = null;
    private Intent intent = null;
    /**
     * Intent extra key whose value is an Action name.
     */
    private static final String ACTION = "action";

    public enum Action {
        UNKNOWN, ALERT
    }

    public NotificationService() {
    }

    /**
     * Use this to start the batch alert notifications
     */
    public final void sendBatchAlertNotifications() {
        try {
            // The intent points back at this service with the ALERT action, and a trigger time of
            // 0 with RTC_WAKEUP is already past, so the alarm fires at once and can wake the
            // device.
            YCSIntent notifIntent = new SportacularSportlessIntent(NotificationService.class);
            notifIntent.putString(ACTION, Action.ALERT.name());
            PendingIntent pendingIntent =
                PendingIntent.getService(app.get(), 0, notifIntent.getIntent(), 0);
            // Schedule to start, now
            alarmManager.get().set(AlarmManager.RTC_WAKEUP, 0, pendingIntent);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        try {
            // Acquire a wakelock to keep the phone awake until we are done with
            // what we need to do. Important: the thread spawned below will release
            // the wakelock when it's done.

            if (wakeLock == null) {
                // Reached only when no batch is running; a start that arrives while the lock is
                // held is dropped along with its intent.
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, getClass().getSimpleName());
                wakeLock.acquire();
                // The intent is kept in a field because run takes no arguments.
                this.intent = intent;
                super.onStart(intent, startId);
                // Process all of the notification requests in a dedicated thread
                new Thread(this).start();
            }
        } catch (final Exception e) {
            SLog.e(e);
        }
    }

    @Override
    public void run() {
        try {
            // A missing action extra defaults to UNKNOWN, which does nothing; a name that is not
            // an Action makes valueOf throw, and the exception is caught and logged below.
            final YCSIntent ijs = YCSIntent.newIntent(intent);
            final Action action =
                Action.valueOf(ijs.getString(ACTION, Action.UNKNOWN.name()));

            switch (action) {
            case UNKNOWN:
                break;
            case ALERT:
                alertNotification(ijs);
                break;
            }

        } catch (Exception e) {
            SLog.e(e);
        } finally {
            // The lock is released and the service stopped even if parsing or detection fails, and
            // clearing the field lets the next onStart begin a new batch.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
                wakeLock = null;
            }
            stopSelf();
        }
    }

    private void alertNotification(YCSIntent intent) {
        try {

            final List<GameAlertEvent> gameAlertEvents = alertDetectionManager.get().detect();

            // A null list means there is nothing to render; each event has its own try so one
            // rendering failure does not stop the rest.
            if (gameAlertEvents != null) {
                for (final GameAlertEvent gameAlertEvent : gameAlertEvents) {
                    try {
                        notifRenderManager.get().renderGameAlertEvent(this, gameAlertEvent);
                    } catch (Exception e) {
                        SLog.e(e);
                    }
                }
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }
}
