/*
 * Keeps the runtime configuration that arrives from the server in a local preferences store and
 * reads it back with fixed fallbacks. writeStartupValueParamsToRTConf takes the parameter map from
 * a startup response and writes each entry under its KEY_ constant through type-specific save
 * helpers. Each helper gets a DEF_ constant as its fallback. Each getter reads the same key and
 * passes the same DEF_ constant, so the writer and the readers stay paired through shared
 * constants. The store is obtained lazily and shared by every method. The nag-level collection is
 * also cached in a field, which setNagLevel and getNagLevel keep in step.
 */
package com.yahoo.citizen.android.core.data;

import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.service.UpgradeNagService;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.OutageMessageMVO.OutageState;
import com.yahoo.citizen.vdata.data.StartupValuesMVO;
import com.yahoo.mobile.ysports.theme.ThemeManager.SportsTheme;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Singleton to abstract out configuration and preferences for the rest of the application. The
 * data stored here gets persisted locally, and will stick around when the user restarts the
 * application.
 *
 * <p>Take care when setting values/defaults here. While it's great to be able to adjust app behavior
 * in real time, it also runs the risk of seriously messing things up for users if something goes
 * wrong in the middle of making changes.
 *
 */
@AppSingleton
public class RTConf extends RTConfBase {
    // default config params
    public static final String DEF_MREST_BUILD_VERSION                          = "none specified";
    /**
     * Null fallback for the cache-break token. The startup writer never stores this key, and only
     * setCacheBreak writes it, so callers of getCacheBreak must be ready for null.
     */
    public static final String DEF_CACHE_BREAK                                  = null;
    public static final boolean DEF_ALERT_DEBUGGING_ENABLED                     = false;
    public static final boolean DEF_CHROMECAST_ENABLED                          = false;
    /**
     * Fallback for the location of the cache-break configuration, used both when saving startup
     * params and in getCacheBreakConfigLocation.
     */
    public static final String DEF_CACHE_BREAK_CONFIG_LOCATION                  = "https://ssres.s3.amazonaws.com/sportacular-msg/cache-break-config.json";
    public static final String DEF_OUTAGE_CONFIG_LOCATION                       = "https://s3.amazonaws.com/ssres/sportacular-msg/sp-android-outage-msg-config.json";
    /**
     * Hours between second-level upgrade prompts; 336 hours is 14 days (336 / 24).
     */
    public static final int DEF_NAG2_INTERVAL                                   = 336;
    /**
     * Fallback handed both to OutageState.fromBooleanString in the startup writer and to getEnum
     * in getOutageState.
     */
    public static final OutageState DEF_OUTAGE_STATE                            = OutageState.NO_OUTAGE;
    public static final boolean DEF_NFL_LIVE_STREAM_ENABLED                     = false;
    public static final boolean DEF_BANNER_PROMO_ENABLED                        = false;
    /**
     * Empty list from Collections.emptyList, used as the nag-level fallback; it does not support
     * adding elements, so callers of getNagLevel must not try to add to it.
     */
    public static final List<String> DEF_NAG_LEVEL                              = Collections.emptyList();
    /**
     * Empty string rather than null, so the fallback handed to the store for the deep link is a
     * non-null string.
     */
    public static final String DEF_DAILY_FANTASY_DEEPLINK_URL                   = "";
    /**
     * One fallback shared by all four league fantasy flags, in both the writer and the getters.
     */
    public static final boolean DEF_FANTASY_ENABLED                             = false;
    public static final boolean DEF_WOJ_ENABLED                                 = false;

    /**
     * Max age of the conferences data in seconds; 86400 is 24 hours (86400 / 3600).
     */
    private static final int DEF_CONF_MAX_AGE_SEC                               = 86400;

    private static final boolean DEF_MIGRATE_UPLOAD_ENABLED                     = false;

