/*
 * Holds the SDK's configuration from the server: URL templates, period values and ad timeouts,
 * built either from a network JSON object or from SharedPreferences. The JSON constructor requires
 * four URL keys and falls back to constants for the rest. It then sets isValid and, only for a
 * valid object, rewrites iOS-style format specifiers. load and save round-trip the same keys
 * through one preferences file and stamp lastSaveTime, which isStale compares with the current
 * time. getAdTimeoutInMillis picks the Wi-Fi or cellular timeout.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Config data for the SDK
 */
class YInitData {
    /**
     * These keys are shared by the JSON payload and SharedPreferences, so a saved object reloads
     * under the same names it was parsed from.
     */
    private static final String KEY_VIDEO_ADS_URL       = "video_ads_url";
    private static final String KEY_NFL_PREROLL_URL     = "nfl_preroll_url";
    private static final String KEY_NFL_LOADER_URL      = "nfl_loader_url";
    private static final String KEY_NFL_CLUBS_URL       = "nfl_clubs_url";
    private static final String KEY_NFL_FREE_USER_PERIOD = "nfl_free_user_period";
    private static final String KEY_NFL_PREMIUM_USER_PERIOD = "nfl_premium_user_period";
    private static final String KEY_NFL_LOADER_PERIOD   = "nfl_onloader_period";
    private static final String KEY_AD_CELL_TIMEOUT     = "cell_ad_timeout";
    private static final String KEY_AD_WIFI_TIMEOUT     = "wifi_ad_timeout";
    private static final String KEY_COMSCORE_LOG_URL    = "comscore_log_url";

    /**
     * Defaults used when the JSON or the preferences lack a key; the two timeouts are in seconds
     * and are converted by getAdTimeoutInMillis.
     */
    private static final int FALLBACK_NFL_FREE_USER_PERIOD = 8 * 60;
    private static final int FALLBACK_NFL_PREMIUM_USER_PERIOD = 60 * 60;
    private static final int FALLBACK_NFL_LOADER_PERIOD = 4 * 60 * 60;
    private static final int FALLBACK_AD_CELL_TIMEOUT  = 5;              // 5 seconds
    private static final int FALLBACK_AD_WIFI_TIMEOUT   = 3;              // 3 seconds
    private static final String FALLBACK_COMSCORE_LOG_URL = "http://b.scorecardresearch.com/p2";


    String nflLoaderUrl;
    String singleVideoAdUrl;
    String nflPreRollUrl;
    String nflClubsUrl;
    String comScoreLogUrl;
    int nflFreeUserPeriod;
    int nflPremiumUserPeriod;
    int nflLoaderPeriod;
    int adCellTimeout;
    int adWifiTimeout;
    /**
     * Wall-clock milliseconds of the last save, or the stored value read by load; it is 0 when
     * nothing was ever saved, which makes isStale return true.
     */
    long lastSaveTime;
    /**
     * True only when all four required URLs are non-empty, as decided by checkIfValid.
     */
    boolean isValid;

    private YInitData() {

    }

    /**
     * Throws JSONException on null input or when any of the four required URL keys is missing,
     * because getString throws where optInt and optString fall back to a default.
     */
    YInitData(final JSONObject initData) throws JSONException {
        if (initData == null) {
            throw new JSONException("Init data is null");
        }

        // parse network json
        singleVideoAdUrl = initData.getString(KEY_VIDEO_ADS_URL);
        nflPreRollUrl = initData.getString(KEY_NFL_PREROLL_URL);
        nflLoaderUrl = initData.getString(KEY_NFL_LOADER_URL);
        nflClubsUrl = initData.getString(KEY_NFL_CLUBS_URL);

        // update other data that are optional for SDK
        nflFreeUserPeriod = initData.optInt(KEY_NFL_FREE_USER_PERIOD, FALLBACK_NFL_FREE_USER_PERIOD);
        nflPremiumUserPeriod = initData.optInt(KEY_NFL_PREMIUM_USER_PERIOD, FALLBACK_NFL_PREMIUM_USER_PERIOD);
        nflLoaderPeriod = initData.optInt(KEY_NFL_LOADER_PERIOD, FALLBACK_NFL_LOADER_PERIOD);
        adCellTimeout = initData.optInt(KEY_AD_CELL_TIMEOUT, FALLBACK_AD_CELL_TIMEOUT);
        adWifiTimeout = initData.optInt(KEY_AD_WIFI_TIMEOUT, FALLBACK_AD_WIFI_TIMEOUT);
        comScoreLogUrl = initData.optString(KEY_COMSCORE_LOG_URL, FALLBACK_COMSCORE_LOG_URL);

        isValid = checkIfValid();
        if (isValid) {
            fixIosFormatStrings();
        }
    }

