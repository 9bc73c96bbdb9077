/*
 * Per-context analytics facade that starts the YI13N library at most once per process, with fixed
 * buffering, compression and flush settings. It then tags every later event with the tsrc and
 * property id. Navigation calls go to SpaceTracker, whose top screen supplies each event's space
 * id and its default class and sport params. Events flow through _logEvent, which merges caller
 * params over those defaults and hands them to IYI13N.track; failures there are logged, not
 * thrown. Screen views are counted in an atomic counter that callers can read and reset.
 */
package com.yahoo.mobile.ysports.analytics;

import android.os.Build;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.data.YSpaces;
import com.zaldedex.sportacular.service.FirstRunService;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.FuelAnnotations;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.android.fuel.LazyInject;
import com.yahoo.citizen.android.core.data.PrefsDao;
import com.yahoo.citizen.android.core.tracking.BaseTracker;
import com.yahoo.citizen.android.core.util.TSrcReader;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.mobile.ysports.SBuild;
import com.yahoo.uda.yi13n.InvalidConfigurationException;
import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.YI13N;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

@ContextSingleton
@FuelAnnotations
public class SportacularTracker extends BaseTracker {

    /**
     * Static, so it is shared by every instance in the process and the library is started at most
     * once. It stays false after a failed start, so the next fuelInit tries again.
     */
    private static boolean didInit = false;

    /* Events */
    public static final String CLICK_GAME = "GameClick";
    public static final String CLICK_TEAM = "TeamClick";

    private static final String EVENT_AGGCLICK = "AggClickEvent";

    private static final String EVENT_CLICK = "ClickEvent";

    private static final String KEY_TYPE = "type";

    private static final String SPORT_CHANGE = "SportChange";

    /** Params */
    private static final String PARAM_TSRC = "tsrc";
    private static final String PARAM_PROP = "prop";
    private static final String KEY_CLASS = "class";
    public static final String GAME_PICK = "GamePick";

    // Event params
    private static final String KEY_SPORT = "sport";

    /* Data Groups */

    private static final String USERS = "Users";
    private static final String APP_DATA = "AppData";

    private static final String PHONE_DATA = "PhoneData";
    private static final String USER_DATA = "UserData";
    private static final String MANUFACTURER = "Mfg";
    private static final String MODEL = "Model";
    private static final String OS_VERSION = "OsVer";
    private static final String APP_VERSION = "AppVer";
    private static final String ANDROID_SDK = "AndroidSDK";
    private static final String USERID = "UserId";

    private static final String SIGNEDIN = "SIGNED_IN";

    private static final String SPORT = "Sport";

    /** Values used for the time-elapsed statistic event types. */
    private static final String TYPE_START = "start";
    private static final String TYPE_STOP = "stop";
    private static final String TYPE_PAUSE = "pause";
    private static final String TYPE_RESUME = "resume";

    /**
     * Created on the first getTsrc call and reused after that.
     */
    private TSrcReader tSrcReader;

    private final Lazy<IYI13N> yahooTracker;

    private final boolean hasRecordedFirstRun = false;

    /**
     * Only lazy handles are assigned here; they are dereferenced with get() in later calls,
     * starting with fuelInit.
     */
    public SportacularTracker() {
        app = Lazy.attain(this, Sportacular.class);
        firstRunService = Lazy.attain(this, FirstRunService.class);
        prefs = Lazy.attain(this, PrefsDao.class);
        spaceTracker = Lazy.attain(this, SpaceTracker.class);
        yahooTracker = Lazy.attain(this, IYI13N.class);
    }

