package com.zaldedex.sportacular.data.persistent;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldedex.sportacular.SAState;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularFuelModule;
import com.zaldedex.sportacular.service.LocationService;
import com.zaldedex.sportacular.service.alert.AlertManager;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.android.fuel.LazyInject;
import com.yahoo.citizen.android.core.data.AutoPlayPref;
import com.yahoo.citizen.android.core.data.BaseDao;
import com.yahoo.citizen.android.core.data.DefaultSportDaoIfc;
import com.yahoo.citizen.android.core.data.LocationPref;
import com.yahoo.citizen.android.core.data.NotifTextPref;
import com.yahoo.citizen.android.core.data.PersistenceException;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.android.core.data.RotationPref;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.android.core.receiver.LocationUpdatedReceiver;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSimple;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.analytics.SportTrackerLogEvent;
import com.yahoo.mobile.ysports.manager.PermissionsManager;
import com.yahoo.mobile.ysports.manager.ScoresContextFactory;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Class for data access of all persistent state for this app instance (sqlite)
 */
@SuppressWarnings("deprecation")
@AppSingleton
public class SportacularDao extends BaseDao implements DefaultSportDaoIfc {
    /**
     * Cap on stored queued events; at this size pushEventToQueue drops the new event instead of
     * growing the list.
     */
    private final static int MAX_NUM_QUEUED_EVENTS = 50;
    private SQLiteDatabase db;
    private final Lazy<SqlPrefs> prefsDao = Lazy.attain(this, SqlPrefs.class);
    private final Lazy<ConnectivityManager> connectivityManager = Lazy.attain(this, ConnectivityManager.class);
    private final Lazy<NotificationManager> notificationManager = Lazy.attain(this, NotificationManager.class);
    private final Lazy<AlarmManager> alarmManager = Lazy.attain(this, AlarmManager.class);
    private final Lazy<RTConf> rtConf = Lazy.attain(this, RTConf.class);
    private final Lazy<SportacularDaoDb> daoDb = Lazy.attain(this, SportacularDaoDb.class);
    private final Lazy<ScoresContextFactory> scoresContextFactory = Lazy.attain(this, ScoresContextFactory.class);
    private final Lazy<PermissionsManager> permissionsManager = Lazy.attain(this, PermissionsManager.class);
    private final Lazy<Gson> gson = Lazy.attain(this, Gson.class, SportacularFuelModule.FLAVOR_GSON_VANILLA);

    private static final String PREFERENCE_NEWS_SETTING_BASE = "newsSettings.";
    private static final String PREFERENCE_ROTATION = "rotation_preference";
    private static final String PREFERENCE_AUTOPLAY = "autoPlayPreference";
    private static final String PREFERENCE_LOCATION = "locationPreference";
    private static final String PREFERENCE_NOTIFICATION_TEXT = "notificationTextPreference";

	private static final String APP_INSTALLID = "PREFS_APP-INSTALLID";
    public static final String PREFS_TEAMSETTINGS_KEY = "PREFS_TEAMSETTINGS";
    public static final String PREFS_THESPORTS_KEY = "PREFS_THESPORTS";
	
    public static final String PREFS_ACTIVITYSTATE_KEY = "ACTIVITY_STATE_ID_KEY";
	
	//To track last time user viewed an activity
	private  static final String KEY_LAST_TIME_AN_ACTIVITY_WAS_STARTED = "LASTTIMEANACTIVITYWASVIEWED_KEY";
	
	//To track last time updater service run
	private  static final String KEY_LAST_TIME_UPDATER_SERVICE_RAN = "LASTTIMEUPDATERSERVICERAN_KEY";
	
	private  static final String KEY_FIRST_TIME_UPDATER_SERVICE_RAN = "FIRSTTIMEUPDATERSERVICERAN_KEY";
	
    //To track new features dialog version code
    private static final String KEY_LAST_SHOWN_NEW_FEATURES_DIALOG_VERSIONCODE = "PREFS_LAST_SHOW_NEW_FEATURES_DIALOG_VERSIONCODE";
	
