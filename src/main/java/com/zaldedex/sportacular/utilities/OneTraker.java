/*
 * Sends analytics events and page views through YI13N. The constructor configures YI13N with
 * staging or production mode, chosen by whether the app is debuggable, plus buffer and compression
 * settings. It then starts the tracker and sets the tsrc and prop batch parameters. Every event
 * and page view carries a numeric space id from YSpaces, either the activity's own or the app-wide
 * one. Library failures are logged, not thrown. If start throws InvalidConfigurationException, the
 * error is logged and later calls still go to the same tracker object.
 */
package com.zaldedex.sportacular.utilities;

import com.zaldedex.android.activities.base.ISportacularActivity;
import com.zaldedex.android.core.util.BaseTracker;
import com.zaldedex.sportacular.SAState;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.data.YSpaces;
import com.zaldedex.sportacular.sportcfg.SportUtl;
import com.yahoo.uda.yi13n.InvalidConfigurationException;
import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.YI13N;

import java.util.Properties;

public class OneTraker extends BaseTracker implements SportacularTracker {

    private static final String UNSUPPORTED_MESSAGE = "Don't really support sessions w/ YI13N!";

    private static final String KEY_CLASS = "class";
    private static final String KEY_TYPE = "type";
    private static final String KEY_SPORT = "sport";

    private static final String TYPE_START = "start";
    private static final String TYPE_RESUME = "resume";
    
    private final static String PARAM_PROP = "prop";
    private final static String PARAM_TSRC = "tsrc";
    private final static String PARAM_PROP_VALUE = "644";
    private static final String KEY_CONFERENCE = "conference";

    private final YI13N tracker;
    
    public OneTraker(Sportacular application, TsrcProvider tsrcProvider) {
        super(application.getPackageName());
        
        String appName = application.getAppName();
        final boolean debugMode = application.getAppDebuggable();
        
        final String devMode;
        if (debugMode) {
            devMode = YI13N.DevMode.STAGING.toString();
            
        } else {
            devMode = YI13N.DevMode.PROD.toString();
        }
        
        final Properties p = new Properties();        
        
        p.setProperty("appspid", YSpaces.getAppId());
        p.setProperty("appname", appName);
        p.setProperty("appvers", application.getAppVersion());
        p.setProperty("devmode", devMode);
        
        p.setProperty("membuf_max_bytes", "32768");
        p.setProperty("compress", "1");
        p.setProperty("enbgthread", "true");
        p.setProperty("flushfreq", "20");
        p.setProperty("complev", "comp_best");
        p.setProperty("sqlite_max_evs", "20");

        tracker = YI13N.getInstance();

        try {
            // This success message is logged before start runs, so it appears even when start then
            // fails.
            log().verbose("Initializing OneTrak success!");
            tracker.start(YI13N.BufferType.INMEMORY, p, application);

            // The batch parameters share the try block with start, so they are set only if start
            // does not throw; tsrc is the provider's string passed through readTsrcFromProps.
            tracker.setBatchParam(PARAM_TSRC, readTsrcFromProps(tsrcProvider.get()));
            tracker.setBatchParam(PARAM_PROP, PARAM_PROP_VALUE);
            
        } catch (InvalidConfigurationException e) {
            log().error(e, "Initializing OneTrak failed!");
        }
    }
    
    @Override
    public void logEvent(ISportacularActivity activity, String event, String key, String value) {
        // The activity's space id is used as the event's app id, while logGenericEvent uses the
        // app-wide id.
        logEvent(Integer.valueOf(YSpaces.get(activity)), event, key, value);
    }
    
    @Override
    public void logGenericEvent(String event, String key, String value) {
        logEvent(Integer.valueOf(YSpaces.getAppId()),event,key,value);
    }
    
    /**
     * Each event carries exactly one key/value pair; any exception from building or logging it is
     * logged and dropped.
     */
    protected void logEvent(Integer appId, String event, String key, String value) {
        try {
            PageParams params = new PageParams();
            params.addPair(key, value);
            tracker.logEvent(appId.intValue(), event, params);
        } catch (Exception e) {
            log().error(e);
        }
    }

    @Override
    public void logActivityStart(ISportacularActivity sActivity) {
        logActivity(sActivity, TYPE_START);
    }

    @Override
    public void logActivityResume(ISportacularActivity sActivity) {
        logActivity(sActivity, TYPE_RESUME);
    }

    protected void logActivity(ISportacularActivity sActivity, String type) {
        try {
            // Every step, including the space id lookup, is inside the try, so any failure is
            // logged and that page view is skipped.
            Integer appId = Integer.valueOf(YSpaces.get(sActivity));
            
            final SAState state = sActivity.state();
            
            PageParams params = new PageParams();
            // Each page view records the activity's simple class name, start or resume, and the
            // sport's short name.
            params.addPair(KEY_CLASS, sActivity.getClass().getSimpleName());
            params.addPair(KEY_TYPE, type);
            params.addPair(KEY_SPORT, SportUtl.shortName(state.getSport()));
            tracker.logPageview(appId.intValue(), params);
        } catch (Exception e) {
            log().error(e);
        }
    }

    /**
     * Supplies the tsrc string, which the constructor reads once.
     */
    public static interface TsrcProvider {
        public String get();
    }



}
