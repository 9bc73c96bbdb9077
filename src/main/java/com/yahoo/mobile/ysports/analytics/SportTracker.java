/*
 * Analytics front end for the app. fuelInit configures the Snoopy logging library and the crash
 * manager, and the other methods route user events, non-user events, screen views and telemetry
 * through them. Almost every method catches its own exceptions and reports them to SLog, so
 * tracking failures rarely reach callers. Events sent by logFromOutsideActivity before the first
 * activityOnPause are stored in the DAO. That first pause sets mIsFlurryInitialized and replays
 * the stored events on a background task. The static crash methods do nothing until
 * initYCrashManager has finished.
 */
package com.yahoo.mobile.ysports.analytics;

import android.app.Activity;

import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.data.YSpaces;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.android.fuel.LazyInject;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.android.core.util.AsyncTaskSimple;
import com.yahoo.citizen.android.core.util.TSrcReader;
import com.yahoo.citizen.android.core.web.YHttpClient;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.SearchResultMVO;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.kiwi.base.Preconditions;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.client.android.libs.hockey.SharedInfoReader;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.client.share.telemetry.Telemetry;
import com.yahoo.mobile.ysports.SBuild;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@AppSingleton
public class SportTracker extends BaseObject {

    /**
     * Sent as the "category" parameter of the searchItemClicked event.
     */
    public enum SearchListContext{FAVORITES, PREVIOUS, SEARCH_RESULTS, NONE};
    
    private final Lazy<Sportacular> mApp = Lazy.attain(this, Sportacular.class);
    private final Lazy<GenericAuthService> mAuth = Lazy.attain(this, GenericAuthService.class);
    
    private YSNSnoopy mSnoopy;
    private TSrcReader tsrcReader;
    /**
     * Named values for the userInteraction argument of Snoopy's logEvent.
     */
    private static final boolean USER_INTERACTION_TRUE = true;
    private static final boolean USER_INTERACTION_FALSE = false;
    
	// Guards crash manager calls until initialization has succeeded.
	private static boolean isYCrashManagerInitialized = false;

    /**
     * Runs on lazy injection. Any exception skips the remaining setup, so mSnoopy can stay null
     * and the crash manager uninitialized. In that case the later log methods fail inside their
     * own try blocks.
     */
    @LazyInject
    protected void fuelInit()
    {
        try
        {
        	// Configure snoopy.
            YSNSnoopy.SnoopyOptions sc = new YSNSnoopy.SnoopyOptions(
            		YSpaces.getYwaProjectId(), YSpaces.getAppId(), getSnoopyBuildMode(), mApp.get());
            sc.setFlurryApiKey(YSpaces.getFlurryApiKey());
            if (SBuild.isDebug())
            {
                sc.setLogLevel(YSNSnoopy.YSNLogLevel.YSNLogLevelBasic);
            }
            
            sc.enableLocationTracking(true);
            sc.setFlurryPulseEnabled(true);
            // The global parameters are set on the instance before start is called with the
            // options.
            mSnoopy = YSNSnoopy.getInstance();
            
            // Set global params.
            mSnoopy.setGlobalParameter("tsrc", getTsrc());
            mSnoopy.setGlobalParameter("prop", YSpaces.getPropertyId());
            
			// Only dogfood builds attach the app version name and, when the shared cookie exists,
			// a "dfid" global parameter.
			if (SBuild.isDogfood())
			{
				mSnoopy.setVersionName(mApp.get().getVersionString());
    			String dogfoodCookie = SharedInfoReader.getDogfoodCookie(mApp.get().getContentResolver());
    			if (dogfoodCookie != null)
    			{
    				setGlobalParameter("dfid", dogfoodCookie);
    			}
			}

            // Start logging.
            mSnoopy.start(sc);
            
            // The crash manager is set up only if every Snoopy step above completed without
            // throwing.
            initYCrashManager();          

        } catch (Exception e)
        {
            SLog.e(e);
        }

    }
    
    private YSNSnoopy.YSNEnvironment getSnoopyBuildMode() {
		return YSNSnoopy.YSNEnvironment.PRODUCTION;
	}

