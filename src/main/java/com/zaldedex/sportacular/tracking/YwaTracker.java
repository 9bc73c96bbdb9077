/*
 * Sends the app's analytics through an IYI13N tracker, which is configured once when this
 * singleton is constructed. The logEvent, logSportEvent and logTeamEvent overloads and the
 * lifecycle hooks all funnel into the Map overload of _logEvent. That method picks a space id from
 * the trackee and starts from class and sport defaults. It then appends the caller's parameters
 * and logs under the screen name, catching any failure. activityOnStart also records a one-time
 * first-run event through SharedPreferences.
 */
package com.zaldedex.sportacular.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.data.YSpaces;
import com.zaldedex.sportacular.data.persistent.SportacularUserPrefs;
import com.yahoo.citizen.android.core.tracking.BaseTracker;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.Team;
import com.yahoo.uda.yi13n.InvalidConfigurationException;
import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.YI13N;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

@Singleton
public class YwaTracker extends BaseTracker implements SportacularTracker {

    private static final String PARAM_PROP_VALUE = "644";
    private static final String PARAM_PROP = "prop";
    private static final String PARAM_TSRC = "tsrc";

    private static final String TYPE_STOP = "stop";
	private static final String TYPE_START = "start";
	private static final String TYPE_PAUSE = "pause";
	private static final String TYPE_RESUME = "resume";
	
	private static final String KEY_TYPE = "type";
	private static final String KEY_SPORT = "sport";
	private static final String KEY_CLASS = "class";

	@Inject
	private SportacularUserPrefs sportacularUserPrefs;
	/**
	 * Per-instance guard so recordFirstRun runs at most once; because the class is a Guice
	 * singleton, this means once per injector rather than once per activity start.
	 */
	private boolean hasRecordedFirstRun = false;
	private IYI13N tracker;
    private final String packageName;

	@Inject
	public YwaTracker(Sportacular ctx, IYI13N _tracker) {
		// Fails fast on a null application before any property is read.
		if (ctx == null) {
			throw new NullPointerException(
					"Context cannot be null!");
		}
		tracker = _tracker;
		String appName = ctx.getAppName();
        packageName = ctx.getPackageName();
		boolean debugMode = ctx.getAppDebuggable();
		// A debuggable build reports in STAGING dev mode, and any other build reports in PROD.
		String devMode = debugMode ? YI13N.DevMode.STAGING.toString() : YI13N.DevMode.PROD.toString();
		
		Properties props = new Properties();
		props.setProperty("appname", appName);
		props.setProperty("appvers", ctx.getAppVersion());
		props.setProperty("ywaprjid", YSpaces.getYwaProjectId()); 
		props.setProperty("appspid", YSpaces.getAppId()); 
		props.setProperty("devmode", devMode);
		props.setProperty("membuf_max_bytes", "32768");
		props.setProperty("compress", "1");
		props.setProperty("enbgthread", "true");
		props.setProperty("flushfreq", "20");
		// Compression level
		props.setProperty("complev",
				"comp_best");
		// Maximum number of events to locally store
		props.setProperty("sqlite_max_evs",
				"20");

		// The batch params and OneTrack property share this try block, so they are set only if
		// start succeeds; a configuration failure is logged and construction still completes.
		try {
            tracker.start(YI13N.BufferType.INMEMORY, props, ctx);

			// The tsrc batch value comes from readTsrcFromProps, given the package name and
			// getTsrc().
			tracker.setBatchParam(PARAM_TSRC, readTsrcFromProps(packageName, getTsrc()));
			tracker.setBatchParam(PARAM_PROP, PARAM_PROP_VALUE);
			tracker.setOneTrackProperty(Integer.parseInt(YSpaces.getOneTrackPropertyId()));
			
			log().verbose("Initializing YI13N success!");
		} catch (InvalidConfigurationException e) {
		    log().error(e, "Initializing YI13N failed!");
		}

	}
	
	@Override
	public void logSportEvent(SportacularTrackee trackee, String screenName) {
		// A null map adds no caller parameters, so only the trackee's class and sport defaults are
		// sent.
		_logEvent(trackee, screenName, (Map<String, ?>) null);
	}

