/*
 * Runs one round of background maintenance each time the service is started, holding a partial
 * wake lock for the whole round. onStart resolves the Lazy dependencies, keeps the intent and
 * hands off to a Worker thread. The Worker runs a fixed sequence of steps: it records run times,
 * migrates, checks GCM, refreshes startup values, prunes caches, refreshes conferences, refreshes
 * the cache break, syncs alerts and sends a daily sidebar report. A Watcher logs an error if the
 * run exceeds its limit. The wakeLock field also acts as a busy flag: while it is non-null,
 * further onStart calls do nothing, and the Worker clears it when it finishes.
 */
package com.zaldedex.sportacular.service;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.format.DateUtils;

import com.google.android.gcm.GCMRegistrar;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.zaldedex.sportacular.data.webdao.ConfigsDao;
import com.zaldedex.sportacular.service.alert.AlertManager;
import com.zaldedex.sportacular.service.alert.AlertSyncService;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.data.BitmapCacheDao;
import com.yahoo.citizen.android.core.data.MemoizedBucket;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.android.core.data.WebCacheDao;
import com.yahoo.citizen.android.core.data.persistence.ConferenceManager;
import com.yahoo.citizen.android.core.lang.YCSIntent;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.manager.MigrateToNewAppManager;
import com.yahoo.mobile.ysports.manager.ScoresContextFactory;
import com.yahoo.mobile.ysports.manager.StartupValuesManager;
import com.yahoo.mobile.ysports.service.ContextService;
import com.yahoo.mobile.ysports.service.FirstRunService;
import com.yahoo.mobile.ysports.util.Watcher;

import java.util.Map;

@AppSingleton
public class UpdaterService extends SportacularService {

    /**
     * Inside Worker, the Watcher uses Worker's own MAX_RUNTIME of 150000 ms, which shadows this
     * constant.
     */
    private static final long MAX_RUNTIME = 1000 * 120; // 2 minutes

    // minimum time since app start before the conference manager is refreshed (5 minutes)
    private static final long CONFMGR_REFRESH_MIN_DELAY_MILLIS = 1000 * 60 * 5;

    // true/every key to fire intent to flurry sidebar open every 24 hours
    private static final String TRUE_EVERY_SEND_USER_SIDEBAR_ACTION = "UpdaterService.TrueEvery.SendUserSidebarActionToFlurry";

    /**
     * These Lazy fields stay null until onStart attains them, which it does before starting the
     * Worker thread that reads them.
     */
    private Lazy<SqlPrefs> prefsDao;
    private Lazy<SportacularDao> sdao;
    private Lazy<AlertManager> alertManager;
    private Lazy<ConfigsDao> configsDao;
    private Lazy<GenericAuthService> auth;
    private Lazy<StartupValuesManager> startupValuesManager;
    private Lazy<ConferenceManager> confMgr;
    private Lazy<ScoresContextFactory> scoresContextFactory;
    private Lazy<UpdaterManager> updaterManager;
    private Lazy<SportTracker> sportTracker;
    private Lazy<MigrateToNewAppManager> migrateManager;
    private Lazy<BitmapCacheDao> bitmapCacheDao;
    private Lazy<WebCacheDao> webCacheDao;
    private Lazy<FirstRunService> firstRunService;

    /**
     * Set before the Worker starts, because the Worker passes it to YCSIntent.newIntent.
     */
    private Intent intent; // inbound request

    /**
     * Non-null while a run is in progress, so onStart skips all work until the Worker's finally
     * block releases the lock and sets this back to null.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Key for prefsDao.trueOnce, which decides whether the priming loop in clearOldCacheVals runs.
     */
    private static final String TO_updaterClearCacheTEPrimer = "UpdaterService.clearCacheTEPRIMER";


    /**
     * Example: an app start recorded at 1,000,000 ms and a current time of 1,300,000 ms give
     * 300,000 ms. That equals CONFMGR_REFRESH_MIN_DELAY_MILLIS, so the Worker performs the
     * conference refresh.
     */
    public long getTimeSinceAppStartMillis() {
        return System.currentTimeMillis() - ContextService.getAppStartedMs();
    }

