/*
 * Application subclass that runs app startup: onCreate sets up the injector, warms the network,
 * migrates prefs and starts background prefetching before wiring its own services. The prefetch
 * thread loads scores for the default scores context into a single PreFetchResults, holding its
 * lock during the request; consumers call consume with a timeout to take that response once.
 * OnCreateComplete subscribers are queued in a static list under its own monitor and run in
 * onCreate's finally block, and anyone subscribing later is called at once. It also reapplies the
 * user's preferred locale, caches the Accept-Language value and posts Runnables to the thread that
 * ran onCreate.
 */
package com.zaldedex.sportacular;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.SystemClock;
import android.support.multidex.MultiDex;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.comp.CompBaseLogger;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.data.EndpointViewPref;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.android.core.util.AsyncTaskSimple;
import com.yahoo.citizen.android.core.util.TimerService;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.android.core.web.YHttpClient;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.net.ContentTransformerHelper;
import com.yahoo.citizen.common.net.WebLoader;
import com.yahoo.citizen.common.net.WebResponse;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.ysports.SBuild;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.analytics.telemetry.StartupTimerService;
import com.yahoo.mobile.ysports.extern.doubleplay.DoublePlayHelper;
import com.yahoo.mobile.ysports.manager.LocaleManager;
import com.yahoo.mobile.ysports.manager.ScoresContext;
import com.yahoo.mobile.ysports.manager.ScoresContextFactory;
import com.yahoo.mobile.ysports.manager.StartupValuesManager;
import com.yahoo.mobile.ysports.service.ContextService;
import com.yahoo.mobile.ysports.service.FirstRunService;
import com.yahoo.mobile.ysports.util.ConnUtil;
import com.yahoo.mobile.ysports.util.SharedPrefsToSqlPrefsMigrationHelper;
import com.yahoo.mobile.ysports.util.SportMigrationHelper;

import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Application class giving access to shared app stuff.
 */
public class Sportacular extends CSApplicationBase
{
    /**
     * Only touched while synchronized on this list; it is emptied once onCreate finishes.
     */
    private static final Collection<OnCreateComplete> onCreateSubscribers = Lists.newArrayList();
    /**
     * Read and written only under the onCreateSubscribers monitor; once set to true it never goes
     * back.
     */
    private static boolean onCreateCompleted = false;
    /**
     * Created in onCreate, so it is null before then and its Handler is bound to the looper of the
     * thread that ran onCreate.
     */
    private Handler genericHandler;
    /**
     * One instance for the app's life; it is written by the prefetch thread and read by consumers
     * on other threads.
     */
    private PreFetchResults preFetchResults = new PreFetchResults();

    /**
     * These Lazy fields are assigned in onCreate, after preFetchStartupData has started, so
     * methods such as dao() and onTrimMemory depend on onCreate having run.
     */
    private Lazy<SportacularDao> sportacularDao;
    private Lazy<SportacularLifeCycleListener> lifecycleListener;
    private Lazy<TrimMemoryService> trimMemoryService;
    private Lazy<StartupTimerService> startupTimer;
    private Lazy<SportTracker> tracker;
    
    
    @Deprecated
    public static Sportacular getInstance()
    {
        return (Sportacular) CSApplicationBase._instance;
    }
    
    @Deprecated
    public static void setInstance(Sportacular app)
    {
        CSApplicationBase._instance = app;
    }
    