    public void logEventUserAction(String eventName)
    {
        try
        {
            // All user-action events in this class are sent with reason code 3.
            mSnoopy.logEvent(eventName, USER_INTERACTION_TRUE, 3);
        } catch (Exception e)
        {
            SLog.e(e, "snoopy failed to log user action event %s", eventName);
        }
    }
    
    public void logEventUserAction(String eventName, Map<String, Object> args)
    {
        try
        {
            mSnoopy.logEvent(eventName, USER_INTERACTION_TRUE, args, 3);
        } catch (Exception e)
        {
            SLog.e(e, "snoopy failed to log user action event %s, params: %s", eventName, args);
        }
    }
    
    /**
     * Wraps a single key/value pair in a new map and sends it through the map overload.
     */
    public void logEventUserAction(String eventName, String key, Object val)
    {
        Map<String, Object> params = Maps.newHashMap();
        params.put(key, val);
        logEventUserAction(eventName, params);
    }
    
    public void logEventNonUserAction(String eventName, Map<String, Object> args, int reasonCode)
    {
        try
        {
            // A null args map selects the Snoopy overload that takes no parameter map.
            if (args == null)
            {
                mSnoopy.logEvent(eventName, USER_INTERACTION_FALSE, reasonCode);
            } 
            else
            {
                mSnoopy.logEvent(eventName, USER_INTERACTION_FALSE, args, reasonCode);
            }
        } catch (Exception e)
        {
            SLog.e(e, "snoopy failed to log non-user action event %s, params: %s", eventName, args);
        }
    }
    
    public void logEventNonUserAction(String eventName, int reasonCode)
    {
        logEventNonUserAction(eventName, null, reasonCode);
    }
    
    /**
     * Logs a screen view, reusing a cached screenstate for the sport and space
     * @param sport
     * @param space
     * @param params
     */
    public void logScreenView(Sport sport, ScreenSpace space, Map<String, Object> params)
    {
        try
        {
            // No extras are passed, so each sport and space pair maps to one cached ScreenState.
            ScreenState screenState = attainScreenState(sport, space);
            if (SLog.isDebug())
            {
                SLog.v("logScreenView( %s, %s )", screenState.getKey(), YSpaces.getInt(screenState));
            }
            // The screen is identified both by the state's string key and by the integer YSpaces
            // returns for that state.
            mSnoopy.logScreenView(screenState.getKey(), YSpaces.getInt(screenState), USER_INTERACTION_TRUE, params, 3);
        } catch (Exception e)
        {
            SLog.e(e, "snoopy failed to log screen view %s, %s", sport, space);
        }
    }
    
    /**
     * Cache of screen states keyed by ScreenState.toKey. Entries are added on first use and are
     * not removed anywhere in this class.
     */
    private final Map<String, ScreenState> mScreenStates = Maps.newHashMap();
    
    /**
     * Returns the same instance for repeated calls with equal arguments and creates and stores one
     * only on a miss.
     */
    private ScreenState attainScreenState(Sport sport, ScreenSpace space, String... extras)
    {
        String key = ScreenState.toKey(sport, space, extras);
        ScreenState out = mScreenStates.get(key);
        if (out == null)
        {
            out = new ScreenState(sport, space, extras);
            mScreenStates.put(key, out);
        }
        
        return out;
    }
    
    private void setGlobalParameter(String key, String value)
    {

        try
        {
            mSnoopy.setGlobalParameter(key, value);
        } catch (Exception e)
        {
            SLog.e(e, "could not set snoopy global param to: %s, %s",key,value);
        }
    }
    
    private String getTsrc()
    {
        // The reader is created once and reused for later calls.
        if (tsrcReader == null)
        {
            tsrcReader = new TSrcReader();
        }
        return tsrcReader.readTsrcFromProps(
                mApp.get().getPackageName(), "");
    }
    
    /**
     * initialize ycrashmanager and mark it as ready for use.
     */
    private void initYCrashManager()
    {

            // The FLURRY_API_KEY config string is passed to the crash manager as its app secret.
            String appSecret = ApplicationBase.getStringConfig("FLURRY_API_KEY");
        	Sportacular app = mApp.get();
            YCrashManager ycm = YCrashManager.getInstance();

            ycm.init(app, appSecret, true);
            
            // Set only after init returns normally. log and leaveBreadCrumb check this flag before
            // touching the crash manager.
            isYCrashManagerInitialized = true;
    }
  
