package com.yahoo.doubleplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.yahoo.doubleplay.auth.AccountManagerAdapter;
import com.yahoo.doubleplay.auth.AccountSdkAccountManagerAdapter;
import com.yahoo.doubleplay.config.DoublePlayConfiguration;
import com.yahoo.doubleplay.config.DoublePlayFeatureConfig;
import com.yahoo.doubleplay.config.PushNotificationConfiguration;
import com.yahoo.doubleplay.experiments.DoublePlayExperimentManager;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.io.factory.ControllerFactory;
import com.yahoo.doubleplay.manager.BreakingNewsManager;
import com.yahoo.doubleplay.manager.CategoryManager;
import com.yahoo.doubleplay.manager.CommentsManager;
import com.yahoo.doubleplay.manager.DoubleplayLifeCycleManager;
import com.yahoo.doubleplay.manager.LocalNewsManager;
import com.yahoo.doubleplay.manager.LocaleManager;
import com.yahoo.doubleplay.manager.NewsNotificationToastManager;
import com.yahoo.doubleplay.manager.PushNotificationManager;
import com.yahoo.doubleplay.manager.StreamAdManager;
import com.yahoo.doubleplay.manager.TopNewsManager;
import com.yahoo.doubleplay.view.util.DisplayUtils;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.share.android.ads.AdStreamingManager;
import com.yahoo.mobile.client.share.android.ads.AdUIManager;
import com.yahoo.mobile.client.share.android.ads.yahoo.YahooAdUIManager;
import com.yahoo.mobile.client.share.android.ads.yahoo.YahooAdUIManagerFactory;
import com.yahoo.mobile.client.share.android.ads.yahoo.impl.YahooAdOptions;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.common.DoublePlayThreadPool;
import com.yahoo.mobile.common.http.VolleyQueueManager;
import com.yahoo.mobile.common.store.SharedStore;
import com.yahoo.mobile.common.util.AppManager;
import com.yahoo.mobile.common.util.ImageFetcher;
import com.yahoo.mobile.common.util.StringUtils;

import java.util.Locale;

/**
 * Double Play SDK. To use Double Play, first configure it using your own app
 * initialize logic with a parameter of DoublePlayConfiguration. Then,
 * onAppStart().
 *
 */
public final class DoublePlay {
    /**
     * Created lazily in getInstance. That method is synchronized, so only one instance is ever
     * built.
     */
    private static DoublePlay instance = null;

    /**
     * Set only by configureDoublePlayFeatures near the end of initApp. Getters that call
     * checkConfiguration throw IllegalStateException until then.
     */
    private DoublePlayConfiguration configuration = null;
    /**
     * Holds whatever configure() was given. onAppStart hands it to initApp.
     */
    private DoublePlayConfiguration doublePlayConfig;
    private boolean isInitialized = false;    
    private AdStreamingManager mAdStreamingManager;
    private YahooAdUIManager mYahooAdUIManager;
    private LoginPromptHandler loginPromptHandler;
    private AccountManagerAdapter accountManagerAdapter;
    private boolean adsEnabled = true;
    private ApplicationBase app;
    private boolean started = false;

    private DoublePlay() {
    }

    /**
     * Returns the singleton instance of {@link DoublePlay}.
     *
     * @return {@link DoublePlay}
     */
    public static synchronized DoublePlay getInstance() {
        if (instance == null) {
            instance = new DoublePlay();
        }
        return instance;
    }

    @SuppressLint("NewApi")
    private synchronized void initApp(ApplicationBase app, DoublePlayConfiguration configuration) {
        // A repeat call only logs a warning. isInitialized is set as the last step, so if an
        // earlier step throws, the next call runs the whole sequence again.
        if (isInitialized) {
            Log.w("DoublePlay", "Try to initialize DoublePlay which had already been initialized before.");
            return;
        }

        final Context context = app.getApplicationContext();

        //Create the double play lifecycle manager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            app.registerActivityLifecycleCallbacks(new DoubleplayLifeCycleManager());
        }

        // init Experiment Manager before other inits
        DoublePlayExperimentManager.init(context);

        // init Shared Store before other inits
        SharedStore.getInstance().init(context);

