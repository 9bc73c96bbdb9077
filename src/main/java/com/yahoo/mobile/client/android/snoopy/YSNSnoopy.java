package com.yahoo.mobile.client.android.snoopy;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.yahoo.mobile.client.android.snoopy.logger.YSNLogger;
import com.yahoo.mobile.client.android.snoopy.tracker.YSNSnoopyTracker;
import com.yahoo.mobile.client.android.snoopy.util.CompatibilityUtil;
import com.yahoo.mobile.client.android.snoopy.util.SnoopyUtils;
import com.yahoo.uda.yi13n.ClickInfo;
import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.YI13N;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * Singleton front end that routes events to the YI13N and Flurry stores created in start, and
 * notifies observers of screen views sent to YI13N.
 */
public class YSNSnoopy extends Observable implements YSNSnoopyFlurryCompatibilityAdditions,YSNSnoopyYI13NCompatibilityAdditions  {
    /**
     * Friendly wrapper for start parameters
     */
    public static class SnoopyOptions{
        /**
         * Holds only the four start arguments; the fluent setters below write straight into the
         * singleton, so their values apply even if these options never reach start.
         */
        public SnoopyOptions(String projectId, String spaceId, YSNEnvironment environment, Application application){
            this.projectId=projectId;
            this.spaceId = spaceId;
            this.environment = environment;
            this.application = application;
        }
        
        private SnoopyOptions(){}
        
        protected String projectId;
        protected String spaceId;
        protected YSNEnvironment environment;
        protected Application application;

        /**
         * @param enableLocationTracking - whether location tracking is enabled for the YI13N store
         *
         * @return - the fluent SnoopyOptions object
         */
        public SnoopyOptions enableLocationTracking(boolean enableLocationTracking){
            // Read by start when it builds the YI13N store, so setting it after a successful start
            // has no effect on that store.
            YSNSnoopy.getInstance().mLocationTrackingEnabled = enableLocationTracking;
            return this;
        }

        /**
         * @param logLevel - Determines whether $NPY logging is enabled or not
         *                   If not set this will be set to no logging
         *                   If set to YSNLogLevelNone, there will be NO logging
         *                   If set to YSNLogLevelBasic, logs will be basically printed out
         *                   If set to YSNLogLevelVerbose, all logs will be printed out
         *
         * @return - the fluent SnoopyOptions object
         */
        public SnoopyOptions setLogLevel(YSNLogLevel logLevel){
            YSNSnoopy.getInstance().mLogLevel = logLevel;
            return this;
        }
        
        /**
         * Sets the Flurry API key; a Flurry store is only created when a key is set
         *
         * @param apiKey the apiKey
         * @return the fluent SnoopyOptions object
         */
        public SnoopyOptions setFlurryApiKey(String apiKey) {
            // Any non-null key makes isBuiltForFlurry true, which creates the Flurry store in
            // start and enables the timed-event methods.
            YSNSnoopy.getInstance().mFlurryApiKey = apiKey;
            return this;
        }
        
        /**
         * @param pulseEnabled - enables Flurry pulse for the Flurry store
         *
         * @return - the fluent SnoopyOptions object
         */
        public SnoopyOptions setFlurryPulseEnabled(boolean pulseEnabled){
            YSNSnoopy.getInstance().mPulseEnabled = pulseEnabled;
            return this;
        }
    }

    /**
     * Marker for the reason an event is being logged.
     * Reason codes are used to route the logged data to specific stores
     */
    public interface YSNReasonCode {
    }
    
    /**
     * Levels are compared by val with >=, so the order None < Basic < Verbose must be kept.
     */
    public enum YSNLogLevel
    {
        YSNLogLevelNone(0),
        YSNLogLevelBasic(1),
        YSNLogLevelVerbose(2);

        private Integer val;

        private YSNLogLevel(int val) {
            this.val = val;
        }

        public int getVal()
        {
            return val;
        }
    };

    //Enums
    
    public enum YSNTelemetryEventType {
        YSNTelemetryEventTypeTimeable(1),
        YSNTelemetryEventTypeNetworkComm(2),
        YSNTelemetryEventTypeParse(3),
        YSNTelemetryEventTypeViewRender(4),
        YSNTelemetryEventTypeImageDownload(5);

