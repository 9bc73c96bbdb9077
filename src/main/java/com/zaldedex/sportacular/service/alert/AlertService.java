/*
 * Runs periodic alert checks in the background. startPollingIfEnabled schedules a repeating alarm
 * that starts this service. Each start takes a partial wake lock and hands off to run() on a new
 * thread. The thread checks sign-in and, through processAlerts, rate limits, fetches new alert
 * events and sends a batch notification. The wake lock field doubles as the busy flag that stops
 * overlapping runs, and the thread always releases it and stops the service when done.
 */
package com.zaldedex.sportacular.service.alert;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularSportlessIntent;
import com.zaldedex.sportacular.data.alert.GameAlertEvent;
import com.zaldedex.sportacular.service.NotificationService;
import com.zaldedex.sportacular.service.SportacularService;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.android.core.lang.YCSIntent;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;

import java.util.List;
import java.util.Random;

public class AlertService extends SportacularService implements Runnable {

    /**
     * Key that the preferences use with trueEvery to space out processing runs.
     */
    public static final String TE_alertServiceProcessAlerts = "AlertService.processAlerts";

    private final Lazy<RTConf> rtConf = Lazy.attain(this, RTConf.class);
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private final Lazy<SqlPrefs> prefsDao = Lazy.attain(this, SqlPrefs.class);
    private final Lazy<AlarmManager> alarmManager = Lazy.attain(this, AlarmManager.class);
    private final Lazy<AlertDetectionManager> alertDetectionManager = Lazy.attain(this, AlertDetectionManager.class);
    private final Lazy<AlertManager> alertManager = Lazy.attain(this, AlertManager.class);
    private final Lazy<GenericAuthService> auth = Lazy.attain(this, GenericAuthService.class);

    /**
     * Non-null while a processing thread owns it; onStart reads it as the busy flag.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Sets the repeating alarm of the poll when alerts are polled (on, with no push service).
     */
    public static void startPollingIfEnabled(Context context) {
        // Built outside the system's service lifecycle, so dependencies are injected by hand to
        // make the Lazy fields usable.
        AlertService alertService = new AlertService();
        FuelInjector.ignite(context, alertService);
        if (alertService.alertManager.get().isAlertPollingEnabled()) {
            alertService.startRepeatingAlarm(null, alertService.rtConf.get().getAlertServiceRunIntervalMillis());
        }
    }

    /**
     * Schedules an RTC_WAKEUP alarm that starts this service every interval, putting a non-empty
     * action into the intent. Errors, including the modulo by a zero interval, are logged and not
     * thrown.
     */
    public final void startRepeatingAlarm(String action, long interval) {
        try {

            YCSIntent intentJSON = new SportacularSportlessIntent(AlertService.class);
            if (!StrUtl.isEmpty(action)) {
                intentJSON.putString("action", action);
            }

            // AlarmManager replaces an existing alarm for an equal PendingIntent, so calling this
            // again reschedules rather than adding a second alarm.
            PendingIntent intent = PendingIntent.getService(app.get(), 0, intentJSON.getIntent(), 0);

            // Randomize the alarm's start offset within one interval
            Random r = new Random(System.currentTimeMillis());
            // The remainder's magnitude is below interval, so the first trigger lies up to one
            // interval in the past. For example, interval 60000 and remainder -42000 give now
            // minus 42000, so the alarm fires promptly and its phase varies between devices.
            long triggerAtTime = System.currentTimeMillis() - Math.abs(r.nextLong() % interval);

            this.alarmManager.get().setRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime, interval, intent);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * Starts the service once right away, with the same optional action extra; failures are only
     * logged.
     */
    public final void runOnce(String action) {
        try {
            YCSIntent intentJSON = new SportacularSportlessIntent(AlertService.class);
            if (!StrUtl.isEmpty(action)) {
                intentJSON.putString("action", action);
            }

            this.app.get().startService(intentJSON.getIntent());
        } catch (Exception e) {
            SLog.e(e);
        }

    }

    @Override
    public void onStart(Intent intent, int startId) {
        boolean startedThread = false;
        // Read before the block, which may set wakeLock.
        boolean alreadyProcessing = wakeLock != null;
        try {
            // Don't bother going into processing thread of alerts are globally disabled or
            // are already processing
            if (alertManager.get().isAlertPollingEnabled() && wakeLock == null) {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getSimpleName());
                wakeLock.acquire();
                // Reached only when processing actually begins.
                super.onStart(intent, startId);
                new Thread(this).start();
                startedThread = true;
            }
        } catch (Exception e) {
            SLog.e(e);
        }
        // Without a thread from this or an earlier start, nothing would stop the service, so stop it here.
        if (!startedThread && !alreadyProcessing) {
            stopSelf();
        }
    }

    /**
     * Runs on the thread started in onStart.
     */
    public void run() {
        try {
            // Only process alerts when the user is signed in
            if (auth.get().getUserAuthInfo() != null) {
                processAlerts();
            }
        } catch (Exception e) {
            SLog.e(e);
        } finally {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
                // Clearing the field lets a later onStart begin a new run.
                wakeLock = null;
            }
            stopSelf();
        }
    }


    /**
     * Work goes ahead only if alerts are enabled, trueEvery allows it for the minimum interval,
     * and the user has at least one subscription.
     */
    private void processAlerts() {
        try {
            // If globally alerts have been disabled, don't allow
            if (alertManager.get().isAlertsEnabled()) {
                long delay = rtConf.get().getAlertServiceMinIntervalMillis();
                if (prefsDao.get().trueEvery(AlertService.TE_alertServiceProcessAlerts, delay, true)) {
                    // Only load alerts if the user has some subscriptions
                    if (alertManager.get().getSubscriptionCount() != 0) {
                        // process new events
                        alertDetectionManager.get().reset();
                        // Without the reset, detect could return a list cached by an earlier run.
                        // Its RuntimeException on failure is caught below.
                        List<GameAlertEvent> events = alertDetectionManager.get().detect();
                        // if there are events, send the user a notification
                        if (!events.isEmpty()) {
                            // Injected the same way as in startPollingIfEnabled. The detected
                            // events are not passed, only used to decide whether to send.
                            NotificationService notificationService = new NotificationService();
                            FuelInjector.ignite(this, notificationService);
                            notificationService.sendBatchAlertNotifications();
                        }
                    }
                }
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }
}
