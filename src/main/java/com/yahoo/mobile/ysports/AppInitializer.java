/*
 * Coordinates app startup in two forms: a synchronous shallow init with no network, run from the
 * activity lifecycle hooks, and a deep init with network, run on a background task, whose result
 * is handed to every callback queued while it ran. The volatile flags initializing,
 * initializationComplete and initializedSuccessfully, plus the stored exception, decide whether a
 * request is answered at once, piggybacks on a running init or starts a new one. Both forms share
 * doAppInitFull, where a read/write lock lets shallow runs overlap with each other but not with a
 * deep run. Conference data is loaded under a one-permit semaphore, either inline or on a
 * background task.
 */
package com.yahoo.mobile.ysports;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gcm.GCMRegistrar;
import com.zaldedex.android.activities.base.InitActivity;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.team.TeamSettingsActivity;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.zaldedex.sportacular.service.UpdaterManager;
import com.zaldedex.sportacular.service.alert.AlertManager;
import com.zaldedex.sportacular.service.alert.AlertService;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.ConnectivityChangedReceiver;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.android.core.data.persistence.ConferenceManager;
import com.yahoo.citizen.android.core.data.webdao.FavoriteTeamsDao;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSafe;
import com.yahoo.citizen.android.core.util.AsyncTaskSimple;
import com.yahoo.citizen.android.core.util.TimerService;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.analytics.telemetry.SportacularTelemetryLog;
import com.yahoo.mobile.ysports.config.YConfigManager;
import com.yahoo.mobile.ysports.extern.doubleplay.DoublePlayHelper;
import com.yahoo.mobile.ysports.extern.google.GenericTracker;
import com.yahoo.mobile.ysports.manager.MigrateToNewAppManager;
import com.yahoo.mobile.ysports.manager.StartupValuesManager;
import com.yahoo.mobile.ysports.util.SportMigrationHelper;

import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Singleton object that handles app init logic.
 */
@AppSingleton
@SuppressWarnings("deprecation")
public class AppInitializer extends BaseObject {

    /**
     * Receives null when initialization succeeded, or the exception that ended it.
     */
    public static interface AppInitCallback {
        public void onFinish(Exception exception);
    }

    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private final Lazy<FavoriteTeamsService> favoriteTeamsService = Lazy.attain(this, FavoriteTeamsService.class);
    private final Lazy<FavoriteTeamsDao> favoritesDao = Lazy.attain(this, FavoriteTeamsDao.class);
    private final Lazy<ConferenceManager> conferenceManager = Lazy.attain(this, ConferenceManager.class);
    private final Lazy<GenericAuthService> genericAuthService = Lazy.attain(this, GenericAuthService.class);
    private final Lazy<AlertManager> alertManager = Lazy.attain(this, AlertManager.class);
    private final Lazy<UpdaterManager> updaterManager = Lazy.attain(this, UpdaterManager.class);
    private final Lazy<StartupValuesManager> startupValuesManager = Lazy.attain(this, StartupValuesManager.class);
    private final Lazy<YConfigManager> configManager = Lazy.attain(this, YConfigManager.class);
    private final Lazy<SportacularTelemetryLog> telemetryLog = Lazy.attain(this, SportacularTelemetryLog.class);
    private final Lazy<SportTracker> tracker = Lazy.attain(this, SportTracker.class);
    private final Lazy<SqlPrefs> prefsDao = Lazy.attain(this, SqlPrefs.class);
    private final Lazy<SportMigrationHelper> sportMigrationHelper = Lazy.attain(this, SportMigrationHelper.class);
    private final Lazy<MigrateToNewAppManager> mMigrateManager = Lazy.attain(
            this, MigrateToNewAppManager.class);
    
    /**
     * Enables telemetry when config setup finishes, if the config turns it on or the build is
     * debug or dogfood; any exception is logged and not passed back into config setup.
     */
    private class YConfigSetupFinishedListener implements YConfigManager.OnSetupFinishedListener {
        @Override
        public void onSetupFinished(YConfigManager configManager) {
            try {
                boolean isLogEnabled = SBuild.isDebug() || SBuild.isDogfood();
                if (configManager.isTelemetryEnabled() || isLogEnabled) {
                    telemetryLog.get().enableTracking();
                }
            } catch (Exception ex) {
                SLog.e(ex, "failed to init telemetry");
            }
        }
    }