    /**
     * Reads the app name, chooses STAGING for debug builds and PROD otherwise, then configures and
     * starts the library unless didInit is already set.
     */
    @LazyInject
    protected void fuelInit() {
        final String appName = app.get().getAppName();
        packageName = app.get().getPackageName();
        final boolean debugMode = SBuild.isDebug();
        final String devMode;
        if (debugMode) {
            devMode = YI13N.DevMode.STAGING.toString();
        } else {
            devMode = YI13N.DevMode.PROD.toString();
        }
        try {
            if (!didInit) {
                final Properties props = new Properties();

                props.setProperty("use_https", "true");

                /** Site ID */
                props.setProperty("appspid", YSpaces.getAppId());

                /** App Name */
                props.setProperty("appname", appName);

                /**
                 * App version name
                 */
                props.setProperty("appvers", app.get().getAppVersion());

                /** WA Project ID */
                props.setProperty("ywaprjid", YSpaces.getYwaProjectId());

                /** Dev mode, i.e. "staging" */
                props.setProperty("devmode", devMode);

                /** Set memory buffering */
                props.setProperty("membuf_max_bytes", "32768");

                /** Enable compression */
                props.setProperty("compress", "1");

                /** Enable the background thread */
                props.setProperty("enbgthread", "true");

                /** Set flush frequency */
                props.setProperty("flushfreq", "20");

                // Use the best compression level
                props.setProperty("complev", "comp_best");

                // Maximum number of events kept in sqlite
                props.setProperty("sqlite_max_evs", "20");

                props.setProperty("disable_ss_sv", "true");

                // If start throws InvalidConfigurationException, the batch params below are
                // skipped and didInit stays false.
                yahooTracker.get().start(YI13N.BufferType.INMEMORY, props, app.get());

                // setting BatchParams that you want to log on each event
                yahooTracker.get().setBatchParam(PARAM_TSRC, getTsrc());
                yahooTracker.get().setBatchParam(PARAM_PROP, YSpaces.getPropertyId());
                // Integer.parseInt needs a decimal property id; a NumberFormatException is not
                // caught by the handler below, so it leaves fuelInit and didInit stays false.
                yahooTracker.get().setOneTrackProperty(Integer.parseInt(YSpaces.getPropertyId()));

                SLog.v("Initializing YI13N success!");
                // Set last, so any failure above leaves initialisation open to a retry.
                didInit = true;
            }
        } catch (InvalidConfigurationException e) {
            SLog.e(e, "Initializing YI13N failed!");
        }
    }

    /********************************************************************************************
     * Navigation tracking methods. The following methods pass thru to the wrapped {@link SpaceTracker}.
     * @see SpaceTracker
     *******************************************************************************************/

    public void pushScreen(ScreenState screen) {
        spaceTracker.get().pushScreen(screen);
    }

    public void pushScreen(Sport sport, ScreenSpace space, String... extras) {
        // Goes through SpaceTracker's cache, so equal sport, space and extras push the same shared
        // ScreenState instance.
        pushScreen(spaceTracker.get().attainScreenState(sport, space, extras));
    }

    public ScreenState popScreen() {
        // Returns null on an empty stack, because SpaceTracker catches the pop failure.
        return spaceTracker.get().popScreen();
    }

    public ScreenState getCurrentScreen() {
        // Never returns null: with an empty stack it falls back to the cached UNK/GENERIC state,
        // so every event still has a screen to draw its space id and defaults from.
        ScreenState out = spaceTracker.get().getCurrentScreen();
        if (out == null) {
            out = attainScreenState(Sport.UNK, ScreenSpace.GENERIC);
        }
        return out;
    }

    public ScreenState attainScreenState(Sport sport, ScreenSpace space, String... extras) {
        return spaceTracker.get().attainScreenState(sport, space, extras);
    }

    public void resetScreenCount() {
        // Only the logScreenView overloads increment this counter.
        screenViews.set(0);
    }

    public int getScreenViewCount() {
        return screenViews.get();
    }

