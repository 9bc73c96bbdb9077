/*
 * Application subclass for test runs that refuses to start outside debug builds. It initializes
 * the Fuel injector with SportacularFuelModule and then attains handles to several app services.
 * The Lazy handles are attained only after the injector modules have been initialized. Only the
 * tracker and the telemetry log are resolved right away.
 */
package com.zaldedex.sportacular;

import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.yahoo.android.comp.CompBaseLogger;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.TimerService;
import com.yahoo.mobile.ysports.SBuild;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.analytics.telemetry.SportacularTelemetryLog;
import com.yahoo.mobile.ysports.analytics.telemetry.StartupTimerService;
import com.yahoo.mobile.ysports.service.ContextService;

public class SportacularTestMode extends Sportacular {

    private Lazy<SportacularDao> sportacularDao;
    private Lazy<SportacularLifeCycleListener> lifecycleListener;
    private Lazy<TrimMemoryService> trimMemoryService;
    private Lazy<StartupTimerService> startupTimer;
    private Lazy<SportTracker> tracker ;
    private Lazy<SportacularTelemetryLog> sportacularTelemetryLog;

    @Override
    public void onCreate() {
        // The timer service and log tag are set before super.onCreate(), so base startup already
        // runs with them in place.
        TimerService.onAppCreate(10L);
        CompBaseLogger.setLogTag("sportacular");
        super.onCreate();
        // The debug check comes after super.onCreate(), so base initialization has already run by
        // the time a non-debug build throws.
        if (!SBuild.isDebug()) {
            throw new IllegalStateException("Trying to run app in TestMode while not in Debug");
        }

        FuelInjector.initializeModules(this, new SportacularFuelModule());

        sportacularDao = Lazy.attain(this, SportacularDao.class);

        lifecycleListener = Lazy.attain(this, SportacularLifeCycleListener.class);

        trimMemoryService = Lazy.attain(this, TrimMemoryService.class);

        startupTimer = Lazy.attain(this, StartupTimerService.class);
        tracker = Lazy.attain(this, SportTracker.class);
        // Only the tracker and the telemetry log are resolved eagerly. The DAO, lifecycle
        // listener, trim-memory and startup-timer handles are attained here but not resolved.
        tracker.get();
        sportacularTelemetryLog = Lazy.attain(this, SportacularTelemetryLog.class);
        sportacularTelemetryLog.get().enableTracking();

        ContextService.onAppCreate();
        ContextService.onAppCreate();
        CompBaseLogger.setLogTag("sportacular");
    }
}
