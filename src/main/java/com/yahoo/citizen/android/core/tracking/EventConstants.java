/*
 * Holds the string names of tracking events and their parameter keys, grouped by feature, for use
 * by the trackers. Every field is public static final, so each value is the exact text that gets
 * reported, and changing a string changes what the tracking data is keyed by, while renaming the
 * Java constant does not. The one non-string field is a lookup table from install-referrer query
 * parameters to shorter tracking keys. That table is filled by the static initializer at the end,
 * which runs once when the class is first initialized. The nested OnboardView groups the
 * onboarding screen parameter with an enum of the sources a favorite team can come from.
 */
package com.yahoo.citizen.android.core.tracking;

import java.util.HashMap;
import java.util.Map;

/**
 * This class holds the event constants used in various trackers
 */
public class EventConstants {

    /**
     * Parameter keys in this group are lowercase snake_case strings, and the constant name does
     * not always mirror the value, e.g. PARAM_APP_PACKAGE_NAME is sent as "app_package", so look
     * at the string when matching reports.
     */
    public static final String PARAM_ACTION = "action";
    public static final String PARAM_ACTION_TYPE = "action_type";
    public static final String PARAM_BUTTON_TYPE = "button_type";
    public static final String PARAM_CATEGORY = "category";
    public static final String PARAM_CONTEXT = "context";
    public static final String PARAM_CURRENT_CONF_ID = "current_conf_id";
    public static final String PARAM_DEEP_LINK = "deep_link";
    public static final String PARAM_FAVE_PROMPT_RESULT = "fave_prompt_result";
    public static final String PARAM_GAME_LEAGUE_ID = "game_league_id";
    public static final String PARAM_IS_FAV = "is_fav";
    public static final String PARAM_LEAGUE_ID = "league_id";
    public static final String PARAM_NEW_CONF_ID = "new_conf_id";
    public static final String PARAM_NEW_LOCALE = "new_locale";
    public static final String PARAM_PREV_LEAGUE_ID = "prev_league_id";
    public static final String PARAM_PREV_LOCALE = "prev_locale";
    public static final String PARAM_RESULT = "result";
    public static final String PARAM_SIDEBAR_OPENED = "sidebar_opened";
    public static final String PARAM_GAME_STATE = "game_state";
    public static final String PARAM_SPORT = "sport";
    public static final String PARAM_TEAM_ID = "team_id";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_UUID = "uuid";
    public static final String PARAM_FANTASY_INSTALLED = "fantasy_installed";
    public static final String PARAM_APP_PACKAGE_NAME = "app_package";
    public static final String PARAM_ALREADY_INSTALLED = "already_installed";

    // ***** Common Parameters
    public static final String ENABLED = "enabled";
    /**
     * These common keys use short camelCase spellings, e.g. LONGITUDE is "longit" and SPORT_NAME
     * is "sprtName". Keep the strings exactly as they are, since the abbreviated text is the key
     * itself.
     */
    public static final String FAN_ID = "fanId";
    public static final String GAME_ID = "gameId";
    public static final String HOME_TEAM_ID = "hmTeamId";
    public static final String AWAY_TEAM_ID = "awTeamId";
    public static final String LATITUDE = "latitude";
    public static final String LEAGUE_ID = "leagueId";
    public static final String LONGITUDE = "longit";
    public static final String NOTIFICATION_TYPE = "ntType";
    public static final String SPORT_CSN = "sportCsn";
    public static final String SPORT_ID = "sportId";
    public static final String TEAMS_CSNS = "teamCsns";
    public static final String TEAM_CSN = "teamCsn";
    public static final String TEAM_ID = "teamId";
    public static final String BUCKET_ID = "bucketid";
    public static final String SPORT_NAME = "sprtName";

    // ***** Alert Events
    public static final String NEWS_ALERT_ADDED = "newsAlertAdded";
    public static final String NEWS_ALERT_REMOVED = "newsAlertRemoved";
    public static final String TEAM_ALERT_ADDED = "teamAlertAdded";
    public static final String TEAM_ALERT_REMOVED = "teamAlertRemoved";
    public static final String GAME_ALERT_ADDED = "gameAlertAdded";
    public static final String GAME_ALERT_REMOVED = "gameAlertRemoved";
    public static final String GAME_ALERT_CLICK_ACTIVITY = "gameAlertClickActivity";

    // ***** Onboard Events
    public static final String ONBOARD_ADD_FAVORITE_TEAM = "onboardAddFavoriteTeam";
    public static final String ONBOARD_REMOVE_FAVORITE_TEAM = "onboardRemoveFavoriteTeam";
    public static final String ONBOARD_DONE_CLICK = "onboardDoneClick";
    public static final String ONBOARD_CLICK_LEAGUE = "onboardClickLeague";
    /**
     * This value follows the abbreviated key style ("favTmCnt") rather than the "onboard..." event
     * naming used by its neighbours.
     */
    public static final String ONBOARD_FAVORITE_TEAMS_COUNT = "favTmCnt";
    public static final String ONBOARD_LOAD_GEO_SUGGESTIONS = "onboardLoadGeoSuggestions";
    public static final String ONBOARD_LOAD_TEAM_SUGGESTIONS = "onboardLoadTeamSuggestions";