    /**
     * Overwrites every field from the preferences file and returns this for chaining. Missing
     * required URLs come back null, leaving isValid false, while the other fields fall back to the
     * same constants the JSON path uses. Format specifiers are not rewritten here, so stored
     * values are used exactly as saved.
     */
    YInitData load(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(
                "YVideoSDK_sharedPrefs", Context.MODE_PRIVATE);

        lastSaveTime = prefs.getLong("init_data_save_time", 0);
        singleVideoAdUrl = prefs.getString(KEY_VIDEO_ADS_URL, null);
        nflPreRollUrl = prefs.getString(KEY_NFL_PREROLL_URL, null);
        nflLoaderUrl = prefs.getString(KEY_NFL_LOADER_URL, null);
        nflClubsUrl = prefs.getString(KEY_NFL_CLUBS_URL, null);
        comScoreLogUrl = prefs.getString(KEY_COMSCORE_LOG_URL, FALLBACK_COMSCORE_LOG_URL);

        nflFreeUserPeriod = prefs.getInt(KEY_NFL_FREE_USER_PERIOD, FALLBACK_NFL_FREE_USER_PERIOD);
        nflPremiumUserPeriod = prefs.getInt(KEY_NFL_PREMIUM_USER_PERIOD, FALLBACK_NFL_PREMIUM_USER_PERIOD);
        nflLoaderPeriod = prefs.getInt(KEY_NFL_LOADER_PERIOD, FALLBACK_NFL_LOADER_PERIOD);
        adCellTimeout = prefs.getInt(KEY_AD_CELL_TIMEOUT, FALLBACK_AD_CELL_TIMEOUT);
        adWifiTimeout = prefs.getInt(KEY_AD_WIFI_TIMEOUT, FALLBACK_AD_WIFI_TIMEOUT);

        isValid = checkIfValid();
        return this;
    }

    /**
     * Stamps lastSaveTime first so the stored time and the in-memory field match, then writes
     * every field; commit writes synchronously before returning.
     */
    YInitData save(final Context context) {
        lastSaveTime = System.currentTimeMillis();

        final SharedPreferences prefs = context.getSharedPreferences(
                "YVideoSDK_sharedPrefs", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("init_data_save_time", lastSaveTime);
        editor.putString(KEY_VIDEO_ADS_URL, singleVideoAdUrl);
        editor.putString(KEY_NFL_PREROLL_URL, nflPreRollUrl);
        editor.putString(KEY_NFL_LOADER_URL, nflLoaderUrl);
        editor.putString(KEY_NFL_CLUBS_URL, nflClubsUrl);
        editor.putString(KEY_COMSCORE_LOG_URL, comScoreLogUrl);
        editor.putInt(KEY_NFL_FREE_USER_PERIOD, nflFreeUserPeriod);
        editor.putInt(KEY_NFL_PREMIUM_USER_PERIOD, nflPremiumUserPeriod);
        editor.putInt(KEY_NFL_LOADER_PERIOD, nflLoaderPeriod);
        editor.putInt(KEY_AD_CELL_TIMEOUT, adCellTimeout);
        editor.putInt(KEY_AD_WIFI_TIMEOUT, adWifiTimeout);
        editor.commit();

        return this;
    }

    /**
     * Example: data saved 9 minutes ago gives 540000, which is not above the limit, so it is
     * fresh; an object with lastSaveTime 0 is always stale.
     */
    boolean isStale() {
        final long now = System.currentTimeMillis();
        // saved data is considered stale after 10 minutes
        return now - lastSaveTime > 600000L;
    }

    /**
     * comScoreLogUrl is not checked because both the JSON path and the preferences path give it a
     * fallback value.
     */
    boolean checkIfValid() {
        return allNotEmpty(singleVideoAdUrl, nflPreRollUrl, nflLoaderUrl, nflClubsUrl);
    }

    /**
     * Reads the timeouts from YVideoNetworkUtil.sInitData rather than from this instance. With the
     * fallback values, Wi-Fi gives 3 s, or 3000 ms, and otherwise the cellular 5 s gives 5000 ms.
     */
    long getAdTimeoutInMillis(final Context context) {
        long adTimeout = YVideoNetworkUtil.sInitData.adCellTimeout;
        if (YVideoNetworkUtil.hasWifiConnectivity(context)) {
            adTimeout = YVideoNetworkUtil.sInitData.adWifiTimeout;
        }

        return adTimeout * 1000L;
    }

    /**
     * Returns false at the first null or zero-length string; with no arguments it returns true.
     */
    private boolean allNotEmpty(String... strings) {
        for (String s : strings) {
            if (TextUtils.isEmpty(s)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The network config uses iOS-style format specifiers (%@ for strings and %i for ints).
     * Replace them in place with Java's %s and %d.
     */
    private void fixIosFormatStrings() {
        // Example: a template ending in id=%@&n=%i becomes id=%s&n=%d, ready for String.format.
        singleVideoAdUrl = singleVideoAdUrl.replace("%@", "%s").replace("%i", "%d");
        nflPreRollUrl = nflPreRollUrl.replace("%@", "%s").replace("%i", "%d");
        nflLoaderUrl = nflLoaderUrl.replace("%@", "%s").replace("%i", "%d");
        nflClubsUrl = nflClubsUrl.replace("%@", "%s").replace("%i", "%d");
        comScoreLogUrl = comScoreLogUrl.replace("%@", "%s").replace("%i", "%d");
    }
}