    /**
     * Callbacks waiting on the deep init in flight; null entries are allowed and skipped when the
     * queue is drained.
     */
    private Queue<AppInitCallback> callbackQueue = new LinkedList<AppInitCallback>();
    private volatile boolean initializing = false;
    private volatile boolean initializedSuccessfully = false;
    private volatile boolean initializationComplete = false;
    /**
     * Reset only by invalidate, so doFirstInit runs once per invalidation cycle.
     */
    private volatile boolean needsFirstInit = true;
    /**
     * Used as a set of user ids already tracked; the values are always null.
     */
    private final Map<String, String> hackmap = Maps.newHashMap();
    /**
     * Result of the last finished init, replayed to callbacks that arrive after completion.
     */
    private Exception initExceptionResult = null;
    /**
     * The deep init takes the write lock and the shallow init the read lock, so shallow runs may
     * overlap each other but never a deep run.
     */
    private final ReentrantReadWriteLock initLock = new ReentrantReadWriteLock();
    /**
     * One permit, so one conference initialization at a time; in the deferred path it stays held
     * until the background task finishes.
     */
    private final Semaphore confInitSem = new Semaphore(1);

    /**
     * @param activity - if there's no activity on the stack, this can be null
     *
     * @return returns true if all heavy initializations were fully completed
     */
    public final boolean isValid(Activity activity, Sport sport) {
        // With no activity or sport, an NCAA sport, or the team settings screen, conference data
        // is also required; otherwise the success flag alone decides.
        return needConferenceInit(activity, sport) ? (initializedSuccessfully && conferenceManager
                .get().isInitialized()) : initializedSuccessfully;
    }

    /**
     * Clears only the completion flag, so the next requestAppInit dispatches a fresh deep init
     * (unless one is running) instead of replaying the stored result.
     */
    public final void prepareToTryAgain() {
        initializationComplete = false;
    }

    /**
     * Also resets needsFirstInit, so the next full init restarts alarms, polling and the
     * connectivity listener.
     */
    public final void invalidate() {
        initializedSuccessfully = false;
        initializationComplete = false;
        initializing = false;
        needsFirstInit = true;
    }

    /**
     * These methods are for initializing the app when activities are started.
     */
    public boolean onActivityCreate(InitActivity activity, Bundle savedInstanceState) {
        // Returns true if already valid or the shallow init succeeded; false if a deep init is
        // running or the shallow init failed.
        return doAppInitFullWithoutNetwork(activity, activity.getSport());
    }

    public void initOnCreate(InitActivity activity, Sport sport, AppInitCallback callback)
            throws Exception {
        requestAppInit(activity, sport, callback);
    }

    public boolean onActivityRestart(InitActivity activity) {
        return doAppInitFullWithoutNetwork(activity, activity.getSport());
    }

    public void initOnRestart(InitActivity activity, Sport sport, AppInitCallback callback)
            throws Exception {
        requestAppInit(activity, sport, callback);
    }

    public boolean onActivityStart(InitActivity activity) {
        return doAppInitFullWithoutNetwork(activity, activity.getSport());
    }

    public void initOnStart(InitActivity activity, Sport sport, AppInitCallback callback)
            throws Exception {
        requestAppInit(activity, sport, callback);
    }

    public boolean onActivityResume(InitActivity activity) {
        // Scheduled before the shallow init, so it does not depend on that init succeeding.
        initDoublePlayDelayed();
        return doAppInitFullWithoutNetwork(activity, activity.getSport());
    }

    public void initOnResume(InitActivity activity, Sport sport, AppInitCallback callback)
            throws Exception {
        requestAppInit(activity, sport, callback);
    }

    /**
     * @param callback will be called when the requested action has completed.
     */
    public void requestAppInit(InitActivity activity, Sport sport, AppInitCallback callback)
            throws Exception {
        // Three cases: already complete replays the stored exception at once; a run in progress
        // just queues the callback; otherwise the callback is queued before the dispatch so it is
        // drained with the others.
        if (initializationComplete) {
            if (callback != null) {
                callback.onFinish(initExceptionResult);
            }
        } else if (initializing) {
            // Piggyback on the existing request.
            callbackQueue.add(callback);
        } else {
            callbackQueue.add(callback);
            dispatchAppInit(activity, sport);
        }
    }

    private void dispatchAppInit(InitActivity activity, final Sport sport) throws Exception {
        // Flags are set before the background task starts, so a request arriving meanwhile takes
        // the piggyback branch.
        initializationComplete = false;
        initializedSuccessfully = false;
        initializing = true;

        AppInitCallback appInitCallback = new AppInitCallback() {
            @Override
            public void onFinish(Exception exception) {
                // The outcome is recorded before the queue is drained, so a callback that calls
                // requestAppInit again is answered immediately instead of being queued.
                initializationComplete = true;
                initializedSuccessfully = exception == null;
                initExceptionResult = exception;
                initializing = false;
                processCallbackQueue(exception);
            }
        };

        doAppInitWithNetwork(activity, sport, appInitCallback);
    }