    /**
     * Two-element fallback saved through saveIntCSV under KEY_APP_TO_MREST_TIMEOUTS. The array is
     * public and its elements can be written, so getAppToMrestTimeouts hands out a copy of it
     * instead of this instance.
     */
    public static final int[]   DEF_APP_TO_MREST_TIMEOUTS                       = new int[] {
                                                                                    5, 20
                                                                                };
    /**
     * 1800000 ms is 30 minutes (1800000 / 60000).
     */
    private static final long   DEF_RUN_INTERVAL_MILLIS_UPDATER_SERVICE         = 1800000L;
    /**
     * 120000 ms is 2 minutes, and the minimum interval below, 60000 ms, is 1 minute, so by default
     * the alert run interval is twice its minimum.
     */
    private static final long   DEF_RUN_INTERVAL_MILLIS_ALERT_SERVICE           = 120000L;
    private static final long   DEF_MIN_INTERVAL_MILLIS_ALERT_SERVICE           = 60000L;
    private static final boolean DEF_FAVORITE_ONBOARDING_ENABLED                = false;
    private static final boolean DEF_ADS_ENABLED                                = false;
    private static final boolean DEF_TWITTER_ENABLED                            = false;
    /**
     * Paired with KEY_SOCCER_TRANSFERS_V2_ENABLED in both the writer and
     * isSoccerTransfersV2Enabled; the name is used as it stands.
     */
    private static final boolean DEF_SOCCER_TRANSFERS_VS_ENABLED                = false;
    private static final boolean DEF_SEARCH_ENABLED                             = false;
    private static final boolean DEF_DAILY_FANTASY_PROMO_ENABLED                = false;
    /**
     * Shared by all ten per-league highlight flags and by KEY_WOJ_VIDEO_ENABLED, so changing it
     * moves the fallback for all eleven at once.
     */
    private static final boolean DEF_VIDEO_HIGHLIGHTS_ENABLED                   = false;
    private static final boolean DEF_TOURNEY_ENABLED                            = false;
    private static final boolean DEF_TOURNEY_SIDEBAR_ENABLED                    = false;
    private static final boolean DEF_BRACKET_ENABLED                            = false;
    /**
     * The only feature flag in this class whose fallback is true. Every other boolean default here
     * is false.
     */
    private static final boolean DEF_WEBVIEW_URL_CHECKER_ENABLED                = true;
    /**
     * Crash reporting starts only for builds younger than this many days.
     */
    private static final int     DEF_CRITTERCISM_MAX_AGE_DAYS                   = 30;
    private static final int     DEF_FANTASY_APP_COMPATIBLE_MIN_VERSION         = 0;

    /**
     * Empty-string fallback, which is why getTransfersNewsLeagueId documents an unset id as an
     * empty string.
     */
    private static final String DEF_TRANSFERS_NEWS_LEAGUE_ID                    = "";

    /**
     * Each key names a stored preference, and the save helpers get that key together with the
     * whole server map. Renaming a key leaves any value already stored under the old name unread.
     */
    public static final String KEY_ALERT_DEBUGGING_ENABLED                      = "alertDebuggingEnabled";
    public static final String KEY_MREST_BUILD_VERSION                          = "mrest.build";
    public static final String KEY_CACHE_BREAK                                  = "cacheBreak";
    /**
     * Under this name the server map carries a boolean string rather than an enum name. The writer
     * converts it into an OutageState before storing it.
     */
    public static final String KEY_OUTAGE_STATE                                 = "outageIsActive";
    /**
     * Not taken from the parameter map. It holds the sport id from startupValues.getDefaultSport,
     * stored as a long.
     */
    public static final String KEY_SERVER_DEFAULT_SPORT                         = "serverDefaultSport";
    public static final String KEY_CACHE_BREAK_CONFIG_LOCATION                  = "AndroidOutageCacheBreakConfigUrl";
    public static final String KEY_OUTAGE_CONFIG_LOCATION                       = "AndroidOutageMsgConfigUrl";
    public static final String KEY_APP_TO_MREST_TIMEOUTS                        = "appToMrestTimeouts";
    public static final String KEY_RUN_INTERVAL_MILLIS_UPDATER_SERVICE          = "updaterServiceRunIntervalMillis";
    public static final String KEY_MIN_INTERVAL_MILLIS_ALERT_SERVICE            = "alertServiceMinIntervalMillis";
    public static final String KEY_RUN_INTERVAL_MILLIS_ALERT_SERVICE            = "alertServiceRunIntervalMillis";
    public static final String KEY_FAVORITE_ONBOARDING_ENABLED                  = "teamFavoriteOnboardingEnabled";
    public static final String KEY_SOCCER_TRANSFERS_V2_ENABLED                  = "soccerTransfersV2Enabled";
    public static final String KEY_TRANSFERS_NEWS_LEAGUE_ID                     = "transfersNewsLeagueId";
    public static final String KEY_ADS_ENABLED                                  = "adsEnabled";
    public static final String KEY_TWITTER_ENABLED                              = "twitter.enabled";
    public static final String KEY_NFL_HIGHLIGHTS_ENABLED                       = "nflHighlightsEnabled";
    public static final String KEY_NBA_HIGHLIGHTS_ENABLED                       = "nbaHighlightsEnabled";
    public static final String KEY_NHL_HIGHLIGHTS_ENABLED                       = "nhlHighlightsEnabled";
    public static final String KEY_MLB_HIGHLIGHTS_ENABLED                       = "mlbHighlightsEnabled";
    public static final String KEY_NCAAF_HIGHLIGHTS_ENABLED                     = "ncaafHighlightsEnabled";
    public static final String KEY_NCAAB_HIGHLIGHTS_ENABLED                     = "ncaabHighlightsEnabled";
    /**
     * Unlike the other highlight keys it has a "soccer.l." prefix; the stored key is this exact
     * string.
     */
    public static final String KEY_MLS_HIGHLIGHTS_ENABLED                       = "soccer.l.mlsHighlightsEnabled";
    public static final String KEY_MMA_HIGHLIGHTS_ENABLED                       = "mmaHighlightsEnabled";
    public static final String KEY_PGA_HIGHLIGHTS_ENABLED                       = "pgaHighlightsEnabled";
    public static final String KEY_LPGA_HIGHLIGHTS_ENABLED                      = "lpgaHighlightsEnabled";
    public static final String KEY_SEARCH_ENABLED                               = "searchEnabled";
    public static final String KEY_NFL_LIVE_STREAM_ENABLED                      = "nflLiveStreamEnabled";
    public static final String KEY_BANNER_PROMO_ENABLED                         = "bannerPromoEnabled";
    public static final String KEY_CHROMECAST_ENABLED                           = "chromeCastEnabled";
    /**
     * Written only by setNagLevel as a string collection, not through the generic save helpers.
     */
    public static final String KEY_NAG_LEVEL                                    = "nagLevel";
    public static final String KEY_DAILY_FANTASY_DEEPLINK_URL                   = "dailyFantasyDeepLink";
    public static final String KEY_DAILY_FANTASY_PROMO_ENABLED                  = "dailyFantasyPromoEnabled";
    public static final String KEY_WOJ_ENABLED                                  = "wojSectionEnabled";
    public static final String KEY_WOJ_VIDEO_ENABLED                            = "wojVideoSectionEnabled";
    public static final String KEY_NFL_FANTASY_ENABLED                          = "nflFantasyEnabled";
    public static final String KEY_NBA_FANTASY_ENABLED                          = "nbaFantasyEnabled";
    public static final String KEY_NHL_FANTASY_ENABLED                          = "nhlFantasyEnabled";
    public static final String KEY_MLB_FANTASY_ENABLED                          = "mlbFantasyEnabled";
    /**
     * The stored key strings differ from the constant names, so the string value, not the constant
     * name, is what the server map and the store use.
     */
    public static final String KEY_TOURNEY_ENABLED                              = "tourney2016bEnabled";
    public static final String KEY_TOURNEY_SIDEBAR_ENABLED                      = "tourney2016SidebarEnabled";
    public static final String KEY_MIGRATE_UPLOAD_ENABLED                       = "oldAppMigrateUploadEnabled";