    // Old location of "user's selected sport". Should migrate to new location which maps def sport to sportacular symbol -- see PREF_KEY_USER_DEFAULT_SPORT_SYMBOL
    private final static String PREF_KEY_USER_DEFAULT_SPORT_ID = "userdefaultsport";
	
	// value is the modern sport symbol of the user's default sport
	private final static String PREF_KEY_USER_DEFAULT_SPORT_SYMBOL = "userDefaultSportSymbol";
	
    // Base name of the conference id key. Append sport symbol to retrieve the user's chosen conference for specified sport.
	// [key is sport symbol --> value is conf id] 
	// legacy values were [key is sport id --> value is conf id]
    private final static String PREF_KEY_USER_DEFAULT_CONFERENCE_ID     = "userDefaultConferenceId";

    /** 
     * Queued events, each serialized as a JSON string; all are cleared when popped.
     */
    private final static String PREF_KEY_OUTSIDE_ACTIVITY_EVENTS       = "outsideActivityEvents";
    
    //Track if user has ever opened the sidebar
    private static final String PREF_KEY_USER_HAS_OPENED_SIDEBAR_EVER  = "userHasOpenedSidebarEver";
    /**
     * Per-instance flag that is not loaded from prefs, so the "ever" pref is written at most once
     * per instance, and once more after each new instance is created.
     */
    private boolean rememberedSidebarOpenedEver = false;

 // Track if user has opened sidebar today
    private static final String PREF_KEY_USER_HAS_OPENED_SIDEBAR_TODAY  = "userHasOpenedSidebarToday";
    /**
     * Cached copy of the "today" pref, loaded in fuelInit; null means no value has been stored
     * yet.
     */
    private Boolean mHasUserOpenedSidebarToday = null;
    
 
	@LazyInject
	protected void fuelInit() {
		// Reading the pref here lets rememberUserOpenedSidebarToday compare against the stored
		// value without reading prefs each time.
		db = daoDb.get().db();
        // prime-the-pump. Sets variable 'am I opened this sidebar today'.
        mHasUserOpenedSidebarToday = hasUserOpenedSidebarToday();
	}  

	/**
	 * Deletes all rows from every table listed in SQL.TABLE_NAMES.
	 */
	public void clearDatabase(){
		try{
            for (String tableName : SQL.TABLE_NAMES) {
                // The inner catch lets the remaining tables still be cleared when one delete
                // fails.
                try{
                    db.delete(tableName, "", null);
                }catch(Exception e){
                    SLog.e(e);
                }
            }
		}catch(Exception e){
			SLog.e(e);
		}
	}
	
	public SqlPrefs getPrefs(){
		return prefsDao.get();
	}

	////////////////////////////
	//Begin: TestEntity.../////
	public void writeTestEntity(TestEntity testEntity)throws PersistenceException{
		if(testEntity!=null){
			SQL.TestEntitySQL.write(db, testEntity);
		}
	}
	
	public TestEntity readTestEntity(long id)throws PersistenceException{
		TestEntity testEntity = null;
		Cursor cursor = null;
		try{
			String where = "id=?";
			String[] args = { String.valueOf(id) };
			cursor = db.query("TestEntity", SQL.TestEntitySQL.TABLE.fields, where, args, null, null, null, null);
			testEntity =  SQL.TestEntitySQL.restore(cursor);
		}catch(PersistenceException pe){
			// Rethrown as is, so a PersistenceException is not wrapped a second time by the catch
			// below.
			throw pe;
		}catch(Exception e){
			throw new PersistenceException(e);
		}finally{
			if (cursor != null) cursor.close();
		}
		return testEntity;
	}
	//End: TestEntity...///
	/////////////////////////
	
    public boolean showMsgDialogNeutralOnce(Context context, String dialogNameNoSpaces, String msg, String btnLabel, Runnable onDismissAction) {
        boolean showedDialog = false;
        try {
            if (prefsDao.get().trueOnce(dialogNameNoSpaces)) {
                // showedDialog is set only after this returns, so a failure while showing reports
                // false.
                Sportacular.showMsgDialogNeutral(context, msg, btnLabel, onDismissAction);
                showedDialog = true;
            }
        } catch (Exception e) {
            SLog.e(e);
        }
        return showedDialog;
    }
    

