package com.yahoo.uda.yi13n;

import android.os.Handler;
import android.content.Context;
import android.util.Log;

import org.apache.http.cookie.Cookie;
import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Instrumentation front end: events, screen views, clicks and lifecycle events are collected in
 * an {@link EventBuffer} once {@link #start} has run, and each is shown in the YI13N tracker app's
 * overlay where that app is installed with its signature. No collection server is named anywhere
 * in the program (no host in its code or settings), so a flush takes the buffered events and
 * drops them; no device id is ever issued, and the browser cookie is one made on this device for
 * the process.
 * <p>
 * The state is shared by every instance, so an instance made by the injector and the one from
 * {@link #getInstance()} behave as one.
 */
public class YI13N {

    public enum DevMode {
        STAGING,
        PROD
    }

    public enum BufferType {
        INMEMORY,
        SQLITE
    }

    public enum LifeCycleEventType {
        APP_START,
        APP_STOP,
        APP_ACTIVE,
        APP_INACTIVE
    }

    public enum TelemetryEventType {
        TelemetryEventTypeTimeable,
        TelemetryEventTypeNetworkComm,
        TelemetryEventTypeParse,
        TelemetryEventTypeViewRender,
        TelemetryEventTypeImageDownload
    }

    public interface GetBcookieCallback {
        void onCompleted(String bcookie, YI13NError error);
    }

    public interface SetBcookieCallback {
        void onCompleted(YI13NError error);
    }

    public interface GetEDeviceIDCallback {
        void onCompleted(String effectiveDeviceID);
    }

    private static final String TAG = "YI13N";
    private static final int MAX_PAYLOAD_BYTES = 64 * 1024;

    private static YI13N instance;

    // Shared state, see the class comment.
    private static final Properties config = new Properties();
    private static final Map<String, String> batchParams = new HashMap<String, String>();
    private static volatile EventBuffer buffer;
    private static volatile Context appContext;
    private static volatile boolean consoleLogging;
    private static long defaultSpaceId;
    private static String aoCookie;

    /** The context given to {@link #start}; null before it. */
    Context parentActivity;

    public YI13N() {
        parentActivity = appContext;
    }

    public static synchronized YI13N getInstance() {
        if (instance == null) {
            instance = new YI13N();
        }
        instance.parentActivity = appContext;
        return instance;
    }

    /**
     * Reads the settings and starts collecting. "appspid" (the default space id) must be a number
     * when given.
     */
    public void start(BufferType bufferType, Properties props, Context context) throws InvalidConfigurationException {
        if (context == null) {
            throw new InvalidConfigurationException("No context");
        }
        if (props == null) {
            throw new InvalidConfigurationException("No properties");
        }
        synchronized (YI13N.class) {
            String spaceId = props.getProperty("appspid");
            if (spaceId != null) {
                try {
                    defaultSpaceId = Long.parseLong(spaceId.trim());
                } catch (NumberFormatException e) {
                    throw new InvalidConfigurationException("appspid is not a number: " + spaceId);
                }
            }
            config.putAll(props);
            consoleLogging = Boolean.parseBoolean(props.getProperty("enable_console_logging", "false"));
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            parentActivity = appContext;
            if (instance != null) {
                instance.parentActivity = appContext;
            }
            if (buffer == null) {
                // Both buffer types keep events in memory here.
                buffer = new InMemoryEventBuffer();
                buffer.startup();
            }
            YI13NTrackerUtils tracker = new YI13NTrackerUtils();
            YI13NTrackerUtils.mTrackerActivate = tracker.trackerAppInstalled(appContext) && tracker.checkSignatures(appContext);
        }
        if (consoleLogging) {
            InternalLogger.log("started, buffer " + bufferType);
        }
    }

    public String getConfigValue(String key) {
        return config.getProperty(key);
    }

    public boolean getConsoleLoggingEnabled() {
        return consoleLogging;
    }

    public void setBatchParam(String key, String value) {
        synchronized (batchParams) {
            if (value == null) {
                batchParams.remove(key);
            } else {
                batchParams.put(key, value);
            }
        }
    }

    public void setOneTrackProperty(int id) {
        setBatchParam("prop", String.valueOf(id));
    }

    public void setDownloadPartner(String value) {
        setBatchParam("_pnr", value);
    }

    public void setDownloadReferrer(String value) {
        setBatchParam("tsrc", value);
    }

    public void setDownloadDistributor(String value) {
        setBatchParam("_dtr", value);
    }

    public void setCookieJar(Map<String, String> cookies) {
        // No request is ever made, so the cookies are not kept.
    }

    public void setCookieValue(String cookieValue, String drop) {
    }

    public void setAOCookie(String cookie) {
        aoCookie = cookie;
    }

    public String getEffectiveAOCookie() {
        return aoCookie;
    }

    public boolean getEffectiveAdsOptout() {
        return Boolean.parseBoolean(config.getProperty("optout_on", "false"));
    }

    /** No browser cookie is issued without the collection server. */
    public String getBcookie() {
        return BCOOKIE;
    }

    private static final String BCOOKIE = java.util.UUID.randomUUID().toString().replace("-", "");

    public Cookie getBcookieObject() {
        return null;
    }

    /** Hands the browser cookie to the handler as its message's object. */
    public void getBcookie(Handler handler) {
        handler.sendMessage(handler.obtainMessage(0, getBcookie()));
    }

    public void getBcookie(GetBcookieCallback callback) {
        if (callback != null) {
            callback.onCompleted(getBcookie(), null);
        }
    }

    public void setPromotedv4Bcookie(String value, SetBcookieCallback callback) {
        if (callback != null) {
            callback.onCompleted(buffer == null ? YI13NError.ERR_YI13N_NOT_INITIALIZED : YI13NError.ERR_BC_NOT_AVAILABLE);
        }
    }

    public void getEffectiveDeviceID(GetEDeviceIDCallback callback) {
        if (callback != null) {
            callback.onCompleted(null);
        }
    }

    public int getFirstVisitTimestamp() {
        return buffer == null ? 0 : Math.max(0, SessionManager.getInstance().getFirstVisitTimestamp());
    }

    public void logEvent(String name) {
        logEvent(defaultSpaceId, name, null, null);
    }

    public void logEvent(String name, PageParams params) {
        logEvent(defaultSpaceId, name, params, null);
    }

    public void logEvent(Integer spaceId, String name, PageParams params) {
        logEvent(spaceId != null ? spaceId.longValue() : defaultSpaceId, name, params, null);
    }

    public void logEvent(long spaceId, String name, PageParams params) {
        logEvent(spaceId, name, params, null);
    }

    public void logEvent(long spaceId, String name, PageParams params, LinkViews linkViews) {
        Event e = newEvent(Event.EventType.EVENT, spaceId, name, params);
        e.ult.linkViews = linkViews;
        enqueue(e);
    }

    public void logDirectEvent(String name, PageParams params, int samplingPercentage) {
        logDirectEvent(name, params, samplingPercentage, null);
    }

    public void logDirectEvent(String name, PageParams params, int samplingPercentage, String hostName) {
        enqueue(newEvent(Event.EventType.DIRECT, defaultSpaceId, name, params));
    }

    public void logScreenview(String screenName, long spaceId) {
        logScreenview(screenName, spaceId, null, null);
    }

    public void logScreenview(String screenName, PageParams params) {
        logScreenview(screenName, defaultSpaceId, params, null);
    }

    public void logScreenview(String screenName, long spaceId, PageParams params) {
        logScreenview(screenName, spaceId, params, null);
    }

    public void logScreenview(String screenName, long spaceId, PageParams params, LinkViews linkViews) {
        Event e = newEvent(Event.EventType.PAGEVIEW, spaceId, screenName, params);
        e.ult.linkViews = linkViews;
        enqueue(e);
    }

    /**
     * A page view of the given space, named by nothing but its params.
     */
    public void logPageview(int spaceId, PageParams params) {
        logScreenview(null, spaceId, params, null);
    }

    /**
     * Logs a screen view again for a new session that an event started: the last screen's name
     * and space id with that event's parameters.
     */
    void logScreenviewUsingEventAndLastScreenview(Event event, Event lastScreenview) {
        Event e = newEvent(Event.EventType.PAGEVIEW, lastScreenview.spaceId, lastScreenview.name, event.ult.pp);
        EventBuffer b = buffer;
        if (b != null) {
            b.sessionizeAndPersist(e);
        }
    }

    public void logClick(long spaceId, PageParams params, ClickInfo clickInfo) {
        Event e = newEvent(Event.EventType.CLICK, spaceId, null, params);
        e.ult.clickInfo = clickInfo;
        enqueue(e);
    }

    public void logLifeCycleEvent(LifeCycleEventType type, PageParams params) {
        enqueue(newEvent(Event.EventType.LIFECYCLE, defaultSpaceId, type != null ? type.name() : null, params));
    }

    public void logTelemetry(TelemetryEventType type, String telemetryJSON) {
        PageParams params = new PageParams();
        params.addPair("telemetry", telemetryJSON);
        enqueue(newEvent(Event.EventType.TELEMETRY, defaultSpaceId, type != null ? type.name() : null, params));
    }

    public void logException(String errorMessage, String stackTrace) {
        PageParams params = new PageParams();
        params.addPair("msg", errorMessage);
        params.addPair("stack", stackTrace);
        enqueue(newEvent(Event.EventType.EXCEPTION, defaultSpaceId, "exception", params));
    }

    public void activityOnStart(String screenName, Integer spaceId, PageParams params) {
        if (buffer != null) {
            SessionManager.getInstance().incActivityCount();
        }
        logScreenview(screenName, spaceId != null ? spaceId.longValue() : defaultSpaceId, params, null);
    }

    public void activityOnStop() {
        if (buffer == null) {
            return;
        }
        SessionManager sm = SessionManager.getInstance();
        sm.decActivityCount();
        if (sm.getActivityCount() <= 0) {
            enqueue(new Event(Event.EventType.SESSION_END, defaultSpaceId));
            flush();
        }
    }

    /**
     * Takes the buffered events as they would be sent. There is no collection server, so they
     * are dropped.
     */
    public void flush() {
        EventBuffer b = buffer;
        if (b == null) {
            return;
        }
        JSONArray rows = new JSONArray();
        b.prepareToFlush(rows, MAX_PAYLOAD_BYTES);
        if (consoleLogging) {
            String batch;
            synchronized (batchParams) {
                batch = batchParams.toString();
            }
            InternalLogger.log("flush: " + rows.length() + " events, batch " + batch);
        }
    }

    private Event newEvent(Event.EventType type, long spaceId, String name, PageParams params) {
        Event e = new Event(type, spaceId);
        e.name = name;
        e.ult.pp = params;
        return e;
    }

    private void enqueue(Event e) {
        EventBuffer b = buffer;
        if (b == null) {
            Log.v(TAG, "not started, event dropped: " + e.name);
            return;
        }
        b.addEvent(e);
        if (YI13NTrackerUtils.mTrackerActivate) {
            YI13NTrackerUtils.sendToTracker(e, appContext);
        }
    }
}