    public static final String KEY_FANTASY_APP_COMPATIBLE_MIN_VERSION           = "fantasyAppCompatibleMinVersion";
    public static final String KEY_CONF_MAX_AGE_SEC                             = "conferenceMaxAgeSec";
    public static final String KEY_NAG2_INTERVAL                                = "upgradeNagLevel2PopupFrequencyHours";
    public static final String KEY_BRACKET_ENABLED                              = "bracketEnabled";
    public static final String KEY_WEBVIEW_URL_CHECKER_ENABLED                  = "webViewUrlCheckerEnabled";
    /**
     * Paired with a 30-day fallback; getCrittercismMaxAgeDays reads it as an int.
     */
    public static final String KEY_CRITTERCISM_MAX_AGE_DAYS                     = "crittercismMaxAgeDays";

    /**
     * Resolved through Lazy.attain. Every method calls get() at the point of use instead of
     * holding the store, so the store is not looked up until the first read or write.
     */
    private final Lazy<SqlPrefs> mPrefsDao                                      = Lazy.attain(this, SqlPrefs.class);

    /**
     * In-memory copy of the nag level. Null means it has not been loaded yet: getNagLevel fills it
     * from the store, and setNagLevel replaces it, or resets it to null on failure.
     */
    Collection<String> nagLevelCollection                                       = null;