        //Run the first time DB initialization asynchronously
        DoublePlayThreadPool.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                ContentProviderFactory.getContentProvider(context).tryInitializingContentProvider();
            }
        });

        // init Image Fetcher
        ImageFetcher.getInstance().init(context);

        // get the user agent from the app
        String userAgent = app.getUserAgent();

        // set user agent
        AppManager.getInstance().setUserAgent(userAgent);
        VolleyQueueManager.initializeQueue(context);

        //if no configuration was given, use the default configuration
        if (configuration == null) {
            configuration = DoublePlayConfiguration.createDefaultConfiguration();
        }

        // Locale has to be set before the ad manager is built, because YahooAdOptions takes its
        // language from LocaleManager.
        initLocale(context, configuration.shouldSetDefaultLocale());

        // override default StreamId context of ads
        if (configuration.getAdUnitIds() != null) {
            StreamAdManager.setAdUnitContexts(configuration.getAdUnitIds());
        }
        // This throws when the API key is missing, which stops initialization here with
        // isInitialized still false.
        initializeYahooAdUIManager(configuration.getAdsSdkApiKey(), context);

        //init Video SDK
        YVideoSdk.getInstance().init(app);

        //initialize the controller factory
        ControllerFactory.initializeFactory(configuration.getStreamType());

        //init new features
        if (configuration.shouldSetFeatureConfig()) {
            DoublePlayFeatureConfig.getInstance().initDoublePlayFeatureConfig(context);
        }

        //initialize the category manager
        CategoryManager.getInstance().init(context);

        //init the content provider factory and init content provider
        //data
        ContentProviderFactory.getContentProvider(context);

        //init networking
        ControllerFactory.getStreamController(context);

        // init Notification Toast Manager
        NewsNotificationToastManager.getInstance().init(context);

        //init Breaking News functionality
        BreakingNewsManager.getInstance().init(context);

        //init Local News functionality
        LocalNewsManager.getInstance().init(context);

        //init Top News functionality
        TopNewsManager.getInstance().init(context);

        //init Comments functionality
        CommentsManager.getInstance().init(context);

        // init the display metrics used for finding layout position
        DisplayUtils.initDisplayMetrics(context);

        // configure all the features using the developer provided config
        configureDoublePlayFeatures(context, configuration);

        //set the status as initialized
        isInitialized = true;
    }

    private void initializeYahooAdUIManager(String adApiKey, Context context) {
        // Both a null key and an empty key are rejected.
        if (adApiKey == null || adApiKey.isEmpty()) {
            throw new IllegalArgumentException("Require Ads SDK API Key in config");
        }
        mYahooAdUIManager = YahooAdUIManagerFactory.getUIManager(adApiKey,
                context.getApplicationContext());

        // StreamId context of ads: List<StreamAdUnitContext>, AdOptions: YahooAdOptions
        mAdStreamingManager = mYahooAdUIManager.getStreaming(StreamAdManager.getAdUnitContexts(),
                new YahooAdOptions(null, LocaleManager.getInstance().getLanguage()));

        // The stored preference wins. When nothing is stored, autoplay defaults to true and is
        // applied to the manager just created.
        boolean autoPlaySettings = SharedStore.getInstance().getBoolean("AdsAutoPlaySettings", true);
        setAutoPlayForVideo(autoPlaySettings);
    }

    private void initLocale(Context context, boolean shouldSetDefaultLocale) {
        LocaleManager.getInstance().init(context);

        // set the locale appropriately, following this order:
        // 1. use the locale from sharedPreferences
        // 2. if none, use the default device locale if its supported
        // 3. if not, if specified, use the locale for the device's region
        // 4. otherwise, default to "en-US" if no locale is found for the region
        String localeSet = SharedStore.getInstance().getString("key_locale", null);
        // A blank stored value counts as unset, the same as a missing one.
        if (StringUtils.isBlank(localeSet)) {
            if (LocaleManager.getInstance().isDeviceLocaleSupported()) {
                LocaleManager.getInstance().useDeviceLocale();
                localeSet = LocaleManager.getInstance().getLocale();
            } else if (shouldSetDefaultLocale) {
                String locale = LocaleManager.getLocaleForRegion(Locale.getDefault().getCountry());
                // Falls back to "en-US" only when getLocaleForRegion returns null for the device
                // country.
                localeSet = locale != null ? locale : "en-US";
            }
        }
        LocaleManager.getInstance().setLocale(localeSet);
    }
    /**
     * Returns the Ads SDK API key from the configuration
     *
     * @return
     */
    public String getAdsApiKey() {
        return configuration.getAdsSdkApiKey();
    }

    /**
     * Determines whether breaking news items should be shown to the user in the
     * main news feed
     * @return
     */
    public boolean getBreakingNewsDisplayEnabled() {
        checkConfiguration();
        return configuration.breakingNewsDisplayEnabled();
    }

    /**
     * Determines whether the application supports category swipe
     * @return
     */
    public boolean isCategorySideSwipeEnabled() {
        checkConfiguration();
        return configuration.isCategorySideSwipeEnabled();
    }

    public boolean isAtt() {
        checkConfiguration();
        return configuration.isAtt();
    }

    /**
     * Determines whether top news notifications should be delivered to the
     * user
     * @return
     */
    public boolean getTopNewsNotificationsEnabled() {
        checkConfiguration();
        return configuration.isTopNewsNotificationEnabled();
    }

    /**
     * Determines whether breaking news notifications should be delivered to the
     * user
     * @return
     */
    public boolean getBreakingNewsNotificationsEnabled() {
        checkConfiguration();
        return configuration.breakingNewsNotificationsEnabled();
    }

    /**
     * Determines whether local news should be enabled.
     * @return
     */
    public boolean isLocalNewsEnabled() {
        checkConfiguration();
        return configuration.isLocalNewsEnabled();
    }

    /**
     * Determines whether local news notifications should be shown
     * @return
     */
    public boolean isLocalNewsNotificationsEnabled() {
        checkConfiguration();
        return configuration.isLocalNewsNotificationEnabled();
    }

    /**
     * Gets whether flurry analytics should be enabled.
     * @return
     */
    public boolean getFlurryEnabled() {
        // Before configuration, this returns false instead of throwing.
        if (configuration == null) {
            return false;
        }
        checkConfiguration();
        return configuration.isFlurryEnabled();
    }

    /**
     * Determines whether should hide mail share icon
     * @return
     */
    public boolean shouldHideMailShareIcon() {
        return configuration.shouldHideMailShareIcon();
    }

    /**
     * Determines whether streams should be force to refresh on start
     * @return
     */
    public boolean shouldForceRefreshOnStart() {
        return configuration.shouldForceRefreshOnStart();
    }

    /**
     * Determines whether should hide category
     * @return
     */
    public boolean shouldHideCategory() {
        return configuration.shouldHideCategory();
    }

    /**
     * Determines whether should show topic preferences
     * @return
     */
    public boolean getTopicPreferenceEnabled() {
        return configuration.topicPreferenceEnabled();
    }

    /**
     * Determines whether vibration settings should be shown.
     * @return
     */
    public boolean shouldShowVibrateSettings() {
        checkConfiguration();
        return configuration.shouldShowVibrationSetting();
    }

    /**
     * Returns whether mysave is enabled in Doubleplay
     * @return
     */
    public boolean getMySaveEnabled() {
        return configuration.mySaveEnabled();
    }

    /**
     * Determines whether we should show loading animation on app start with refreshing
     * @return
     */
    public boolean shouldShowLoadingAnimationOnStartRefreshing() {
        return configuration.shouldShowLoadingAnimationOnStart();
    }

    /**
     * Determines whether we should hide the automatic loading animation on the header
     * @return
     */
    public boolean shouldHideAutoLoadingAnimOnHeader() {
        return configuration.shouldHideAutoLoadingAnimOnHeader();
    }
    
    /**
     * Determines whether mini browesr is enabled.
     * @return
     */
    public boolean isMiniBrowserEnabled () {
        checkConfiguration();
        return configuration.isMiniBrowserEnabled();
    }

    private void configureDoublePlayFeatures(Context appContext, DoublePlayConfiguration config) {
        //if no configuration was given, use the default configuration
        configuration = config == null ? DoublePlayConfiguration.createDefaultConfiguration() : config;

        // This has to run after the field is assigned, because setupPushNotifications reads the
        // field and not the parameter.
        setupPushNotifications(appContext);

        //set up the breaking news display feature
        if (configuration.breakingNewsDisplayEnabled()) {
            BreakingNewsManager.getInstance().enableDisplayFeature();
        } else {
            BreakingNewsManager.getInstance().disableDisplayFeature();
        }

        loginPromptHandler = configuration.getLoginPromptHandler();
    }

    /**
     * Initialize the push notification feature of Double Play
     * @param appContext the application context
     */
    private void setupPushNotifications(Context appContext) {
        // With push disabled, only breaking news notifications are switched off here. Top news and
        // local news notifications are left as they are.
        if (!configuration.pushNotificationsEnabled()) {
            BreakingNewsManager.getInstance().disableNotificationsFeature(true);
        } else {
            PushNotificationConfiguration pushNfctnConfig = configuration.getPushNotificationConfig();
            // When push is enabled but no push config is given, nothing is set up and nothing is
            // logged.
            if (pushNfctnConfig != null) {
                // Any exception here is logged and swallowed, so initialization continues.
                // Features after the step that failed keep their previous state.
                try {
                    PushNotificationManager.getInstance().init(appContext, pushNfctnConfig.getPushInterface(),
                            pushNfctnConfig.getPushConfig(), pushNfctnConfig.getEventType(),
                            pushNfctnConfig.getSenderID());

                    // set up Breaking News notifications feature
                    if (configuration.breakingNewsNotificationsEnabled()) {
                        BreakingNewsManager.getInstance().enableNotificationsFeature();
                    } else {
                        BreakingNewsManager.getInstance().disableNotificationsFeature(true);
                    }

                    // set up Top News notifications feature
                    if (configuration.isTopNewsNotificationEnabled()) {
                        TopNewsManager.getInstance().enableNotificationsFeature();
                    } else {
                        TopNewsManager.getInstance().disableNotificationsFeature();
                    }

                    // set up Local News notifications feature
                    if (configuration.isLocalNewsNotificationEnabled()) {
                        LocalNewsManager.getInstance().enableNotificationsFeature();
                    } else {
                        LocalNewsManager.getInstance().disableNotificationsFeature();
                    }

                    //register for push notifications with Double Play
                    PushNotificationManager.getInstance().watchNotification();
                } catch (Exception e) {
                    Log.e("DoublePlay",
                            "Exception thrown while setting up Double Play push notifications", e);
                }
            }
        }
    }

    /**
     * Throw an exception if the configuration hasn't been set
     */
    private void checkConfiguration() {
        if (configuration == null) {
            throw new IllegalStateException("DoublePlay object not initialized and configured");
        }
    }

    /**
     * Interface which defines a method to handle launching a login screen.
     * Integrating developers must implement this interface in order
     * to enable features which allow the user to login in order to take an action.
     */
    public static interface LoginPromptHandler {
        public void launchLoginScreen(Activity activity);
    }

    /**
     * This only stores the arguments and initializes nothing. Once onAppStart has run, a later
     * call does not reach initApp again.
     */
    public void configure(ApplicationBase app, DoublePlayConfiguration config) {
        this.app = app;
        this.doublePlayConfig = config;
    }
    
    public void onAppStart() {
        // started is set only after initApp returns, so if initApp throws, a later call tries
        // again.
        if (!started) {
            initApp(this.app, this.doublePlayConfig);
            // An adapter that is already set is kept.
            if (accountManagerAdapter == null) {
                accountManagerAdapter = new AccountSdkAccountManagerAdapter(this.app.getApplicationContext());
            }

            //trim the stream in the background
            DoublePlayThreadPool.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    // This runs on the pool thread and reads the defaulted configuration field.
                    ContentProviderFactory.getContentProvider(app).trimStream(configuration.getDbTrimPolicy());
                }
            });
            started = true;
        }
    }
    public boolean adsEnabled() {
        return adsEnabled;
    }

    public AccountManagerAdapter getAccountManagerAdapter() {
        return accountManagerAdapter;
    }

    public void launchLoginPrompt(Activity activity) {
        // Without a handler this does nothing, and no login screen is shown.
        if (hasLoginHandler()) {
            loginPromptHandler.launchLoginScreen(activity);
        }
    }

    private boolean hasLoginHandler() {
        return (loginPromptHandler != null);
    }

    /**
     * Determine whether client side telemetry should be enabled
     * @return
     */
    public boolean isClientSideTelemetryEnabled() {
        return configuration.isClientSideTelemetryEnabled();
    }

    /**
     * Return the constructed ad UI manager.
     *
     * @return
     */
    public AdUIManager getYahooAdStreamingManager() {
        // Returns null until initApp has built the ad manager.
        return mYahooAdUIManager;
    }

    /**
     * Return the constructed ad streaming manager.
     *
     * @return
     */
    public AdStreamingManager getStreamingAdManager() {
        return mAdStreamingManager;
    }

    /**
     * Only breaking news and top news are toggled, and only when the configuration enables them.
     * Local news is not affected. Before configuration, the getters throw IllegalStateException.
     */
    public void enableNotifications(boolean enable) {
        if (enable) {
            // reenable all enabled notifications
            if (getBreakingNewsNotificationsEnabled()) {
                BreakingNewsManager.getInstance().enableBreakingNewsNotifications();
            }
            if (getTopNewsNotificationsEnabled()) {
                TopNewsManager.getInstance().enableTopNewsNotifications();
            }
        } else {
            // disable breaking news and top news only
            if (getBreakingNewsNotificationsEnabled()) {
                BreakingNewsManager.getInstance().disableBreakingNewsNotifications(true);
                }

            if (getTopNewsNotificationsEnabled()) {
                TopNewsManager.getInstance().disableTopNewsNotifications();
                }
        }
    }

    /**
     * Sets auto play video ad setting.
     *
     * @param autoPlay
     */
    public void setAutoPlayForVideo (boolean autoPlay) {
        // pass the autoplay setting to the ad UI manager
        if (mYahooAdUIManager != null) {
            mYahooAdUIManager.setCanAutoPlayVideoAppSetting(autoPlay);
        }
    }
}
