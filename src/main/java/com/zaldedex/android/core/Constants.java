/*
 * App-wide fixed values: network and refresh timings, log levels, time spans, league and menu IDs,
 * date patterns and result codes. App-specific values come from a SharedConstants instance loaded
 * by reflection when the class loads. Static fields initialize in textual order, so self is
 * assigned before the fields that read from it. If that class cannot be loaded, the process exits.
 */
package com.zaldedex.android.core;

public abstract class Constants {

	public static final int WSC_BUF_SIZE = 512;
	/**
	 * 5000 ms is 5 seconds.
	 */
	public static final int WSC_TIMEOUT_INTERVAL_MILS = 5000;

	/**
	 * 30000 ms is 30 seconds.
	 */
	public static final int REFRESH_INTERVAL_MILS = 30000;

	// Loggers
	public static final int LOG_VERBOSE = 0;
	/**
	 * Levels rise from 0 to 5 in severity order.
	 */
	public static final int LOG_INFO = 1;
	public static final int LOG_DEBUG = 2;
	public static final int LOG_WARN = 3;
	public static final int LOG_ERROR = 4;
	public static final int LOG_ASSERT = 5;
	/**
	 * STARTUP shares value 5 with LOG_ASSERT.
	 */
	public static final int STARTUP = LOG_ASSERT;
	/**
	 * 10 sits above every level from 0 to 5.
	 */
	public static final int LOG_RELEASEMODE = 10;

	/**
	 * Computed in int arithmetic and then widened. 60*60*24*1000 = 86,400,000 fits in an int, so
	 * there is no overflow.
	 */
	public static final long MILLIS_DAY  = 60 * 60 * 24 * 1000;
	public static final long MILLIS_HOUR = 60 * 60 * 1 * 1000;
	public static final long MILLIS_MIN  = 60 * 1 * 1000;
	public static final long MILLIS_SEC    = 1 * 1 * 1000;

	// Leagues
	public static final short MLB_ID = 1;
	/**
	 * IDs are not contiguous: 13–14, 16–19 and 27–49 are not assigned here.
	 */
	public static final short NFL_ID = 2;
	public static final short NCAAFB_ID = 3;
	public static final short NBA_ID = 4;
    public static final short NCAABB_ID = 5;
    public static final short NHL_ID = 6;
    public static final short MLS_ID = 7;
    public static final short PGA_ID = 8;
    public static final short LPGA_ID = 9;
    public static final short PGAC_ID = 10;
    public static final short PGAN_ID = 11;
    public static final short PGAE_ID = 12;
    public static final short NCAAWBB_ID = 15;
    public static final short EPL_ID = 20;
    public static final short ESP_ID = 21;
    public static final short ITA_ID = 22;
    public static final short GER_ID = 23;
    public static final short WCUP_ID = 24;
    public static final short CHAMP_ID = 25;
    public static final short EURO_ID = 26;
    public static final short ATP_ID = 60;
    public static final short WTA_ID = 61;
    public static final short NASCS_ID = 50;
    public static final short NASCN_ID = 51;
    /**
     * Negative values cannot collide with the positive league IDs.
     */
    public static final short FAV_ID = -101;
    public static final short UNK_ID = -100;
    public static final short TREND_ID = -102;
	
	// DateTime formats
	public static final String DATE_PSTPDT_TZ = "America/Los_Angeles";
	/**
	 * Zone ID string accepted by TimeZone.getTimeZone for a zero offset.
	 */
	public static final String DATE_GMT_TZ = "GMT+00:00";
	/**
	 * The quoted 'T' is a literal separator between date and time.
	 */
	public static final String DATE_FORMAT_UTC = "yyyy-MM-dd'T'HH:mm:ss";
	public static final String DATE_FORMAT_GMT = "dd MMM yyyy HH:mm:ss z";
	public static final String DATE_FORMAT_LOCAL = "MMM dd, yyyy h:mm:ss aaa";
	/**
	 * A single M prints the month without zero padding, while dd always prints two digits.
	 */
	public static final String DATE_FORMAT_MDD = "M/dd";
	public static final String DATE_FORMAT_MDDHMMA = "M/dd h:mm a";
	/**
	 * The quoted 'TBD' is appended as literal text after the date.
	 */
	public static final String DATE_FORMAT_TBD = "M/dd 'TBD'";
	public static final String DATE_FORMAT_MDDYYHMM = "M/dd/yy h:mm";
	public static final String DATE_FORMAT_MDDYY = "M/dd/yy";
	public static final String DATE_FORMAT_MMMDD = "MMM dd";
	public static final String DATE_FORMAT_MMMD = "MMM d";
	public static final String DATE_FORMAT_EEEEMMMMD = "EEEE, MMMM d";
	public static final String DATE_FORMAT_EEEEMMMMDHMMA = "EEEE, MMMM d, h:mm a";
	public static final String DATE_FORMAT_EEEEMMMMDYYYYHMMA = "EEEE, MMMM d, yyyy h:mm a";
	public static final String DATE_FORMAT_MMM = "MMM";
	