    /**
     * Any exception during setup is logged and not rethrown, so a failed start just results in no
     * Worker run.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        try {
            if (this.wakeLock == null) {
                final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                // A partial wake lock keeps the CPU running with the screen off. It is acquired
                // here, before the thread exists, so the device cannot sleep between onStart
                // returning and the work starting.
                this.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getSimpleName());
                this.wakeLock.acquire();

                this.prefsDao = Lazy.attain(this, SqlPrefs.class);
                this.sdao = Lazy.attain(this, SportacularDao.class);
                this.webCacheDao = Lazy.attain(this, WebCacheDao.class);
                this.bitmapCacheDao = Lazy.attain(this, BitmapCacheDao.class);
                this.alertManager = Lazy.attain(this, AlertManager.class);
                this.configsDao = Lazy.attain(this, ConfigsDao.class);
                this.auth = Lazy.attain(this, GenericAuthService.class);
                this.confMgr = Lazy.attain(this, ConferenceManager.class);
                this.updaterManager = Lazy.attain(this, UpdaterManager.class);
                this.startupValuesManager = Lazy.attain(this, StartupValuesManager.class);
                this.updaterManager.get(); // make sure it's initialized and ready to respond to events
                this.scoresContextFactory = Lazy.attain(this, ScoresContextFactory.class);
                this.firstRunService = Lazy.attain(this, FirstRunService.class);
                this.sportTracker = Lazy.attain(this, SportTracker.class);
                this.migrateManager = Lazy.attain(this, MigrateToNewAppManager.class);

                super.onStart(intent, startId);

                this.intent = intent;

                // perform all work on a separate thread
                Thread t = new Thread(new Worker(this));
                // onStart returns right away, and all network and database work happens on this
                // thread.
                t.start();
            }

        } catch (Exception e) {
            SLog.e(e);
        }
    }


    /**
     * Holds an explicit service reference because the class is static. The numbered breadcrumbs it
     * leaves mark which step a failed run last reached.
     */
    private static class Worker implements Runnable {

        private final UpdaterService service;

        public Worker(UpdaterService service) {
            this.service = service;
        }

        /**
         * The Watcher checks the elapsed time every POLLING_MILLIS, 5000 ms, so an overrun is
         * noticed up to five seconds late.
         */
        private static final int MAX_RUNTIME = 150000; // 2.5 minutes
        private static final int POLLING_MILLIS = 5000;

        public void run() {
            // The callback only logs a WatcherException that carries the limit; the run itself
            // keeps going.
            Watcher watcher = new Watcher(Thread.currentThread(), MAX_RUNTIME, POLLING_MILLIS, new Watcher.WatcherNotification() {
                public boolean onExceedMaxMillis(Thread watchedThread) {
                    SLog.e(new Watcher.WatcherException(String.format("UpdaterService Exceeded MaxMillis of %s ms"
                            , MAX_RUNTIME)));
                    return false;
                }
            });

            // Steps without their own try (GCM, conference refresh, cache break, auth check) throw
            // into the outer catch. That skips every later step but still reaches the finally
            // block.
            try {

                watcher.start();

                SLog.v("running update service UPDATER");
                SportTracker.leaveBreadCrumb("Updater 1");

                // First run check
                service.trackFirstRunForUpdaterService();

                // ensure an intent gets built each time, so flurry gets updated:
                YCSIntent.newIntent(service.intent);

                // migrate user from another app, e.g. The other Sportacular
                try {
                    // A failed migration is logged, and the remaining steps still run.
                    service.migrateManager.get().doMigrateToNewAppInline("updater");
                } catch (Exception e) {
                    SLog.e(e);
                }

                SportTracker.leaveBreadCrumb("Updater 1.5");

                service.updateGcmRegistration();

                SportTracker.leaveBreadCrumb("Updater 2");

                // Update StartupValuesManager blocks
                try {
                    service.startupValuesManager.get().refreshStartupParamsBlock();
                    SportTracker.leaveBreadCrumb("Updater 3");
                } catch (Exception e) {
                    SportTracker.leaveBreadCrumb("Updater 3x");
                    // Only a message is logged here, not the exception itself.
                    SLog.e("Failed to refreshCachedStartupValues -- this could be bad");
                }

                // prevent unbounded growth
                service.clearOldCacheVals();

                SportTracker.leaveBreadCrumb("Updater 4");

                // fetch a new configuration value only after we've been running a while
                if (service.getTimeSinceAppStartMillis() >= CONFMGR_REFRESH_MIN_DELAY_MILLIS) {
                    SportTracker.leaveBreadCrumb("Updater 5a");
                    service.confMgr.get().ensureFreshWithNetwork();
                    SportTracker.leaveBreadCrumb("Updater 5b");
                    // Save entire scoresContext to allow persistence across JVM restarts but _not_ the pager's current page
                    if (!service.firstRunService.get().isFirstRun()) {
                        SportTracker.leaveBreadCrumb("Updater 5c");
                        service.scoresContextFactory.get().saveDefaultScoresContext();
                    }
                }

                SportTracker.leaveBreadCrumb("Updater 6");
                service.configsDao.get().refreshCacheBreak();

                SportTracker.leaveBreadCrumb("Updater 7a");

                // An empty user id means nobody is logged in, so the alert sync is skipped.
                if (StrUtl.isNotEmpty(service.auth.get().getUserId())) {  // keep alert interests in sync if the user is logged in
                    SportTracker.leaveBreadCrumb("Updater 7b");
                    AlertSyncService.startService(service, true);
                    SportTracker.leaveBreadCrumb("Updater 7c");
                }

                // Send sidebar info to flurry once e day
                sendDailyUserSidebarAction();



                // KEEP AT BOTTOM
            } catch (Exception e) {
                SportTracker.leaveBreadCrumb(String.format("Updater exception: %s", e));
                SLog.e(e);
            } finally {
                // This always runs, whether the steps succeed or throw. Setting wakeLock to null
                // lets the next onStart begin a new run, and stopSelf ends the service.
                if (service.wakeLock != null && service.wakeLock.isHeld()) {
                    service.wakeLock.release();
                    service.wakeLock = null;
                }
                service.stopSelf();
                watcher.stop();
                SportTracker.leaveBreadCrumb("Updater finally done");
            }
        }