    /**
     * Builds an id by trying each source in order. The user id gets a "Y_" prefix when logged in
     * and "A_" otherwise. If that is empty, debug builds try the email, and then any build tries
     * the device id. The email and device id get no prefix. A result longer than 32 characters is
     * cut to its first 32, and null is returned when every source is empty or a lookup throws.
     */
    private String getUsername()
    {
    	String username = null;
    	try
    	{
			String prefix = mAuth.get().isLoggedIn() ? "Y_" : "A_";
			
			username = mAuth.get().getUserId();
			
			if (StrUtl.isNotEmpty(username))
			{
				username = prefix + username;
			}
	    	
			if (SBuild.isDebug() 
					&& StrUtl.isEmpty(username) )
			{
				username = mApp.get().getEmail();
			}
			
			if (StrUtl.isEmpty(username))
			{
				username = mApp.get().getDeviceId_2();
			}
			
			if (StrUtl.isNotEmpty(username))
			{
				if (username.length() > 32)
				{
					username = username.substring(0, 32);
				}
				return username;
			}
    	}
    	catch(Exception e)
    	{
    		SLog.e(e);
    	}
    	
    	return null;
    }
    
    public static void log(Throwable throwable)
    {

        // Three checks must all pass before a throwable is reported: it is non-null, it carries no
        // fake HTTP response code, and it is not one of the ignored types.
        boolean shouldLog = throwable != null;

        // If it's a fake exception, we don't need to log.
        if (shouldLog)
        {
            // Throwables that YHttpClient can map to a fake response code are not reported.
            shouldLog = YHttpClient.getFakeResponseCodeFromException(throwable) == null;
        }

        if (shouldLog)
        {
            shouldLog = !isIgnoreRemoteLogException(throwable);
        }

        if (shouldLog)
        {
	    	if (isYCrashManagerInitialized)
	    	{
	            YCrashManager.logHandledException(throwable);
	    	}
        }
    }
    
    private static boolean isIgnoreRemoteLogException(Throwable throwable)
    {
        // Wifi-login-required and no-data exceptions are never sent to the crash manager.
        return throwable instanceof CoreExceptionHandler.RequireWifiLoginException ||
               throwable instanceof YHttpClient.NoDataException;
    }
    
    public static void leaveBreadCrumb(final String msg)
    {
        try
        {
	    	if (isYCrashManagerInitialized)
	    	{
	    		YCrashManager.getInstance().trackBreadcrumb(msg);
	    	}
        } catch(Exception e)
        {
            SLog.e(e);
        }
    }
    
    public static void leaveBreadCrumb(final String format, final Object... args)
    {
        try
        {
            // If formatting fails, for example because the arguments do not match the format, the
            // raw format string is recorded as the breadcrumb instead.
            String msg = String.format(format, args);
            leaveBreadCrumb(msg);
            
        } catch(Exception e)
        {
            SLog.e(e);
            leaveBreadCrumb(format);
        }
    }
    
    public static void leaveBreadCrumb(Class<?> clazz)
    {
        leaveBreadCrumb(clazz, null);
    }
    
    public static void leaveBreadCrumb(Class<?> clazz, String context)
    {
        try
        {
            // The breadcrumb is the class's simple name, with the context appended when it is
            // non-empty, such as "GameActivity, context: resume".
            String s = clazz.getSimpleName();
            if (StrUtl.isEmpty(context))
            {
                leaveBreadCrumb(s);
            }
            else
            {
                leaveBreadCrumb(String.format("%s, context: %s", s, context));
            }
        } catch(Exception e)
        {
            SLog.e(e);
        }
    }