        protected final int val;

        private YSNTelemetryEventType(int v) { val = v; }
        public int getVal() { return val; }
        
        /**
         * Values outside 1..5, for example 0 or 6, map to ImageDownload rather than failing.
         */
        public static YSNTelemetryEventType typeForVal(int val) {
            switch (val) {
            case 1:
                return YSNTelemetryEventTypeTimeable;
            case 2:
                return YSNTelemetryEventTypeNetworkComm;
            case 3:
                return YSNTelemetryEventTypeParse;
            case 4:
                return YSNTelemetryEventTypeViewRender;
            case 5:
                return YSNTelemetryEventTypeImageDownload;
            default:
                return YSNTelemetryEventTypeImageDownload;
            }
        }
    }
    
    
    public enum YSNEnvironment {
        DEVELOPMENT,
        DOGFOOD,
        PRODUCTION;

        @Override
        public String toString() {
            // Each constant maps to its short name, so the empty default is never returned.
            String envName = "";
            switch (this) {
            case DEVELOPMENT:
                envName = "dev";
                break;
            case DOGFOOD:
                envName = "dogfood";
                break;
            case PRODUCTION:
                envName = "prod";
                break;
            }
            return envName;
        }
    }
    
    public enum YSNEventType {
        STANDARD,
        SCREENVIEW,
        LIFECYCLE,
        TIMED_START,
        TIMED_END
    }

    /**
     * Volatile so that double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static YSNSnoopy instance = null;

    public static YSNSnoopy getInstance() {
        if (instance == null) {
            synchronized(ysnLock) {
                if (instance == null) {
                    instance = new YSNSnoopy();
                }
            }
        }
        return instance;
    }

    private YSNSnoopy(){}

    private static final Object ysnLock = new Object();

    /**
     * Volatile because hasSnoopyStarted reads it without the start lock.
     */
    private volatile boolean mStartCalled = false;
    private boolean mLocationTrackingEnabled = false; // Default to false.
    private boolean mOptOutTargeting = false; // Default to false.
    private YSNLogLevel mLogLevel = YSNLogLevel.YSNLogLevelNone; // Default to None
    private boolean mDelayFlush = false;
    protected YSNEnvironment mEnvironment;
    private YSNAppLifecycleEventGenerator mLifecycleEventGenerator;
    private List<YSNEventStore> mStores;
    private YSNForwarder mForwarder;

    private String mFlurryApiKey;
    private boolean mPulseEnabled = false;

    /**
     * start
     * 
     * @param options - The options to configure snoopy, if this object is invalid
     *                  the library will log a handled exception.
     */
    synchronized public void start(SnoopyOptions options) {
        // A null options object is logged without an environment and leaves the library unstarted.
        if (options != null) {
            start(options.projectId, options.spaceId, options.environment, options.application);
        } else {
            SnoopyUtils.logException(new IllegalArgumentException("$NPY started with invalid parameters"), null);
        }        
    }

