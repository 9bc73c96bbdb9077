/*
 * Exposes per-app runtime settings. Each setting is read from the user preferences through the
 * application's DAO, with a compiled-in constant as the default, and is written back by a matching
 * setter. An instance is bound to one CSApplicationBase, and getInstance returns the one that
 * application holds. Three feed locations (the data source domain and the two game-list base URLs)
 * skip the stored value in debuggable builds whenever the chosen endpoint is not PRODUCTION.
 * Setters for long values and the draft URL log and swallow any storage exception, while the other
 * string setters let it propagate.
 */
package com.zaldedex.android.core.data;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.CSApplicationBase;

/**
 * Configuration items for a given app, stored in the user preferences with
 * compiled-in defaults.
 */
public class BaseRTConf extends BaseObject {

	private static BaseRTConf _self						= null;
	/**
	 * Application whose DAO backs every getter and setter; it must be non-null before any accessor
	 * is called, or the accessor throws NullPointerException.
	 */
	private CSApplicationBase app = null;
	
	/** How frequently {@link com.zaldedex.android.core.alerts.server.AlertService} alert service will run. */
	public static final long alertServiceRunIntervalMillis = 120000;
	/** Setting key for how frequently {@link com.zaldedex.android.core.alerts.server.AlertService} alert service will run. */
	public static final String alertServiceRunIntervalMillisKey = "alertServiceRunIntervalMillis";
	
	/** Minimum of how frequently {@link com.zaldedex.android.core.alerts.server.AlertService} alert service will run. */
	public static final long alertServiceMinIntervalMillis = 60000;
	/** Setting key for the minimum of how frequently {@link com.zaldedex.android.core.alerts.server.AlertService} alert service will run. */
	public static final String alertServiceMinIntervalMillisKey = "alertServiceMinIntervalMillis";

	/**
	 * Default base URL for current-games-by-team requests. It has the same value as the CSN ID
	 * list default below, but each can be overridden separately under its own preference key.
	 */
	public static final String getCurrentGamesFromTeamListBaseUrl = "http://games-api.example/sportservice";
	public static final String getGamesFromCSNIDListBaseUrl = "http://games-api.example/sportservice";


    /**
     * Default base for the sports status file, without an extension; the full default file URL
     * below adds a .js suffix.
     */
    public static final String baseSportacularStatusUrl = "http://static-res.example/android/sportacular_status";

    public static final String defaultSportacularStatusUrl = "http://static-res.example/android/sportacular_status.js";

	/**
	 * Default data source host. It equals the PRODUCTION host in EndpointViewPref, so a release
	 * build with nothing stored resolves to the production endpoint's host.
	 */
	public static final String dataSourceDomain = "datasource.example";
	
	public static final String sdsServiceUrl = "http://dataservice.example";


	/**
	 * Key and default for the minimum game schedule update interval; the default of 1000 ms is one
	 * second.
	 */
	public static final String gameScheduleMinIntervalMillisKey = "gameScheduleMinIntervalMillis";
	public static final long gameScheduleMinIntervalMillis = 1000;

	
	/** Keys for BaseRTConf items in the user preferences. */
	public static final String alertUpdaterServiceIntervalKey	= "alertUpdaterServiceIntervalKey";
	/**
	 * Draft start times are stored as longs under these three keys and read back as 0 when never
	 * set.
	 */
	public static final String draftStart1TimeMillisKey		= "draftStart1TimeMillisKey";
	public static final String draftStart2TimeMillisKey		= "draftStart2TimeMillisKey";
	public static final String draftStart3TimeMillisKey		= "draftStart3TimeMillisKey";
	public static final String draftUrlKey						= "draftUrlKey";
	public static final String dataSourceDomainKey				= "dataSourceDomainKey";
	public static final String sdsServiceUrlKey				= "sdsServiceUrlKey";

	
	public BaseRTConf( CSApplicationBase app) {
		this.app = app;
	}
	
	/**
	 * Creates nothing; it returns whatever the application supplies from getRTConf, so app must be
	 * non-null.
	 */
	public static BaseRTConf getInstance(CSApplicationBase app) {
		return app.getRTConf();
	}
	
	////
	//// BASE URL FOR SPORTS STATUS FILE
	////
	public String getBaseSportacularStatusUrl() {
		// Stored under the literal preference key with the core.basertconf. prefix, falling back
		// to the constant when nothing is stored.
		return this.app.dao().getStringFromUserPrefs( "core.basertconf.baseSportacularStatusUrl", baseSportacularStatusUrl);
	}
	
