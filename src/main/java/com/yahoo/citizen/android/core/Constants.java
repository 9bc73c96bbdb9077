/*
 * Gathers app-wide constant values in one class that extends ConstantsV: shared preference file
 * names, buffer sizes and a timeout, result status codes, menu item and view IDs, a user agent
 * format string, deep link parts and package names. All are compile-time constants, so other
 * classes inline their values and must be rebuilt when one changes.
 */
package com.yahoo.citizen.android.core;

import com.yahoo.citizen.vdata.ConstantsV;

public abstract class Constants extends ConstantsV
{
    public static final String PARTNER_NAME = "";

    public static final String LOG_TAG = "sportacular";

    /**
     * Base names of the app's shared preference files; the cache files add ".cached".
     */
    public static final String SHARED_PREF_BASEKEY = "com.zaldedex.android.livescores";
    /**
     * Resolves to the base name plus ".cached", that is com.zaldedex.android.livescores.cached.
     */
    public static final String SHARED_CACHEPREF_BASEKEY = SHARED_PREF_BASEKEY + ".cached";

    public static final int WSC_BUF_SIZE = 512;
    /**
     * 5000 milliseconds, which is five seconds.
     */
    public static final long WSC_TIMEOUT_INTERVAL_MILS = 5000;
    /**
     * 8192 is 8 × 1024, a power of two.
     */
    public static final int BUFFER_SIZE = 8192;

    /**
     * Default request code that the two-argument startActivity in CSApplicationBase passes on to
     * startActivityForResult.
     */
    public static final int GETTING_RESULTS = 0;
    public static final int REFRESH_RESULTS = 1;
    public static final int HAVE_RESULTS = 2;
    /**
     * The only negative value among these four result codes.
     */
    public static final int ERROR_RESULTS = -1;

    /**
     * At 0.35, a height of 1920 pixels gives 672 pixels.
     */
    public static final double HEADER_IMAGE_SCREEN_HEIGHT_FRACTION = 0.35;

    public static final short MENU_SCORES_ID = 5000;
    public static final short MENU_HOME_ID = 5001;

    public static final short MENU_INVALID_ID = 32767;
    /**
     * MENU_INVALID_ID equals Short.MAX_VALUE, so this resolves to 32766, one below it.
     */
    public static final short MENU_LOGOUT_ID = MENU_INVALID_ID - 1;

    // android designated menu constants.
    public static final short MENU_MAIN_ID = 9;
    public static final short MENU_RANKINGS_ID = 1;
    public static final short MENU_UPDATE_APP = 4;
    public static final short MENU_REFRESH_ID = 3;
    public static final short MENU_NEWS_ID = 5;

    // sport specific.
    public static final short MENU_STATS_ID = 7;
    public static final short MENU_PROFILE_ID = 14;
    public static final short MENU_GAME_DETAILS_ID = 15;
    public static final short MENU_LEADERBOARD_ID = 16;
    public static final short MENU_HELP_ID = 17;
    public static final short MENU_PLAYERS_ID = 18;
    public static final short MENU_TEAM_SETTINGS_ID = 19;
    public static final short MENU_BRACKET_ID = 20;
    public static final short MENU_MEDALS_ID = 21;
    public static final short MENU_PICKEM_ID = 22;
    public static final short MENU_VIDEO_ID = 23;
    public static final short MENU_FANTASY_ID = 24;
    public static final short MENU_TOURNEY_ID = 25;
    /**
     * IDs 13, 11 and 10 fill gaps in the sequence above, and no two menu IDs in this class share a
     * value.
     */
    public static final short MENU_TEAMS_ID = 13;
    public static final short MENU_SCHEDULE_ID = 11;
    public static final short MENU_CONTACTUS_ID = 10;

    public static final int STARTUP = 5;

    public static final int STANDINGS_ID = 0;

    public static final int PLAYOFFS_RACE_ID = 1;
    public static final int PLAYOFFS_VIEW_ID = 2;
    public static final int SOCCER_STANDINGS_ID = 3;

    public static final String UA_PUSH_TEMPLATE = "";

    /**
     * String.format must get four arguments for the four %s slots; passing fewer throws
     * MissingFormatArgumentException.
     */
    public static final String UA_TEMPLATE = "YahooMobile/1.0 (Android Sportacular; %s-%s) (Android; %s; Android OS/%s)";

    public static final String CONTACT_EMAIL_SPORTACULAR = "contact@mail.example";
    public static final String CONTACT_FEEDBACK_SPORTACULAR = "feedback@mail.example";

    // Extra to include and check for referrer. used in install receiver
    public static final String INSTALL_REFERRER = "referrer";

    public static final String FIRST_RUN_ONBOARDING = "_ONBOARD_FIRSTRUN";
    public static final String HAVE_SHOWN_UPGRADE_NO_ALERT = "_UPGRADE_NO_ALERT";
    public static final String HAVE_SEEN_ONBOARDING = "_SEEN_ONBOARDING";
    public static final String FIRST_RUN_YWA = "_YWA_FIRSTRUN";
    public static final String HAS_SET_GLOBAL_ALERTS_BEHAVIOR = "_HAS_SET_GLOBAL_ALERTS_BEHAVIOR";

    // deep link constants
    public static final String DEEP_LINK_SCHEME = "ysportacular";
    public static final String DEEP_LINK_SCORES = "scores";
    /**
     * Built from DEEP_LINK_SCORES, so it resolves to /scores and follows any change to that
     * constant.
     */
    public static final String DEEP_LINK_PATH_SCORES = "/" + DEEP_LINK_SCORES;
    // generic details
    public static final String DEEP_LINK_PATH_DETAILS = "/details";

    // recognized query keys
    public static final String DEEP_LINK_QUERY_SPORT = "sportName";
    public static final String DEEP_LINK_QUERY_CSNID = "csnID";
    
    // sport values associated with sportName=
    public static final String DEEP_LINK_SPORT_USATRENDING = "USATrending";

    /**
     * Holds the same text as SHARED_PREF_BASEKEY, though the two are declared separately.
     */
    public static final String PACKAGE_NAME_APP = "com.zaldedex.android.livescores";
    public static final String NEW_APP_PACKAGE = "com.yahoo.mobile.client.android.sportacular";

}