    public void logGameDetailsRefresh(final GameYVO gameViewDataMatchup) {
    	try {
    		final Map<String, Object> params = Maps.newHashMap();
    		// league_id is always sent. game_state is added only when the game has a status.
    		params.put("league_id", gameViewDataMatchup.getSport().getSportacularSymbolModern());

    		if (gameViewDataMatchup.getGameStatus() != null) {
    			params.put("game_state", gameViewDataMatchup.getGameStatus().name());
    		}
    		
    		logEventUserAction("game_details_pull-to-refresh", params);
    		
    	} catch (Exception e) {
    		SLog.e(e);
    	}
    }
    
    /**
     * Sent through Telemetry rather than Snoopy. appDepth is maxViewDepth minus rootViewDepth, so
     * a root of 5 and a max of 12 give 7. A null sport is reported as Sport.UNK.
     */
    public void logViewDepth(final String activityName, final Sport sport, final int rootViewDepth, final int maxViewDepth) {

    	try {
    		final Map<String, String> params = Maps.newHashMap();

    		params.put("rootDepth", String.valueOf(rootViewDepth));
			params.put("maxDepth", String.valueOf(maxViewDepth));
			params.put("appDepth", String.valueOf(maxViewDepth - rootViewDepth));
			params.put("sport", (sport == null) ? Sport.UNK.name() : sport.name());
			params.put("activity", activityName);
			params.put("gitHash", mApp.get().getRevisionNumber());
			
			Telemetry.logEvent("view_depth", params);

	    } catch (Exception e) {
    		SLog.e(e);
    	}
	}
    
    public void logUpdaterServiceSkipped() {
    	try {
    		final Map<String, String> params = Maps.newHashMap();
    		final Lazy<SportacularDao> sdao = Lazy.attain(this, SportacularDao.class);
    		
    		// All values are milliseconds. When no activity start was ever stored, the stored time
    		// reads 0, hasViewedActivity is false and timeSinceLastActivityViewed equals the
    		// current time.
    		final long currentTime = System.currentTimeMillis();
    		final long lastUpdaterServiceTime = sdao.get().getLastTimeUpdaterServiceRan();
    		final long timeSinceLastUpdaterService =  currentTime - lastUpdaterServiceTime;
    		final long timeLastActivityWasViewed = sdao.get().getLastTimeAnActivityWasStarted();
    		final long timeSinceLastActivityViewed =  currentTime - timeLastActivityWasViewed;
    		final boolean hasViewedActivity = timeLastActivityWasViewed != 0;
    		
    		params.put("gitHash", mApp.get().getRevisionNumber());
    		params.put("timeSinceLastUpdaterService", String.valueOf(timeSinceLastUpdaterService));
    		params.put("timeSinceLastActivityViewed", String.valueOf(timeSinceLastActivityViewed));
    		params.put("hasViewedActivity", String.valueOf(hasViewedActivity));

    		Telemetry.logEvent("updaterservice_skip", params);
    		// The same values go to Telemetry and to Snoopy. They are copied into an Object-valued
    		// map for Snoopy's logEvent.
    		logEventNonUserAction("updaterservice_skip", new HashMap<String, Object>(params), 3);

    	} catch (Exception e) {
    		SLog.e(e);
    	}
    }

    public void logTeamEventUserAction(final String action, final TeamMVO team) {
    	
    	// A null team still logs the action, with an empty parameter map.
    	final Map<String, Object> params = (team == null) ?
    			Collections.<String, Object>emptyMap() :
    			new FlurryParamBuilder().addParam("teamCsn", team.getCsnid())
    									.addParam("league_id", team.getSomeSport())
    									.build();
	    logEventUserAction(action, params);
    }
    
    /**
     * The sport must not be null, because getCSNLeagueSymbol is called on it outside any try
     * block. For NFL an extra highlights event is logged before the generic one.
     */
    public void logVideoPlayStart(final Sport sport, final boolean isAd, final String param) throws Exception {
        final Map<String, Object> params = Maps.newHashMap();
       	params.put("sportCsn", sport.getCSNLeagueSymbol());
       	params.put("uuid", param);
        
        if (isAd) {
        	if (sport == Sport.Y_NFL) {
        		logEventUserAction("vsdk_ad_started_nfl_highlights");
        	}
        	logEventUserAction("vsdk_video_ad_started", params);
        } else {
        	if (sport == Sport.Y_NFL) {
        		logEventUserAction("vsdk_video_started_nfl_highlights");
        	}
        	logEventUserAction("vsdk_video_started", params);
        }
     }
    