	public void setBaseSportacularStatusUrl(String baseSportacularStatusUrl) {
		this.app.dao().putStringToUserPrefs( "core.basertconf.baseSportacularStatusUrl", baseSportacularStatusUrl);
	}

	////
	//// DEFAULT SPORTS STATUS FILE, IN CASE NOT CONFIGURED BY USER
	////
	public String getDefaultSportacularStatusUrl() {
		return this.app.dao().getStringFromUserPrefs( "core.basertconf.defaultSportacularStatusUrl", defaultSportacularStatusUrl);
	}
	
	public void setDefaultSportacularStatusUrl(String defaultSportacularStatusUrl) {
		this.app.dao().putStringToUserPrefs( "core.basertconf.defaultSportacularStatusUrl", defaultSportacularStatusUrl);
	}

	////
	//// DATA SOURCE DOMAIN - debuggable builds may point at a non-production endpoint
	////
	public String getDataSourceDomain() {
		// Both checks must hold. In a non-debuggable build the endpoint preference is ignored and
		// the stored or default domain is used.
		if (this.app.getAppDebuggable() && this.app.dao().getEndpointPref() != EndpointViewPref.PRODUCTION) {
			// Returns the bare host of the chosen endpoint, e.g. VOLK_QA yields qa-feed.example,
			// ignoring any value saved by setDataSourceDomain.
			return this.app.dao().getEndpointPref().getStreamingScoresHost();
		} else {
			return this.app.dao().getStringFromUserPrefs( "core.basertconf.dataSourceDomain", dataSourceDomain);
		}
	}
	
	public void setDataSourceDomain(String dataSourceDomain) {
		this.app.dao().putStringToUserPrefs( "core.basertconf.dataSourceDomain", dataSourceDomain);
	}

	////
	//// Get games from CSN_ID LIST Base URL stuff
	////
	public String getGetGamesFromCSNIDListBaseUrl() {
		if (this.app.getAppDebuggable() && this.app.dao().getEndpointPref() != EndpointViewPref.PRODUCTION) {
			return this.app.dao().getEndpointPref().getStreamingScoresUrl();
		} else {
			return this.app.dao().getStringFromUserPrefs( "core.basertconf.getGamesFromCSNIDListBaseUrl", getGamesFromCSNIDListBaseUrl);
		}
	}
	
	public void setGetGamesFromCSNIDListBaseUrl(String getGamesFromCSNIDListBaseUrl) {
		this.app.dao().putStringToUserPrefs( "core.basertconf.getGamesFromCSNIDListBaseUrl", getGamesFromCSNIDListBaseUrl);
	}
	
	////
	//// Get CURRENT games from TEAM LIST Base URL stuff
	////
	public String getGetCurrentGamesFromTeamListBaseUrl() {
		if (this.app.getAppDebuggable() && this.app.dao().getEndpointPref() != EndpointViewPref.PRODUCTION) {
			// Same override as the CSN ID list URL, so both game-list getters return one identical
			// URL while a non-production endpoint is chosen.
			return this.app.dao().getEndpointPref().getStreamingScoresUrl();
		} else {
			return this.app.dao().getStringFromUserPrefs( "core.basertconf.getCurrentGamesFromTeamListBaseUrl", getCurrentGamesFromTeamListBaseUrl);
		}
	}
	
	public void setGetCurrentGamesFromTeamListBaseUrl(String getCurrentGamesFromTeamListBaseUrl) {
		this.app.dao().putStringToUserPrefs( "core.basertconf.getCurrentGamesFromTeamListBaseUrl", getCurrentGamesFromTeamListBaseUrl);
	}

	////
	//// SDS Url
	////
	public String getSdsServiceUrl() {
		return this.app.dao().getStringFromUserPrefs( "core.basertconf.sdsServiceUrl", sdsServiceUrl);
	}
	
	public void setSdsServiceUrl(String sdsServiceUrl) {
		this.app.dao().putStringToUserPrefs( "core.basertconf.sdsServiceUrl", sdsServiceUrl);
	}