	// Messages
	public static final int GETTING_RESULTS = 0;
	public static final int REFRESH_RESULTS = 1;
	public static final int HAVE_RESULTS = 2;
	/**
	 * Error is -1, apart from the non-negative progress codes 0 to 2.
	 */
	public static final int ERROR_RESULTS = -1;
	
	/**
	 * MENU ID
	 */
	public static final short MENU_INVALID_ID = Short.MAX_VALUE;
	/**
	 * MENU_INVALID_ID is 32767, far above these IDs; value 2 is not used.
	 */
	public static final short MENU_SCORES_ID = 0;
	public static final short MENU_STANDINGS_ID = 1;
	public static final short MENU_REFRESH_ID = 3;
	public static final short MENU_UPDATE_APP = 4;
	public static final short MENU_NEWS_ID = 5;
	public static final short MENU_APPINFO_ID = 6;
	public static final short MENU_STATS_ID = 7; 
	public static final short MENU_SETTINGS_ID = 8; 
	public static final short MENU_MAIN_ID = 9; 
	public static final short MENU_CONTACTUS_ID = 10; 
	
	public static final short MENU_SCHEDULE_ID = 11; 
	public static final short MENU_DRAFT_ID = 12; 
	public static final short MENU_TEAMS_ID = 13;
	public static final short MENU_PROFILE_ID = 14;
	
	public static final short MENU_GAME_DETAILS_ID = 15;
	public static final short MENU_LEADERBOARD_ID = 16;
	
	public static final String COMPANY_NAME = "Example Athletics Co.";

	/**
	 * Must come first among these fields, because each one below calls a method on it during class
	 * initialization.
	 */
	public static final SharedConstants self = newSharedConstants();
	
	public static final String APP_ID = self.APP_ID();
	public static final String PACKAGE_NAME_BASE = self.PACKAGE_NAME_BASE();
	/**
	 * For example, a base of "a.b" and an APP_ID of "x" give "a.b.x", and the cache key then
	 * becomes "a.b.x.cached".
	 */
	public static final String SHARED_PREF_BASEKEY = PACKAGE_NAME_BASE+"."+APP_ID;
	public static final String SHARED_CACHEPREF_BASEKEY = SHARED_PREF_BASEKEY+".cached";
	public static final String APPGW_URL = self.APPGW_URL();
	public static final String YSECRET = self.YSECRET();
	public static final String UA_TEMPLATE = self.UA_TEMPLATE();
	public static final String GOOGLE_ADSENSE_ACCT = self.GOOGLE_ADSENSE_ACCT();
	public static final String GOOGLE_ANALYTICS_ACCT = self.GOOGLE_ANALYTICS_ACCT();
	public static final int GOOGLE_ANALYTICS_DISPATCH_INTERVAL_SEC = self.GOOGLE_ANALYTICS_DISPATCH_INTERVAL_SEC();
	
	public static final String FB_APP_ID = self.FB_APP_ID();
	
	/**
	 * Uses the no-argument constructor of the named class. A loaded object that is not a
	 * SharedConstants yields null, and the field initializers above then fail when they call
	 * methods on it.
	 */
	private static final SharedConstants newSharedConstants(){
		SharedConstants sc = null;
		try{
			Class<?> c = Class.forName("com.zaldedex.android.core.AppConstants");
			Object obj = c.newInstance();
			if(obj instanceof SharedConstants){
				sc = (SharedConstants) obj;
			}
		}catch(Throwable t){
			System.err.println("###################### Unable to instantiate com.zaldedex.android.core.AppConstants #######################");
			System.err.println("You must create your own com.zaldedex.android.core.AppConstants class that extends com.zaldedex.android.core.Constants");
			// Exits with status 0 after printing the setup instructions to standard error.
			System.exit(0);
		}
		return sc;
	}
	
	
	public static String PLATFORM = "android";

}