    public static final String FIRSTRUN_EVENT = "firstRun";

    public static final class OnboardView {
        /**
         * Key under which the onboarding screen is reported.
         */
        public static final String PARAM_NAME = "onbScrn";

        /**
         * Each source carries its own tracking string, so the reported value does not depend on
         * the enum constant's Java name, e.g. LEAGUE_DRILL_DOWN is reported as "leaguedrilldown".
         */
        public enum OnboardFavoriteSource {
            SUGGESTION("suggestions"),
            LEAGUE_DRILL_DOWN("leaguedrilldown"),
            LOGIN("login"),
            SEARCH("search");

            private final String mTrackingName;

            /**
             * Enum constructors are implicitly private, so the four constants above are the only
             * instances and each fixes its string here.
             */
            OnboardFavoriteSource(String trackingName) {
                mTrackingName = trackingName;
            }

            /**
             * Use this instead of name() or toString(), which would give the Java constant name
             * such as "LEAGUE_DRILL_DOWN".
             */
            public String getTrackingName() {
                return this.mTrackingName;
            }
        }
    }

    // ***** Favorite Team Events
    public static final String FAVORITE_TEAM_ADDED = "favoriteTeamAdded";
    public static final String FAVORITE_TEAM_REMOVED = "favoriteTeamRemoved";

    // ***** Permission Error Event
    public static final String AUTH_REQUEST_FAILED = "authRequestFailed";

    // ***** Users Fantasy Event
    public static final String TOURNEY_LAUNCH_FANTASY = "tourneyLaunchFantasy";

    // ***** search events
    public static final String SEARCH_OPENED = "searchOpened";
    public static final String SEARCH_ITEM_CLICKED = "searchItemClicked";

    // ***** notification events
    public static final String NOTIFICATION_CLICKED = "notificationClicked";
    public static final String NOTIFICATION_RECEIVED = "notificationReceived";

    // ***** Settings Change Events
    public static final String AUTH_LOGIN_RESULT = "authLoginResult";
    /**
     * The event name is sent with the "status" key below, whose value is one of the four strings
     * that follow: login, logout, invalidated or fail.
     */
    public static final String YAUTH_EVENT = "yAuthEvent";
    public static final String YAUTH_EVENT_STATUS = "status";
    public static final String YAUTH_EVENT_STATUS_LOGIN = "login";
    public static final String YAUTH_EVENT_STATUS_LOGOUT = "logout";
    public static final String YAUTH_EVENT_STATUS_INVALIDATED = "invalidated";
    public static final String YAUTH_EVENT_STATUS_FAIL = "fail";

    // ***** Settings-Alerts View
    public static final String SETTINGS_ALERTS_ENABLE_CLICK = "settingsAlertsEnabledClick";
    public static final String SETTINGS_ALERTS_AUDIBLE_CLICK = "settingsAlertsAudibleClick";
    public static final String SETTINGS_ALERTS_VIBRATE_CLICK = "settingsAlertsVibrateClick";
    public static final String SETTINGS_ALERTS_SEND_TEST_CLICK = "settingsAlertsSendTestClick";
    public static final String SETTINGS_ALERTS_VIEW_CLICK = "settingsAlertsViewClick";
    public static final String SETTINGS_ALERTS_REMOVE_ALL_CLICK = "settingsAlertsRemoveAllClick";
    public static final String SETTINGS_ALERTS_DISABLE_PUSH_CLICK = "settingsAlertsDisablePushClick";

    // ***** NEW EVENTS

    public static final String EVENT_STARTUP_GLOBAL_PARAMS = "global_params_sports";
    public static final String EVENT_LOCALE_CHANGE = "locale_change";
    public static final String EVENT_MIGRATE_UPLOAD = "migrate_upload";

    public static final String EVENT_SIDEBAR_OPEN = "sidebar_open";
    public static final String EVENT_SIDEBAR_CLOSE = "sidebar_close";
    public static final String EVENT_SIDEBAR_ACTION_DAY = "sidebar_opened_today";
    public static final String EVENT_SIDEBAR_SELECT = "sidebar_select";
    public static final String EVENT_SIDEBAR_EDIT_CLICK = "sidebar_edit_click";