	////
	//// How frequently {@link com.zaldedex.android.core.alerts.server.AlertService} alert service will run.
	////
	public long getAlertUpdaterServiceInterval(){
		// With nothing stored the result is Long.MAX_VALUE, not a finite interval.
		return this.app.dao().getLongFromUserPrefs( alertUpdaterServiceIntervalKey, Long.MAX_VALUE);
	}
	
	public void setAlertUpdaterServiceInterval(long interval){
		// Storage failures are logged and not rethrown, so callers cannot tell whether the value
		// was saved.
		try {
			this.app.dao().putLongToUserPrefs( alertUpdaterServiceIntervalKey, interval);
		} catch( Exception e) {
			/* swallow */
			this.log().error( e);
		}
	}
	

	public long getDraftStart1TimeMillis(){
		return this.app.dao().getLongFromUserPrefs( draftStart1TimeMillisKey, 0L);
	}
	
	public void setDraftStart1TimeMillis( long draftStart1TimeMillis) {
		try {
			this.app.dao().putLongToUserPrefs( draftStart1TimeMillisKey, draftStart1TimeMillis);
		} catch( Exception e) {
			/* swallow */
			this.log().error( e);
		}
	}
	
	public long getDraftStart2TimeMillis(){
		return this.app.dao().getLongFromUserPrefs( draftStart2TimeMillisKey, 0L);
	}

	public void setDraftStart2TimeMillis( long draftStart2TimeMillis) {
		try {
			this.app.dao().putLongToUserPrefs( draftStart2TimeMillisKey, draftStart2TimeMillis);
		} catch( Exception e) {
			/* swallow */
			this.log().error( e);
		}
	}
	
	public long getDraftStart3TimeMillis(){
		return this.app.dao().getLongFromUserPrefs( draftStart3TimeMillisKey, 0L);
	}

	public void setDraftStart3TimeMillis( long draftStart3TimeMillis) {
		try {
			this.app.dao().putLongToUserPrefs( draftStart3TimeMillisKey, draftStart3TimeMillis);
		} catch( Exception e) {
			/* swallow */
			this.log().error( e);
		}
	}

	public String getDraftUrl(){
		// Returns null when no draft URL has been stored, so callers must handle that case.
		return this.app.dao().getStringFromUserPrefs( draftUrlKey, null);
	}

	public void setDraftUrl(String draftUrl){
		try {
			this.app.dao().putStringToUserPrefs( draftUrlKey, draftUrl);
		} catch( Exception e) {
			/* swallow */
			this.log().error( e);
		}
	}

	////
	//// How frequently {@link com.zaldedex.android.core.alerts.server.AlertService} alert service will run.
	////
	public long getAlertServiceRunIntervalMillis(){
		// Defaults to 120000 ms, which is two minutes, when unset.
		return this.app.dao().getLongFromUserPrefs( alertServiceRunIntervalMillisKey, alertServiceRunIntervalMillis);
	}

	public void setAlertServiceRunIntervalMillis(long millis){
		try {
			this.app.dao().putLongToUserPrefs( alertServiceRunIntervalMillisKey, millis);
		} catch( Exception e) {
			/* swallow */
			this.log().error( e);
		}
	}

	////
	//// Minimum of how frequently {@link com.zaldedex.android.core.alerts.server.AlertService} alert service will run.
	////
	public long getAlertServiceMinIntervalMillis() {
		// Defaults to 60000 ms, which is one minute, when unset.
		return this.app.dao().getLongFromUserPrefs( alertServiceMinIntervalMillisKey, alertServiceMinIntervalMillis);
	}
	public void setAlertServiceMinIntervalMillis( long millis) {
		try {
			this.app.dao().putLongToUserPrefs( alertServiceMinIntervalMillisKey, millis);
		} catch( Exception e) {
			/* swallow */
			this.log().error( e);
		}
	}

	////
	//// Minimum interval for game schedule updates.
	////
	public long getGameScheduleMinIntervalMillis() {
		// Reads under gameScheduleMinIntervalMillisKey, defaulting to one second.
		return this.app.dao().getLongFromUserPrefs( gameScheduleMinIntervalMillisKey, gameScheduleMinIntervalMillis);
	}
	public void setGameScheduleMinIntervalMillis( long millis) {
		try {
			this.app.dao().putLongToUserPrefs( gameScheduleMinIntervalMillisKey, millis);
		} catch( Exception e) {
			/* swallow */
			this.log().error( e);
		}
	}

	
}