    /**
     * start - also called with the SnoopyOptions object parameters.
     * 
     * @param projectId the projectid that identifies the app/yid
     * @param spaceId the spaceId identifies the app
     * @param environment the logging endpoint to use (prod/dev/dogfood)
     * @param application the context to be used
     */
    synchronized public void start(String projectId, String spaceId, YSNEnvironment environment, Application application) {
        // Once a start has fully succeeded, later calls are ignored, including ones with different
        // ids.
        if (mStartCalled) {
            return;
        }

        // A null environment falls back to PRODUCTION.
        if (environment == null) {
            environment = YSNEnvironment.PRODUCTION;
        }

        if (mLogLevel == null) {
        	mLogLevel = YSNLogLevel.YSNLogLevelNone;
        }

        // Set before the application checks, so even a failed start makes hasSnoopyStarted throw
        // in DEVELOPMENT.
        mEnvironment = environment;

        // Replaced on every attempt, so a start retried after an early return begins with an empty
        // store list.
        mStores = new ArrayList<YSNEventStore>();
        final Context context;
        // The early returns below leave mStartCalled false, so a later call to start can try
        // again.
        if (application == null) {
            SnoopyUtils.logException(new IllegalArgumentException("Application is null"), environment);
            return;
        }
        else {
            context = application.getApplicationContext();
            if (context == null) {
                SnoopyUtils.logException(new IllegalArgumentException("Context is null"), environment);
                return;
            }
        }
        
        // The YI13N store is created only when both ids are non-null.
        if (isBuiltForYI13N(projectId, spaceId)) {

            // Init the Tracker object
            YSNSnoopyTracker.getInstance().initTracker(context);

            boolean isMainThread = isMainThread();

            // Off the main thread, start returns after the tracker is initialised: no store,
            // observer or lifecycle generator is set up and the library stays unstarted.
            if (!isMainThread) {
                SnoopyUtils.logException(new IllegalStateException("Start method not called on Main thread!"), environment);
                return;
            }

            // The event factory observes this object and receives the screen views sent to YI13N.
            addObserver(YSNEventFactory.getInstance());

            mForwarder = new YSNForwarder(projectId, spaceId);
            YSNEventStore yi13nStore = new YSNYI13NForwardingStore(context, projectId, spaceId, environment, mLocationTrackingEnabled,
                mOptOutTargeting, mLogLevel, mDelayFlush);

            mStores.add(yi13nStore);
        }

        // Independent of the YI13N check; with neither ids nor key the store list stays empty and
        // events are dropped.
        if (isBuiltForFlurry()) {

            YSNEventStore flurryStore = new YSNFlurryForwardingStore(application.getApplicationContext(), mFlurryApiKey, mLogLevel, environment, mPulseEnabled);
            mStores.add(flurryStore);
        }

   
        // Configure the environment after determining which stores to send data to
        new YSNSnoopyEnvironment(context, mStores, environment, mLogLevel, mFlurryApiKey);

        // Shares the same list instance as the routing loops, so both see the same stores.
        mLifecycleEventGenerator = new YSNAppLifecycleEventGenerator(mStores, context, mLogLevel);

        // Handle initial creation of the app
        mLifecycleEventGenerator.handleApplicationStarted();

        registerLifecycleCallback(application);
        
        // Set only after the stores and lifecycle generator exist; this volatile write makes them
        // visible to any thread that then sees true in hasSnoopyStarted.
        mStartCalled = true;
        Log.d("$NPY", "Start method of $NPY called");

        // Only in DEVELOPMENT with Basic logging or more, the bcookie is fetched asynchronously
        // and logged as an event.
        if(mLogLevel.getVal() >= YSNLogLevel.YSNLogLevelBasic.getVal() &&
                mEnvironment == YSNEnvironment.DEVELOPMENT) {
            YIDCookie.SnoopyGetBcookieCallBack snoopyGetBcookieCallBack = new YIDCookie.SnoopyGetBcookieCallBack() {
                @Override
                public void onCompleted(String bcookie, YSNSnoopyError error) {
                    final String bcookieString = "bcookie";
                    Map<String, Object> bcookieParams = new HashMap<String, Object>();
                    if(bcookie != null) {
                        bcookieParams.put(bcookieString, bcookie);
                    }
                    else {
                        // The key is always present; its value is null when no bcookie came back.
                        bcookieParams.put(bcookieString, null);
                    }
                    // Reason code 3 has bits 1 and 2 set, so the event reaches any store that
                    // accepts either bit.
                    YSNSnoopy.this.logEvent(bcookieString, false, bcookieParams, 3);
                }
            };

            YIDCookie.getBcookie(snoopyGetBcookieCallBack);
        }
    }

    // register the activity lifecycle callbacks only if API >= 14
    @TargetApi(14)
    private void registerLifecycleCallback(Application application)
    {
        // Below API 14 no callbacks are registered, and the app must call activityOnResume and
        // activityOnPause itself.
        if(CompatibilityUtil.isVersionGreaterThanOrEqual14()) {
            application.registerActivityLifecycleCallbacks(mLifecycleEventGenerator.getActivityLifecycleCallback());
        }
    }