	@Override
	public void logSportEvent(SportacularTrackee trackee, String screenName, String key, String value) {
		_logEvent(trackee, screenName, key, value);
	}
	
	@Override
	public void logTeamEvent(String screenName, Team team, Map<String, ? > rawParam) {
	    Map<String, Object> params = new HashMap<String, Object>();
	    if(rawParam != null) {
	        for (Map.Entry<String, ? > entry : rawParam.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
	    }
	    params.put("teamCsn", team.getCsnId());
	    Sport sport = team.getSport();
	    if(sport != null) {
	        params.put("sportCsn", sport.getCSNLeagueSymbol());
	    }
	    _logEvent(null, screenName, params);
	}
	
    @Override
    public void logTeamEvent(String screenName, Team team) {
        logTeamEvent(screenName, team, (Map<String, String>) null);
    }
	
	 @Override
	 public void logTeamEvent(String screenName, Team team, String key, String value) {
	        Map<String, String> params = new HashMap<String, String>();
	        params.put(key, value);
	        logTeamEvent(screenName, team, params);
	 }
	
	@Override
	public void logSportEvent(SportacularTrackee trackee, String screenName, Map<String, ? > param) {
		_logEvent(trackee, screenName, param);
	}

	@Override
	public void logEvent(String screenName) {
		_logEvent(null, screenName, (Map<String, String>) null);
	}

	@Override
	public void logEvent(String screenName, String key, String value) {
		_logEvent(null, screenName, key, value);
	}

	@Override
	public void logEvent(String screenName, Map<String, ? > param) {
		_logEvent(null, screenName, param);
	}

	@Override
	public void logException(Throwable e) {
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
		tracker.logException(e.getMessage(), sw.toString());
	}
	
	@Override
	public void flush() {
		// Flush failures are logged rather than thrown.
		try {
			tracker.flush();
		} catch (Exception t) {
			log().error(t);
		}
	}
    
    /**
     * Wraps the single pair in a PageParams and hands it to the Map overload, so the pair is
     * merged after the trackee defaults.
     */
    protected void _logEvent(SportacularTrackee trackee, String screenName,
			String key, String value) {
		PageParams params = new PageParams();
		params.addPair(key, value);
		
		_logEvent(trackee, screenName, params);
	}
	
	/**
	 * Builds a fresh PageParams from the trackee defaults and appends rawParams onto it, so the
	 * passed map itself is never sent. Only the underlying logEvent call sits in the try block,
	 * and a failure there is logged instead of reaching the caller.
	 */
	protected void _logEvent(SportacularTrackee trackee, String screenName, Map<String, ? > rawParams) {
		Integer spaceId = getSpaceIdFromTrackee(trackee);
		PageParams params = getDefaultParamsFromTrackee(trackee);
		appendRawParams(rawParams, params);

		try {
			log().debug("'%s' with params: %s", screenName, params);
			tracker.logEvent(spaceId, screenName, params);
		} catch (Exception t) {
			log().error(t);
		}
	}

	/**
	 * For a null trackee the result is empty. Otherwise it holds the trackee's simple class name
	 * under class and its sport's short name under sport.
	 */
	public PageParams getDefaultParamsFromTrackee(SportacularTrackee trackee) {
		PageParams params = new PageParams();
		if(trackee != null){
			params.addPair(KEY_CLASS, trackee.getClass().getSimpleName());
			params.addPair(KEY_SPORT, trackee.getSport().getShortName());
		}
		return params;
	}

	/**
	 * Joins the simple class name and the sport's short name with an underscore, so GameActivity
	 * with short name NFL gives GameActivity_NFL; a null trackee gives an empty string.
	 */
	public String getScreennameFromTrackee(SportacularTrackee trackee) {
		String screenname = "";
		if (trackee != null) {
			screenname += trackee.getClass().getSimpleName();
			screenname += "_";
			screenname += trackee.getSport().getShortName();
		}
		return screenname;
	}

	/**
	 * Null is passed on to YSpaces.get for events that have no trackee.
	 */
	public Integer getSpaceIdFromTrackee(SportacularTrackee trackee) {
		return YSpaces.get(trackee);
	}

	@Override
	public void activityOnResume(SportacularTrackee trackee) {
		// The type pair is added to a default set, which _logEvent then merges into its own
		// defaults, so the sent event carries class, sport and type=resume.
		PageParams params = getDefaultParamsFromTrackee(trackee);
		params.addPair(KEY_TYPE, TYPE_RESUME);
		_logEvent(trackee, "activityResume", params);
	}

	@Override
	public void activityOnPause(SportacularTrackee trackee) {
		PageParams params = getDefaultParamsFromTrackee(trackee);
		params.addPair(KEY_TYPE, TYPE_PAUSE);
		_logEvent(trackee, "activityPause", params);
	}

	@Override
	public void activityOnStart(SportacularTrackee trackee) {
		String screenname = getScreennameFromTrackee(trackee);
		Integer spaceId = getSpaceIdFromTrackee(trackee);
		PageParams params = getDefaultParamsFromTrackee(trackee);
		params.addPair(KEY_TYPE, TYPE_START);
		
		// The first-run check runs before the session start is reported, and it reads the default
		// SharedPreferences of the trackee's context.
		if(!hasRecordedFirstRun) {
			Context context = trackee.getContext();
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			this.recordFirstRun(prefs);
			hasRecordedFirstRun = true;
		}
		// Reports the session start under the trackee's screen name and space id, then logs the
		// separate activityStart event with the same params.
		tracker.activityOnStart(screenname, spaceId, params);
		_logEvent(trackee, "activityStart", params);
	}

	@Override
	public void activityOnStop(SportacularTrackee trackee) {
		PageParams params = getDefaultParamsFromTrackee(trackee);
		params.addPair(KEY_TYPE, TYPE_STOP);
		// As in activityOnStart, the tracker call comes before the typed event is logged.
		tracker.activityOnStop();
		_logEvent(trackee, "activityStop", params);

	}
	
	/////////////////////////////////////////
	//  Ads tracking
	/////////////////////////////////////////
	public void logAdEvent(SportacularActivity trackee, String type) {
		// Logs under Ads_ plus the type, so type click gives Ads_click, with a Context parameter
		// set to the activity's simple class name; failures are logged.
		try {
			logEvent(new StringBuilder().append("Ads_").append(type).toString(), "Context", trackee.getClass().getSimpleName());
		} catch (Exception e) {
			log().error(e);
		}
	}
	
	public void logEventTime(String screenName, Class<?> clazz, long ms) {
	}
    
    /**
     * Mutates and returns the given result; a null or empty map leaves it unchanged.
     */
    public PageParams appendRawParams(Map<String, ? > rawParams, PageParams result) {
        if(rawParams != null && rawParams.size() > 0){
            for(Map.Entry<String, ? > entry : rawParams.entrySet()) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }
    
	protected void recordFirstRun(SharedPreferences prefs) {
		// The flag defaults to true, so a missing preference counts as the first run.
		boolean firstRun = prefs.getBoolean("_YWA_FIRSTRUN", true);
		if(firstRun) {
			// The firstRun event is sent and flushed at once only when sportacularUserPrefs
			// reports no previous version; otherwise the flag is still cleared, but no event is
			// logged.
			if(!sportacularUserPrefs.hasPreviousVersion()) {
				logEvent("firstRun");
				// force flush for the first run
				tracker.flush();
			}
			
			// Clearing the flag and storing the current time happen on every first run, whether or
			// not the event was logged; commit writes the change synchronously.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("_YWA_FIRSTRUN", false);
			editor.putLong("_YWA_FIRSTRUN_TIMESTAMP", System.currentTimeMillis());
			editor.commit();
		}
	}
	
    /**
     * Returns an empty string, and this is the value readTsrcFromProps receives in the
     * constructor.
     */
    @Override
    public String getTsrc(){
        return "";
    }

}
