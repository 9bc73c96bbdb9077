package com.yahoo.mobile.client.android.yvideosdk;

import com.yahoo.videoads.resources.Constants.VastXMLElements;

public class Constants {

    public static final int PLAYBACK_CLOCK_TICK_INTERVAL_IN_SECONDS = 1;

    /**
     * Derived from the seconds value so the two stay in step: 1 second gives 1000 ms. The long
     * literal keeps the product in long arithmetic.
     */
    public static final long PLAYBACK_CLOCK_TICK_INTERVAL_IN_MILLIS =
            (PLAYBACK_CLOCK_TICK_INTERVAL_IN_SECONDS  * 1000L);

    // Default recovery retry times for the engine
    static final int ENGINE_ERROR_RETRY_MAX = 3;

    // Default max count of nonFatal errors before treated as a fatal error
    static final int ENGINE_NON_FATAL_ERROR_RETRY_COUNT_MAX = 3;

    // Bootstrap identifier used during Ad requests.
    static final String ADS_BOOTSTRAP_IDENTIFIER = "NFL";

    // Shared preferences helper constants
    static final String SHARED_PREFS_NAME = "YVideoSDK_sharedPrefs";
    /**
     * These strings are the keys stored in the preferences file; changing one leaves values saved
     * under the old key unread.
     */
    static final String SHARED_PREFS_KEY_NFL_LOADER_URL = "nfl_loader_url";
    static final String SHARED_PREFS_KEY_NFL_PREROLL_URL = "nfl_preroll_url";
    static final String SHARED_PREFS_KEY_NFL_LOADER_PERIOD = "nfl_onloader_period";
    static final String SHARED_PREFS_KEY_NFL_FREE_USER_PERIOD = "nfl_free_user_period";
    static final String SHARED_PREFS_KEY_NFL_PREMIUM_USER_PERIOD = "nfl_premium_user_period";
    static final String SHARED_PREFS_KEY_NFL_CLUBS_URL = "nfl_clubs_url";
    static final String SHARED_PREFS_KEY_VIDEO_ADS_URL = "video_ads_url";
    static final String SHARED_PREFS_KEY_COMSCORE_LOG_URL = "comscore_log_url";
    static final String SHARED_PREFS_KEY_INIT_DATA_SAVE_TIME = "init_data_save_time";
    static final String SHARED_PREFS_KEY_NFL_AD_CELL_TIMEOUT = "cell_ad_timeout";
    static final String SHARED_PREFS_KEY_NFL_AD_WIFI_TIMEOUT = "wifi_ad_timeout";

    static final long INIT_DATA_MAX_CACHE_TIME = 600000; // 10 min

    static final String TAG_VIDEOSDK = "VideoSDK";
    static final String TAG_MEDIAPLAYER_PRIMETIME = "YPrimeTimeMediaPlayer";
    static final String TAG_MEDIAPLAYER_ANDROID = "YAndroidMediaPlayer";

    /**
     * Default bitrates and buffer settings.
     */
    static final int DEFAULT_INIT_BIT_RATE = 0; // Start video with lowest bitrate
    static final int DEFAULT_MAX_BIT_RATE = 4500000; // Default maximum bitrate
    static final int DEFAULT_MIN_BIT_RATE = 0; // Default minimum bitrate
    static final int DEFAULT_BUFFER_TIME = 30000; // Maximum length of video to buffer ahead
    static final int DEFAULT_INIT_BUFFER = 2000; // Length of video to buffer before playback

    public static final int DEFAULT_AD_LAYOUT = R.layout.ad_layout;

    /**
     * QUARTILE_PCTS and QUARTILE_EVENTS are parallel arrays: index i pairs a playback fraction
     * with its tracking event, e.g. 0.50 with midpoint. Keep both the same length and order.
     */
    static final float[] QUARTILE_PCTS = new float[]{
            0.0f,
            0.25f,
            0.50f,
            0.75f,
            1.00f
    };
    static final VastXMLElements.Tracking[] QUARTILE_EVENTS = new VastXMLElements.Tracking[]{
            VastXMLElements.Tracking.start,
            VastXMLElements.Tracking.firstQuartile,
            VastXMLElements.Tracking.midpoint,
            VastXMLElements.Tracking.thirdQuartile,
            VastXMLElements.Tracking.complete
    };
}