    public boolean isOnline() {
    	NetworkInfo networkInfo = connectivityManager.get().getActiveNetworkInfo();
        // A network that is still connecting counts as online.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
    
	/**
	 * Saves off appInstallId to shared prefs
	 */
	public void putAppInstallId(String appInstallId) {
		prefsDao.get().putString(APP_INSTALLID, appInstallId);
	}

	/**
	 * Gets our app install id
	 * @return string representing our app install id
	 */
	public String getAppInstallId() {
		// Null when no id has been stored.
		return prefsDao.get().getString(APP_INSTALLID, null);
	}
	
	@Override
	public void setUserDefaultSport(Sport sport) {
	    if (sport!=null) {
	        // Both the symbol and the scores context are saved; passing null clears only the
	        // symbol key.
	        prefsDao.get().putString(PREF_KEY_USER_DEFAULT_SPORT_SYMBOL, sport.getSportacularSymbolModern());
	        scoresContextFactory.get().saveDefaultScoresContext(sport);
	    } else {
        	prefsDao.get().removeFromUserPrefs(PREF_KEY_USER_DEFAULT_SPORT_SYMBOL);
	    }
	}
	
    /**
     * Get the appropriate key in shared prefs for the modern sport symbol for the user's chosen conference for the specified sport
     */
	private String getDefaultConferenceIdPrefKey(Sport sport) {
	    // Key is the base name plus ":" and the modern symbol, e.g. "userDefaultConferenceId:"
	    // followed by the symbol.
	    return PREF_KEY_USER_DEFAULT_CONFERENCE_ID + ":" + sport.getSportacularSymbolModern();
	}
	
    /**
     * Get the appropriate key in shared prefs for the long sport id for the user's chosen conference for the specified sport
     */
	private String getDefaultConferenceIdPrefKeyLegacy(Sport sport) {
	    // Older key form, e.g. a sport id of 5 gives "userDefaultConferenceId:5".
	    return PREF_KEY_USER_DEFAULT_CONFERENCE_ID + ":" + sport.getSportId();
	}
	
	/**
	 * Get the user's default sport to display by default
	 * Preference takes priority from:
	 * 1. user chosen
	 * 2. server defined
	 * 3. first active sport in ordinal list
	 */
	@Override
	public Sport getDefaultSport() {
	    Sport out;
	    try {
	        // With filterByActive set, an inactive chosen sport yields null and falls through to
	        // the server default; the server default is not checked for being active.
	        out = getUserDefaultSport(true);
	        if (out != null) return out;
	        
	        out = rtConf.get().getServerDefaultSport();
	        if (out != null) return out;
	    } catch (Exception e) {
	        SLog.e(e);
	    }
	    
	    // If no preference can be found or it isn't active, use first active sport in ordinal list
	    out = getAnyActiveSportSport();

	    return out;
	}

	private Sport getAnyActiveSportSport() {
	    // use first active sport in ordinal list
	    Sport sports[] = Sport.values();

	    // Uses enum declaration order. If no sport is active this throws, so getDefaultSport
	    // throws too.
	    for (Sport sport : sports) {
	        if (sport.isActive()) {
	            return sport;
	        }
	    }

	    // We only exit here if there are no active sports (which is odd).
	    SLog.wtf("seriously? no active sport?");
	    throw new IllegalStateException("no active sport. really?");
	}
	
    /**
     * Get the user's chosen sport
     * @param filterByActive if true, an inactive chosen sport yields null
     */
	public Sport getUserDefaultSport(boolean filterByActive) {
	    Sport out =null;
	    
	    String sportSymbol = prefsDao.get().getString(PREF_KEY_USER_DEFAULT_SPORT_SYMBOL, null);
	    if (StrUtl.isNotEmpty(sportSymbol)) {
	        try {
	            out = Sport.getSportFromSportacularSymbolModern(sportSymbol);
                // If the lookup returns null while filterByActive is set, isActive throws and the
                // catch below also yields null.
                if (filterByActive && !out.isActive()) {
                    out = null;
                }
	        } catch (Exception e) {
	            SLog.e(e, "did not recognize sport %s", sportSymbol);
	            out = null;
	        }
	    }
	    return out;
	}
	
	/** This migrates the old persistence key for the user's sport choice (long) to the new persistence key (modern sport symbol) */
	public void upgradeUserDefaultSportKey() {
	    
        // Long.MIN_VALUE marks "no legacy value"; it is also what gets logged if the read itself
        // fails.
        long defaultSportId = Long.MIN_VALUE;
            
	    try {
            defaultSportId = prefsDao.get().getLongFromUserPrefs(PREF_KEY_USER_DEFAULT_SPORT_ID, Long.MIN_VALUE);
            if (defaultSportId != Long.MIN_VALUE) {
                
                // The old key is removed before migrating, so an id with no matching sport is
                // dropped and not retried on later runs.
                prefsDao.get().removeFromUserPrefs(PREF_KEY_USER_DEFAULT_SPORT_ID);
                
                // if we had an older value in prefs, migrate it
                Sport sport = Sport.getSport(defaultSportId);
                if (sport!=null) {
                    // This also saves the default scores context for the migrated sport.
                    setUserDefaultSport(sport);
                }
            }
        } catch (Exception e) {
            SLog.e(e, "failed to run upgradeUserDefaultSportKey for %s",defaultSportId);
            // if we threw we should clear out this key to avoid future wasted loads on it.
            try {
                prefsDao.get().removeFromUserPrefs(PREF_KEY_USER_DEFAULT_SPORT_ID);
            } catch (Exception e2) {
                SLog.e(e2);
            }
        }
	    
	}

	/**
	 * Get the user's chosen conference id for the specified sport
	 * Could return null if we don't have an id
	 */
	@Override
	public Long getUserActiveSportConferenceId(Sport sport) {
	    Long out;
	    // Lookup order: the symbol key first, then the legacy id key. A value found only on the
	    // legacy key is copied to the symbol key and the legacy key is removed.
	    long lValue = prefsDao.get().getLongFromUserPrefs(getDefaultConferenceIdPrefKey(sport), CONFERENCE_ID_UNSET);
	    
	    if (lValue == CONFERENCE_ID_UNSET) {
	        // try legacy key
	        lValue = prefsDao.get().getLongFromUserPrefs(getDefaultConferenceIdPrefKeyLegacy(sport), CONFERENCE_ID_UNSET);
	        if (lValue == CONFERENCE_ID_UNSET) {
	            out = null;
	        } else {
	            // found value on legacy key -- migrate to string key
	            out = lValue;
	            setUserDefaultSportConferenceId(sport, out);
	            prefsDao.get().removeFromUserPrefs(getDefaultConferenceIdPrefKeyLegacy(sport));
	        }
	    } else {
	        out = lValue;
	    }
	    return out;
	}
    /**
     * Sentinel for "no value"; a stored conference id of Long.MIN_VALUE reads back as unset.
     */
    private final Long CONFERENCE_ID_UNSET = Long.MIN_VALUE;

	/**
     * Set the user's chosen conference for the specfied sport
     */
	@Override
    public void setUserDefaultSportConferenceId(Sport sport, Long confId) {
        prefsDao.get().putLongToUserPrefs(getDefaultConferenceIdPrefKey(sport), confId);
    }
	
	/**
	 * Gets the location; if the app is not authorized to use it, or the user has set the <br>
	 * location preference to 'OFF', an empty location will be returned with a non-null provider name and zero <br>
	 * latitude and longitude values.<p>
	 */
	public Location getLocation(final Context context, final long maxRuntimeMs, final LocationUpdatedReceiver.LocationUpdatedDelegate delegate) {
        Location output;
        // Both conditions must hold. Only the coarse location permission is checked.
        if (getLocationPref() != LocationPref.OFF && permissionsManager.get().isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            output = LocationService.updateLocationInline(context, maxRuntimeMs, delegate);
        } else {
            // Empty provider name; latitude and longitude stay at their default of 0.
            output = new Location("");
        }
        return output;
    }
	
    public void setLastNewFeaturesDialogShownVersionCode(int versionCode) throws Exception {
        prefsDao.get().putIntToUserPrefs(KEY_LAST_SHOWN_NEW_FEATURES_DIALOG_VERSIONCODE, versionCode);
    }
    public int getLastNewFeaturesDialogShownVersionCode(){
        // -1 when no version code has been stored.
        return prefsDao.get().getIntFromUserPrefs(KEY_LAST_SHOWN_NEW_FEATURES_DIALOG_VERSIONCODE, -1);
    }
    
    public void setLastTimeAnActivityWasStarted() {
    	prefsDao.get().putLongToUserPrefs(KEY_LAST_TIME_AN_ACTIVITY_WAS_STARTED, System.currentTimeMillis());
    }
    
    public long getLastTimeAnActivityWasStarted() {
    	// Epoch millis; 0 when never set. The same holds for the two updater-time getters below.
    	return prefsDao.get().getLongFromUserPrefs(KEY_LAST_TIME_AN_ACTIVITY_WAS_STARTED, 0);
    }
    
    public void setLastTimeUpdaterServiceRan() {
    	prefsDao.get().putLongToUserPrefs(KEY_LAST_TIME_UPDATER_SERVICE_RAN, System.currentTimeMillis());
    }
    
    public long getLastTimeUpdaterServiceRan() {
    	return prefsDao.get().getLongFromUserPrefs(KEY_LAST_TIME_UPDATER_SERVICE_RAN, 0);
    }
    
    public void setFirstTimeUpdaterServiceRan() {
    	// Unconditional write: each call replaces any earlier stored time.
    	prefsDao.get().putLongToUserPrefs(KEY_FIRST_TIME_UPDATER_SERVICE_RAN, System.currentTimeMillis());
    }
    
    public long getFirstTimeUpdaterServiceRan() {
    	return prefsDao.get().getLongFromUserPrefs(KEY_FIRST_TIME_UPDATER_SERVICE_RAN, 0);
    }

    public void setLocationPref(LocationPref locationPref) {
    	try {
    		if (locationPref == null) {
    			prefsDao.get().removeFromUserPrefs(PREFERENCE_LOCATION);
    		} else {
    			prefsDao.get().putString(PREFERENCE_LOCATION, locationPref.name());
    		}
    	} catch (Exception e) {
    		SLog.e(e);
    	}
    }
    
    public LocationPref getLocationPref() {
    	LocationPref pref;
    	try {
    		// Defaults to WIFI when unset. An unknown stored name makes valueOf throw, which also
    		// yields WIFI.
    		String prefName = LocationPref.WIFI.name();
    		prefName = prefsDao.get().getString(PREFERENCE_LOCATION, prefName);
    		pref = LocationPref.valueOf(prefName);
    		
		   	//We do not need to store if GPS is used anymore, however for update users who use GPS we would like to default them to WIFI.
    		if (pref == LocationPref.GPS || pref==LocationPref.GPS_WIFI) {
    			pref= LocationPref.WIFI;
    		}
    	} catch (Exception e) {
    		SLog.e(e);
    		pref = LocationPref.WIFI;
    	}
    	return pref;
    }
    
    public void putLongToUserPrefs(String key, long value) {
        prefsDao.get().putLongToUserPrefs(key, value);
    }

    public long getLongFromUserPrefs(String key, long defaultValue) {
        return prefsDao.get().getLongFromUserPrefs(key, defaultValue);
    }

    /**
     * Keeps an activity's state, so that a screen opened later can start from it.
     */
    public void saveStateToPreferences(SAState state) {
        try {
            prefsDao.get().putString(PREFS_ACTIVITYSTATE_KEY, state.toJSON().toString());
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public NotificationManager getNotifMgr() {
        return notificationManager.get();
    }

    public AlarmManager getAlarmMgr() {
        return alarmManager.get();
    }

    public boolean isAlertsEnabled() {
        return prefsDao.get().getBoolean(AlertManager.PREF_KEY_ENABLED, false);
    }

    public boolean isAlertVibrateEnabled() {
        return prefsDao.get().getBoolean(AlertManager.PREF_KEY_VIBRATE, false);
    }

    public boolean isAlertAudibleEnabled() {
        return prefsDao.get().getBoolean(AlertManager.PREF_KEY_AUDIBLE, false);
    }

    /**
     * The text colour of alert notifications; Light until one is stored.
     */
    public NotifTextPref getNotifTextPref() {
        NotifTextPref pref = NotifTextPref.Light;
        try {
            String prefName = prefsDao.get().getString(PREFERENCE_NOTIFICATION_TEXT, pref.name());
            pref = NotifTextPref.valueOf(prefName);
        } catch (Exception e) {
            SLog.e(e);
        }
        return pref;
    }

    public void setNotifTextPref(NotifTextPref pref) {
        try {
            if (pref == null) {
                prefsDao.get().removeFromUserPrefs(PREFERENCE_NOTIFICATION_TEXT);
            } else {
                prefsDao.get().putString(PREFERENCE_NOTIFICATION_TEXT, pref.name());
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public AutoPlayPref getAutoPlayPref() {
        // An unknown stored name makes valueOf throw before assignment, so the result stays ON.
        // getRotationPref behaves the same way with AUTO.
        AutoPlayPref out = AutoPlayPref.ON;
        try {
            String prefName = prefsDao.get().getString(PREFERENCE_AUTOPLAY, out.name());
            out = AutoPlayPref.valueOf(prefName);
    	} catch (Exception ex) {
    	    SLog.e(ex);
    	}
        return out;
    }
    
    public void setAutoPlayPref(AutoPlayPref pref) {
    	try{
    		if(pref==null){
    			prefsDao.get().removeFromUserPrefs(PREFERENCE_AUTOPLAY);
    		}else{
    			prefsDao.get().putString(PREFERENCE_AUTOPLAY, pref.name());
    		}
    	} catch(Exception e) {
    		SLog.e(e);
    	}
    }
    
    public void setRotationPref(RotationPref pref) {
        try{
            if(pref==null){
                prefsDao.get().removeFromUserPrefs(PREFERENCE_ROTATION);
            }else{
                prefsDao.get().putString(PREFERENCE_ROTATION, pref.name());
            }
        } catch(Exception e) {
            SLog.e(e);
        }
    }
    
    public RotationPref getRotationPref() {
    	RotationPref pref = RotationPref.AUTO;
    	try {
    		String prefName = prefsDao.get().getString(PREFERENCE_ROTATION, pref.name());
    		pref = RotationPref.valueOf(prefName);
    	} catch (Exception e) {
    		SLog.e(e);
    	}
    	return pref;
    }
	
	public void rememberUserOpenedSidebarEver() {
        if (!rememberedSidebarOpenedEver) {
            prefsDao.get().putBooleanToUserPrefs(PREF_KEY_USER_HAS_OPENED_SIDEBAR_EVER, true);
            rememberedSidebarOpenedEver = true;
        }
    }

    /**
     * @return true/false or null if not yet set
     */
    public Boolean hasUserOpenedSidebarToday() {
        return prefsDao.get().getObject(PREF_KEY_USER_HAS_OPENED_SIDEBAR_TODAY, Boolean.class);
    }

    /**
     * Note: this is not coupled to an actual feeling that the user has 'seen x thing today'. 
     * If a false is passed in while a value is already remembered, this method will not change anything
     */
    public void rememberUserOpenedSidebarToday(Boolean hasUserOpened) {
        // Compares Boolean references. This matches value equality only for the canonical
        // instances that autoboxing produces.
        boolean shouldUpdate = (hasUserOpened != mHasUserOpenedSidebarToday);
        
        // false never replaces a stored true; it is written only when nothing is stored yet. null
        // is written whenever it differs from the cached value.
        if (shouldUpdate && hasUserOpened != null && !hasUserOpened) {
            shouldUpdate = (mHasUserOpenedSidebarToday == null);
        }
        if (shouldUpdate) {
            prefsDao.get().putObject(PREF_KEY_USER_HAS_OPENED_SIDEBAR_TODAY, hasUserOpened);
            mHasUserOpenedSidebarToday = hasUserOpened;
        }
    }
    
    public void sidebarOpened() {
        rememberUserOpenedSidebarEver();
        rememberUserOpenedSidebarToday(true);
    }
    
    /**
     * Serializes the read-modify-write of the stored event list between background pushes and
     * popAllEventsFromQueue.
     */
    private ReentrantLock eventQueueLock = new ReentrantLock();
    /**
     * Pushes the specified event to a 'queue' of events to be logged later.
     * Offloads work to async thread.
     * Caps the number of events so there's not an unbounded grown of events waiting to be logged. 
     */
    public void pushEventToQueue(final SportTrackerLogEvent evt) {
        new AsyncTaskSimple<Void>() {
            @Override
            protected Void doInBackground(Map<String, Object> in) throws Exception {
                try {
                    eventQueueLock.lock();
                    Collection<String> coll = getQueuedEventsAsJsonStrings();
                    // At the cap, throwing leaves the stored list unchanged and drops this event;
                    // the exception is only logged in onPostExecute.
                    if (coll.size() >= MAX_NUM_QUEUED_EVENTS) {
                        throw new Exception("Max number of events have been queued");
                    }
                    // The whole list is re-serialized and rewritten on every push.
                    coll.add(gson.get().toJson(evt));
                    prefsDao.get().putCollectionString(PREF_KEY_OUTSIDE_ACTIVITY_EVENTS, coll);
                } finally 
                {
                    eventQueueLock.unlock();
                }
                return null;
            }
            
            @Override
            protected void onPostExecute(Map<String, Object> in, AsyncPayload<Void> data) {
                try {
                    data.rethrowIfHasException();
                } catch (Exception e) {
                    SLog.e(e);
                }
            }
        }.execute();
    }
    
    private Collection<String> getQueuedEventsAsJsonStrings() {
        Collection<String> out;
        try {
            // TypeToken keeps the generic element type for deserialization.
            final Type type = new TypeToken<Collection<String>>(){}.getType();
            @SuppressWarnings("unchecked")
            Collection<String> coll = (Collection<String>) prefsDao.get().getCollection(PREF_KEY_OUTSIDE_ACTIVITY_EVENTS, type);
            if (coll == null) {
                // Always returns a new mutable list, so callers can add to it. A read failure also
                // gives an empty list, so a push that follows rewrites the stored queue with only
                // its own event.
                out = Lists.newArrayList();
            } else {
                out = Lists.newArrayList(coll);
            }
        } catch (Exception e) {
            SLog.e(e);
            out = Lists.newArrayList();
        }
        return out;
    }
    
    /**
     * Returns a list containing all currently queued events. The list is not backed by anything -- future modifications to the queue won't be reflected in this list.
     */
    public Collection<SportTrackerLogEvent> popAllEventsFromQueue() {
        Collection<SportTrackerLogEvent> out = Lists.newArrayList();        
        try {
            // Runs on the calling thread and waits while a push holds the lock.
            eventQueueLock.lock();
            Collection<String> events = getQueuedEventsAsJsonStrings();
            for (String eventDesc : events) {
                try {
                    SportTrackerLogEvent event = gson.get().fromJson(eventDesc, SportTrackerLogEvent.class);
                    out.add(event);
                } catch (Exception e) {
                    // An entry that fails to parse is logged and skipped; it is still removed with
                    // the rest below.
                    SLog.e(e);
                }
            }            
            // The key is cleared while the lock is still held, so no push can land between the
            // read and the clear and then be lost.
            prefsDao.get().removeFromUserPrefs(PREF_KEY_OUTSIDE_ACTIVITY_EVENTS);
        } finally {
            eventQueueLock.unlock();
        }
        
        return out;
    }
}