        /**
         * use true every to send daily user info for flurry
         * is there an open the sidebar today?
         * If so, send flurry data
         *
         * convenience method for upatereservice to take care of case of user not opening the log intent for the day
         */
        private void sendDailyUserSidebarAction() {
            try {
                // The prefs gate uses TRUE_EVERY_SEND_USER_SIDEBAR_ACTION with a one-day period,
                // so most runs skip the report entirely.
                if (service.prefsDao.get().trueEvery(TRUE_EVERY_SEND_USER_SIDEBAR_ACTION, DateUtils.DAY_IN_MILLIS, true)) {
                    final Boolean openedSidebar = service.sdao.get().hasUserOpenedSidebarToday();
                    // A null value means nothing was recorded, so nothing is logged and the stored
                    // value is left as it is.
                    if (openedSidebar != null) {
                        final Map<String, Object> data = Maps.newHashMap();
                        data.put("sidebar_opened", openedSidebar);
                        // After logging, the stored value is reset to null so that the next report
                        // starts fresh.
                        service.sportTracker.get().logFromOutsideActivity("sidebar_opened_today", data, true);
                        // clear memory
                        service.sdao.get().rememberUserOpenedSidebarToday(null);
                    }
                }
            } catch (Exception e) {
                SLog.e(e);
            }
        }

    }

    /**
     * The last-run time is overwritten on every run. The first-run time is written only while the
     * stored value is 0, so it keeps the earliest run. Errors are logged and do not stop the
     * Worker.
     */
    private void trackFirstRunForUpdaterService() {
        try {
            sdao.get().setLastTimeUpdaterServiceRan();
            if (sdao.get().getFirstTimeUpdaterServiceRan() == 0) {
                sdao.get().setFirstTimeUpdaterServiceRan();
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * If the device is registered locally but not on the server, and it has GCM, the id is sent to
     * the server; otherwise GCM is initialised. There is no try here, so a failure aborts the
     * Worker's remaining steps.
     */
    private void updateGcmRegistration() {
        // update GCM registration id
        if (GCMRegistrar.isRegistered(getApplicationContext())) {
            if (alertManager.get().deviceHasGcm() && !GCMRegistrar.isRegisteredOnServer(getApplicationContext())) {
                alertManager.get().registerGcmId();
            }
        } else {
            alertManager.get().initGcm();
        }
    }


    /**
     * Only clean a memoized bucket once twice its memoization time has passed, e.g. if memoized for 12 hours, clean it after 24 hours.
     * Ensure webcacheDao is also cleaned.
     */
    private void clearOldCacheVals() {
        try {

            // Calls trueEvery once per bucket, with the same key and period as the cleaning loop
            // below, before that loop runs. The 2L literal makes the product a long; for example,
            // a duration of 3,600,000 gives a period of 7,200,000.
            if (prefsDao.get().trueOnce(TO_updaterClearCacheTEPrimer)) {
                for (MemoizedBucket mb : MemoizedBucket.valuesMinusNever()) {
                    prefsDao.get().trueEvery(mb.getTrueEveryKey(), mb.getDuration() * 2L, true);  // prime
                }
            }
            // A bucket is cleaned only when its trueEvery gate passes for a period of twice its
            // duration.
            for (MemoizedBucket mb : MemoizedBucket.valuesMinusNever()) {
                if (prefsDao.get().trueEvery(mb.getTrueEveryKey(), mb.getDuration() * 2L, true)) {
                    prefsDao.get().cleanMemoizedBucket(mb);
                }
            }

            // Clean up old/expired cache items
            webCacheDao.get().deleteOldItemsUntilSizeIsGood();
            bitmapCacheDao.get().deleteOldItemsUntilSizeIsGood();

        } catch (Exception e) {
            SLog.e(e);
        }
    }

}