    private void processCallbackQueue(Exception exception) {
        // The queue is swapped out before iterating, so anything added during the callbacks goes
        // to the fresh queue rather than the one being iterated.
        Queue<AppInitCallback> tmp = callbackQueue;
        callbackQueue = new LinkedList<AppInitCallback>();
        for (AppInitCallback callback : tmp) {
            if (callback != null) {
                callback.onFinish(exception);
            }
        }
    }

    public void doAppInitFromBackgroundThread() throws Exception {
        // Falls back to the sport the DAO reports as default.
        Lazy<SportacularDao> sDao = Lazy.attain(this, SportacularDao.class);
        doAppInitFromBackgroundThread(sDao.get().getDefaultSport());
    }

    public void doAppInitFromBackgroundThread(Sport sport) throws Exception {
        // Runs the network init on the calling thread only if the shallow init returned false;
        // with a null activity, conference data is always loaded inline.
        if (!doAppInitFullWithoutNetwork(null, sport)) {
            doAppInitFull(null, sport, true);
        }
    }

    /**
     * This method should block the UI thread as little as possible, and if there is lengthy
     * initialization needed, run as little of it here as possible and push the bulk of it to a
     * background thread
     * 
     * @param sport
     *            - the current sport of interest that the app should focus on
     * @return true if initialized, false otherwise
     */
    @SuppressWarnings("boxing")
    private boolean doAppInitFullWithoutNetwork(Activity activity, Sport sport) {
        boolean result = false;
        try {
            // While a deep init is running, this returns false without trying.
            if (!initializing) {
                if (!isValid(activity, sport)) {
                    doAppInitFull(activity, sport, false);
                    // A successful shallow init is recorded as a completed, successful init, so
                    // later requestAppInit calls get null at once.
                    initializationComplete = true;
                    initializedSuccessfully = true;
                    initExceptionResult = null;
                    initializing = false;
                }
                result = true;
            }
        } catch (Exception e) {
            // Any failure, such as the read lock being unavailable, is logged and reported as
            // false.
            SLog.w(e, "did not init");
        }

        return result;
    }

    private void doAppInitWithNetwork(@SuppressWarnings("hiding") final Activity activity,
            @SuppressWarnings("hiding") final Sport sport, final AppInitCallback callback)
            throws Exception {
        new AsyncTaskSimple<Void>() {
            @Override
            protected Void doInBackground(Map<String, Object> keyvals) throws Exception {
                doAppInitFull(activity, sport, true);
                return null;
            }

            @Override
            protected void onPostExecute(Map<String, Object> keyvals, AsyncPayload<Void> payload) {
                if (callback != null) {
                    // The payload exception is null on success, which callbacks read as a
                    // successful init.
                    callback.onFinish(payload.getException());
                }
            }
        }.execute();
    }

    private boolean doAppInitMinimumForScoresWithoutNetwork(Activity activity, Sport sport) {
        boolean result = false;
        try {
            doAppInitMinimumForScores(activity, sport, false);
            result = true;
        } catch (Exception e) {
            SLog.w(e, "did not init");
        }

        return result;
    }

    private void doAppInitMinimumForScoresWithNetwork(@SuppressWarnings("hiding") final Activity activity,
            @SuppressWarnings("hiding") final Sport sport, final AppInitCallback callback)
            throws Exception {
        new AsyncTaskSimple<Void>() {
            @Override
            protected Void doInBackground(Map<String, Object> keyvals) throws Exception {
                doAppInitMinimumForScores(activity, sport, true);
                return null;
            }

            @Override
            protected void onPostExecute(Map<String, Object> keyvals, AsyncPayload<Void> payload) {
                if (callback != null) {
                    callback.onFinish(payload.getException());
                }
            }
        }.execute();
    }

    private void doAppInitMinimumForScores(Activity activity, Sport sport,
            boolean allowNetworkOnThisThread) throws Exception {
    }

