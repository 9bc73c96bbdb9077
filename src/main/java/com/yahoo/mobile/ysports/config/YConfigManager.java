package com.yahoo.mobile.ysports.config;

import com.zaldedex.sportacular.Sportacular;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.android.yconfig.ConfigManager;
import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.ConfigManagerEventListener;
import com.yahoo.android.yconfig.Environment;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.kiwi.collect.Sets;
import com.yahoo.mobile.client.android.snoopy.YIDCookie;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopyError;
import com.yahoo.mobile.ysports.analytics.SportTracker;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Sets up the experiment config once, on the main thread and only with a bcookie available. Flag
 * and variant reads fall back to false or empty until the config manager exists.
 */
@AppSingleton
public class YConfigManager {

    private static final boolean DEFAULT_ONBOARD_SHOW_SEARCH = false;
    private static final boolean DEFAULT_ONBOARD_SIGN_IN_HEADER = false;
    private static final boolean DEFAULT_TELEMETRY_ENABLED = false;

    private final Lazy<Sportacular> mApp = Lazy.attain(this, Sportacular.class);
    private final Lazy<SportTracker> mTracker = Lazy.attain(this, SportTracker.class);
    private final Lazy<RTConf> mRtConf = Lazy.attain(this, RTConf.class);

    private ConfigManager mConfigManager;
    private boolean initialized= false;
    private boolean mSetupPosted = false;

    private Environment getEnvironment() {
        return Environment.PRODUCTION;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Synchronized so concurrent calls run one at a time; a call made once the config manager is
     * set is only logged. isInitialized turns true just before the listener is told.
     */
    public synchronized void init(final boolean allowBlockingOnBcookie,
                                  final OnSetupFinishedListener yConfigDone) throws Exception {

        if (mConfigManager == null && !mSetupPosted) {

            //blow up if we need to block on the bcookie but can't manage it...
            ensureBCookie(allowBlockingOnBcookie);
            mSetupPosted = true;

            final Runnable runOnUITread = new Runnable() {
                @Override
                public void run() {

                    // make sure the sports tracker is initialized before the config manager is set up
                    mTracker.get();

                    mConfigManager = ConfigManager.getInstance(mApp.getContext());
                    mConfigManager.setEnvironment(getEnvironment());
                    mConfigManager.setExperimentationEnabled(true);
                    mConfigManager.registerListener(new ConfigManagerEventListener() {
                        @Override
                        public void onLoadExperiments() {
                            // no-op not used
                        }

                        @Override
                        public void onSetupFinished() {
                            initialized = true;
                            // Set first so the listener already sees isInitialized as true.
                            yConfigDone.onSetupFinished(YConfigManager.this);
                        }

                        @Override
                        public void onError(ConfigManagerError configManagerError) {
                            //no-op not used
                        }
                    });
                    mConfigManager.setup();
                }
            };

            // the config manager setup runs on the main thread
            if (FuelInjector.inMainThread()) {
                runOnUITread.run();
            } else {
                mApp.get().runOnUiThread(runOnUITread);
            }

        } else {
            SLog.w("yconfig manager already initialized");
        }
    }

    /**
     * Returns at once if a bcookie is cached. Otherwise throws if blocking is not allowed, else
     * waits for the fetch callback up to the first app-to-mrest timeout in seconds (a value of 10
     * waits at most 10 s). Throws if the cache is still empty afterwards, timeout included.
     */
    private void ensureBCookie(boolean allowBlockingOnBcookie) throws InterruptedException {
        // we need a bcookie no matter what; if it isn't cached, wait for it w/ a latch and a timeout.
        String bcookieStr = YIDCookie.getCachedBcookie();

        if (StrUtl.isEmpty(bcookieStr)) {

            if (!allowBlockingOnBcookie) {
                throw new IllegalStateException("Cannot obtain bCookie on main thread");
            }

            CountDownLatch snoopyLatch = new CountDownLatch(1);
            YIDCookie.getBcookie(new YIDCookie.SnoopyGetBcookieCallBack() {
                @Override
                public void onCompleted(String bcookie, YSNSnoopyError error) {
                    // Only releases the wait; the cookie is read back from the cache afterwards,
                    // whether or not an error was reported.
                    snoopyLatch.countDown();
                }
            });

            int networkTimeoutSec = mRtConf.get().getAppToMrestTimeouts()[0];

            snoopyLatch.await(networkTimeoutSec, TimeUnit.SECONDS);

            if (StrUtl.isEmpty(YIDCookie.getCachedBcookie())) {
                throw new IllegalStateException("need b-cookie to load experiment");
            }
        }
    }

    //
    // Returns the onboardSignInHeader flag, or false if the config manager is not set up
    //
    public boolean isOnboardSignInHeader() {
        // The null check makes this false before setup, whatever the default constant is.
        return mConfigManager != null ?
                mConfigManager.getAppConfig().getBoolean("onboardSignInHeader", DEFAULT_ONBOARD_SIGN_IN_HEADER) : false;
    }

    //
    // Returns the onboardShowSearch flag, or false if the config manager is not set up
    //
    public boolean isOnboardShowSearch() {
        return mConfigManager != null ? mConfigManager.getAppConfig().getBoolean("onboardShowSearch", DEFAULT_ONBOARD_SHOW_SEARCH) : false;
    }

    //
    // Returns the track_telemetry flag, or false if the config manager is not set up
    //
    public boolean isTelemetryEnabled() {
        return mConfigManager != null ? mConfigManager.getAppConfig().getBoolean("track_telemetry", DEFAULT_TELEMETRY_ENABLED) : false;
    }


    //
    // Returns the map containing the experiment name to variant name mapping.
    //
    public Map<String, Object> getExperimentVariants() {
        Map<String, Object> out = Maps.newHashMap();

        if (mConfigManager != null) {
            // Only these two experiment names are read; the map is empty before setup.
            Set<String> experimentNames = Sets.newHashSet("FAVS01", "FAVS02");

            for (String experimentName : experimentNames) {
                out.put(experimentName , mConfigManager.getAppConfig().getString(experimentName));
            }
        }
        return out;
    }

    public interface OnSetupFinishedListener {
        public void onSetupFinished(final YConfigManager yConfigManager);
    }

}