   /**
     * private method to log custom events
     *
     * @param name the name of the event
     * @param spaceid the space id of the event
     * @param fromUserInteraction determines whether the event is the result of a user interaction
     * @param params contains all the event parameters
     */
    private void logEvent(String name, long spaceid, YSNEventType eventType, boolean fromUserInteraction, Map<String,Object> params, List<Map<String, String>> pairedViews, int reasonCode) {
        // A null name is dropped silently, before the start check can throw.
        if (name == null) {
            return;
        }

        if (!hasSnoopyStarted()) {
            return;
        }

        // Events logged while the app is in the background are never marked as user interaction.
        if (mLifecycleEventGenerator != null && !mLifecycleEventGenerator.isForeground()) {
            fromUserInteraction = false;
        }

        YSNEvent ysnEvent = YSNEventFactory.getInstance().generateEvent(eventType, name, spaceid, params, pairedViews, fromUserInteraction);

        // Without a reason code, the event is routed with reason code 2
        if (reasonCode == 0) {
            // For example, the deprecated overloads pass 0 and are routed with reason code 2.
            reasonCode = 2;
        }
        for( YSNEventStore store : mStores) {
        	// Reason codes are bit masks: a store mask of 3 with reason 2 gives 2 and stores the
        	// event; a mask of 1 with reason 2 gives 0 and skips it.
        	if(((store.getValidReasonCodeForStore() & reasonCode)) != 0) {
                store.store(ysnEvent);

                // Only notify if we sent to YI13N
                if(store instanceof YSNYI13NForwardingStore) {
                    // Observers are notified once for each YI13N store that took the event, and
                    // only for screen views.
                    notifyEventObservers(ysnEvent);
                }
            }
        }
    }

    /**
     * logEvent
     * @deprecated
     * @param name the name of the event
     * @param fromUserInteraction determines whether the event is the result of a user interaction
     */
    @Deprecated
    public void logEvent(String name, boolean fromUserInteraction) {
        logEvent(name, fromUserInteraction, null);
    }

    /**
     * logEvent
     * @deprecated 
     * @param name the name of the event
     * @param fromUserInteraction determines whether the event is the result of a user interaction
     * @param params contains all the event parameters
     */
    @Deprecated
    public void logEvent(String name, boolean fromUserInteraction, Map<String,Object> params) {
        // Passes spaceid 0; the reason code 0 passed further down is routed as 2.
        logEvent(name, 0, fromUserInteraction, params);
    }

    /**
     * logEvent
     * @deprecated
     * @param name the name of the event
     * @param spaceid the space id of the event
     * @param fromUserInteraction determines whether the event is the result of a user interaction
     * @param params contains all the event parameters
     */
    @Deprecated
    public void logEvent(String name, long spaceid, boolean fromUserInteraction, Map<String,Object> params) {
        logEvent(name, spaceid, YSNEventType.STANDARD, fromUserInteraction, params, null, 0);
    }

    /**
     * logScreenView
     * @deprecated
     * @param name the name of the Activiy/Fragment. We recomend using your activities's actual name when possible.
     * @param fromUserInteraction determines whether the event is the result of user interaction
     * @param parameters contains all the event parameters
     */
    @Deprecated
    public void logScreenView(String name, boolean fromUserInteraction, Map<String,Object> parameters) {
        logScreenView(name, 0, fromUserInteraction, parameters);
    }

    /**
     * logScreenView
     * @deprecated
     * @param name the name of the Activiy/Fragment. We recomend using your activities's actual name when possible.
     * @param spaceid the space id of the event
     * @param fromUserInteraction determines whether the event is the result of user interaction
     * @param parameters contains all the event parameters
     */
    @Deprecated
    public void logScreenView(String name, long spaceid, boolean fromUserInteraction, Map<String,Object> parameters) {
        logEvent(name, spaceid, YSNEventType.SCREENVIEW, fromUserInteraction, parameters, null, 0);
    }