    /**
     * Read and parse the StartupValue params, and store them locally.
     */
    public void writeStartupValueParamsToRTConf(final StartupValuesMVO startupValues) {
        // read the startup values params and the server default sport
        final Map<String, String> params = startupValues.getParameters().getData();
        // The server default sport is handled before the map entries. A null sport removes the
        // stored id, and getServerDefaultSport then returns null.
        setServerDefaultSport(startupValues.getDefaultSport());

        // update the local values
        saveIntCSV(mPrefsDao.get(),     KEY_APP_TO_MREST_TIMEOUTS,                   params, DEF_APP_TO_MREST_TIMEOUTS);
        // These three intervals are read back with getLongFromUserPrefs, so they go through
        // saveLong rather than saveInteger.
        saveLong(mPrefsDao.get(),       KEY_RUN_INTERVAL_MILLIS_UPDATER_SERVICE,     params, DEF_RUN_INTERVAL_MILLIS_UPDATER_SERVICE);
        saveLong(mPrefsDao.get(),       KEY_RUN_INTERVAL_MILLIS_ALERT_SERVICE,       params, DEF_RUN_INTERVAL_MILLIS_ALERT_SERVICE);
        saveLong(mPrefsDao.get(),       KEY_MIN_INTERVAL_MILLIS_ALERT_SERVICE,       params, DEF_MIN_INTERVAL_MILLIS_ALERT_SERVICE);
        saveString(mPrefsDao.get(),     KEY_OUTAGE_CONFIG_LOCATION,                  params, DEF_OUTAGE_CONFIG_LOCATION);
        saveString(mPrefsDao.get(),     KEY_CACHE_BREAK_CONFIG_LOCATION,             params, DEF_CACHE_BREAK_CONFIG_LOCATION);
        saveString(mPrefsDao.get(),     KEY_MREST_BUILD_VERSION,                     params, DEF_MREST_BUILD_VERSION);
        saveString(mPrefsDao.get(),     KEY_TRANSFERS_NEWS_LEAGUE_ID,                params, DEF_TRANSFERS_NEWS_LEAGUE_ID);
        saveBoolean(mPrefsDao.get(),    KEY_FAVORITE_ONBOARDING_ENABLED,             params, DEF_FAVORITE_ONBOARDING_ENABLED);
        saveBoolean(mPrefsDao.get(),    KEY_ALERT_DEBUGGING_ENABLED,                 params, DEF_ALERT_DEBUGGING_ENABLED);
        saveBoolean(mPrefsDao.get(),    KEY_ADS_ENABLED,                             params, DEF_ADS_ENABLED);
        saveBoolean(mPrefsDao.get(),    KEY_TWITTER_ENABLED,                         params, DEF_TWITTER_ENABLED);
        saveBoolean(mPrefsDao.get(),    KEY_SOCCER_TRANSFERS_V2_ENABLED,             params, DEF_SOCCER_TRANSFERS_VS_ENABLED);
        // The ten per-league highlight flags from here on all use the shared video fallback.
        saveBoolean(mPrefsDao.get(),    KEY_NFL_HIGHLIGHTS_ENABLED,                  params, DEF_VIDEO_HIGHLIGHTS_ENABLED);
        saveBoolean(mPrefsDao.get(),    KEY_NBA_HIGHLIGHTS_ENABLED,                  params, DEF_VIDEO_HIGHLIGHTS_ENABLED);
        saveBoolean(mPrefsDao.get(),    KEY_NHL_HIGHLIGHTS_ENABLED,                  params, DEF_VIDEO_HIGHLIGHTS_ENABLED);
        saveBoolean(mPrefsDao.get(),    KEY_MLB_HIGHLIGHTS_ENABLED,                  params, DEF_VIDEO_HIGHLIGHTS_ENABLED);
        saveBoolean(mPrefsDao.get(),    KEY_NCAAF_HIGHLIGHTS_ENABLED,                params, DEF_VIDEO_HIGHLIGHTS_ENABLED);
        saveBoolean(mPrefsDao.get(),    KEY_NCAAB_HIGHLIGHTS_ENABLED,                params, DEF_VIDEO_HIGHLIGHTS_ENABLED);
        saveBoolean(mPrefsDao.get(),    KEY_MLS_HIGHLIGHTS_ENABLED,                  params, DEF_VIDEO_HIGHLIGHTS_ENABLED);
        saveBoolean(mPrefsDao.get(),    KEY_MMA_HIGHLIGHTS_ENABLED,                  params, DEF_VIDEO_HIGHLIGHTS_ENABLED);
        saveBoolean(mPrefsDao.get(),    KEY_PGA_HIGHLIGHTS_ENABLED,                  params, DEF_VIDEO_HIGHLIGHTS_ENABLED);
        saveBoolean(mPrefsDao.get(),    KEY_LPGA_HIGHLIGHTS_ENABLED,                 params, DEF_VIDEO_HIGHLIGHTS_ENABLED);
        saveBoolean(mPrefsDao.get(),    KEY_SEARCH_ENABLED,                          params, DEF_SEARCH_ENABLED);
        // The deep link is a string and is saved with saveString, even though it sits among
        // boolean flags.
        saveString(mPrefsDao.get(),     KEY_DAILY_FANTASY_DEEPLINK_URL,              params, DEF_DAILY_FANTASY_DEEPLINK_URL);
        saveBoolean(mPrefsDao.get(),    KEY_DAILY_FANTASY_PROMO_ENABLED,             params, DEF_DAILY_FANTASY_PROMO_ENABLED);
        saveBoolean(mPrefsDao.get(),    KEY_NFL_LIVE_STREAM_ENABLED,                 params, DEF_NFL_LIVE_STREAM_ENABLED);
        saveBoolean(mPrefsDao.get(),    KEY_BANNER_PROMO_ENABLED,                    params, DEF_BANNER_PROMO_ENABLED);
        saveBoolean(mPrefsDao.get(),    KEY_CHROMECAST_ENABLED,                      params, DEF_CHROMECAST_ENABLED);
        saveBoolean(mPrefsDao.get(),    KEY_WOJ_ENABLED,                             params, DEF_WOJ_ENABLED);
        // The WOJ video flag uses the video-highlights fallback rather than DEF_WOJ_ENABLED, and
        // isWojVideoSectionEnabled does the same, so the two WOJ flags have separate defaults.
        saveBoolean(mPrefsDao.get(),    KEY_WOJ_VIDEO_ENABLED,                       params, DEF_VIDEO_HIGHLIGHTS_ENABLED);
        saveBoolean(mPrefsDao.get(),    KEY_NFL_FANTASY_ENABLED,                     params, DEF_FANTASY_ENABLED);
        saveBoolean(mPrefsDao.get(),    KEY_NBA_FANTASY_ENABLED,                     params, DEF_FANTASY_ENABLED);
        saveBoolean(mPrefsDao.get(),    KEY_NHL_FANTASY_ENABLED,                     params, DEF_FANTASY_ENABLED);
        saveBoolean(mPrefsDao.get(),    KEY_MLB_FANTASY_ENABLED,                     params, DEF_FANTASY_ENABLED);
        saveBoolean(mPrefsDao.get(),    KEY_TOURNEY_ENABLED,                         params, DEF_TOURNEY_ENABLED);
        saveBoolean(mPrefsDao.get(),    KEY_TOURNEY_SIDEBAR_ENABLED,                 params, DEF_TOURNEY_SIDEBAR_ENABLED);
        // saveInteger here pairs with getIntFromUserPrefs in getFantasyAppCompatibleMinVersion;
        // KEY_CONF_MAX_AGE_SEC on the next line follows the same pairing.
        saveInteger(mPrefsDao.get(),    KEY_FANTASY_APP_COMPATIBLE_MIN_VERSION,      params, DEF_FANTASY_APP_COMPATIBLE_MIN_VERSION);
        saveInteger(mPrefsDao.get(),    KEY_CONF_MAX_AGE_SEC,                        params, DEF_CONF_MAX_AGE_SEC);
        saveBoolean(mPrefsDao.get(),    KEY_MIGRATE_UPLOAD_ENABLED,                  params, DEF_MIGRATE_UPLOAD_ENABLED);
        // The nag level skips the save helpers. UpgradeNagService builds a string collection from
        // the whole map, and setNagLevel stores it and updates the cached field, so getNagLevel
        // sees it without another store read.
        setNagLevel(UpgradeNagService.getPrefsCollectionFromParams(params));
        // Hours between second-level nag prompts, read back by getNag2IntervalHours.
        saveInteger(mPrefsDao.get(),    KEY_NAG2_INTERVAL,                           params, DEF_NAG2_INTERVAL);
        saveBoolean(mPrefsDao.get(),    KEY_BRACKET_ENABLED,                         params, DEF_BRACKET_ENABLED);
        saveBoolean(mPrefsDao.get(),    KEY_WEBVIEW_URL_CHECKER_ENABLED,             params, DEF_WEBVIEW_URL_CHECKER_ENABLED);
        // Saved as an int and read back by getCrittercismMaxAgeDays with the same 30-day fallback.
        saveInteger(mPrefsDao.get(),    KEY_CRITTERCISM_MAX_AGE_DAYS,                params, DEF_CRITTERCISM_MAX_AGE_DAYS);
        // This entry is the last one written. The raw string under KEY_OUTAGE_STATE goes through
        // fromBooleanString with DEF_OUTAGE_STATE as the fallback, and the resulting enum is
        // stored for getOutageState to read with getEnum.
        saveEnum(mPrefsDao.get(), KEY_OUTAGE_STATE,
                 OutageState.fromBooleanString(params.get(KEY_OUTAGE_STATE), DEF_OUTAGE_STATE));
    }

