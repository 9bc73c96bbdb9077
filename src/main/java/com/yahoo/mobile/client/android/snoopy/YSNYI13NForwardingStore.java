package com.yahoo.mobile.client.android.snoopy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.yahoo.mobile.client.android.snoopy.logger.YSNLogger;
import com.yahoo.mobile.client.android.snoopy.tracker.YSNSnoopyTracker;
import com.yahoo.mobile.client.android.snoopy.util.SnoopyUtils;
import com.yahoo.uda.yi13n.InvalidConfigurationException;
import com.yahoo.uda.yi13n.LinkViews;
import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.YI13N;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * forwarding store for the case if we have a yi13n store
 */
public class YSNYI13NForwardingStore implements YSNEventStore {

    private static final String TAG = YSNYI13NForwardingStore.class.getSimpleName();

    /**
     * log level
     */
    private YSNSnoopy.YSNLogLevel mLogLevel = YSNSnoopy.YSNLogLevel.YSNLogLevelNone;

    /**
     * environment type
     */
    private YSNSnoopy.YSNEnvironment mEnvironmentType;

    /**
     * map to store all the timed events by name for easier retrieving later
     */
    private Map<String, YSNEvent> mTimedEventsByNameMap;

    /**
     * handler to execute code on the main thread.
     */
    private Handler mHandler;

    // do nothing constructor
    public YSNYI13NForwardingStore() {
    }