    /**
     * logScreenView
     * @deprecated 
     * @param name the name of the Activiy/Fragment. We recomend using your activities's actual name when possible.
     * @param fromUserInteraction determines whether the event is the result of user interaction
     */
    @Deprecated
    public void logScreenView(String name, boolean fromUserInteraction) {
        logScreenView(name, fromUserInteraction, null);
    }

    /**
     * logEvent
     * @param name the name of the event
     * @param fromUserInteraction determines whether the event is the result of a user interaction
     * @param reasonCode - the enum value specific to the app
     */
    public void logEvent(String name, boolean fromUserInteraction, int reasonCode) {
        logEvent(name, fromUserInteraction, null, reasonCode);
    }

    /**
     * logEvent
     * @param name the name of the event
     * @param fromUserInteraction determines whether the event is the result of a user interaction
     * @param params contains all the event parameters
     */
    public void logEvent(String name, boolean fromUserInteraction, Map<String,Object> params, int reasonCode) {
        logEvent(name, 0, fromUserInteraction, params, reasonCode);
    }

    /**
     * logEvent
     *
     * @param name the name of the event
     * @param fromUserInteraction determines whether the event is the result of a user interaction
     * @param params contains all the event parameters
     * @param timed not used; the event is always logged as the start of a timed event, delimited by endTimedEvent
     */
    public void logEvent(String name, boolean fromUserInteraction, Map<String,Object> params, int reasonCode, boolean timed) {
        logEvent(name, 0, fromUserInteraction, params, reasonCode, timed);
    }

    /**
     * logEvent
     *
     * @param name the name of the event
     * @param spaceId the space id of the event
     * @param fromUserInteraction determines whether the event is the result of a user interaction
     * @param params contains all the event parameters
     * @param timed not used; the event is always logged as the start of a timed event, delimited by endTimedEvent
     */
    public void logEvent(String name, long spaceId, boolean fromUserInteraction, Map<String,Object> params, int reasonCode,
                         boolean timed) {
        // Timed events need a Flurry key even though stores of either kind may match the reason
        // code.
        if(!isBuiltForFlurry()) {
            SnoopyUtils.logException(
                    new IllegalStateException("API key not available"),
                    mEnvironment
            );
            return;
        }

        if (!hasSnoopyStarted()) {
            return;
        }

        // Always a TIMED_START whatever timed says; start() is called before any store sees the
        // event.
        YSNEvent ysnEvent = new YSNTimedEvent(YSNEventType.TIMED_START, name, spaceId, params, true);
        ((YSNTimedEvent)ysnEvent).start();

        for (YSNEventStore store : mStores) {
            // Unlike the untimed path, reasonCode 0 is not replaced here, so it reaches no store;
            // observers are not notified.
            if(((store.getValidReasonCodeForStore() & reasonCode)) != 0) {
                store.store(ysnEvent);
            }
        }
    }

    /**
     * endTimedEvent
     *
     * @param name  the name of the event
     */
    public void endTimedEvent(String name, boolean fromUserInteraction, Map<String,Object> params, int reasonCode) {
        if(!isBuiltForFlurry()) {
            SnoopyUtils.logException(
                    new IllegalStateException("API key not available"),
                    mEnvironment
            );
            return;
        }

        if (!hasSnoopyStarted()) {
            return;
        }

        // The end event always carries space id 0 and is routed by the same mask test as the start
        // event.
        YSNEvent ysnEvent = new YSNTimedEvent(YSNEventType.TIMED_END, name, 0, params, true);

        for (YSNEventStore store : mStores) {
            if(((store.getValidReasonCodeForStore() & reasonCode)) != 0) {
                store.store(ysnEvent);
            }
        }
    }

    /**
     * logEvent
     * @param name the name of the event
     * @param spaceid the space id of the event
     * @param fromUserInteraction determines whether the event is the result of a user interaction
     * @param params contains all the event parameters
     */
    public void logEvent(String name, long spaceid, boolean fromUserInteraction, Map<String,Object> params, int reasonCode)
    {
        logEvent(name, spaceid, fromUserInteraction, params, null, reasonCode);
    }