    /**
     * The interval getters read longs. With the fallbacks, the updater interval is 30 minutes, the
     * alert run interval 2 minutes and the alert minimum 1 minute.
     */
    public long getUpdaterServiceRunIntervalMillis() {
        return mPrefsDao.get().getLongFromUserPrefs(KEY_RUN_INTERVAL_MILLIS_UPDATER_SERVICE, DEF_RUN_INTERVAL_MILLIS_UPDATER_SERVICE);
    }

    public long getAlertServiceRunIntervalMillis() {
        return mPrefsDao.get().getLongFromUserPrefs(KEY_RUN_INTERVAL_MILLIS_ALERT_SERVICE, DEF_RUN_INTERVAL_MILLIS_ALERT_SERVICE);
    }

    public long getAlertServiceMinIntervalMillis() {
        return mPrefsDao.get().getLongFromUserPrefs(KEY_MIN_INTERVAL_MILLIS_ALERT_SERVICE, DEF_MIN_INTERVAL_MILLIS_ALERT_SERVICE);
    }

    public boolean isFavoriteOboardingEnabled() {
        // The getter name is used as it stands; the key it reads is
        // KEY_FAVORITE_ONBOARDING_ENABLED.
        return mPrefsDao.get().getBoolean(KEY_FAVORITE_ONBOARDING_ENABLED, DEF_FAVORITE_ONBOARDING_ENABLED);
    }

    @Deprecated
    public boolean isAlertDebuggingEnabled() {
        // Deprecated, yet the startup writer still stores this key, so the value it returns keeps
        // tracking the server.
        return mPrefsDao.get().getBoolean(KEY_ALERT_DEBUGGING_ENABLED, DEF_ALERT_DEBUGGING_ENABLED);
    }

