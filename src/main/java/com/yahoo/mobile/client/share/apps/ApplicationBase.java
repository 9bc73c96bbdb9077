/*
 * Keeps app-wide configuration in a static map from string ids to boxed values, filled from XML
 * resources named in the manifest's application meta-data and read back through typed static
 * getters. On onCreate, loadVariantConfigurations hands each meta-data key with the library
 * prefix, then the app key, to parseAndPopulateConfig. That method reads Config elements and
 * stores each parsed value under its id, so a later write replaces an earlier one. A map given to
 * setConfig is kept and applied again after the XML, so its entries win. The class also caches the
 * package version on first request and lazily builds a user agent through
 * DefaultUserAgentProvider.
 */
package com.yahoo.mobile.client.share.apps;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.AsyncTask;
import android.os.Bundle;

import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ApplicationBase extends Application {
    /**
     * Log tag for the version and the resource-is-null messages; metadata and parse failures log
     * under configurationTAG instead.
     */
    private static final String TAG = "ApplicationBase";

    /**
     * Element and attribute names looked for in the configuration XML, all compared with
     * equalsIgnoreCase, so "config", "ID" or "Value" match as well.
     */
    private static final String STRING_CONFIG = "Config";
    private static final String STRING_VALUE = "value";
    private static final String STRING_TYPE = "type";
    private static final String STRING_ID = "id";

    /** Type Booleans **/
    private static final String TYPE_BOOLEAN = "boolean";
    /** Primite types **/
    private static final String TYPE_BYTE = "byte";
    private static final String TYPE_SHORT = "short";
    /**
     * Values of the type attribute, also matched ignoring case; a Config element whose type
     * matches none of these is read but never stored.
     */
    private static final String TYPE_INT = "int";
    private static final String TYPE_LONG = "long";
    private static final String TYPE_FLOAT = "float";
    private static final String TYPE_DOUBLE = "double";
    private static final String TYPE_CHAR = "char";
    /** String object **/
    private static final String TYPE_STRING = "String";

    /**
     * Public ids callers pass to the typed getters. Lookups use each constant's string value, not
     * its Java name, and a few differ: KEY_LOCATION_IMAGE_DOWNLOAD_INTERVAL_MS keeps the "KEY_"
     * prefix in its value, KEY_ACCOUNT_SECOND_LC_CORE_LINK is stored as
     * "ACCOUNT_SECOND_LC_CORE_URL", and KEY_SYNCADATPER_CARDDAV_SERVER as "CARD_DAV_SERVER".
     */
    public static final String KEY_CARD_URL_HOST_PATH_TEMPLATE = "CARD_URL_HOST_PATH_TEMPLATE";
    public static final String KEY_CARD_TEMPLATE_VERSION = "CARD_TEMPLATE_VERSION";
    public static final String KEY_SEARCH_SUGGEST_URL_HOST_PATH_TEMPLATE = "SEARCH_SUGGEST_URL_HOST_PATH_TEMPLATE";
    public static final String KEY_SEARCH_ENTRY_POINT_ORIGIN = "SEARCH_ENTRY_POINT_ORIGIN";
    public static final String KEY_WEB_SEARCH_URL_HOST_PATH_TEMPLATE = "WEB_SEARCH_URL_HOST_PATH_TEMPLATE";
    public static final String KEY_IMAGE_SEARCH_URL_HOST_PATH_TEMPLATE = "IMAGE_SEARCH_URL_HOST_PATH_TEMPLATE";
    public static final String KEY_VIDEO_SEARCH_URL_HOST_PATH_TEMPLATE = "VIDEO_SEARCH_URL_HOST_PATH_TEMPLATE";

    public static final String KEY_DEBUG_DEVEL_CARD_URL_HOST_PATH_TEMPLATE = "DEBUG_DEVEL_CARD_URL_HOST_PATH_TEMPLATE";
    public static final String KEY_DEBUG_DEVEL_WEB_SEARCH_URL_HOST_PATH_TEMPLATE = "DEBUG_DEVEL_WEB_SEARCH_URL_HOST_PATH_TEMPLATE";
    public static final String KEY_DEBUG_DEVEL_IMAGE_SEARCH_URL_HOST_PATH_TEMPLATE = "DEBUG_DEVEL_IMAGE_SEARCH_URL_HOST_PATH_TEMPLATE";
    public static final String KEY_DEBUG_DEVEL_VIDEO_SEARCH_URL_HOST_PATH_TEMPLATE = "DEBUG_DEVEL_VIDEO_SEARCH_URL_HOST_PATH_TEMPLATE";

    public static final String KEY_DEBUG_QA_CARD_URL_HOST_PATH_TEMPLATE = "DEBUG_QA_CARD_URL_HOST_PATH_TEMPLATE";
    public static final String KEY_DEBUG_QA_WEB_SEARCH_URL_HOST_PATH_TEMPLATE = "DEBUG_QA_WEB_SEARCH_URL_HOST_PATH_TEMPLATE";
    public static final String KEY_DEBUG_QA_IMAGE_SEARCH_URL_HOST_PATH_TEMPLATE = "DEBUG_QA_IMAGE_SEARCH_URL_HOST_PATH_TEMPLATE";
    public static final String KEY_DEBUG_QA_VIDEO_SEARCH_URL_HOST_PATH_TEMPLATE = "DEBUG_QA_VIDEO_SEARCH_URL_HOST_PATH_TEMPLATE";

    public static final String KEY_DEBUG_PRODUCTION_CARD_URL_HOST_PATH_TEMPLATE = "DEBUG_PRODUCTION_CARD_URL_HOST_PATH_TEMPLATE";
    public static final String KEY_DEBUG_PRODUCTION_WEB_SEARCH_URL_HOST_PATH_TEMPLATE = "DEBUG_PRODUCTION_WEB_SEARCH_URL_HOST_PATH_TEMPLATE";
    public static final String KEY_DEBUG_PRODUCTION_IMAGE_SEARCH_URL_HOST_PATH_TEMPLATE = "DEBUG_PRODUCTION_IMAGE_SEARCH_URL_HOST_PATH_TEMPLATE";
    public static final String KEY_DEBUG_PRODUCTION_VIDEO_SEARCH_URL_HOST_PATH_TEMPLATE = "DEBUG_PRODUCTION_VIDEO_SEARCH_URL_HOST_PATH_TEMPLATE";

    public static final String KEY_APP_ID = "APP_ID";
    public static final String KEY_APP_VERSION_LOGIN = "APP_VERSION_LOGIN";
    public static final String KEY_APP_ID_LOGIN = "APP_ID_LOGIN";
    public static final String KEY_APP_ID_REGISTRATION = "APP_ID_REGISTRATION";
    public static final String KEY_APP_ID_MRS = "APP_ID_MRS";
    public static final String KEY_APP_DATA_DIR = "APP_DATA_DIR";
    public static final String KEY_YSECRET = "YSECRET";
    public static final String KEY_HANDOFF_URL = "HANDOFF_URL";
    public static final String KEY_HTTP_CONNECTION_TIMEOUT = "HTTP_CONNECTION_TIMEOUT";
    public static final String KEY_WEATHER_YQL_ENDPOINT = "WEATHER_YQL_ENDPOINT";
    public static final String KEY_WEATHER_YQL_ENDPOINT_V2 = "WEATHER_YQL_ENDPOINT_V2";
    public static final String KEY_WEATHER_YQL_ENDPOINT_ALERT = "WEATHER_YQL_ENDPOINT_ALERT";
    public static final String KEY_WEATHER_YQL_ENV = "WEATHER_YQL_ENV";
    public static final String KEY_ACCOUNT_FACEBOOK_SIGNIN_CORE_URL = "ACCOUNT_FACEBOOK_SIGNIN_CORE_URL";
    public static final String KEY_ACCOUNT_GOOGLE_SIGNIN_CORE_URL = "ACCOUNT_GOOGLE_SIGNIN_CORE_URL";
    public static final String KEY_PROGRESSIVE_REGISTRATION_URL = "PROGRESSIVE_REGISTRATION_URL";
    public static final String KEY_ACCOUNT_SIGNIN_CORE_URL = "ACCOUNT_SIGNIN_CORE_URL";
    public static final String KEY_ACCOUNT_SIGNUP_CORE_URL = "ACCOUNT_SIGNUP_CORE_URL";
    public static final String KEY_ACCOUNT_RECOVERY_CORE_URL = "ACCOUNT_RECOVERY_CORE_URL";
    public static final String KEY_REPORT_A_PROBLEM_URL = "REPORT_A_PROBLEM_URL";
    public static final String KEY_REPORT_A_PROBLEM_URL_SSL = "REPORT_A_PROBLEM_URL_SSL";
    public static final String KEY_SCREWDRIVER_BUILD_NUMBER = "SCREWDRIVER_BUILD_NUMBER";
    public static final String KEY_LOGIN_FORGOT_PASSWORD_URL = "LOGIN_FORGOT_PASSWORD_URL";
    public static final String KEY_CAPTCHA_URL = "CAPTCHA_URL";
    public static final String KEY_SETTING_INITIAL_SHOW_LOCATION_WEATHER = "SETTING_INITIAL_SHOW_LOCATION_WEATHER";
    public static final String KEY_APPS_MANIFEST_URL = "APPS_MANIFEST_URL";
    public static final String KEY_ENABLEMENT_MANIFEST_URL = "ENABLEMENT_MANIFEST_URL";
    public static final String KEY_RECOVER_DONE_URL = "RECOVER_DONE_URL";
    public static final String KEY_CAPTCHA_DONE_URL = "CAPTCHA_DONE_URL";
    public static final String KEY_CAPTCHA_FAIL_URL = "CAPTCHA_FAIL_URL";
    public static final String KEY_REGISTRATION_DESKTOP_URL = "REGISTRATION_DESKTOP_URL";
    public static final String KEY_REGISTRATION_DESKTOP_DONE_URL = "REGISTRATION_DESKTOP_DONE_URL";
    public static final String KEY_REGISTRATION_SMS_INFO_URL = "REGISTRATION_SMS_INFO_URL";
    public static final String KEY_ACCOUNT_WEBLOGIN_URL = "ACCOUNT_WEBLOGIN_URL";
    public static final String KEY_DOWNLOAD_PATH = "DOWNLOAD_PATH";
    public static final String KEY_ACCOUNT_TYPE_FOR_AUTHENTICATOR = "ACCOUNT_TYPE_FOR_AUTHENTICATOR";
    public static final String KEY_BUILD_ID = "BUILD_ID";
    public static final String KEY_TARGET = "TARGET";
    /**
     * Read by formatGITHashes through getArrayListConfig, so the stored value must be an ArrayList
     * of String arrays; the XML parser never stores lists, so such a value can only come in
     * through setConfig.
     */
    public static final String KEY_GIT_HASHES = "GIT_HASHES";
    public static final String KEY_ENABLE_PASSWORD_REQUIRED = "ENABLE_PASSWORD_REQUIRED";
    public static final String KEY_ENABLE_MANDATORY_SIGNIN = "ENABLE_MANDATORY_SIGNIN";
    public static final String KEY_MANDATORY_SIGN_IN = "MANDATORY_SIGN_IN";
    public static final String KEY_ENABLE_PROGRESSIVE_REGISTRATION = "ENABLE_PROGRESSIVE_REGISTRATION";
    public static final String KEY_ENABLE_SEAMLESS_PROGRESSIVE_REGISTRATION = "ENABLE_SEAMLESS_PROGRESSIVE_REGISTRATION";
    public static final String KEY_ENABLE_SEAMLESS_REGISTRATION = "ENABLE_SEAMLESS_REGISTRATION";
    public static final String KEY_ISSUE_SCRUMB_CRUMB = "ISSUE_SCRUMB_CRUMB";
    public static final String KEY_SHOULD_SHOW_SPLASH = "SHOULD_SHOW_SPLASH";
    public static final String KEY_SHOULD_SHOW_SPLASH_MASK = "SHOULD_SHOW_SPLASH_MASK";
    public static final String KEY_SPLASH_SHOW_TIME = "SPLASH_SHOW_TIME";
    public static final String KEY_MESSAGING_SDK_LOG_LEVEL = "MESSAGING_SDK_LOG_LEVEL";
    public static final String KEY_MESSAGING_SDK_ANALYTICS = "MESSAGING_SDK_ANALYTICS";
    public static final String KEY_PACKAGE_NAME_BASE = "PACKAGE_NAME_BASE";
    public static final String KEY_LEAGAL_AND_PRIVACY_LINK = "LEAGAL_AND_PRIVACY_LINK";
    public static final String KEY_TOS_LINK = "TOS_LINK";
    public static final String KEY_PRIVACY_LINK = "PRIVACY_LINK";
    public static final String KEY_GCM_SENDER_ID = "GCM_SENDER_ID";
    public static final String KEY_SAVE_MESSAGING_SDK_LOG = "SAVE_MESSAGING_SDK_LOG";
    public static final String KEY_DISK_CACHE_SIZE = "DISK_CACHE_SIZE";
    public static final String KEY_IMAGE_CACHE_SIZE = "IMAGE_CACHE_SIZE";
    public static final String KEY_LOCATION_UPDATE_MIN_TIME = "LOCATION_UPDATE_MIN_TIME";
    public static final String KEY_LOCATION_UPDATE_MIN_DIST = "LOCATION_UPDATE_MIN_DIST";
    public static final String KEY_ENABLE_FLURRY_MAIL = "ENABLE_FLURRY_MAIL";
    public static final String KEY_FLURRY_API_KEY = "FLURRY_API_KEY";
    public static final String KEY_BUILD_TYPE = "BUILD_TYPE";
    public static final String KEY_FALLBACK_ENVIRONMENT = "FALLBACK_ENVIRONMENT";
    public static final String KEY_FLICKR_GROUP = "FLICKR_GROUP";
    public static final String KEY_PROPERTY_SHORTNAME = "PROPERTY_SHORTNAME";
    public static final String KEY_FILE_LOGGING_ENABLED = "FILE_LOGGING_ENABLED";
    public static final String KEY_ENABLE_USER_NAME_TRACKING_MAIL = "ENABLE_USER_NAME_TRACKING_MAIL";
    public static final String KEY_DEBUG_LEVEL = "DEBUG_LEVEL";
    public static final String KEY_ENABLE_INSTRUMENTATION = "ENABLE_INSTRUMENTATION";
    public static final String KEY_LOG_FILE_MAX_SIZE = "LOG_FILE_MAX_SIZE";
    public static final String KEY_ENFORCE_HTTPS_VALIDATION = "ENFORCE_HTTPS_VALIDATION";
    public static final String KEY_ENFORCE_SCHEMA_VALIDATION = "ENFORCE_SCHEMA_VALIDATION";
    public static final String KEY_ENFORCE_DOMAIN_VALIDATION = "ENFORCE_DOMAIN_VALIDATION";
    public static final String KEY_APP_PATCH = "APP_PATCH";
    public static final String KEY_FORCE_SIGNIN_PREFETCH = "FORCE_SIGNIN_PREFETCH";
    public static final String KEY_DISK_CACHE_DIR = "DISK_CACHE_DIR";
    public static final String KEY_MMC_MEDIA_SERVER = "MMC_MEDIA_SERVER";
    public static final String KEY_LOCATION_IMAGE_DOWNLOAD_INTERVAL_MS = "KEY_LOCATION_IMAGE_DOWNLOAD_INTERVAL_MS";
    public static final String KEY_LOCATION_IMAGE_DOWNLOAD_CAP_BYTES = "KEY_LOCATION_IMAGE_DOWNLOAD_CAP_BYTES";
    public static final String KEY_LOCATION_IMAGE_DOWNLOAD_CAP_RESET_INTERVAL_HOURS = "KEY_LOCATION_IMAGE_DOWNLOAD_CAP_RESET_INTERVAL_HOURS";
    public static final String KEY_PARTNER_NAME = "PARTNER_NAME";
    public static final String KEY_PARTNER_VERSION = "PARTNER_VERSION";
    public static final String KEY_PROFILE_URL = "PROFILE_URL";
    public static final String KEY_ACCOUNT_SDK_VERSION = "ACCOUNT_SDK_VERSION";
    public static final String KEY_ACCOUNT_SDK_NAME = "ACCOUNT_SDK_NAME";
    public static final String KEY_ACCOUNT_MODIFIED_PERMISSION = "ACCOUNT_MODIFIED_PERMISSION";
    public static final String KEY_ACCOUNT_ADD_DEFAULT_SIGNUP_PARAMS = "ACCOUNT_ADD_DEFAULT_SIGNUP_PARAMS";
    public static final String KEY_AMONG_YAHOO_APP_PERMISSION = "AMONG_YAHOO_APP_PERMISSION";
    public static final String KEY_ACCOUNT_UPGRADE_URL = "ACCOUNT_UPGRADE_URL";
    public static final String KEY_ACCOUNT_SIGNIN_PARTNER = "ACCOUNT_SIGNIN_PARTNER";
    public static final String KEY_ACCOUNT_HIDE_SIGNUP = "ACCOUNT_HIDE_SIGNUP";
    public static final String KEY_ACCOUNT_DISMISS_SIGNUP_ON_PAUSE = "ACCOUNT_DISMISS_SIGNUP_ON_PAUSE";
    public static final String KEY_ACCOUNT_HIDE_ON_PAUSE = "ACCOUNT_HIDE_ON_PAUSE";
    public static final String KEY_ACCOUNT_SECOND_LC_CORE_LINK = "ACCOUNT_SECOND_LC_CORE_URL";
    public static final String KEY_ACCOUNT_THEME = "ACCOUNT_THEME";
    public static final String KEY_ACCOUNT_SHOW_3PA_LINK = "ACCOUNT_SHOW_3PA_LINK";
    public static final String KEY_ACCOUNT_3PA_URL_1 = "ACCOUNT_3PA_URL_1";
    public static final String KEY_ACCOUNT_3PA_URL_2 = "ACCOUNT_3PA_URL_2";
    public static final String KEY_ACCOUNT_3PA_HELP_URL = "ACCOUNT_3PA_HELP_URL";
    public static final String KEY_ACCOUNT_SINGLE_USER = "ACCOUNT_SINGLE_USER";
    public static final String KEY_ACCOUNT_REGISTRATION_REFERER = "ACCOUNT_REGISTRATION_REFERER";
    public static final String KEY_ACCOUNT_REGISTRATION_IN_BROWSER = "ACCOUNT_REGISTRATION_IN_BROWSER";
    public static final String KEY_SIDEBAR_SDK_NAME = "SIDEBAR_SDK_NAME";
    public static final String KEY_SIDEBAR_SDK_VERSION = "SIDEBAR_SDK_VERSION";
    public static final String KEY_VIDEO_SDK_NAME = "VIDEO_SDK_NAME";
    public static final String KEY_VIDEO_SDK_VERSION = "VIDEO_SDK_VERSION";
    public static final String KEY_YCONFIG_SDK_NAME = "YCONFIG_SDK_NAME";
    public static final String KEY_YCONFIG_SDK_VERSION = "YCONFIG_SDK_VERSION";
    public static final String KEY_DOUBLEPLAY_SDK_NAME = "DOUBLEPLAY_SDK_NAME";
    public static final String KEY_DOUBLEPLAY_SDK_VERSION = "DOUBLEPLAY_SDK_VERSION";
    public static final String KEY_MAIL_SDK_HELP_BASE_URL = "MAIL_SDK_HELP_BASE_URL";
    public static final String KEY_MAIL_SDK_ADS_API_KEY = "MAIL_SDK_ADS_API_KEY";
    public static final String KEY_MAIL_SDK_ENABLE_HOCKEY = "MAIL_SDK_ENABLE_HOCKEY";
    public static final String KEY_MAIL_SDK_ENABLE_ADS = "MAIL_SDK_ENABLE_ADS";
    public static final String KEY_MAIL_ENABLE_YAPPMODULE_ALL_YAHOO = "MAIL_ENABLE_YAPPMODULE_ALL_YAHOO";
    public static final String KEY_MAIL_ENABLE_YAPPMODULE_NEWS = "MAIL_ENABLE_YAPPMODULE_NEWS";
    public static final String KEY_MAIL_SPACE_ID = "MAIL_SPACE_ID";
    public static final String KEY_MAIL_SERVER_HOST = "MAIL_SERVER_HOST";
    public static final String KEY_ONE_PUSH_ENVIRONMENT = "ONE_PUSH_ENVIRONMENT";
    public static final String KEY_YMAD_SDK_VERSION = "YMAD_SDK_VERSION";
    public static final String KEY_YMAD_SDK_NAME = "YMAD_SDK_NAME";
    public static final String KEY_YMAD_AD_URL = "YMAD_AD_URL";
    public static final String KEY_YMAD_CONFIG_URL = "YMAD_CONFIG_URL";
    public static final String KEY_PUSH_CONFIG_LOG_DEBUG = "PUSH_CONFIG_LOG_DEBUG";
    public static final String KEY_YMAD_CONSOLE_LOG_ENABLED = "YMAD_CONSOLE_LOG_ENABLED";
    public static final String KEY_TRAFFIC_SPLITTER_ENV = "TRAFFIC_SPLITTER_ENV";
    public static final String KEY_TRAFFIC_SPLITTER_URL_PRODUCTION = "TRAFFIC_SPLITTER_URL_PRODUCTION";
    public static final String KEY_TRAFFIC_SPLITTER_URL_STAGING = "TRAFFIC_SPLITTER_URL_STAGING";
    public static final String KEY_TRAFFIC_SPLITTER_URL_DEV = "TRAFFIC_SPLITTER_URL_DEV";
    public static final String KEY_SEND_FEEDBACK_SERVER_HOST = "SEND_FEEDBACK_SERVER_HOST";
    public static final String KEY_YMAD_UA_UPDATE_DELAY = "YMAD_UA_UPDATE_DELAY";
    public static final String KEY_ENABLE_CIPHER = "ENABLE_CIPHER";
    public static final String KEY_ENABLE_TELEMETRY = "ENABLE_TELEMETRY";
    public static final String KEY_OAUTH_CONSUMER_KEY = "OAUTH_CONSUMER_KEY";
    public static final String KEY_OAUTH_CONSUMER_SECRET = "OAUTH_CONSUMER_SECRET";
    public static final String KEY_APPGW_URL = "APPGW_URL";
    public static final String KEY_MRS_URL = "MRS_URL";
    public static final String KEY_MRS_SECRET = "MRS_SECRET";
    public static final String KEY_UA_TEMPLATE = "UA_TEMPLATE";
    public static final String KEY_UA_PUSH_TEMPLATE = "UA_PUSH_TEMPLATE";
    public static final String KEY_HOCKEY_SERVER = "HOCKEY_SERVER";
    public static final String KEY_CHECK_INTERVAL = "CHECK_INTERVAL";
    public static final String KEY_CHECK_INTERVAL_SECURITY_DISABLED = "CHECK_INTERVAL_SECURITY_DISABLED";
    public static final String KEY_CHECK_INTERVAL_THREASHOLD = "CHECK_INTERVAL_THREASHOLD";
    public static final String KEY_MAXUPDATE_TIME_LEASE = "MAXUPDATE_TIME_LEASE";
    public static final String KEY_ENABLE_CARD_SEARCH = "ENABLE_CARD_SEARCH";
    public static final String KEY_ENABLE_CONSUMPTION_MODE = "ENABLE_CONSUMPTION_MODE";
    public static final String KEY_ENABLE_VOICE_SEARCH = "ENABLE_VOICE_SEARCH";
    public static final String KEY_MAIA_SERVER_ENTRYPOINT = "MAIA_SERVER_ENTRYPOINT";
    public static final String KEY_YAP_ENABLED = "YAP_ENABLED";
    public static final String KEY_YAP_SERVER_HOST = "YAP_SERVER_HOST";
    public static final String KEY_YAP_SERVER_HOST_STAGING = "YAP_SERVER_HOST_STAGING";
    public static final String KEY_SMART_CONTACTS_CLOUD_URL = "SMART_CONTACTS_CLOUD_URL";
    public static final String KEY_SMART_CONTACTS_CORP_CLOUD_URL = "SMART_CONTACTS_CORP_CLOUD_URL";
    public static final String KEY_SYNCADATPER_CARDDAV_SERVER = "CARD_DAV_SERVER";
    public static final String KEY_UPDATE_URL = "UPDATE_URL";
    public static final String KEY_ENABLE_CRASHANALYTICS = "ENABLE_CRASHANALYTICS";
    public static final String KEY_CRASHANALYTICS_APPID = "CRASHANALYTICS_APPID";
    public static final String KEY_CRASHANALYTICS_EXPIRATION = "CRASHANALYTICS_EXPIRATION";
    public static final String KEY_ENABLE_FEEDBACK_SDK = "ENABLE_FEEDBACK_SDK";
    public static final String KEY_MAX_PERCENT_CLEANUP = "MAX_PERCENT_CLEANUP";
    public static final String KEY_MAX_MEMORY_USAGE = "MAX_MEMORY_USAGE";
    public static final String KEY_SMS_MESSAGE_OVERRIDE = "SMS_MESSAGE_OVERRIDE";
    public static final String KEY_OVERRIDE_ACTIVITY_ANIMATION_SIGNUP = "OVERRIDE_ACTIVITY_ANIMATION_SIGNUP";
    public static final String KEY_OVERRIDE_ACTIVITY_ANIMATION_LOGIN = "OVERRIDE_ACTIVITY_ANIMATION_LOGIN";
    public static final String KEY_OVERRIDE_ACTIVITY_ANIMATION_ANTIBOT = "OVERRIDE_ACTIVITY_ANIMATION_ANTIBOT";
    public static final String KEY_OVERRIDE_ACTIVITY_ANIMATION_RECOVER = "OVERRIDE_ACTIVITY_ANIMATION_RECOVER";
    public static final String KEY_FINANCE_SDK_ENVIRONMENT = "FINANCE_SDK_ENVIRONMENT";
    public static final String KEY_FINANCE_SDK_TACHYON_SCHEME = "FINANCE_SDK_TACHYON_SCHEME";
    public static final String KEY_FINANCE_SDK_TACHYON_AUTHORITY = "FINANCE_SDK_TACHYON_AUTHORITY";
    public static final String KEY_FINANCE_SDK_COOKIE_AUTHORITY = "FINANCE_SDK_COOKIE_AUTHORITY";
    public static final String KEY_FINANCE_SDK_MFIN_SCHEME = "FINANCE_SDK_MFIN_SCHEME";
    public static final String KEY_FINANCE_SDK_MFIN_AUTHORITY = "FINANCE_SDK_MFIN_AUTHORITY";
    public static final String KEY_FINANCE_SDK_YFIN_SCHEME = "FINANCE_SDK_YFIN_SCHEME";
    public static final String KEY_FINANCE_SDK_YFIN_AUTHORITY = "FINANCE_SDK_YFIN_AUTHORITY";
    public static final String KEY_FINANCE_SDK_YFIN_ALIAS_PREFIX = "FINANCE_SDK_YFIN_ALIAS_PREFIX";
    public static final String KEY_FINANCE_SDK_CLIENT_ALIAS_PATH_PREFIX = "FINANCE_SDK_CLIENT_ALIAS_PATH_PREFIX";
    public static final String KEY_FINANCE_SDK_BASE_URL_CLIENT_AUTHORITY = "FINANCE_SDK_BASE_URL_CLIENT_AUTHORITY";
    public static final String KEY_FINANCE_SDK_BASE_URL_NEWS_AUTHORITY = "FINANCE_SDK_BASE_URL_NEWS_AUTHORITY";
    public static final String KEY_ENABLE_HOCKEY = "ENABLE_HOCKEY";
    public static final String KEY_ENABLE_DEBUG_ENVIRONMENT = "ENABLE_DEBUG_ENVIRONMENT";
    public static final String KEY_BOOTCAMP_HOST = "BOOTCAMP_HOST";
    public static final String KEY_ENABLE_FLICKR_RECOVER = "ENABLE_FLICKR_RECOVER";
    public static final String KEY_ENABLE_SHARE = "ENABLE_SHARE";
    public static final String KEY_IGNORE_SSL_ERROR_FOR_WEBVIEW = "IGNORE_SSL_ERROR_FOR_WEBVIEW";
    public static final String KEY_LOGIN_ENVIRONMENT = "LOGIN_ENVIRONMENT";
    public static final String KEY_DEEPLINK_CHECK_INSTALL_TIMEOUT_TRACKER_URL = "DEEPLINK_CHECK_INSTALL_TIMEOUT_TRACKER_URL";
    public static final String KEY_DEEPLINK_CHECK_INSTALL_TIMEOUT_SHOW_LOADING = "DEEPLINK_CHECK_INSTALL_TIMEOUT_SHOW_LOADING";
    public static final String KEY_DEEPLINK_CHECK_INSTALL_TIMEOUT_SHOW_MARKET = "DEEPLINK_CHECK_INSTALL_TIMEOUT_SHOW_MARKET";
    public static final String KEY_DEEPLINK_NOTIFICATION_ENABLED = "DEEPLINK_NOTIFICATION_ENABLED";
    public static final String KEY_DEEPLINK_SYNC_TIME = "DEEPLINK_SYNC_TIME";
    public static final String KEY_DEEPLINK_SYNC_MIN_TTL = "DEEPLINK_SYNC_MIN_TTL";
    public static final String KEY_YI13N_YWA_PROJECT_ID = "YI13N_YWA_PROJECT_ID";
    public static final String KEY_SPLASH_BACKGROUND_RESOURCE = "SPLASH_BACKGROUND_RESOURCE";
    public static final String KEY_SETTING_ENABLE_DOWNLOAD_ONLY_IN_WIFI = "SETTING_ENABLE_DOWNLOAD_ONLY_IN_WIFI";
    public static final String KEY_MAX_VIDEOS_PER_LOAD="MAX_VIDEOS_PER_LOAD";
    public static final String KEY_MAX_IMAGES_FIRST_LOAD = "MAX_IMAGES_FIRST_LOAD";
    public static final String KEY_MAX_IMAGES_NEXT_LOAD = "MAX_IMAGES_NEXT_LOAD";
    public static final String KEY_YCRASHMANAGER_SERVER_URL = "YCRASHMANAGER_SERVER_URL";
    public static final String KEY_YEAR_BUILT = "YEAR_BUILT";
    public static final String KEY_IS_OVERLAY_ACTIONBAR = "IS_OVERLAY_ACTIONBAR";
    public static final String KEY_IS_RELEASE = "IS_RELEASE";

    /* All Build Types */
    public static final String BUILD_TYPE_DEVEL = "devel";
    /**
     * Plain string values with no logic attached in this class; any comparison against a
     * configured build type happens in callers.
     */
    public static final String BUILD_TYPE_QA = "qa";
    public static final String BUILD_TYPE_PRODUCTION = "production";
    public static final String BUILD_TYPE_UNSET = "unset";

    /**
     * Meta-data names that point at configuration XML resources: the single app key is applied
     * after every key starting with the library prefix, so app values override library values with
     * the same id.
     */
    private static final String APP_CONFIG_METADATA_KEY = "yappconfig";
    private static final String LIB_CONFIG_METADATA_KEY_PREFIX = "ylibconfig_";

    /**
     * Non-static tag used for logging metadata lookup and XML parse or read failures.
     */
    private final String configurationTAG = "ApplicationBase - Configuration";

    /**
     * Filled together by initVersions; a null mVersion is the signal that the package manager has
     * not yet been asked.
     */
    private String mVersion;
    private int mVersionCode;
    private String mVersionString;

    /**
     * Created on the first getUserAgent call and reused afterwards.
     */
    private DefaultUserAgentProvider mUserAgentProvider;

    /**
     * Points at the most recently constructed instance, set in the constructor rather than in
     * onCreate.
     */
    @Deprecated
    private static ApplicationBase _instance = null;

    /**
     * Shared by every instance and by all static getters; package-private, so other classes in
     * this package can also write to it directly.
     */
    static final Map<String,Object> sApplicationConfig = new HashMap<String,Object>();

    /**
     * The last non-null map passed to setConfig. It is kept by reference, so changes the caller
     * makes to it afterwards show up the next time it is merged at the end of
     * loadVariantConfigurations.
     */
    protected static Map<String, Object> lConfigCopy = null;

    /**
     * Records this object in _instance as soon as the framework constructs the application, before
     * onCreate has loaded any configuration.
     */
    public ApplicationBase(){
        _instance = this;
    }

    /**
     * @return boolean
     */
    /** True when the app was built debuggable (android:debuggable / debug build). */
    public static boolean getAppDebuggable(android.content.Context context) {
        // A null context is answered with false instead of throwing.
        if (context == null) {
            return false;
        }
        // Tests only the FLAG_DEBUGGABLE bit of the application flags; other flag bits have no
        // effect on the result.
        return (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Returns false both when the key is absent and when the map is empty, so a missing entry
     * reads the same as a stored false.
     */
    public static boolean getBooleanConfig(String pKey) {
        boolean retValue = false;
        if (!Util.isEmpty(sApplicationConfig)) {
            // The stored object is cast directly, so the id must have been stored as a Boolean;
            // any other boxed type makes this cast throw ClassCastException.
            Boolean objValue = (Boolean)sApplicationConfig.get(pKey);
            if (objValue != null) {
                retValue = objValue.booleanValue();
            }
        }
        return retValue;
    }

    /**
     * @return byte
     */
    public static byte getByteConfig(String pKey) {
        // Same pattern as the other numeric getters: cast the stored object to the requested box
        // type, unbox it, and fall back to a sentinel.
        if (!Util.isEmpty(sApplicationConfig)) {
            Byte objValue = (Byte)sApplicationConfig.get(pKey);
            if (objValue != null) {
                return objValue.byteValue();
            }
        }
        // -1 is returned for a missing key or an empty map, which cannot be told apart from a
        // stored -1.
        return -1;
    }

    /**
     * @return short
     */
    public static short getShortConfig(String pKey) {
        // A value stored under another numeric type, such as an Integer, is not widened or
        // narrowed; the cast to Short throws instead.
        if (!Util.isEmpty(sApplicationConfig)) {
            Short objValue = (Short)sApplicationConfig.get(pKey);
            if (objValue != null) {
                return objValue.shortValue();
            }
        }
        // Sentinel -1 for an absent key or empty map.
        return -1;
    }

    /**
     * @return int
     */
    public static int getIntConfig(String pKey) {
        // Ids declared with type="int" in the XML land here as Integer; for example value="30000"
        // comes back as 30000.
        if (!Util.isEmpty(sApplicationConfig)) {
            Integer objValue = (Integer)sApplicationConfig.get(pKey);
            if (objValue != null) {
                return objValue.intValue();
            }
        }
        // Sentinel -1 for an absent key or empty map; callers that allow -1 as real data cannot
        // tell the two apart.
        return -1;
    }

    /**
     * @return long
     */
    public static long getLongConfig(String pKey) {
        // Only values stored as Long pass this cast; an id declared as int in the XML must be read
        // with getIntConfig, not with this method.
        if (!Util.isEmpty(sApplicationConfig)) {
            Long objValue = (Long)sApplicationConfig.get(pKey);
            if (objValue != null) {
                return objValue.longValue();
            }
        }
        // Sentinel -1L for an absent key or empty map.
        return -1L;
    }

    /**
     * @return float
     */
    public static float getFloatConfig(String pKey) {
        // Values come from Float.parseFloat at load time, so an XML value "1.5" returns 1.5f here.
        if (!Util.isEmpty(sApplicationConfig)) {
            Float objValue = (Float)sApplicationConfig.get(pKey);
            if (objValue != null) {
                return objValue.floatValue();
            }
        }
        // Sentinel -1.0f for an absent key or empty map.
        return -1.0f;
    }

    /**
     * @return double
     */
    public static double getDoubleConfig(String pKey) {
        // The stored object must be a Double; a Float stored under the same id fails the cast.
        if (!Util.isEmpty(sApplicationConfig)) {
            Double objValue = (Double)sApplicationConfig.get(pKey);
            if (objValue != null) {
                return objValue.doubleValue();
            }
        }
        // Sentinel -1.0 for an absent key or empty map.
        return -1.0;
    }

    /**
     * @return char
     */
    public static char getCharConfig(String pKey) {
        // The stored Character holds only the first character of the XML value, or char 0 when
        // that value was empty.
        if (!Util.isEmpty(sApplicationConfig)) {
            Character objValue = (Character)sApplicationConfig.get(pKey);
            if (objValue != null) {
                return objValue.charValue();
            }
        }
        // A space is the fallback, so a stored space is indistinguishable from a missing key.
        return ' ';
    }

    /**
     * @return String
     */
    public static String getStringConfig(String pKey) {
        // Returns null when the key is absent or the map is empty; there is no non-null default.
        String retValue = null;
        if (!Util.isEmpty(sApplicationConfig)) {
            // Cast to String, so a key stored under any other type throws ClassCastException
            // rather than returning null.
            retValue = (String)sApplicationConfig.get(pKey);
        }
        return retValue;
    }

    /**
     * @return ArrayList
     */
    public static <T> ArrayList<T> getArrayListConfig(String pKey) {
        ArrayList<T> retValue = null;
        // Unlike the other getters, this checks the type with instanceof first, so a key holding
        // something other than an ArrayList yields null instead of throwing.
        if(!Util.isEmpty(sApplicationConfig) &&
           sApplicationConfig.get(pKey) instanceof ArrayList) {
            // The element type T is not checked; a wrong T only shows up later as a
            // ClassCastException when an element is read.
            retValue = (ArrayList<T>) sApplicationConfig.get(pKey);
        }
        return retValue;
    }

    /**
     * @return String
     */
    public static String formatGITHashes() {
        // Each list entry is a String array read as name/hash pairs: the first pair is the
        // repository line and any further pairs become indented sub-lines.
        ArrayList<String[]> lGitHashes = getArrayListConfig(KEY_GIT_HASHES);
        StringBuilder lGitHashesText = new StringBuilder();

        // With no GIT_HASHES entry the result is the empty string, not null.
        if (lGitHashes == null) {
            return lGitHashesText.toString();
        }

        for(String[] lRepoEntry : lGitHashes) {
            // Entries that Util.isEmpty reports as empty are skipped and add nothing to the text.
            if (!Util.isEmpty(lRepoEntry)) {
                // Every repository starts on a new line, so non-empty output always begins with a
                // newline character.
                lGitHashesText.append('\n')
                        .append(lRepoEntry[0])
                        .append(": ")
                        .append(lRepoEntry[1]);
                if(lRepoEntry.length > 2) {
                    // Steps two at a time from index 2. For example {"app","abc","lib","def"}
                    // produces "\napp: abc\n\tlib: def".
                    for (int i = 2; i < lRepoEntry.length; i += 2) {
                        lGitHashesText.append("\n\t")
                                .append(lRepoEntry[i])
                                .append(": ")
                                .append(lRepoEntry[i+1]);
                    }

                }
            }
        }

        return lGitHashesText.toString();
    }

    /**
     * Merges the given map into the shared configuration right away and also keeps it in
     * lConfigCopy, so loadVariantConfigurations can lay it over the XML values again. A null map
     * is ignored and leaves any earlier copy in place.
     */
    protected static void setConfig(HashMap<String, Object> lConfig){
        if(lConfig != null){
            lConfigCopy = lConfig;
            // putAll overwrites entries with the same id and keeps every other entry already in
            // the map.
            sApplicationConfig.putAll(lConfig);
        }
    }

    /**
     * HashMap.keySet returns a live view, so it reflects later loads, and removing from it removes
     * entries from the configuration itself.
     */
    public static Set<String> getConfigKeySet(){
        return sApplicationConfig.keySet();
    }

    /**
     * Runs the package lookup only while mVersion is null. On success it sets all three fields; on
     * failure it sets "notInit", -1 and "notInit".
     */
    private void initVersions() {
        if (mVersion == null) {
            PackageInfo lPackInfo = null;
            try {
                // Flag 0 asks only for basic package data, which already includes versionName and
                // versionCode.
                lPackInfo = this.getPackageManager().getPackageInfo(
                        this.getApplicationInfo().packageName, 0);
            } catch (PackageManager.NameNotFoundException nnfEx) {
                // ignore
            } catch (NullPointerException npEX) {
                // ignore
            }
            // If the package manager returns a PackageInfo whose versionName is null, mVersion
            // stays null and each later getter call repeats the lookup.
            if (lPackInfo != null) {
                mVersion = lPackInfo.versionName;
                mVersionCode = lPackInfo.versionCode;
                // Joins name and code with a dot; versionName "1.2" and versionCode 34 give
                // "1.2.34".
                mVersionString = lPackInfo.versionName + '.' + lPackInfo.versionCode;
            } else {
                mVersion = "notInit";
                mVersionCode = -1;
                mVersionString = "notInit";
            }
        }
    }

    /**
    * Get application version
    *
    * @return application version
    */
    public String getVersion() {
       // Lazy initialisation shared by the three version getters; each checks mVersion, because
       // initVersions sets all three fields in the same pass.
       if (mVersion == null) {
           initVersions();
       }
       return mVersion;
    }

    /**
     * Get application version code
     *
     * @return application version code
     */
     public int getVersionCode(){
     // The check is on mVersion, not on mVersionCode, because the code has no unset marker until
     // initVersions writes it.
     if (mVersion == null) {
         initVersions();
     }
     return mVersionCode;
     }

     /**
      * Get application version string
      *
      * @return application version String
      */
      public String getVersionString(){
      // On lookup failure this returns "notInit" rather than null.
      if (mVersion == null) {
          initVersions();
      }
      return mVersionString;
      }

    /**
     * Returns the last ApplicationBase constructed; null if none has been created in this process.
     */
    @Deprecated
    public static ApplicationBase getInstance(){
      return _instance;
    }

    @Override
    public void onCreate() {
      // Framework setup runs first, then configuration, so the static getters return loaded values
      // once onCreate returns.
      super.onCreate();

      // Library configuration, then app configuration, then the setConfig copy are applied in that
      // order; a later source wins for a shared id.
      loadVariantConfigurations();

      // Builds the user agent provider during startup instead of on the first caller's request;
      // the push argument has no effect.
      getUserAgent(false);

      // The task is created but never executed
      new AsyncTask<Void, Void, Void>(){

          @Override
          protected Void doInBackground(Void... arg0) {
              Log.v(TAG, "Init AsyncTask");
              return null;
          }

      };
    }

    /**
     * Reads this package's meta-data and feeds each referenced XML resource to
     * parseAndPopulateConfig, then re-applies lConfigCopy on top.
     */
    private void loadVariantConfigurations() {
      ApplicationInfo info = null;
        try {
            // GET_META_DATA is required; without it ApplicationInfo.metaData is null and no
            // configuration would load.
            info = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            com.yahoo.mobile.client.share.logging.Log.e(configurationTAG,
                    "Can not find the meta data from the manifest for the ApplicationBase configuration", e);
        }

        // Missing package info or an application with no meta-data leaves the map unchanged and
        // skips the setConfig re-apply as well.
        if (info != null && info.metaData != null) {
            Bundle bundle = info.metaData;
            // Library resources load in whatever order the bundle's key set yields; when two
            // libraries define the same id, that order decides which value stays.
            for (String key : bundle.keySet()) {
                if(key.startsWith(LIB_CONFIG_METADATA_KEY_PREFIX)) {
                    parseAndPopulateConfig(bundle, key);
                }
            }

            // Applied after all library resources, so the app's values replace library values with
            // the same id.
            if(bundle.containsKey(APP_CONFIG_METADATA_KEY)) {
                parseAndPopulateConfig(bundle, APP_CONFIG_METADATA_KEY);
            }

            // Puts the setConfig values back on top of anything the XML resources just overwrote.
            if(lConfigCopy != null && !lConfigCopy.isEmpty()){
                sApplicationConfig.putAll(lConfigCopy);
            }
        }
    }

    /**
     * Reads one XML resource whose id is the int stored under key in the meta-data bundle and adds
     * each complete Config element to sApplicationConfig.
     */
    private void parseAndPopulateConfig(Bundle bundle, String key) {
        try {
            Resources res = getResources();
            if (res != null) {
                // The manifest meta-data entry holds a resource reference, which the bundle
                // exposes as an int id.
                int resId = bundle.getInt(key);

                XmlResourceParser xmlRes = res.getXml(resId);
                if (xmlRes != null) {
                  try {

                    // Advances past START_DOCUMENT to the first real event before the loop starts.
                    int eventType = xmlRes.next();
                    // These three hold the attributes of the Config element being read, carried
                    // from its start tag to its end tag.
                    String type = null;
                    String id = null;
                    String value = null;

                    do
                    {
                        switch( eventType )
                        {
                            case XmlPullParser.START_TAG:
                                // Only Config elements are considered; other elements, such as a
                                // root wrapper, are walked through without effect.
                                if(xmlRes.getName().equalsIgnoreCase(STRING_CONFIG)){
                                    // Cleared on every Config start tag so an element missing an
                                    // attribute does not inherit one from the element before it.
                                    type = null;
                                    id = null;
                                    value = null;
                                    // Attributes can appear in any order; if a name repeats, the
                                    // later value replaces the earlier one.
                                    for(int i=0; i<xmlRes.getAttributeCount(); i++){
                                        if(STRING_TYPE.equalsIgnoreCase(xmlRes.getAttributeName(i))){
                                            type = xmlRes.getAttributeValue(i);
                                        }else if(STRING_ID.equalsIgnoreCase(xmlRes.getAttributeName(i))){
                                            id = xmlRes.getAttributeValue(i);
                                        }else if(STRING_VALUE.equalsIgnoreCase(xmlRes.getAttributeName(i))){
                                            value = xmlRes.getAttributeValue(i);
                                        }
                                    }
                                }//if
                            break;
                            case XmlPullParser.END_TAG:
                                // Storing happens on the end tag and only when type, id and value
                                // were all present, so an element lacking any of them is dropped.
                                if(xmlRes.getName().equalsIgnoreCase(STRING_CONFIG)
                                            && type != null && id != null && value != null){
                                    // Try to populate configuration
                                    if(TYPE_BOOLEAN.equalsIgnoreCase(type)) {
                                        // Boolean.parseBoolean yields true only for "true" in any
                                        // case; every other text, such as "yes" or "1", stores
                                        // false.
                                        sApplicationConfig.put(id, Boolean.parseBoolean(value));
                                    } else if(TYPE_BYTE.equalsIgnoreCase(type)) {
                                        sApplicationConfig.put(id, Byte.parseByte(value));
                                    } else if(TYPE_SHORT.equalsIgnoreCase(type)) {
                                        sApplicationConfig.put(id, Short.parseShort(value));
                                    } else if(TYPE_INT.equalsIgnoreCase(type)) {
                                        // Example: an element with type "int" and value "42"
                                        // stores Integer 42 under its id, which getIntConfig later
                                        // returns as 42.
                                        sApplicationConfig.put(id, Integer.parseInt(value));
                                    } else if(TYPE_LONG.equalsIgnoreCase(type)) {
                                        sApplicationConfig.put(id, Long.parseLong(value));
                                    } else if(TYPE_FLOAT.equalsIgnoreCase(type)) {
                                        sApplicationConfig.put(id, Float.parseFloat(value));
                                    } else if(TYPE_DOUBLE.equalsIgnoreCase(type)) {
                                        sApplicationConfig.put(id, Double.parseDouble(value));
                                    } else if(TYPE_CHAR.equalsIgnoreCase(type)){
                                        // Keeps only the first character; an empty value stores
                                        // char 0. The null test here always passes, since null was
                                        // ruled out above.
                                        sApplicationConfig.put(id, new Character(value != null && value.length()> 0 ? value.charAt(0) : 0));
                                    } else if(TYPE_STRING.equalsIgnoreCase(type)) {
                                        // The value text is stored as is, with no trimming.
                                        sApplicationConfig.put(id, value);
                                    }
                                }//if
                            break;
                        }//switch
                        // Reads the next event at the bottom of the loop, so the first event read
                        // before the loop is handled in the first pass.
                        eventType = xmlRes.next();
                    }while (eventType != XmlPullParser.END_DOCUMENT);
                  } finally {
                    // The parser is closed whether the loop finishes or throws, and the exception
                    // still propagates to the catch blocks below.
                    xmlRes.close();
                  }
                }//if xmlRes
            } else{
                // 6 is the error log level
                if (Log.sLogLevel <= android.util.Log.ERROR) {
                    // Emitted only when the shared log level is at or below error; with no
                    // resources, no configuration is loaded from this key.
                    Log.e(TAG, "Resouces null. Cannot load app config from config.xml files!");
                }
            }//if res
        }
        catch (XmlPullParserException e){
            // A malformed resource is logged and skipped; any ids stored before the failure stay
            // in the map.
            com.yahoo.mobile.client.share.logging.Log.e(configurationTAG,
                    "Can not parse the configuration resource with the key " + key, e);
        }
        catch (IOException e){
            // Read failures are handled the same way: logged with the meta-data key, with earlier
            // entries kept.
            com.yahoo.mobile.client.share.logging.Log.e(configurationTAG,
                    "Can not read the configuration resource with the key " + key, e);
        }
    }

    /**
     * Get user agent
     *
     * @return user agent
     */
    @Deprecated
    public String getUserAgent(boolean push) {
        // The push flag is ignored; both overloads return the same cached provider's agent.
        return getUserAgent();
    }

    /**
     * Get user agent
     *
     * @return user agent
     */
    public String getUserAgent() {
        // The provider is created once per instance on first use, then reused by every later call.
        if (mUserAgentProvider == null) {
            mUserAgentProvider = new DefaultUserAgentProvider(this);
        }
        return mUserAgentProvider.getUserAgent();
    }

    /**
     * @return the user agent of the device's web view, or the Java http agent when none is
     * available
     */
    public static String getBrowserUserAgent(android.content.Context context) {
        // Returns the WebView default agent when the platform supplies one.
        try {
            return android.webkit.WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            // Falls back to the JVM's http.agent system property, which is null if that property
            // is unset.
            return System.getProperty("http.agent");
        }
    }
}