    /**
     * logEvent
     * @param name the name of the event
     * @param spaceid the space id of the event
     * @param fromUserInteraction determines whether the event is the result of a user interaction
     * @param params contains all the event parameters
     * @param pairedViews list of paired views, each a key-value map passed on with the event
     */
    public void logEvent(String name, long spaceid, boolean fromUserInteraction, Map<String,Object> params, List<Map<String, String>> pairedViews, int reasonCode)
    {
        logEvent(name, spaceid, YSNEventType.STANDARD, fromUserInteraction, params, pairedViews, reasonCode);
    }

    public void logScreenView(String name, boolean fromUserInteraction, Map<String,Object> parameters, int reasonCode) {
        logScreenView(name, 0, fromUserInteraction, parameters, reasonCode);
    }

    public void logScreenView(String name, long spaceid, boolean fromUserInteraction, Map<String,Object> parameters, int reasonCode) {
        logScreenView(name, spaceid, fromUserInteraction, parameters, null, reasonCode);
    }

    /**
     * @param pairedViews list of paired views, each a key-value map passed on with the event
     */
    public void logScreenView(String name, long spaceid, boolean fromUserInteraction, Map<String,Object> parameters, List<Map<String, String>> pairedViews, int reasonCode)
    {
        logEvent(name, spaceid, YSNEventType.SCREENVIEW, fromUserInteraction, parameters, pairedViews, reasonCode);
    }

    public void logScreenView(String name, boolean fromUserInteraction, int reasonCode) {
        logScreenView(name, fromUserInteraction, null, reasonCode);
    }

    /**
     * setGlobalParameter
     * The keys tsrc, _pnr and _dtr are passed to YI13N directly; prop needs an Integer value.
     * @param key
     * @param value
     */
     public void setGlobalParameter(String key, String value) {
         if (!hasSnoopyStarted()) {
             return;
         }

        // These three keys are passed to YI13N only and are not set on any store.
        if (key != null && key.equals("tsrc")) {
            YI13N.getInstance().setDownloadPartner(value);
        }
        else if (key != null && key.equals("_pnr")) {
            YI13N.getInstance().setDownloadReferrer(value);
        }
        else if (key != null && key.equals("_dtr")) {
            YI13N.getInstance().setDownloadDistributor(value);
        }
        else if (key != null && key.equals("prop")) {
            // prop needs the Integer overload; a String value is only logged at Basic level or
            // above.
            if (mLogLevel.getVal() >= YSNLogLevel.YSNLogLevelBasic.getVal()) {
                Log.d("$NPY", "Global param " + key + " not set! The value should be an Integer");
            }
        }
        else{
            // Every other key, null included, goes to every store.
            for( YSNEventStore store : mStores) {
                store.setGlobalParameter(key, value);
            }
        }
    }

    public void setGlobalParameter(String key, Integer value) {
        if (!hasSnoopyStarted()) {
            return;
        }

        // These three keys need the String overload; an Integer value is only logged, never set.
        if (key != null && (key.equals("tsrc") || key.equals("_pnr") || key.equals("_dtr"))) {
            if (mLogLevel.getVal() >= YSNLogLevel.YSNLogLevelBasic.getVal()) {
                Log.d("$NPY", "Global param " + key + " not set! The value should be an String");
            }
        }
        else if (key != null && key.equals("prop")) {
            // prop is passed to YI13N only.
            YI13N.getInstance().setOneTrackProperty(value);
        }
        else{
            for( YSNEventStore store : mStores) {
                store.setGlobalParameter(key, value);
            }
        }
    }

    /**
     * logs onResume event. Required if app build < 4.0. This method must be called from onResume of activity.
     * 
     * @param context
     *            the local context of the calling activity
     */
    public void activityOnResume(Context context) {
        // On API 14 and above start registered lifecycle callbacks, so this call does nothing.
        if(CompatibilityUtil.isVersionGreaterThanOrEqual14()) {
            return;
        }

        if (!hasSnoopyStarted()) {
            return;
        }

        mLifecycleEventGenerator.handleApplicationDidEnterForeground();

        if(isBuiltForFlurry()) {
            // A Flurry session is started only when a Flurry key was set.
            FlurryAgent.onStartSession(context);
        }
    }