    public boolean isSoccerTransfersV2Enabled() {
        return mPrefsDao.get().getBoolean(KEY_SOCCER_TRANSFERS_V2_ENABLED, DEF_SOCCER_TRANSFERS_VS_ENABLED);
    }

    /** Returns true if NFL section should display video highlights. */
    public boolean isNflHighlightsEnabled() {
        // The highlight getters all follow one pattern: read the league's key with the shared
        // video fallback.
        return mPrefsDao.get().getBoolean(KEY_NFL_HIGHLIGHTS_ENABLED, DEF_VIDEO_HIGHLIGHTS_ENABLED);
    }

    /** Returns true if NBA section should display video highlights. */
    public boolean isNbaHighlightsEnabled() {
        return mPrefsDao.get().getBoolean(KEY_NBA_HIGHLIGHTS_ENABLED, DEF_VIDEO_HIGHLIGHTS_ENABLED);
    }

    /** Returns true if NHL section should display video highlights. */
    public boolean isNhlHighlightsEnabled() {
        return mPrefsDao.get().getBoolean(KEY_NHL_HIGHLIGHTS_ENABLED, DEF_VIDEO_HIGHLIGHTS_ENABLED);
    }

    /** Returns true if MLB section should display video highlights. */
    public boolean isMlbHighlightsEnabled() {
        return mPrefsDao.get().getBoolean(KEY_MLB_HIGHLIGHTS_ENABLED, DEF_VIDEO_HIGHLIGHTS_ENABLED);
    }

    /** Returns true if NCAA section should display video highlights. */
    public boolean isNcaafHighlightsEnabled() {
        return mPrefsDao.get().getBoolean(KEY_NCAAF_HIGHLIGHTS_ENABLED, DEF_VIDEO_HIGHLIGHTS_ENABLED);
    }

    /** Returns true if NCAA sections should display video highlights. */
    public boolean isNcaabHighlightsEnabled() {
        return mPrefsDao.get().getBoolean(KEY_NCAAB_HIGHLIGHTS_ENABLED, DEF_VIDEO_HIGHLIGHTS_ENABLED);
    }

    /** Returns true if MLS section should display video highlights. */
    public boolean isMlsHighlightsEnabled() {
        return mPrefsDao.get().getBoolean(KEY_MLS_HIGHLIGHTS_ENABLED, DEF_VIDEO_HIGHLIGHTS_ENABLED);
    }

    /** Returns true if MMA section should display video highlights. */
    public boolean isMmaHighlightsEnabled() {
        return mPrefsDao.get().getBoolean(KEY_MMA_HIGHLIGHTS_ENABLED, DEF_VIDEO_HIGHLIGHTS_ENABLED);
    }

    /** Returns true if PGA section should display video highlights. */
    public boolean isPgaHighlightsEnabled() {
        return mPrefsDao.get().getBoolean(KEY_PGA_HIGHLIGHTS_ENABLED, DEF_VIDEO_HIGHLIGHTS_ENABLED);
    }

    /** Returns true if LPGA section should display video highlights. */
    public boolean isLpgaHighlightsEnabled() {
        return mPrefsDao.get().getBoolean(KEY_LPGA_HIGHLIGHTS_ENABLED, DEF_VIDEO_HIGHLIGHTS_ENABLED);
    }

    /**
     * @return True if search should be enabled, false if not (or not set).
     */
    public boolean isSearchEnabled() {
        return mPrefsDao.get().getBoolean(KEY_SEARCH_ENABLED, DEF_SEARCH_ENABLED);
    }

    /**
     * @return League Id used for transfers news, or an empty string if not set
     */
    public String getTransfersNewsLeagueId() {
        return mPrefsDao.get().getString(KEY_TRANSFERS_NEWS_LEAGUE_ID, DEF_TRANSFERS_NEWS_LEAGUE_ID);
    }

    public String getCacheBreak() {
        // DEF_CACHE_BREAK is null, so no usable default exists here.
        return mPrefsDao.get().getString(KEY_CACHE_BREAK, DEF_CACHE_BREAK);
    }

    public void setCacheBreak(final String cacheBreak) {
        // The only writer of KEY_CACHE_BREAK in this class.
        mPrefsDao.get().putString(KEY_CACHE_BREAK, cacheBreak);
    }

    public String getCacheBreakConfigLocation() {
        return mPrefsDao.get().getString(KEY_CACHE_BREAK_CONFIG_LOCATION, DEF_CACHE_BREAK_CONFIG_LOCATION);
    }

    public OutageState getOutageState() {
        // Reads the enum that the startup writer stored, with NO_OUTAGE as the fallback.
        return mPrefsDao.get().getEnum(KEY_OUTAGE_STATE, DEF_OUTAGE_STATE, OutageState.class);
    }

    public void setOutageState(final OutageState outageState) {
        // Lets other code change the outage state between startup responses. The next
        // writeStartupValueParamsToRTConf overwrites it from the server map.
        mPrefsDao.get().putEnum(KEY_OUTAGE_STATE, outageState);
    }