    /**
     * Any invalid project or space ID is only logged. The store then stays uninitialized:
     * mTimedEventsByNameMap, mHandler and mEnvironmentType remain null and YI13N is not started.
     */
    public YSNYI13NForwardingStore(Context context, String projectId, String spaceId, YSNSnoopy.YSNEnvironment environment, boolean isLocationCaptureEnabled, boolean isOptOutEnabled, YSNSnoopy.YSNLogLevel logLevel, boolean delayFlush) {
        // Report errors for invalid project IDs and space IDs.
        if (projectId == null || projectId.trim().length() == 0) {
            SnoopyUtils.logException(new IllegalArgumentException("Invalid Project ID"), environment);
        } else if (spaceId == null || spaceId.trim().length() == 0 || !SnoopyUtils.isNumber(spaceId)) {
            SnoopyUtils.logException(new IllegalArgumentException("Invalid Space ID"), environment);
        } else {
            // Must be set before initProperties, which reads this field, not its environment
            // argument, to choose devmode.
            mEnvironmentType = environment;
            mLogLevel = logLevel;
            mTimedEventsByNameMap = new HashMap<String, YSNEvent>();
            mHandler = new Handler(Looper.getMainLooper());
            String applicationName = getApplicationName(context);
            Properties yi13nProperties = initProperties(projectId, spaceId, environment, applicationName, isLocationCaptureEnabled, isOptOutEnabled, logLevel, delayFlush);

            try {
                // An invalid configuration is logged and construction continues, so the Flurry
                // listener is still registered.
                YI13N.getInstance().start(YI13N.BufferType.SQLITE, yi13nProperties, context);
            } catch (InvalidConfigurationException e) {
                SnoopyUtils.logException(new IllegalStateException(e.getMessage()), environment);
            }

            if (logLevel.getVal() >= YSNSnoopy.YSNLogLevel.YSNLogLevelBasic.getVal()) {
                Log.d(TAG, "Forwarding store initialized");
            }

            // On each Flurry session start, the session ID is copied into the YI13N batch as
            // "_flsess", posted to the main thread through mHandler.
            FlurryAgent.setFlurryAgentListener(new FlurryAgentListener() {
                @Override
                public void onSessionStarted() {
                    // Set session ID to YI13N logs also
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            String sessionId = FlurryAgent.getSessionId();
                            YSNYI13NForwardingStore.this.setGlobalParameter("_flsess", sessionId);
                        }
                    });
                }
            });
        }
    }

    /**
     * initialize the properties to be used for the YI13N setup.
     *
     * @param projectId            project identifier
     * @param spaceId              space id
     * @param environment          type of environment we are running in
     * @param applicationName      name of the application we are finding it in
     * @param locationCaptureFlag  flag that knows whether location capture is enabled
     * @param isOptOutEnabled      opt out targetting flag
     * @param logLevel             Snoopy log level
     * @return properties to be used for YI13N setup
     */
    private Properties initProperties(String projectId, String spaceId, YSNSnoopy.YSNEnvironment environment, String applicationName, boolean locationCaptureFlag, boolean isOptOutEnabled, YSNSnoopy.YSNLogLevel logLevel, boolean delayFlush) {
        Properties properties = new Properties();

        //base properties - projectId, space id, environment type
        properties.setProperty("ywaprjid", projectId);
        properties.setProperty("appspid", spaceId);

        // upload timeout and flush frequency used when flushing is delayed
        int delayValue = 3600;

        // Only DEVELOPMENT maps to STAGING. Every other environment, including null, maps to PROD.
        if (mEnvironmentType == YSNSnoopy.YSNEnvironment.DEVELOPMENT) {
            properties.setProperty("devmode", YI13N.DevMode.STAGING.toString());
        } else {
            properties.setProperty("devmode", YI13N.DevMode.PROD.toString());
        }

        // Both the upload timeout upper bound and the flush frequency get 3600. Without delayFlush
        // neither property is set.
        if (delayFlush) {
            properties.setProperty("upload_timeout_upper_bound", String.valueOf(delayValue));
            properties.setProperty("flushfreq", String.valueOf(delayValue));
        }

        //enable location logging
        properties.setProperty("enable_location_logging", String.valueOf(locationCaptureFlag));

        //opt out of targeting
        properties.setProperty("optout_on", String.valueOf(isOptOutEnabled));

        //application name
        properties.setProperty("appname", applicationName);

        //log level
        if (logLevel.getVal() < YSNSnoopy.YSNLogLevel.YSNLogLevelVerbose.getVal()) {
            // Console logging is enabled only at Verbose or above.
            properties.setProperty("enable_console_logging", "false");
        } else {
            properties.setProperty("enable_console_logging", "true");
        }

        return properties;
    }

    /**
     * store an event and forward it to the respective YI13N stores
     *
     * @param event Event to be stored
     */
    @Override
    public void store(YSNEvent event) {
        // Ensures a map exists before page-param conversion. This mutates the caller's event.
        if (event.mParams == null) {
            event.mParams = new HashMap<String, Object>();
        }

        String eventName = event.mEventName;

        // forward it to the YI13N stores only if it the event from one of those cases
        PageParams pp = getStandardEventParameters(event);

        // Link views are passed only to the space-id overloads. When mSpaceid is zero or negative
        // they are dropped.
        LinkViews linkViews = null;
        if (event.mLinkViews != null) {
            linkViews = new LinkViews(event.mLinkViews);
        }

        switch (event.mEventType) {
            case STANDARD:
                // Only a positive space id is passed. Zero or negative uses the overload without a
                // space id.
                if (event.mSpaceid > 0) {
                    if (linkViews != null) {
                        YI13N.getInstance().logEvent(event.mSpaceid, eventName, pp, linkViews);
                    } else {
                        YI13N.getInstance().logEvent(event.mSpaceid, eventName, pp);
                    }
                } else {
                    YI13N.getInstance().logEvent(eventName, pp);
                }
                break;

            case LIFECYCLE:
                // valueOf throws IllegalArgumentException for a name outside LIFECYCLE_EVENT.
                YI13N.getInstance().logLifeCycleEvent(getLifecycleEventType(event), pp);

                break;

            case SCREENVIEW:
                if (event.mSpaceid > 0) {
                    if (linkViews != null) {
                        YI13N.getInstance().logScreenview(eventName, event.mSpaceid, pp, linkViews);
                    } else {
                        YI13N.getInstance().logScreenview(eventName, event.mSpaceid, pp);
                    }
                } else {
                    YI13N.getInstance().logScreenview(eventName, pp);
                }
                break;

            // Nothing goes to YI13N at start. The event is kept by name, so a second start with
            // the same name replaces the first. A TIMED_START that is not a YSNTimedEvent is not
            // kept.
            case TIMED_START:
                if (event instanceof YSNTimedEvent) {
                    YSNTimedEvent timedEvent = (YSNTimedEvent) event;
                    mTimedEventsByNameMap.put(eventName, timedEvent); //storing the created event for the timer
                }
                break;

            case TIMED_END:
                // An end with no stored start sends nothing. The duration runs from start() on the
                // timed event, not from this store call. The event logged is the stored start
                // event with its own params, not the end event's.
                Object object = mTimedEventsByNameMap.get(eventName);
                if (object != null) {
                    if (object instanceof YSNTimedEvent) {
                        YSNTimedEvent timedEvent = (YSNTimedEvent) object;

                        if (timedEvent != null) {
                            long deltaTime = timedEvent.getTimeSinceEventCreation();
                            // Writes into the start event's params. Example: start() at 1000 ms
                            // and end at 4500 ms gives evtimed 3500.
                            timedEvent.mParams.put("evtimed", deltaTime);
                            // note : when saving the timed event, if there are some link views associated with the start event, they won't apear
                            // for the mid end.
                            YI13N.getInstance().logEvent(eventName, getStandardEventParameters(timedEvent));
                            // Removing the entry means a second end with the same name sends
                            // nothing.
                            mTimedEventsByNameMap.remove(eventName);
                        }
                    }
                }
                break;
        }

        // log if the log level is at least basic
        if (mLogLevel.getVal() >= YSNSnoopy.YSNLogLevel.YSNLogLevelBasic.getVal()) {
            YSNLogger.logEvent(event);
        }

        YSNSnoopyTracker.getInstance().sendToTracker(event.toString());
    }

    private PageParams getStandardEventParameters(YSNEvent event) {
        Map<String, Object> params = event.mParams;
        PageParams pp = SnoopyUtils.getPageParamsFromMap(params);
        // A null result from the conversion falls back to empty page params.
        if (pp == null) {
            pp = new PageParams();
        }
        // scrnname is added only for screen views; usergenf is added for every event.
        if (event.mEventType == YSNSnoopy.YSNEventType.SCREENVIEW) {
            pp.addPair("scrnname", event.mEventName);
        }
        pp.addPair("usergenf", event.mFromUserInteraction);
        return pp;
    }

    /**
     * set a global parameter
     *
     * @param key   key to be modified
     * @param value value to be associated to the key
     */
    @Override
    public void setGlobalParameter(String key, String value) {
        YI13N.getInstance().setBatchParam(key, value);
        // The value reaches the logger and the tracker only at Basic or above.
        if (mLogLevel.getVal() >= YSNSnoopy.YSNLogLevel.YSNLogLevelBasic.getVal()) {
            String logString = "Batch - " + key + ":" + value;
            YSNLogger.logInfo(logString);
            YSNSnoopyTracker.getInstance().sendToTracker(logString);
        }
    }

    /**
     * set a global parameter
     *
     * @param key   key to be modified
     * @param value value to be associated to the key
     */
    @Override
    public void setGlobalParameter(String key, Integer value) {
        YI13N.getInstance().setBatchParam(key, value == null ? null : String.valueOf(value));
        if (mLogLevel.getVal() >= YSNSnoopy.YSNLogLevel.YSNLogLevelBasic.getVal()) {
            String logString = "Batch - " + key + ":" + value;
            YSNLogger.logInfo(logString);
            YSNSnoopyTracker.getInstance().sendToTracker(logString);
        }
    }

    /**
     * get the application name using the context
     *
     * @param context used for application name detection
     * @return name of the application
     */
    private String getApplicationName(Context context) {
        // Prefers the label resource. labelRes 0 means there is none, so it falls back to
        // loadLabel. Returns null when getApplicationInfo gives null.
        ApplicationInfo ai = context.getApplicationInfo();
        String applicationName = null;
        if (ai != null) {
            int stringId = ai.labelRes;
            applicationName = stringId == 0
                    ? ai.loadLabel(context.getPackageManager()).toString()
                    : context.getString(stringId);
        }
        return applicationName;
    }

    /**
     * convert a YSNEvent of Type LIFECYCLE to a YI13N corresponding lifecycle selector
     *
     * @param event YSNEvent to be converted
     * @return YI13N type from the ysn type
     */
    private YI13N.LifeCycleEventType getLifecycleEventType(YSNEvent event) {
        // Returns null for any LIFECYCLE_EVENT constant other than the four mapped below. A name
        // outside the enum makes valueOf throw IllegalArgumentException.
        YI13N.LifeCycleEventType yi13nType = null;
        YSNAppLifecycleEventGenerator.LIFECYCLE_EVENT eventType = YSNAppLifecycleEventGenerator.LIFECYCLE_EVENT.valueOf(event.mEventName);
        if (eventType == YSNAppLifecycleEventGenerator.LIFECYCLE_EVENT.app_act) {
            yi13nType = YI13N.LifeCycleEventType.APP_ACTIVE;
        } else if (eventType == YSNAppLifecycleEventGenerator.LIFECYCLE_EVENT.app_inact) {
            yi13nType = YI13N.LifeCycleEventType.APP_INACTIVE;
        } else if (eventType == YSNAppLifecycleEventGenerator.LIFECYCLE_EVENT.app_start) {
            yi13nType = YI13N.LifeCycleEventType.APP_START;
        } else if (eventType == YSNAppLifecycleEventGenerator.LIFECYCLE_EVENT.app_stop) {
            yi13nType = YI13N.LifeCycleEventType.APP_STOP;
        }
        return yi13nType;
    }


    @Override
    public int getValidReasonCodeForStore() {
        return 2;
    }
}