    /**
     * logs onPause event. Required if app build < 4.0. This method must be called from onPause of activity.
     * 
     * @param context
     *            the local context of the calling activity
     */
    public void activityOnPause(Context context) {
        // On API 14 and above start registered lifecycle callbacks, so this call does nothing.
        if (CompatibilityUtil.isVersionGreaterThanOrEqual14()) {
            return;
        }

        if (!hasSnoopyStarted()) {
            return;
        }

        mLifecycleEventGenerator.handleApplicationDidEnterBackground();

        if(isBuiltForFlurry()) {
            FlurryAgent.onEndSession(context);
        }
    }
    

    public String getApplicationSpaceId() {
    	// Null until a start has created the YI13N store, and always null when no YI13N ids were
    	// given.
    	return mForwarder == null ? null : mForwarder.getSpaceId();
    }
    
    public String getApplicationProjectId() {
    	return mForwarder == null ? null : mForwarder.getProjectId();
    }

    private void notifyEventObservers(YSNEvent event) {
        // only used with YI13NForwardingStore
        if (event.mEventType == YSNEventType.SCREENVIEW) {
            // setChanged is required, or notifyObservers does nothing.
            setChanged();
            notifyObservers(event);
        }
    }

    private boolean isMainThread() {
        // True only on the thread that owns the main looper.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private boolean hasSnoopyStarted() {
        if (!mStartCalled) {
            String errorMessage = "$NPY has not been initialized!";

            // Throws only in DEVELOPMENT; before any start mEnvironment is null, so it only logs.
            if (mEnvironment == YSNEnvironment.DEVELOPMENT) {
                throw new IllegalStateException(errorMessage);
            } else {
                Log.d("$NPY", errorMessage);
            }

            return false;
        }
        return true;
    }

    public void logTelemetry(YSNTelemetryEventType telemetryType, String telemetryJSON) {


        // A null type is treated as ImageDownload, matching the switch default.
        if (telemetryType == null) {
            telemetryType = YSNTelemetryEventType.YSNTelemetryEventTypeImageDownload;
        }

        YI13N.TelemetryEventType yi13nTelemetryType;

        switch (telemetryType) {
            case YSNTelemetryEventTypeTimeable:
                yi13nTelemetryType = YI13N.TelemetryEventType.TelemetryEventTypeTimeable;
                break;
            case YSNTelemetryEventTypeNetworkComm:
                yi13nTelemetryType = YI13N.TelemetryEventType.TelemetryEventTypeNetworkComm;
                break;
            case YSNTelemetryEventTypeParse:
                yi13nTelemetryType = YI13N.TelemetryEventType.TelemetryEventTypeParse;
                break;
            case YSNTelemetryEventTypeViewRender:
                yi13nTelemetryType = YI13N.TelemetryEventType.TelemetryEventTypeViewRender;
                break;
            case YSNTelemetryEventTypeImageDownload:
                yi13nTelemetryType = YI13N.TelemetryEventType.TelemetryEventTypeImageDownload;
                break;
            default:
                yi13nTelemetryType = YI13N.TelemetryEventType.TelemetryEventTypeImageDownload;
                break;
        }

        // Sent straight to YI13N with no start check and no store routing.
        YI13N.getInstance().logTelemetry(yi13nTelemetryType, telemetryJSON);
        if(mLogLevel.getVal() >= YSNLogLevel.YSNLogLevelBasic.getVal()) {
            String telemetryInfo = "Telemetry - TelemetryType: " + yi13nTelemetryType + ", TelemetryJSON: " + telemetryJSON;
            YSNLogger.logInfo(telemetryInfo);
            YSNSnoopyTracker.getInstance().sendToTracker(telemetryInfo);
        }

    }

    public void logDirectEvent(String eventName, Map<String, Object> pageParamsMap, int samplingPercentage) {
        // Direct events go straight to YI13N, skipping the start check, reason codes and stores.
        PageParams pageParams = SnoopyUtils.getPageParamsFromMap(pageParamsMap);
        YI13N.getInstance().logDirectEvent(eventName, pageParams, samplingPercentage);
        logTracker(eventName, pageParams, pageParamsMap, samplingPercentage);
    }