    public String getOutageConfigLocation() {
        return mPrefsDao.get().getString(KEY_OUTAGE_CONFIG_LOCATION, DEF_OUTAGE_CONFIG_LOCATION);
    }

    public String getMrestBuildVersion() {
        return mPrefsDao.get().getString(KEY_MREST_BUILD_VERSION, DEF_MREST_BUILD_VERSION);
    }

    /**
     * @return The default sport sent by the server, or null.
     */
    public Sport getServerDefaultSport() {
        // Long.MIN_VALUE is passed as the fallback and then compared, so an absent key turns into
        // null rather than a sport. Any id stored by setServerDefaultSport goes to Sport.getSport.
        final long defaultSportIdFromServer = mPrefsDao.get().getLongFromUserPrefs(KEY_SERVER_DEFAULT_SPORT, Long.MIN_VALUE);
        return defaultSportIdFromServer != Long.MIN_VALUE ?
               Sport.getSport(defaultSportIdFromServer) :
               null;
    }

    public void setServerDefaultSport(final Sport sport) {
        // Removing the key on null, rather than storing a marker, keeps the MIN_VALUE fallback in
        // the getter as the only path to null.
        if (sport == null) {
            mPrefsDao.get().removeFromUserPrefs(KEY_SERVER_DEFAULT_SPORT);
        } else {
            // Stored as the sport's id, which the getter turns back into a Sport through
            // Sport.getSport.
            mPrefsDao.get().putLongToUserPrefs(KEY_SERVER_DEFAULT_SPORT, sport.getSportId());
        }
    }

    public int[] getAppToMrestTimeouts() {
        // When the store gives back the very default instance, the check below catches it by
        // reference with ==, not by content. A stored array that merely equals {5, 20} is returned
        // as it is.
        int[] out = mPrefsDao.get().getIntArrayFromUserPrefs(KEY_APP_TO_MREST_TIMEOUTS, DEF_APP_TO_MREST_TIMEOUTS);
        if (out == DEF_APP_TO_MREST_TIMEOUTS) {
            // Make a copy of the defaults so the class can't be modified with a reference to it
            out = Arrays.copyOf(DEF_APP_TO_MREST_TIMEOUTS, DEF_APP_TO_MREST_TIMEOUTS.length);
        }

        return out;
    }

    public boolean isAdsEnabled() {
        return mPrefsDao.get().getBoolean(KEY_ADS_ENABLED, DEF_ADS_ENABLED);
    }

    public boolean isTwitterEnabled() {
        return mPrefsDao.get().getBoolean(KEY_TWITTER_ENABLED, DEF_TWITTER_ENABLED);
    }

    public String getDailyFantasyDeepLinkUrl() {
        return mPrefsDao.get().getString(KEY_DAILY_FANTASY_DEEPLINK_URL, DEF_DAILY_FANTASY_DEEPLINK_URL);
    }

    public boolean isDailyFantasyPromoEnabled() {
        return mPrefsDao.get().getBoolean(KEY_DAILY_FANTASY_PROMO_ENABLED, DEF_DAILY_FANTASY_PROMO_ENABLED);
    }

    public boolean isNflLiveStreamEnabled() {
        return mPrefsDao.get().getBoolean(KEY_NFL_LIVE_STREAM_ENABLED, DEF_NFL_LIVE_STREAM_ENABLED);
    }

    public boolean isBannerPromoEnabled() {
        return mPrefsDao.get().getBoolean(KEY_BANNER_PROMO_ENABLED, DEF_BANNER_PROMO_ENABLED);
    }

    /** Chromecasting logic flag */
    public boolean isChromecastEnabled() {
        return mPrefsDao.get().getBoolean(KEY_CHROMECAST_ENABLED, DEF_CHROMECAST_ENABLED);
    }

    /** Returns true if WOJ Content is enabled, false if not (or not set). */
    public boolean isWojSectionEnabled() {
        return mPrefsDao.get().getBoolean(KEY_WOJ_ENABLED, DEF_WOJ_ENABLED);
    }

    /** Returns true if WOJ Video is enabled, false if not (or not set). */
    public boolean isWojVideoSectionEnabled() {
        return mPrefsDao.get().getBoolean(KEY_WOJ_VIDEO_ENABLED, DEF_VIDEO_HIGHLIGHTS_ENABLED);
    }

    /**
     * @return True if fantasy football enabled, false if not (or not set).
     */
    public boolean isNflFantasyEnabled() {
        return mPrefsDao.get().getBoolean(KEY_NFL_FANTASY_ENABLED, DEF_FANTASY_ENABLED);
    }

    /**
     * @return True if fantasy nba enabled, false if not (or not set).
     */
    public boolean isNbaFantasyEnabled() {
        return mPrefsDao.get().getBoolean(KEY_NBA_FANTASY_ENABLED, DEF_FANTASY_ENABLED);
    }