    public void logScreenView() {
        try {
            final ScreenState screen = getCurrentScreen();
            // The screen name comes from the current space and the space id from YSpaces.getInt.
            // Any failure is logged, and the count is not raised because the increment follows the
            // library call.
            yahooTracker.get().logScreenView(screen.getSpace().getScreenName(), YSpaces.getInt(screen));
            screenViews.incrementAndGet();
            SLog.d("TRACK: logScreenView( %s, %s )", screen.getSpace().getScreenName(), YSpaces.getInt(screen));
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public void logScreenView(String screenName, long spaceid, Map<String, Object> params) {
        final ScreenState screen = getCurrentScreen();
        // Unlike the overload above, there is no try/catch here, so library errors reach the
        // caller.
        yahooTracker.get().logScreenView(screen.getSpace().getScreenName(), YSpaces.getInt(screen), params);
        screenViews.incrementAndGet();
        SLog.d("TRACK: logScreenView( %s, %s, params )", screen.getSpace().getScreenName(), YSpaces.getInt(screen));
    }

    public void logTeamEvent(String event, TeamMVO team, Map<String, Object> rawParams) {
        // Works on a copy, so adding teamCsn never changes the caller's map; for example
        // {"pos":"1"} is sent as {"pos":"1","teamCsn":<csn id>}. team must be non-null, because
        // getCsnid is called unconditionally.
        final Map<String, Object> params = new HashMap<String, Object>();
        // Copy existing params.
        if (rawParams != null) {
            for (Map.Entry<String, ? extends Object> entry : rawParams.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        // Add the team's csn id.
        params.put("teamCsn", team.getCsnid());
        // Because caller params are applied after the defaults in _logEvent, a "class" or "sport"
        // key here replaces the default value.
        _logEvent(getCurrentScreen(), event, params);
    }

    public void logTeamEvent(String event, TeamMVO team) {
        // A null params map is allowed, since the copy loop above is guarded.
        logTeamEvent(event, team, null);
    }

    public void logEvent(String event) {
        // With null params only the default class and sport keys are sent.
        _logEvent(getCurrentScreen(), event, null);
    }

    public void logEvent(String event, String key, String value) {
        _logEvent(getCurrentScreen(), event, key, value);
    }

    public void logEvent(String event, Map<String, Object> rawParams) {
        _logEvent(getCurrentScreen(), event, rawParams);
    }

    public void flush() {
        try {
            // Flush failures are logged rather than thrown.
            yahooTracker.get().flush();
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // PROTECTED HELPER METHODS
    // ///////////////////////////////////////////////////////////////////////////////////////////

    protected void _logEvent(ScreenState trackee, String event, String key, String value) {
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put(key, value);
        _logEvent(getCurrentScreen(), event, params);
    }

    protected void _logEvent(ScreenState trackee, String event, Map<String, Object> rawParams) {
        final int spaceId = YSpaces.getInt(trackee);
        // Defaults are built first and raw params are applied over them with putAll, so a caller's
        // "sport" entry replaces the screen's sport symbol.
        final Map<String, Object> params = getDefaultParamsFromTrackee(trackee);
        if (rawParams != null) {
            params.putAll(rawParams);
        }
        try {
            // The message is formatted only in debug, which avoids the string work in release
            // builds.
            if (SLog.isDebug()) {
                SLog.v("'%s' in space %s with params: %s", event, String.valueOf(spaceId), params);
            }
            // Tracking failures are logged and swallowed, so analytics can never break the caller.
            yahooTracker.get().track(spaceId, event, params);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public Map<String, Object> getDefaultParamsFromTrackee(ScreenState trackee) {
        final Map<String, Object> params = new HashMap<String, Object>();
        // A null trackee yields an empty map, which leaves out the class and sport keys.
        if (trackee != null) {
            params.put(KEY_CLASS, trackee.getSpace().getScreenName());
            params.put(KEY_SPORT, trackee.getSport().getSportacularSymbolModern());
        }
        return params;
    }

    public void logAdEvent(SportacularActivity context, String adType) {
        try {
            // The event name is "Ads_" plus adType, for example "Banner" gives "Ads_Banner", with
            // Context set to the activity's simple class name. A null context throws inside the
            // try and is logged.
            logEvent("Ads_" + adType, "Context", context.getClass().getSimpleName());
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public void logEventTime(String event, Class<?> clazz, long time) {
    }

    /**
     * Copies each raw entry into the given PageParams and returns that same object. A null raw map
     * leaves it untouched; params must be non-null when there are entries.
     */
    public PageParams appendRawParams(Map<String, ? extends Object> rawParams, PageParams params) {
        if (rawParams != null) {
            for (Map.Entry<String, ? extends Object> entry : rawParams.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        return params;
    }

    private Lazy<Sportacular> app;

    private Lazy<FirstRunService> firstRunService;

    private Lazy<PrefsDao> prefs;

    private Lazy<SpaceTracker> spaceTracker;

    /**
     * Atomic, so increments from different threads are not lost.
     */
    private final AtomicInteger screenViews = new AtomicInteger();
    private final int activeActivitiesCount = 0;
    private String packageName;

    /**
     * Logs and immediately flushes "firstRun" only when both first-run checks are true. The key is
     * marked whenever isFirstRun is true, even if nothing was logged.
     */
    protected void recordFirstRun() {
        final boolean firstRun = firstRunService.get().isFirstRun("_YWA_FIRSTRUN");
        final boolean firstRunFallback = firstRunService.get().isFirstRunFallback("_YWA_FIRSTRUN");
        if (firstRun) {
            if (firstRunFallback) {
                logEvent("firstRun");
                // This flush is unguarded, so a library error here propagates out of
                // recordFirstRun.
                yahooTracker.get().flush();
            }
            firstRunService.get().markFirstRun("_YWA_FIRSTRUN");
        }
    }

    /**
     * The full stack trace is rendered to text through a PrintWriter; getMessage may be null for
     * throwables created without a message.
     */
    public void logException(Throwable t) {
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        yahooTracker.get().logException(t.getMessage(), sw.toString());
    }

    public String getTsrc() {
        if (tSrcReader == null) {
            tSrcReader = new TSrcReader();
        }
        // The reader is built once and queried with the application's package name on every call.
        return tSrcReader.readTsrcFromProps(Sportacular.getInstance().getPackageName(), "");
    }

    public void setSuperProperty(String property, String value) {
        yahooTracker.get().setSuperProperty(property, value);
    }

    public void sendDoAppInitEvent() {
        sendAppData();
    }

    private void sendOnce(String category, String action, String label, long value) {
        // The key joins category, action and label, for example
        // "GATRACK_AppData_AppVer_<version>", so each distinct label gets its own once-only key.
        final String key = "GATRACK_" + category + "_" + action + "_" + label;
        SLog.d("TRACK: sendOnce: %s", key);
        // The branch taken depends on prefs.trueOnce for this key and only chooses which debug
        // line is written.
        if (prefs.get().trueOnce(key)) {
            SLog.d("TRACK: sendOnce: %s -- sending", key);
        } else {
            SLog.d("TRACK: sendOnce: %s -- skipped", key);
        }
    }

    private void sendAppData() {
        SLog.d("TRACK: sendAppData");
        // Using the app version as the label gives each new version its own key.
        sendOnce(APP_DATA, APP_VERSION, app.get().getAppVersion(), 1);
    }

    private void sendPhoneData() {
        // Model, OS release and SDK level each get a separate key, so a change in any one of them
        // yields a new key.
        sendOnce(PHONE_DATA, MODEL, Build.MODEL, 1);
        sendOnce(PHONE_DATA, OS_VERSION, Build.VERSION.RELEASE, 1);
        sendOnce(PHONE_DATA, ANDROID_SDK, String.valueOf(Build.VERSION.SDK_INT), 1);
    }

    private void sendUserData() {
    }

    public void sendSportChanged(Sport sport) {
        if (sport != null) {
            // A null sport is ignored without logging.
            SLog.d("TRACK: sendSportChanged( %s )", sport.name());
        }
    }

    public void sendClick(final String clickEvent) {
    }
}