    /**
     * Whether the installed build is a debuggable one.
     */
    public static boolean getAppDebuggable(Context context)
    {
        // Masks the app's flags with FLAG_DEBUGGABLE, so any nonzero result means the build is
        // debuggable.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    protected void attachBaseContext(Context context)
    {
        super.attachBaseContext(context);
        // Installing MultiDex here, before onCreate, lets classes in secondary dex files load
        // before any startup code touches them.
        MultiDex.install(context);
    }

    /**
     * Under the lock, a subscriber either is queued before completion or is called right away on
     * the caller's thread, so none is missed.
     */
    public static void subscribeOnCreateComplete(OnCreateComplete onCreateComplete)
    {
        synchronized (onCreateSubscribers)
        {
            if(onCreateCompleted)
            {
                onCreateComplete.onCreateComplete();
            }
            else
            {
                onCreateSubscribers.add(onCreateComplete);
            }
        }
    }

    private static void processOnCreateComplete()
    {
        synchronized (onCreateSubscribers)
        {
            // Callbacks run on the thread finishing onCreate while the lock is held; the flag
            // flips only after the list is drained and cleared.
            for (OnCreateComplete onCreateComplete : onCreateSubscribers)
            {
                onCreateComplete.onCreateComplete();
            }

            onCreateSubscribers.clear();
            onCreateCompleted = true;
        }
    }

    private void primeTheNetwork()
    {
        try
        {
            // A separate thread keeps the ping from blocking onCreate; its failures are only
            // logged.
            Thread thread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        final String URL_PING = "/test/ping?cache-control-max-age-secs=604800";
                        // Builds base + "/api/v6" + ping path, always from the PROD endpoint,
                        // whatever view preference is set; 604800 seconds is seven days.
                        String url = String.format("%s%s%s", URLHelper.URLS.MREST.url(EndpointViewPref.PROD), "/api/v6", URL_PING);
                        YHttpClient.getInstance(Sportacular.this).primeNetworkBlock(url);
                    }
                    catch(Exception e)
                    {
                        SLog.e(e);
                    }
                }
            });
            thread.start();
        }
        catch(Exception e)
        {
            SLog.e(e);
        }
    }

    /**
     * Hand-off between the startup prefetch thread and the first screen that wants scores; the
     * lock is held only while the request runs.
     */
    static public class PreFetchResults
    {
        private WebResponse<Collection<GameMVO>> response;
        private ScoresContext scoresContext;
        /**
         * Becomes true as soon as consume gets the lock, even when response was null.
         */
        private boolean consumed = false;
        private ReentrantLock lock = new ReentrantLock();

        void lock() { lock.lock(); }
        void unlock() { lock.unlock(); }

        public boolean isLocked() { return lock.isLocked(); }

        public boolean isAvailable()
        {
            // False while the prefetch request holds the lock, and false again after consume has
            // cleared the response.
            return !isLocked() && (response != null);
        }

        public boolean isConsumed()
        {
            return consumed;
        }

        public ScoresContext getScoresContext()
        {
            return scoresContext;
        }

        /**
         * tryLock waits up to timeoutMillis; for example, consume(2000) while the request holds
         * the lock for 500 ms returns the response after about 500 ms. On timeout it returns null
         * and leaves consumed false; an interrupt propagates. If it runs before the prefetch
         * thread locks, it gets null and marks consumed.
         */
        public WebResponse<Collection<GameMVO>> consume(long timeoutMillis) throws InterruptedException
        {
            WebResponse<Collection<GameMVO>> ret = null;
            if (lock.tryLock(timeoutMillis, TimeUnit.MILLISECONDS))
            {
                try
                {
                    TimerService.appendColdStartTimerTelemetryTimeElapsed("consume");
                    ret = response;
                    consumed = true;
                    // The context is cleared with the response, so getScoresContext reflects only
                    // data still waiting to be consumed.
                    scoresContext = null;
                    response = null;
                }
                catch(Exception e)
                {
                    SLog.e(e);
                }
                finally
                {
                    unlock();
                }
            }

            return ret;
        }
    }

    public PreFetchResults getPreFetchResults()
    {
        return preFetchResults;
    }

    private void preFetchStartupData()
    {
        try
        {
            Thread thread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {

                        // May return null when the user has no preferences yet, and then nothing
                        // is prefetched.
                        ScoresContext sc = ScoresContextFactory.getDefaultScoresContextEfficiently(Sportacular.this);

                        // we might not have user preferences, so there will be no scores-context
                        if (sc != null)
                        {
                            final String timerKey = "preFetch getScores prep " + sc;
                            TimerService.toggle(timerKey, 1000L);

                            Lazy<URLHelper> urlHelper = Lazy.attain(Sportacular.this, URLHelper.class);
                            Lazy<SportMigrationHelper> sportMigrateHelper = Lazy.attain(Sportacular.this, SportMigrationHelper.class);
                            Lazy<ContentTransformerHelper> transformerHelper = Lazy.attain(Sportacular.this, ContentTransformerHelper.class);
                            // The context is copied with its sport passed through the migration
                            // helper, so the request uses the upgraded sport.
                            sc = sc.copyWithSport(sportMigrateHelper.get().getUpgradedSport(sc.getSport()));

                            final WebLoader webLoader = new WebLoader(Sportacular.this);

                            // The context is published before the lock is taken, so
                            // getScoresContext can return it while the response is still loading.
                            preFetchResults.scoresContext = sc;
                            // The lock covers only the request, and the finally unlock means a
                            // failed request never keeps consumers waiting beyond their timeout.
                            preFetchResults.lock();
                            WebResponse<Collection<GameMVO>> response = null;
                            try
                            {
                                response = WebDao.getScores(webLoader,
                                                            urlHelper.get(),
                                                            transformerHelper.get(),
                                                            sc,
                                                            null,
                                                            false);
                                // The response is set only when getScores returns; an exception
                                // leaves it null and goes to the outer catch.
                                preFetchResults.response = response;
                            }
                            finally
                            {
                                preFetchResults.unlock();
                            }

                            // Records the number of games fetched, for example "12", or "null"
                            // when there was no response.
                            TimerService.appendColdStartTimerTelemetryMeta("preFetch response", response == null ? "null" : String.valueOf(response.getContent().size()));

                            // This second toggle on the same key pairs with the one before the
                            // request.
                            TimerService.toggle(timerKey, 1000L);
                        }
                    }
                    catch (Exception e)
                    {
                        // Network failures are expected at startup and only warned about; anything
                        // else is logged as an error.
                        if (CoreExceptionHandler.isNetworkException(e))
                        {
                            SLog.w(e, "network exception when preloading scores");
                        }
                        else
                        {
                            SLog.e(e);
                        }
                    }
                }
            });
            thread.start();
        }
        catch(Exception e)
        {
            SLog.e(e);
        }

        try
        {
            final Lazy<StartupValuesManager> svm = Lazy.attain(this, StartupValuesManager.class);
            final Lazy<FavoriteTeamsService> favoriteTeamsService = Lazy.attain(this, FavoriteTeamsService.class);
            // Runs in the background at the same time as the prefetch thread above, with no
            // ordering between the two.
            new AsyncTaskSimple<Void>()
            {
                @Override
                protected Void doInBackground(Map<String, Object> keyvals) throws Exception
                {
                    try
                    {
                        // A failure here is only warned about, so setLocale and the startup values
                        // step still run.
                        favoriteTeamsService.get().init(false);
                    }
                    catch (Exception e)
                    {
                        SLog.w("Sportacular pre-init for AppInitializer failed -- no biggie but why?");
                    }

                    setLocale();

                    // pre-init first-run associated stuff
                    // Since we are on a worker thread
                    // we can block here and we are not blocking our UI.
                    TimerService.toggle("Sportacular.preFetch initDefaultSport");
                    try
                    {
                        Lazy<FirstRunService> firstRun = Lazy.attain(Sportacular.this, FirstRunService.class);
                        // StartupValuesManager is set up only when this is not the first run; any
                        // exception is swallowed so the closing toggle always runs.
                        if (!firstRun.get().isFirstRun())
                        {
                            svm.get().init();
                        }
                    }
                    catch (Exception e) { /* fall through */ }
                    TimerService.toggle("Sportacular.preFetch initDefaultSport");
                    return null;
                }
            }.execute();
        }
        catch(Exception e)
        {
            SLog.e(e);
        }
    }
    
    @Override
    public void onCreate()
    {
        try
        {
            // Taken before any other work so appCreated measures the whole of onCreate.
            long start = SystemClock.elapsedRealtime();
            TimerService.onAppCreate(10L);
            TimerService.toggle("Sportacular.onCreate");
            CompBaseLogger.setLogTag("sportacular");
            super.onCreate();
            // Injector modules are set up here, before the first Lazy.attain in this method.
            FuelInjector.initializeModules(this, new SportacularFuelModule());
            FuelInjector.setDebug(SBuild.isDebug());
            primeTheNetwork();

            genericHandler = new SportsHandler();

            // migrate the sharedPreferences to sqlPrefs
            final Lazy<SharedPrefsToSqlPrefsMigrationHelper> helper = Lazy.attain(this, SharedPrefsToSqlPrefsMigrationHelper.class);
            // Runs synchronously, before the prefetch threads are started.
            helper.get().migrateSharedPrefsToSqlPrefs();

            preFetchStartupData();

            sportacularDao = Lazy.attain(this, SportacularDao.class);
            lifecycleListener = Lazy.attain(this, SportacularLifeCycleListener.class);
            trimMemoryService = Lazy.attain(this, TrimMemoryService.class);
            startupTimer = Lazy.attain(this, StartupTimerService.class);
            tracker = Lazy.attain(this, SportTracker.class);

            // make sure tracker starts
            tracker.get();

            ContextService.onAppCreate();

            // time how long is spent in this onCreate
            startupTimer.get().appCreated(start);
            // With no network at startup, the cold-start timer is cancelled.
            if (!isNetworkAvailable())
            {
                startupTimer.get().cancelColdStartTimer();
            }

            // run the lifecycle listener's task in the background
            try
            {
                // Lifecycle work is started in the background; its exceptions are logged so
                // onCreate goes on.
                lifecycleListener.get().newAsyncTask().execute();
            }
            catch (Exception spe)
            {
                // skip lifecycle callbacks on any exceptions
                SLog.e(spe);
            }
            
            // Initialize the YVP SDK
            YVideoSdk.getInstance().init(this);

            DoublePlayHelper.configDoublePlay(this);

            // mark app creation as done
            startupTimer.get().appCreateDone();
        }
        finally
        {
            // Subscribers are notified even if onCreate throws; the exception still propagates
            // after this block.
            processOnCreateComplete();
            TimerService.toggle("Sportacular.onCreate");
        }
    }
    
    public void runOnUiThread(Runnable runnable)
    {
        // The Runnable is always queued to the handler's thread, never run inline, even when the
        // caller is already on that thread.
        genericHandler.post(runnable);
    }
    
    public void runOnUiThread(Runnable runnable, long delay)
    {
        // delay is in milliseconds, as Handler.postDelayed takes it.
        genericHandler.postDelayed(runnable, delay);
    }

    @Override
    public SportacularDao dao()
    {
        return sportacularDao.get();
    }

    public interface OnCreateComplete
    {
        public void onCreateComplete();
    }

    /**
     * An empty subclass; its default constructor binds to the looper of the thread that creates
     * it.
     */
    private static class SportsHandler extends Handler
    {
    }

    /**
     * Common UI helper - Error dialog w/ common handling of the buttons.
     *
     * @param sportacularActivity
     */
    public static void showNoDataDialogTryAgainIgnore(SportacularActivity sportacularActivity, Runnable callWhenfinished)
    {
        // With a null activity nothing is shown and callWhenfinished is never run.
        if(sportacularActivity != null)
        {
            Context ctx = sportacularActivity.getActivity();

            showNoDataDialogPosNeg(ctx, "Try Again", "Ignore", callWhenfinished, null);
        }

    }

    @Override
    public String getAppName()
    {
        return getString(R.string.sp_app_name);
    }

    @Override
    public void onTrimMemory(int atLevel)
    {
        super.onTrimMemory(atLevel);

        // The injector trims before the app's own trim service sees the same level.
        FuelInjector.onTrimMemory(atLevel);
        trimMemoryService.get().onTrimMemory(atLevel);
    }
    
    public boolean isNetworkAvailable()
    {
        return ConnUtil.isNetworkAvailable(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Re-applies the user's preferred locale after each configuration change.
        setLocale();
    }

    private void setLocale()
    {
        try
        {
            Lazy<LocaleManager> localeManager = Lazy.attain(this, LocaleManager.class);

            Locale userPreferredLocale = localeManager.get().getUserPreferredLocale();

            if(userPreferredLocale != null)
            {
                // Sets both the JVM default and the base context's resources; a null preferred
                // locale leaves both unchanged.
                Locale.setDefault(userPreferredLocale);
                Configuration config = new Configuration();
                config.locale = userPreferredLocale;
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            }
        }
        catch(Exception ex)
        {
            SLog.e(ex);
        }
    }

    @Override
    public String getAcceptLanguage()
    {
        try
        {
            // Computed on the first call and cached in the inherited field; later calls return the
            // cached value.
            if (acceptLanguage == null)
            {
                Lazy<LocaleManager> localeManager = Lazy.attain(this, LocaleManager.class);
                Locale userPreferredLocale = localeManager.get().getUserPreferredLocale();
                if(userPreferredLocale != null)
                {
                    acceptLanguage = getAcceptLanguageFromLocale(userPreferredLocale);
                }
                else
                {
                    acceptLanguage = super.getAcceptLanguage();
                }
            }


        }
        catch(Exception ex)
        {
            SLog.e(ex);
            // On any exception, falls back to the base class value.
            acceptLanguage = super.getAcceptLanguage();
        }

        return acceptLanguage;
    }
}