    /**
     * WARNING!!! Call this from a worker thread
     * 
     * @param sport
     *            - optional
     * @param allowNetworkOnThisThread
     *            - whether this method is allowed to use blocking network calls
     * @throws Exception
     */
    private void doAppInitFull(Activity activity, Sport sport, boolean allowNetworkOnThisThread)
            throws Exception {
        TimerService.toggle("AppInitializer.doAppInit");

        // A deep init blocks until it gets the write lock; a shallow init only tries the read lock
        // and throws if a deep init holds the write lock, so it never waits on one.
        Lock lock = allowNetworkOnThisThread ? initLock.writeLock() : initLock.readLock();
        boolean locked = false;

        try {
            if (allowNetworkOnThisThread) {
                lock.lock();
            } else {
                if (!lock.tryLock()) {
                    throw new Exception(
                            "Shallow Init bailing because Deep Init already in progress");
                }
            }
            // Set only after the lock is held, so the finally block never unlocks a lock this call
            // did not take.
            locked = true;

            if (allowNetworkOnThisThread) {
                // Try the init without network first; only fall through to the
                // network init if that fails
                try {
                    // The current thread already holds the write lock, and a
                    // ReentrantReadWriteLock lets the write holder also take the read lock, so
                    // this nested shallow attempt can succeed; its exception is swallowed and the
                    // network steps follow.
                    doAppInitFull(activity, sport, false);
                    return;
                } catch (Exception ignored) {
                }
            }

            // get config mapping
            configManager.get().init(allowNetworkOnThisThread, new YConfigSetupFinishedListener());

            // The steps below run in a fixed order: config, auth, then GCM and startup values on
            // the network path only, then migrations, favorites and conferences.
            genericAuthService.get().doAppInit(allowNetworkOnThisThread);

            if (allowNetworkOnThisThread) {
                // Enable GCM
                try {
                    // GCM and alert failures are only logged, so they never stop the rest of the
                    // init.
                    String gcmRegId = GCMRegistrar.getRegistrationId(app.get());
                    if (SLog.isDebug()) {
                        SLog.v("GCM regId: %s", gcmRegId);
                    }
                } catch (Exception ignored) {
                    SLog.e(ignored);
                }

                try {
                    alertManager.get().initGcm();
                } catch (Exception ignored) {
                    SLog.w(ignored);
                }

                // inits a block of values from the server needed
                // in the app
                // this method MUST make sure all of these values
                // are initialized
                startupValuesManager.get().initBlock();
            } else {
                // The non-network path calls init instead of initBlock.
                startupValuesManager.get().init();
            }

            // Migrate favorites to new sport
            sportMigrationHelper.get().updateFavoriteSports();

            // Force update defaultSport
            sportMigrationHelper.get().upgradeDefaultUserSport();

            favoritesDao.get().upgradePrefsToLatestVersion(allowNetworkOnThisThread);

            favoriteTeamsService.get().init(allowNetworkOnThisThread);

            initConfManager(activity, sport, allowNetworkOnThisThread);

            // Several shallow inits can share the read lock, so this lock keeps doFirstInit from
            // running twice.
            synchronized (this) {
                if (needsFirstInit) {
                    doFirstInit();
                    needsFirstInit = false;
                }
            }

            enableFeedbackInDogfood();

            // Migrate to the new app in the background
            mMigrateManager.get().doMigrateToNewAppInBackground();

            trackOnAppStart();
        } finally {
            if (locked) {
                lock.unlock();
            }
        }

        TimerService.toggle("AppInitializer.doAppInit");
    }