    public static final String EVENT_SCORES_SCORECELL_CLICK = "scores_scorecell_click";
    public static final String EVENT_SCORES_DATENAV_CLICK = "scores_datenav_click";
    /**
     * Hyphens join the words inside one segment, as in "pull-to-refresh" and "conference-menu",
     * while underscores separate the segments.
     */
    public static final String EVENT_SCORES_SCORELIST_PTR = "scores_scorelist_pull-to-refresh";
    public static final String EVENT_CONFMENU_SELECT = "scores_conference-menu_select";
    public static final String EVENT_CONFMENU_OPEN = "scores_conference-menu_open";
    public static final String EVENT_CONFMENU_CLOSE = "scores_conference-menu_close";

    public static final String EVENT_GAME_DETAILS_PTR = "game_details_pull-to-refresh";
    public static final String EVENT_GAME_SHARE_CLICK = "game_details_share_click";
    public static final String EVENT_GAME_PICKS_MAP_CLICK = "game_details_picks-map_click";
    public static final String EVENT_GAME_ARTICLE_CLICK = "game_details_article_click";
    public static final String EVENT_GAME_TEAM_LOGO_CLICK = "game_details_team-logo_click";
    public static final String EVENT_GAME_VIDEO_CLICK = "game_details_video_click";
    public static final String EVENT_GAME_TICKETS_CLICK = "game_details_tickets_click";
    public static final String EVENT_GAME_PICKS_SELECT = "game_details_picks_select";

    public static final String EVENT_EDITSPORTS_CLICK = "edit-sports_league_click";
    public static final String EVENT_EDITSPORTS_REORDER = "edit-sports_league_reorder";
    // other custom events
    public static final String EVENT_UPDATER_SERVICE_SKIP = "updaterservice_skip";

    // Favorite prompt on game details
    public static final String EVENT_GAME_DETAILS_SHOW_FAVE_PROMPT = "game_details_show_fave_prompt";
    /**
     * Paired with EVENT_GAME_DETAILS_SHOW_FAVE_PROMPT above: one names the showing of the prompt,
     * this one names its outcome, and PARAM_FAVE_PROMPT_RESULT is the key that suits the outcome
     * value.
     */
    public static final String EVENT_GAME_DETAILS_FAVE_PROMPT_RESULT = "game_details_fave_prompt_result";

    public static final String INSTALL_EVENT = "installReferrer";

    /**
     * Keys are the standard utm_* campaign parameter names and values are the shorter keys to
     * report them under. The map starts empty and gets its five entries only in the static block
     * below.
     */
    public static final Map<String, String> INSTALL_REFERRER_PARAMS = new HashMap<>();

    // VIDEO SDK AD TRACKING
    public static final String KEY_VIDEO_STARTED = "vsdk_video_started";
    public static final String KEY_VIDEO_ENDED = "vsdk_video_ended";
    public static final String KEY_VIDEO_AD_STARTED = "vsdk_video_ad_started";
    public static final String KEY_VIDEO_AD_ENDED = "vsdk_video_ad_ended";

    // NFL Highlight TRACKING
    public static final String KEY_NFL_HIGHLIGHTS_STARTED = "vsdk_video_started_nfl_highlights";
    public static final String KEY_NFL_HIGHLIGHTS_ENDED = "vsdk_video_ended_nfl_highlights";
    public static final String KEY_NFL_HIGHLIGHTS_AD_STARTED = "vsdk_ad_started_nfl_highlights";
    public static final String KEY_NFL_HIGHLIGHTS_AD_ENDED = "vsdk_ad_ended_nfl_highlights";

    public static final String PARAM_PROMO_BANNER_ID = "banner_id";

    // Fantasy events
    public static final String SET_GAME_PICK = "setGamePick";
    public static final String CHECK_GAME_PICKS = "checkGamePicks";

    // Upgrade Dialogs
    public static final String KEY_UPGRADE_DIALOG = "upgradeDialog";
    public static final String KEY_UPGRADE_LOCK_SCREEN = "upgradeLockScreen";

    // ***** Feed Fantasy Promos *****
    public static final String KEY_FANTASY_LAUNCHED = "launchFantasy";
    public static final String KEY_FANTASY_PROMO_SHOW = "showFantasyPromo";

    // ***** Daily Fantasy *****
    public static final String KEY_DAILY_LAUNCHED = "launchDailyFantasy";
    public static final String KEY_DAILY_SHOW = "showDailyFantasy";
    /**
     * These two click events sit in the daily fantasy group but use the plain camelCase event
     * style.
     */
    public static final String ADD_FAVORITES_CLICK = "addFavoritesClick";
    public static final String BANNER_PROMO_CLICK = "bannerPromoClick";

    static {
        INSTALL_REFERRER_PARAMS.put("utm_source", "gpSource");
        INSTALL_REFERRER_PARAMS.put("utm_medium", "gpMedium");
        INSTALL_REFERRER_PARAMS.put("utm_term", "gpTerm");
        INSTALL_REFERRER_PARAMS.put("utm_content", "gpContnt");
        INSTALL_REFERRER_PARAMS.put("utm_campaign", "gpCampgn");
    }
}