    /**
     * Mirrors logVideoPlayStart with the "ended" event names.
     */
    public void logVideoPlayComplete(final Sport sport, final boolean isAd, final String param) throws Exception {
        final Map<String, Object> params = Maps.newHashMap();
       	params.put("sportCsn", sport.getCSNLeagueSymbol());
       	params.put("uuid", param);
        
        if (isAd) {
        	if (sport == Sport.Y_NFL) {
        		logEventUserAction("vsdk_ad_ended_nfl_highlights");
        	}
        	logEventUserAction("vsdk_video_ad_ended", params);
        } else {
        	if (sport == Sport.Y_NFL) {
        		logEventUserAction("vsdk_video_ended_nfl_highlights");
        	}
        	logEventUserAction("vsdk_video_ended", params);
        }
     }
    
    public void logShowFantasyAppPromo(final String sport) {
    	logEventUserAction("showFantasyPromo", "category", sport);
    }

    public void logLaunchFantasyAppInteraction(final boolean didAddInstalledFantasyApp, final boolean shouldLaunchFantasyApp, final String sport) {
    	try {
    		// The launch choice is reported as "open" or "ignore".
    		final String action = shouldLaunchFantasyApp ? "open" : "ignore";
    		final Map<String, Object> params = Maps.newHashMap();
    		params.put("fantasy_installed", didAddInstalledFantasyApp);
    		params.put("action", action);
    		params.put("category", sport);
    		
    		logEventUserAction("launchFantasy", params);
    		
		} catch (Exception e) {
    		SLog.e(e);
		}
    }
    
    public void logShowDailyFantasy(final String sport) {
    	logEventUserAction("showDailyFantasy", "category", sport);
    }
    
    public void logLaunchDailyFantasyInteraction(final String sport) {
    	logEventUserAction("launchDailyFantasy", "category", sport);
    }
    
    public void logUpgradeDialogAction(final boolean update) {
    	try {
    		final boolean installed = isNewAppInstalled();
    		final Map<String, Object> params = Maps.newHashMap();
    		params.put("action", update ? "install" : "dismiss");
    		params.put("already_installed", installed);
    		
    		logEventUserAction("upgradeDialog", params);
    		
		} catch (Exception e) {
    		SLog.e(e);
		}
    }
    
    public void logUpgradeScreenAction(final String action) {
    	try {
    		final boolean installed = isNewAppInstalled();
    		final Map<String, Object> params = Maps.newHashMap();
    		params.put("result", action);
    		params.put("already_installed", installed);

    		logEventUserAction("upgradeLockScreen", params);

		} catch (Exception e) {
    		SLog.e(e);
		}
    }
    
	/**
	 * Reports true only when the package manager returns info for that package name. Any
	 * exception, including the package not being found, gives false.
	 */
	private boolean isNewAppInstalled() {
		boolean installed;
		try {
	        mApp.get().getPackageManager().getPackageInfo("com.yahoo.mobile.client.android.sportacular", 0);
			installed = true;
		} catch (Exception unused) {
			installed = false;
		}
		return installed;
	}
	
	public void logEventSearchOpened(){
	    logEventUserAction("searchOpened");
	}
	
	public void logEventSearchItemClick(SearchResultMVO item, SearchListContext codePath){
	    FlurryParamBuilder builder = new FlurryParamBuilder();
	    builder.addParam("type", item.getType());
	    // The enum constant itself is stored as the value, not its name string.
	    builder.addParam("category", codePath);
	    
	    logEventUserAction("searchItemClicked", builder.build());
	}
	
	public void logFromOutsideActivity(String name, Map<String, Object> args, boolean userInteraction){
        // Once activityOnPause has run, events go straight to Snoopy. Before that they are
        // persisted so processLogEventQueue can send them later.
        if(mIsFlurryInitialized){
                mSnoopy.logEvent(name, userInteraction, args, 3);
        }else{
            try {
                SportTrackerLogEvent logEvent = new SportTrackerLogEvent(name, args, userInteraction, 3);
                sDao.get().pushEventToQueue(logEvent);                
            } catch (Exception e) {
                // The event is dropped if it cannot be queued.
            }
        }
	}
	