    /**
     * Handle multithreaded access to conferenceManager init
     */
    private void initConfManager(final Activity activity, final Sport sport,
            final boolean allowNetworkOnThisThread) throws Exception {
        // Skipped entirely when the conference data is already loaded.
        if (!conferenceManager.get().isInitialized()) {
            final boolean needImmediateInit = needConferenceInit(activity, sport);

            // Check to make sure we're not trying to wait on a main thread
            if (FuelInjector.inMainThread()) {
                // The main thread never waits: if another thread holds the permit, it throws, and
                // the shallow init fails.
                if (!confInitSem.tryAcquire()) {
                    throw new Exception("Can't wait on main thread");
                }
            } else {
                confInitSem.acquire();
            }

            if (needImmediateInit) {
                try {
                    // Checked again after acquiring, because the previous holder may have just
                    // finished loading.
                    if (!conferenceManager.get().isInitialized()) {
                        conferenceManager.get().initializeConferences(allowNetworkOnThisThread);
                    }
                } finally {
                    // Released in finally, so a failure to load releases the permit and the
                    // exception still propagates.
                    confInitSem.release();
                }
            } else {
                // Semaphore is released in onPostExecute()
                try {
                    if (!conferenceManager.get().isInitialized()) {
                        new AsyncTaskSimple<Void>() {
                            @Override
                            protected Void cacheCheck(Map<String, Object> keyvals) throws Exception {
                                // Don't hit the cache on main thread - we can do that on worker
                                // threads and that's where everything happens for us anyway.
                                if (FuelInjector.inMainThread()) {
                                    // Throwing this on the main thread skips the inline cache
                                    // step; on a worker thread the conferences are loaded right
                                    // there.
                                    throw AsyncTaskSafe.NoCachedDataException.getInstance();
                                } else {
                                    conferenceManager.get().initializeConferences(true);
                                    return null;
                                }
                            }

                            @Override
                            protected Void doInBackground(Map<String, Object> keyvals)
                                    throws Exception {
                                conferenceManager.get().initializeConferences(true);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Map<String, Object> keyvals,
                                    AsyncPayload<Void> payload) {
                                if (payload.hasException()) {
                                    SLog.e(payload.getException());
                                }
                                // The permit taken before execute is released here whether or not
                                // loading failed, so later callers wait only until this task ends.
                                confInitSem.release();
                            }
                        }.execute();
                    } else {
                        confInitSem.release();
                    }
                } catch (Exception e) {
                    // If starting the task throws, the permit is released here, because
                    // onPostExecute will never run.
                    confInitSem.release();
                }
            }
        }
    }

    private boolean needConferenceInit(Activity activity, Sport sport) {
        // Example: a background call with a null activity always returns true, so conference data
        // is loaded inline.
        return sport == null || activity == null || sport.isNCAA()
                || activity instanceof TeamSettingsActivity;
    }

    private void initDoublePlayDelayed() {
        // Post the init to the UI thread with a short delay
        if (!DoublePlayHelper.isInitialized()) {
            app.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        DoublePlayHelper.initDoublePlay(app.get());
                    } catch (Exception e) {
                        SLog.e(e);
                    }
                }
            }, 50);
        }
    }

    private void initDoublePlay() {
        try {
            DoublePlayHelper.initDoublePlay(app.get());
        } catch (Exception e) {
            SLog.e(e, "could not init double play");
        }
    }

    private void doFirstInit() {
        // Starts the repeating update alarm, alert polling if it is enabled, and the connectivity
        // listener; called at most once per invalidation cycle.
        updaterManager.get().startRepeatingAlarm();
        AlertService.startPollingIfEnabled(app.get());
        ConnectivityChangedReceiver.startListening(app.get());
    }

    public void doInitForWidgetConfig() throws Exception {
        // Passes true to the prefs upgrade but false to the favorites init, and skips every other
        // init step.
        favoritesDao.get().upgradePrefsToLatestVersion(true);
        favoriteTeamsService.get().init(false);
    }

    private void trackDoAppInit(GenericTracker gtrack, GenericAuthService auth) {
        try {
            String doOncePerAppKey = auth.getUserId();
            // Example: two inits for the same user id send the event only on the first, for as
            // long as this singleton lives.
            if (!hackmap.containsKey(doOncePerAppKey)) {
                gtrack.sendDoAppInitEvent();
                hackmap.put(doOncePerAppKey, null);
            }
        } catch (Exception e) {
            SLog.e(e);
        }

    }

    private void enableFeedbackInDogfood() {
    }

    private void trackOnAppStart() {
        try {
            new AsyncTaskSimple<Void>() {
                @Override
                protected Void doInBackground(Map<String, Object> keyvals) throws Exception {
                    try {
                        // every week
                        final boolean result = prefsDao.get().trueEvery("TE_track_global_params",
                                TimeUnit.DAYS.toMillis(7), true);
                        if (result) {
                            Map<String, Object> params = Maps.newHashMap();
                            params.put("faveTeamCount", favoriteTeamsService.get().getFavorites()
                                    .size());
                            params.put("signedIn", genericAuthService.get().isLoggedIn());
                            params.put("locale", Locale.getDefault().toString());
                            // Merged last, so an experiment variant with a key such as locale
                            // replaces the value set above.
                            params.putAll(configManager.get().getExperimentVariants());
                            tracker.get().logFromOutsideActivity("global_params_sports", params,
                                    false);
                        }
                    } catch (Exception e) {
                        SLog.e(e, "could not log sports global params enabled");
                    }

                    return null;
                }
            }.execute();
        } catch (Exception e) {
            // Only a failure to start the task reaches this handler; failures inside the task are
            // logged there.
            SLog.e(e);
        }
    }
}