    public void logDirectEvent(String eventName, Map<String, Object> pageParamsMap, int samplingPercentage, String hostName) {
        PageParams pageParams = SnoopyUtils.getPageParamsFromMap(pageParamsMap);
        YI13N.getInstance().logDirectEvent(eventName, pageParams, samplingPercentage, hostName);
        logTracker(eventName, pageParams, pageParamsMap, samplingPercentage);
    }

    public void logClick(long spaceId, Map<String,Object> pageParamsMap, Map<String,Object> clickInfoMap) {
        PageParams pageParams = SnoopyUtils.getPageParamsFromMap(pageParamsMap);
        ClickInfo clickInfo = SnoopyUtils.getClickInfoFromMap(clickInfoMap);

        // Sent straight to YI13N with no start check and no store routing.
        YI13N.getInstance().logClick(spaceId, pageParams, clickInfo);

        if(mLogLevel.getVal() >= YSNLogLevel.YSNLogLevelBasic.getVal()) {
            // The raw map is printed only when it converted to a non-null object.
            String pp = pageParams == null ? null : pageParamsMap.toString();
            String ci = clickInfo == null ? null : clickInfoMap.toString();
            String logClickInfo = "LogClick - SpaceId: " + spaceId + ", PageParams: " + pp + ", ClickInfo: " + ci;

            YSNLogger.logInfo(logClickInfo);
            YSNSnoopyTracker.getInstance().sendToTracker(logClickInfo);
        }
    }

    public void setVersionName(String versionName) {
        FlurryAgent.setVersionName(versionName);
    }

    protected void logPrivacyPolicyGlobalParams() {

        if(mStores != null) {
            for (final YSNEventStore store : mStores) {
                // Only stores whose mask includes bit 1 get the privacy parameters.
                if((store.getValidReasonCodeForStore() & 1) != 0) {

                    store.setGlobalParameter("adoptout", String.valueOf(YIDCookie.getEffectiveAdsOptout()));

                    String cachedBCookie = YIDCookie.getCachedBcookie();
                    // With no cached bcookie it is fetched asynchronously, and the callback later
                    // sets it on the store captured here.
                    if(cachedBCookie != null && !(cachedBCookie == null || cachedBCookie.equals(""))) {
                        store.setGlobalParameter("bcookie", cachedBCookie);
                    } else {
                        YIDCookie.SnoopyGetBcookieCallBack snoopyGetBcookieCallBack = new YIDCookie.SnoopyGetBcookieCallBack() {
                            @Override
                            public void onCompleted(String bcookie, YSNSnoopyError error) {
                                store.setGlobalParameter("bcookie", bcookie);
                            }
                        };
                        YIDCookie.getBcookie(snoopyGetBcookieCallBack);
                    }

                    store.setGlobalParameter("aocookie", YIDCookie.getEffectiveAOCookie());
                }
            }
        }
    }

    /**
     * Logs and forwards the direct-event details only at Basic level or above.
     */
    private void logTracker(String eventName, PageParams pageParams, Map<String, Object> pageParamsMap, int samplingPercentage) {
        if(mLogLevel.getVal() >= YSNLogLevel.YSNLogLevelBasic.getVal()) {
            String pp = pageParams == null ? null : pageParamsMap.toString();
            String logDirectInfo = "LogDirect - EventName: " + eventName + ", PageParams: " + pp + ", SamplingPercentage: " + samplingPercentage;

            YSNLogger.logInfo(logDirectInfo);
            YSNSnoopyTracker.getInstance().sendToTracker(logDirectInfo);
        }
    }

    // Compatibility Methods

    private boolean isBuiltForYI13N(String projectId, String spaceId) {
        // Both ids are needed; either one null means no YI13N store.
        return projectId != null && spaceId != null;
    }

    private boolean isBuiltForFlurry() {
        // The key's presence alone decides the Flurry store and the Flurry-only methods.
        return mFlurryApiKey != null;
    }
}
