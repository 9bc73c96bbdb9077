/*
 * Builds one process-wide table of build and runtime settings, keyed by upper-case string names,
 * which other code reads through the public static map sAppConfig. The static initializer fills
 * the map once, when the JVM initializes the class, so any code that reads the field sees the full
 * table. Values are stored as Object and include Strings, boxed Booleans, Integers, a Long, a
 * Double and one list of String arrays, so each reader must cast to the exact boxed type put here.
 * Several String values are format templates whose placeholders the caller fills, for example with
 * String.format. The map is a mutable HashMap reachable from any class, so its entries can still
 * be changed or added after initialization.
 */
package com.yahoo.mobile.client;

import java.util.ArrayList;
import java.util.HashMap;

public class ApplicationConfig {

/**
 * Only the reference is final; the map's contents are not. Lookups are case-sensitive, and get on
 * an absent key returns null, so unboxing that result into a primitive boolean or int throws
 * NullPointerException.
 */
public static final HashMap<String, Object> sAppConfig;

    static {
        // The JVM runs this block once during class initialization, before any other class can
        // read sAppConfig, so every put below is visible to the first reader.
        sAppConfig = new HashMap<String, Object>();
        sAppConfig.put("APP_ID", "Sportacular");
        sAppConfig.put("APP_PATCH", "");
        // Kept as a String, which matters for parsing: 161212211806412 is larger than
        // Integer.MAX_VALUE (2147483647), so Integer.parseInt would throw NumberFormatException,
        // while Long.parseLong fits it.
        sAppConfig.put("BUILD_ID", "161212211806412");
        // The value ends with a dot, so a suffix can be appended directly to form a dotted package
        // name.
        sAppConfig.put("PACKAGE_NAME_BASE", "com.yahoo.mobile.client.android.");
        // Autoboxed to Boolean, so a reader must cast to Boolean; a cast to String throws
        // ClassCastException.
        sAppConfig.put("IS_RELEASE", true);
        sAppConfig.put("DEBUG_LEVEL", 0);
        // A later put under the same key in this block replaces this value, because HashMap.put
        // overwrites an existing key; readers only ever see the later template.
        sAppConfig.put("UA_TEMPLATE", "YahooMobileTemplate/%s (Android Template; %s) (%s; %s; %s; %s/%s)");
        sAppConfig.put("APP_DATA_DIR", "sportacular");
        // Autoboxed to Integer, so casting the result of get to Long throws ClassCastException
        // even though the number would fit.
        sAppConfig.put("YEAR_BUILT", 2016);
        sAppConfig.put("TARGET", "release");
        sAppConfig.put("SCREWDRIVER_BUILD_NUMBER", 7219);
		// The 5 is only the starting capacity; ArrayList grows as the adds below exceed it.
		ArrayList<String[]> lGitHashes = new ArrayList<String[]>(5);
		// Each array's first element names a module and its second holds a commit hash, a
		// timestamp and the same hash again, separated by spaces.
		lGitHashes.add(new String[] {"stateside","aaf9aea4ddaa248879b47531e57ad62d4ed52ced 8/10/15 11:26 PM aaf9aea4ddaa248879b47531e57ad62d4ed52ced"});
		lGitHashes.add(new String[] {"android-tourney-pickem","f04d291c3212c394710b953187bf383a3c2b5c06 3/3/16 7:53 PM f04d291c3212c394710b953187bf383a3c2b5c06"});
		lGitHashes.add(new String[] {"storedetect_android","963cba5ce1459c29e26a216e7cd23f7b92acd229 8/13/15 9:46 PM 963cba5ce1459c29e26a216e7cd23f7b92acd229"});
		lGitHashes.add(new String[] {"account","c6a5019bae98a71ad18966b8483d1c29850af143 10/30/15 3:41 AM c6a5019bae98a71ad18966b8483d1c29850af143"});
		lGitHashes.add(new String[] {"messaging_android","fc3103687154023640e566c01855a0635d39f4a4 7/26/16 7:36 PM fc3103687154023640e566c01855a0635d39f4a4"});
		lGitHashes.add(new String[] {"dlayout_android","9e1ae89f00533919dc2bbe8927355e88463bd974 7/22/15 5:32 PM 9e1ae89f00533919dc2bbe8927355e88463bd974"});
		lGitHashes.add(new String[] {"ads_android","2f602d8d045d0fdb04250af87c6d75675029c712 10/15/15 6:41 PM 2f602d8d045d0fdb04250af87c6d75675029c712"});
		lGitHashes.add(new String[] {"viewpagerindicator","db73cb49de91c8d1f22b575d4f5e2938b39af824 9/30/15 10:21 PM db73cb49de91c8d1f22b575d4f5e2938b39af824"});
		lGitHashes.add(new String[] {"volley","026eafe4377cbe503acfbbd24361d0e442b6aeab 9/4/15 8:54 PM 026eafe4377cbe503acfbbd24361d0e442b6aeab"});
		lGitHashes.add(new String[] {"yapps","d4a82a3ff15d93587b027637579062acfb9c3abf 9/23/15 10:28 PM d4a82a3ff15d93587b027637579062acfb9c3abf"});
		lGitHashes.add(new String[] {"shimmer","7debff9d6de957b537b8b2ebef4be1ae9ce31a09 7/15/15 9:16 PM 7debff9d6de957b537b8b2ebef4be1ae9ce31a09"});
		lGitHashes.add(new String[] {"ysdk_android","ba97a0f96fd7deaec4c7ab163447982efdaead54 7/22/15 6:08 PM ba97a0f96fd7deaec4c7ab163447982efdaead54"});
		lGitHashes.add(new String[] {"eyc_android","4d540108cc8ded340909f80e9816d6b24a211449 8/13/15 9:59 PM 4d540108cc8ded340909f80e9816d6b24a211449"});
		lGitHashes.add(new String[] {"i13n","e47a7c6ca6f55781dbf76fbe22d23df5af491d8a 9/22/15 8:59 PM e47a7c6ca6f55781dbf76fbe22d23df5af491d8a"});
		lGitHashes.add(new String[] {"ads_common_android","dabbf5d4b519f02aacbd70ffab01fd14bfe366c5 10/15/15 6:10 PM dabbf5d4b519f02aacbd70ffab01fd14bfe366c5"});
		lGitHashes.add(new String[] {"ycrashmanager_android","fa123125cb19f20c64f50b3db2cc1631d3e39620 3/11/16 10:43 PM fa123125cb19f20c64f50b3db2cc1631d3e39620"});
		lGitHashes.add(new String[] {"video_ads_android","5aef3d2baab93fa6f866ac397351c5334fc29028 9/2/15 5:37 PM 5aef3d2baab93fa6f866ac397351c5334fc29028"});
		lGitHashes.add(new String[] {"share_android","311673e1479af8a09db5bbbb8d839f66fd68b360 9/23/15 3:45 AM 311673e1479af8a09db5bbbb8d839f66fd68b360"});
		lGitHashes.add(new String[] {"android-ysports","00a05a0fa35c9322294b91afa4aef11d06234e10 12/12/16 9:07 PM 00a05a0fa35c9322294b91afa4aef11d06234e10"});
		lGitHashes.add(new String[] {"soundpickerlib","929b2a7f844b4e450d184e9c9cb3771d4c97e489 8/14/15 1:02 AM 929b2a7f844b4e450d184e9c9cb3771d4c97e489"});
		lGitHashes.add(new String[] {"Sidebar","aeda665ab2cca77e4054867f6a3e06802e20f7a9 9/28/15 11:42 PM aeda665ab2cca77e4054867f6a3e06802e20f7a9"});
		lGitHashes.add(new String[] {"doubleplay_android","eb228d6c1dfce2c235c9c96a8f803e64c1c45414 12/29/15 8:36 PM eb228d6c1dfce2c235c9c96a8f803e64c1c45414"});
		lGitHashes.add(new String[] {"yappmanagement","2741fecd97f344b3f210ee8b17f16472e0a6584f 9/23/15 6:05 PM 2741fecd97f344b3f210ee8b17f16472e0a6584f"});
		lGitHashes.add(new String[] {"appgraph_android","ab5d51b857d5cbf5fccb075ce6b7a7616fe19abc 7/21/15 4:41 PM ab5d51b857d5cbf5fccb075ce6b7a7616fe19abc"});
		lGitHashes.add(new String[] {"snoopy_android","35e8191195eccd5e1dd02c9112eacb7d1c556bbc 9/1/15 9:43 PM 35e8191195eccd5e1dd02c9112eacb7d1c556bbc"});
		lGitHashes.add(new String[] {"fonts_android","23f46c6fec40f6066aa9979bf423a71443f6a814 7/30/15 1:07 AM 23f46c6fec40f6066aa9979bf423a71443f6a814"});
		// This array has four elements rather than two, the extra pair being a path and a second
		// hash, so a reader that walks the list must check each array's length instead of assuming
		// two.
		lGitHashes.add(new String[] {"mobi-libs","2f5acd8712c32139b1cefa7c0f3036e1b15c3a31 9/25/15 12:14 AM 2f5acd8712c32139b1cefa7c0f3036e1b15c3a31","FoundationSDK/common/yui","c6bb989c70342f090c1ed76c715c1dd54e1cc62b"});
		lGitHashes.add(new String[] {"drag-sort-listview","9cc96043348a5646da16e55524fcd757362ebb99 8/24/15 8:16 PM 9cc96043348a5646da16e55524fcd757362ebb99"});
		lGitHashes.add(new String[] {"postcard","bc25353d468ae99d6c54154f096887bd23e243e5 8/13/15 10:51 PM bc25353d468ae99d6c54154f096887bd23e243e5"});
		lGitHashes.add(new String[] {"videosdk-android","1e61f5074cfde9391d26dc2d95315549a2cbaab9 11/23/15 6:23 PM 1e61f5074cfde9391d26dc2d95315549a2cbaab9"});
		lGitHashes.add(new String[] {"imagecache_android","9cf3e4dba112dc34735e29faf95de7e452c55e23 9/22/15 12:31 AM 9cf3e4dba112dc34735e29faf95de7e452c55e23"});
		lGitHashes.add(new String[] {"ymagine","fea7603368b7cbf003a58c69c0c86598c3d7864e 9/3/15 5:36 PM fea7603368b7cbf003a58c69c0c86598c3d7864e"});
		lGitHashes.add(new String[] {"fuel","d866307751a7a3faffbe98bdc833ada6d295f804 1/7/16 11:25 PM d866307751a7a3faffbe98bdc833ada6d295f804"});
		lGitHashes.add(new String[] {"telemetry_android","7d97bf4413b474bcb5a2d3833375cf4900526d8b 9/15/15 5:56 PM 7d97bf4413b474bcb5a2d3833375cf4900526d8b"});
		lGitHashes.add(new String[] {"minibrowser_android","a3fd5d2c6f4481afaafd4fa64317fedcf2aa5f57 9/28/15 7:40 PM a3fd5d2c6f4481afaafd4fa64317fedcf2aa5f57"});
		lGitHashes.add(new String[] {"ysports_comp","3fec450b7a5e849aaa80b0622f8cf1427ee63207 10/7/15 8:41 PM 3fec450b7a5e849aaa80b0622f8cf1427ee63207"});
        // The list is stored under an Object value, so a reader must cast it back to
        // ArrayList<String[]> with an unchecked cast; the element type is not checked at run time
        // until an element is used.
        sAppConfig.put("GIT_HASHES", lGitHashes);
        sAppConfig.put("ADS_SDK_API_KEY", "YOUR_ADS_SDK_API_KEY");
        sAppConfig.put("ACCOUNT_DISMISS_SIGNUP_ON_PAUSE", false);
        sAppConfig.put("RECOVER_DONE_URL", "https://mobileexchange.yahoo.com");
        sAppConfig.put("AMONG_YAHOO_APP_PERMISSION", "com.yahoo.mobile.client.android.permissions.YAHOO_SPORTACULAR");
        // Upper-case, unlike TARGET's lower-case value, so a comparison with equals must match the
        // case used by the key it reads.
        sAppConfig.put("BUILD_MODE", "RELEASE");
        sAppConfig.put("PARTNER_VERSION", "0.1");
        sAppConfig.put("ENABLE_FLICKR_RECOVER", false);
        sAppConfig.put("YMAD_CONSOLE_LOG_ENABLED", false);
        sAppConfig.put("ENFORCE_DOMAIN_VALIDATION", false);
        sAppConfig.put("SMS_MESSAGE_OVERRIDE", "");
        sAppConfig.put("ENABLE_MANDATORY_SIGNIN", false);
        sAppConfig.put("APP_VERSION_LOGIN", "0.1");
        sAppConfig.put("VIDEO_SDK_VERSION", "3.0");
        sAppConfig.put("OVERRIDE_ACTIVITY_ANIMATION_SIGNUP", false);
        sAppConfig.put("OVERRIDE_ACTIVITY_ANIMATION_LOGIN", false);
        sAppConfig.put("YAP_SERVER_HOST_STAGING", "http://laserbeak-staging.example");
        // Stored as a Double because of the D suffix, so a reader must cast to Double, not Float
        // or Integer.
        sAppConfig.put("IMAGE_CACHE_SIZE", 0.5D);
        sAppConfig.put("PROGRESSIVE_REGISTRATION_URL", "https://edit.yahoo.com/progreg/signup");
        sAppConfig.put("YCRASHMANAGER_SERVER_URL", "https://crashes.mobile.yahoo.com/");
        // This template has seven %s placeholders, so String.format needs at least seven arguments
        // or it throws MissingFormatArgumentException; extra arguments are ignored.
        sAppConfig.put("UA_TEMPLATE", "YahooMobileSports/%s (Android Sports; %s) (%s; %s; %s; %s/%s)");
        sAppConfig.put("ONE_PUSH_ENVIRONMENT", "production");
        sAppConfig.put("ACCOUNT_SINGLE_USER", false);
        sAppConfig.put("ACCOUNT_GOOGLE_SIGNIN_CORE_URL", "https://accounts.google.com/");
        // Section identifiers here and at NEWS_IMAGE_AD_SECTION_ID are Strings, while the space id
        // further down is an Integer, so each needs its own cast.
        sAppConfig.put("NEWS_STREAM_AD_SECTION_ID", "5413785");
        sAppConfig.put("CAPTCHA_FAIL_URL", "https://mlogin.yahoo.com/w/login/user?_err=");
        sAppConfig.put("ENABLE_PROGRESSIVE_REGISTRATION", false);
        sAppConfig.put("APPGW_URL", "");
        sAppConfig.put("ACCOUNT_SECOND_LC_CORE_URL", "https://login.yahoo.com/ylc");
        sAppConfig.put("VIDEO_SDK_NAME", "vsdk-android");
        sAppConfig.put("ISSUE_SCRUMB_CRUMB", true);
        sAppConfig.put("ACCOUNT_TYPE_FOR_AUTHENTICATOR", "com.yahoo.mobile.client.sportacular.account");
        sAppConfig.put("ACCOUNT_SIGNUP_CORE_URL", "https://edit.yahoo.com/registration");
        sAppConfig.put("FORCE_SIGNIN_PREFETCH", false);
        // Uses positional placeholders %1$s to %4$s, filled in the order intl, lang, done, login;
        // the caller must pass arguments in that order.
        sAppConfig.put("LOGIN_FORGOT_PASSWORD_URL", "https://edit.yahoo.com/mforgot?intl=%1$s&lang=%2$s&done=%3$s&login=%4$s&ostype=android");
        sAppConfig.put("ENFORCE_HTTPS_VALIDATION", false);
        sAppConfig.put("NEWS_IMAGE_AD_SECTION_ID", "5413784");
        sAppConfig.put("ACCOUNT_SIGNIN_PARTNER", "");
        sAppConfig.put("TRAFFIC_SPLITTER_URL_DEV", "http://traffic-splitter-dev.example/V3/getconfig");
        sAppConfig.put("ACCOUNT_UPGRADE_URL", "https://edit.yahoo.com/progreg/upgrade");
        sAppConfig.put("ACCOUNT_ADD_DEFAULT_SIGNUP_PARAMS", true);
        sAppConfig.put("ACCOUNT_HIDE_SIGNUP", false);
        sAppConfig.put("HOCKEY_SERVER", "https://yappstore.yahoo.com/hockey/");
        sAppConfig.put("SAVE_MESSAGING_SDK_LOG", false);
        sAppConfig.put("OVERRIDE_ACTIVITY_ANIMATION_RECOVER", false);
        sAppConfig.put("ENABLE_CIPHER", false);
        sAppConfig.put("ENABLE_SEAMLESS_REGISTRATION", false);
        sAppConfig.put("YMAD_AD_URL", "https://soundwave.mobile.yahoo.com/ymad/v2/ads");
        sAppConfig.put("ENABLE_TELEMETRY", true);
        sAppConfig.put("ENABLE_INSTRUMENTATION", true);
        sAppConfig.put("ACCOUNT_SHOW_3PA_LINK", false);
        sAppConfig.put("PROFILE_URL", "https://yaccounts.query.yahoo.com/v1/console/yql?%1$s");
        sAppConfig.put("OVERRIDE_ACTIVITY_ANIMATION_ANTIBOT", false);
        sAppConfig.put("IGNORE_SSL_ERROR_FOR_WEBVIEW", false);
        sAppConfig.put("ACCOUNT_SIGNIN_CORE_URL", "https://login.yahoo.com/m");
        // The L suffix makes this a Long, so a cast to Integer throws ClassCastException; the
        // value is negative.
        sAppConfig.put("YMAD_UA_UPDATE_DELAY", -1L);
        sAppConfig.put("PARTNER_NAME", "androidasdk");
        // An Integer, unlike the String section ids above.
        sAppConfig.put("YI13N_NEWS_MODULE_SPACEID", 959509697);
        sAppConfig.put("TRAFFIC_SPLITTER_ENV", "PRODUCTION");
        sAppConfig.put("YSECRET", "");
        sAppConfig.put("ENABLE_HOCKEY", false);
        sAppConfig.put("YAP_SERVER_HOST", "https://laserbeak.mobile.yahoo.com");
        sAppConfig.put("CAPTCHA_URL", "https://mlogin.yahoo.com/?captcha=1&.intl=%1$s&.lang=%2$s&.done=%3$s&login=%4$s");
        // The first two positional arguments here are lang then intl, the reverse of the
        // CAPTCHA_URL template, so the same argument order cannot be reused for both.
        sAppConfig.put("ACCOUNT_3PA_URL_2", "https://mlogin.yahoo.com/w/login/openlogin?.lang=%1$s&.intl=%2$s&.done=%3$s&.pc=5135&stage=start&idp_name=google&.asdk_embedded=1");
        sAppConfig.put("MESSAGING_SDK_LOG_LEVEL", "NONE");
        // The single positional argument becomes the host part of the address.
        sAppConfig.put("ACCOUNT_WEBLOGIN_URL", "https://%1$s/m");
        // Takes the same three arguments in the same order as ACCOUNT_3PA_URL_2 and differs only
        // in the provider named in the query.
        sAppConfig.put("ACCOUNT_3PA_URL_1", "https://mlogin.yahoo.com/w/login/openlogin?.lang=%1$s&.intl=%2$s&.done=%3$s&.pc=5135&stage=start&idp_name=facebook&.asdk_embedded=1");
        sAppConfig.put("ACCOUNT_SDK_VERSION", "UNUSED");
        sAppConfig.put("FLURRY_API_KEY", "YOUR_FLURRY_API_KEY");
        sAppConfig.put("YCONFIG_SDK_VERSION", "3.0");
        sAppConfig.put("ACCOUNT_RECOVERY_CORE_URL", "https://edit.yahoo.com/mforgot");
        sAppConfig.put("YMAD_SDK_VERSION", "3.2.0");
        sAppConfig.put("ADS_SDK_SECTION_ID", "5413719");
        sAppConfig.put("ACCOUNT_FACEBOOK_SIGNIN_CORE_URL", "https://m.facebook.com/login");
        sAppConfig.put("TRAFFIC_SPLITTER_URL_PRODUCTION", "https://config.mobile.yahoo.com/php/v2/getConfig.php");
        sAppConfig.put("FILE_LOGGING_ENABLED", false);
        sAppConfig.put("ADS_SDK_AD_UNIT_ID", "sportsTextAdUnit");
        sAppConfig.put("YAP_ENABLED", true);
        sAppConfig.put("GCM_SENDER_ID", "YOUR_GCM_SENDER_ID");
        // Takes five positional arguments, in the order intl, lang, src, done, cc.
        sAppConfig.put("REGISTRATION_DESKTOP_URL", "https://edit.yahoo.com/registration?.intl=%1$s&.lang=%2$s&.src=%3$s&.done=%4$s&.cc=%5$s");
        sAppConfig.put("ACCOUNT_HIDE_ON_PAUSE", false);
        sAppConfig.put("TRAFFIC_SPLITTER_URL_STAGING", "http://traffic-splitter-staging.example/php/v2/getConfig.php");
        sAppConfig.put("PROPERTY_SHORTNAME", "sports.us.en-us");
        sAppConfig.put("ACCOUNT_SDK_NAME", "androidasdk");
        sAppConfig.put("CAPTCHA_DONE_URL", "https://mobileexchange.yahoo.com");
        // Holds the same text as the final UA_TEMPLATE value but under its own key, so changing
        // one does not change the other.
        sAppConfig.put("UA_PUSH_TEMPLATE", "YahooMobileSports/%s (Android Sports; %s) (%s; %s; %s; %s/%s)");
        // An Integer; code that compares it with a file length held as a long still compares
        // correctly, since Java widens int to long.
        sAppConfig.put("LOG_FILE_MAX_SIZE", 250000);
        sAppConfig.put("HANDOFF_URL", "https://mobileexchange.yahoo.com?slcc=0");
        sAppConfig.put("MESSAGING_SDK_ANALYTICS", true);
        sAppConfig.put("YCONFIG_SDK_NAME", "YConfig");
        sAppConfig.put("ACCOUNT_MODIFIED_PERMISSION", "com.yahoo.android.sportacularaccount.modified");
        sAppConfig.put("YMAD_SDK_NAME", "ads_sdk");
        sAppConfig.put("LOGIN_ENVIRONMENT", "");
        sAppConfig.put("MHR_YQL_BASE_URL", "https://doubleplay-sports-yql.media.yahoo.com/");
        sAppConfig.put("APP_ID_LOGIN", "ysportsandroid");
        sAppConfig.put("DISK_CACHE_DIR", "imgCache");
        sAppConfig.put("BUILD_TYPE", "unset");
        // Iterating sAppConfig does not follow the order of these puts, since HashMap keeps no
        // insertion order; code that lists entries must sort them or look keys up by name.
        sAppConfig.put("FALLBACK_ENVIRONMENT", "");
    };
}