    /**
     * @return True if fantasy nhl enabled, false if not (or not set).
     */
    public boolean isNhlFantasyEnabled() {
        return mPrefsDao.get().getBoolean(KEY_NHL_FANTASY_ENABLED, DEF_FANTASY_ENABLED);
    }

    /**
     * @return True if fantasy mlb enabled, false if not (or not set).
     */
    public boolean isMlbFantasyEnabled() {
        return mPrefsDao.get().getBoolean(KEY_MLB_FANTASY_ENABLED, DEF_FANTASY_ENABLED);
    }

    /**
     * @return True if tourney enabled, false if not (or not set).
     */
    public boolean isTourneyEnabled() {
        return mPrefsDao.get().getBoolean(KEY_TOURNEY_ENABLED, DEF_TOURNEY_ENABLED);
    }

    /**
     * @return True if tourney sidebar enabled, false if not (or not set).
     */
    public boolean isTourneySidebarEnabled() {
        return mPrefsDao.get().getBoolean(KEY_TOURNEY_SIDEBAR_ENABLED, DEF_TOURNEY_SIDEBAR_ENABLED);
    }

    /**
     * @return True if upload old app backup is enabled, false if not (or not set).
     */
    public boolean isOldAppMigrationEnabled() {
        return mPrefsDao.get().getBoolean(KEY_MIGRATE_UPLOAD_ENABLED, DEF_MIGRATE_UPLOAD_ENABLED);
    }

    /**
     * @return The max age of the conferences json blob, in seconds.
     */
    public int getConferencesMaxAgeSec() {
        // With the fallback, the conferences data may be up to 86400 seconds, one day, old.
        return mPrefsDao.get().getIntFromUserPrefs(KEY_CONF_MAX_AGE_SEC, DEF_CONF_MAX_AGE_SEC);
    }

    /**
     * @return The interval between showing the 2nd popup, counting from when
     *          the first is dismissed, in hours.
     */
    public int getNag2IntervalHours(){
        // With the fallback, the second prompt comes 336 hours, 14 days, after the first is
        // dismissed.
        return mPrefsDao.get().getIntFromUserPrefs(KEY_NAG2_INTERVAL, DEF_NAG2_INTERVAL);
    }

    /**
     * @return The minimum version of the app required to launch fantasy games.
     */
    public int getFantasyAppCompatibleMinVersion() {
        // Falls back to 0 when no value is available.
        return mPrefsDao.get().getIntFromUserPrefs(KEY_FANTASY_APP_COMPATIBLE_MIN_VERSION, DEF_FANTASY_APP_COMPATIBLE_MIN_VERSION);
    }

    /* Store upgrade nag level configuration */
    public void setNagLevel(final Collection<String> nagLevelPrefsCollection) {
        // The cache is assigned only after the store write returns. Any exception is logged and
        // the cache is cleared, so the next getNagLevel reads the store instead of keeping a value
        // the write may not have saved.
        try {
            mPrefsDao.get().putCollectionString(KEY_NAG_LEVEL, nagLevelPrefsCollection);
            // The field keeps the caller's collection reference itself, so later changes the
            // caller makes to it show through getNagLevel.
            nagLevelCollection = nagLevelPrefsCollection;
        } catch (Exception e) {
            SLog.e(e);
            nagLevelCollection = null;
        }
    }
    public Collection<String> getNagLevel() {
        // The store is read only while the cache is null. After that, getNagLevel returns the
        // cached collection until setNagLevel changes it.
        if (nagLevelCollection == null) {
            // If nothing is stored, the non-null empty default is what gets cached, so the store
            // is not read again until setNagLevel runs.
            nagLevelCollection = mPrefsDao.get().getCollectionString(KEY_NAG_LEVEL, DEF_NAG_LEVEL);
        }
        return nagLevelCollection;
    }

    /**
     * Themes are handled by ThemeManager; this always returns the fixed theme.
     */
    public SportsTheme getTheme() {
        // Ignores the store entirely and returns the same constant on every call.
        return SportsTheme.v600;
    }

    /**
     * @return True if the bracket game is enabled, false if not (or not set).
     */
    public boolean isBracketEnabled() {
        return mPrefsDao.get().getBoolean(KEY_BRACKET_ENABLED, DEF_BRACKET_ENABLED);
    }

    /**
     * @return True if bracket web views check the URLs they are sent to (the default).
     */
    public boolean isWebViewUrlCheckerEnabled() {
        // Reads the one key whose fallback is true, so when no value is available the checker
        // counts as on.
        return mPrefsDao.get().getBoolean(KEY_WEBVIEW_URL_CHECKER_ENABLED, DEF_WEBVIEW_URL_CHECKER_ENABLED);
    }

    public int getCrittercismMaxAgeDays() {
        // With the fallback, the limit is 30 days.
        return mPrefsDao.get().getIntFromUserPrefs(KEY_CRITTERCISM_MAX_AGE_DAYS, DEF_CRITTERCISM_MAX_AGE_DAYS);
    }
}