    /**
     * Builds a map from plain params and optional dimension pairs. build returns the plain params,
     * each dimension key under the cumulative prefix of the earlier dimensions, and every plain
     * param repeated under each prefix. For example, dimensions ("sport","nfl") with param a=1
     * yield a=1, sport=nfl and "sport=nfl,a"=1.
     */
    public static class FlurryParamBuilder {
        final Map<String, Object> params = Maps.newHashMap();
        final Object[] dimensions;
        public FlurryParamBuilder(Object... dimensions) {
            // Dimensions must come as key/value pairs with String keys; any other shape is
            // rejected before the builder is created.
            Preconditions.checkArgument(dimensions.length % 2 == 0, "must have even param length");
            for (int i = 0; i < dimensions.length; i += 2) {
                Preconditions.checkArgument(dimensions[i] instanceof String, "even params must be Strings");
            }
            this.dimensions = dimensions;
        }
        
        public FlurryParamBuilder addParam(String key, Object value) {
            params.put(key, value);
            return this;
        }
        
        public Map<String, Object> build() {
            final Map<String, Object> out = Maps.newHashMap();
            // copy all non dim params
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                out.put(entry.getKey(), entry.getValue());
            }
            StringBuilder dimenPrefix = new StringBuilder();
            for (int i = 0; i < dimensions.length/2; i++) {
                String key = (String)dimensions[i*2];
                Object value = dimensions[(i*2)+1];
                out.put(dimenPrefix.toString()+key, value);
                // The prefix grows by "key=value," after each dimension, so a second dimension
                // ("team","x") adds "sport=nfl,team"=x and "sport=nfl,team=x,a"=1.
                dimenPrefix.append(key).append("=").append(value).append(",");
                // copy all non dim params under the current dimension prefix
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    out.put(dimenPrefix + entry.getKey(), entry.getValue());
                }
            }
            // Debug builds only warn when there are more than 10 entries; the map is still
            // returned whole.
            if (SBuild.isDebug() && out.size() > 10) {
                SLog.e("FLURRY PARAM BUILDER: careful, you're passing %s params and Flurry only recognizes 10", out.size());
            }
            return out;
        }
    }
    
//-------------------------snoopy lifecycle-------------------------
    
    private boolean mIsFlurryInitialized = false;
    private final Lazy<SportacularDao> sDao = Lazy.attain(this, SportacularDao.class);
    
    public void activityOnResume(final Activity activity) {
        YSNSnoopy.getInstance().activityOnResume(activity);
    }

    public void activityOnPause(final Activity activity) {
        // The first pause of any activity flips the flag. From then on logFromOutsideActivity
        // stops queueing, and this call sends whatever was queued before.
        mIsFlurryInitialized = true;
        processLogEventQueue();
        YSNSnoopy.getInstance().activityOnPause(activity);
    }

    private void processLogEventQueue() {
        new AsyncTaskSimple<Void>() {

            @Override
            protected Void doInBackground(Map<String, Object> keyval) throws Exception {
                // Runs on the background task. The DAO hands over and clears the stored events,
                // and each one is sent with its own interaction flag and reason code.
                Collection<SportTrackerLogEvent> logQueue = sDao.get().popAllEventsFromQueue();
                for(SportTrackerLogEvent logEvent : logQueue){
                    mSnoopy.logEvent(logEvent.getName(), logEvent.isUserInteraction(), logEvent.getParams(), logEvent.getReasonCode());
               }                
                return null;
            }
        }.execute();
    
    }
    
    public void logLocaleChange(final Locale from, final Locale to){
        try {
            Map<String, Object> params = Maps.newHashMap();
            // Locales are reported by their display names, which depend on the device's default
            // locale.
            params.put("prev_locale", from.getDisplayName());
            params.put("new_locale", to.getDisplayName());
            logEventUserAction("locale_change", params);
        } catch(Exception e){
            SLog.e(e);
        }
    }
}
