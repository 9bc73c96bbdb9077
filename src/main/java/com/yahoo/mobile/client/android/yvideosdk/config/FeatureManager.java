/*
 * Holds the process-wide source of the SDK's tunable values. init installs a ConfigManager.
 * getInstance returns the current instance, creating one without a manager if init never ran; that
 * instance answers every getter with its built-in default. Each getter looks up the domain Config
 * afresh and falls back to its default when there is no manager, no config, or the lookup throws a
 * RuntimeException.
 */
package com.yahoo.mobile.client.android.yvideosdk.config;

import com.yahoo.android.yconfig.Config;
import com.yahoo.android.yconfig.ConfigManager;

/**
 * The video SDK's tunable values, read from its remote configuration domain with built-in
 * defaults.
 */
public class FeatureManager {

    static final String CONFIG_DOMAIN = "com.yahoo.mobile.client.android.yvideosdk";

    /**
     * Created lazily, and init replaces it, so an instance fetched before init keeps its null
     * manager and keeps serving defaults.
     */
    private static FeatureManager sInstance;

    private final ConfigManager mConfigManager;

    private FeatureManager(ConfigManager configManager) {
        mConfigManager = configManager;
    }

    /**
     * Calling init again replaces the instance; code holding the old instance keeps reading from
     * the old manager.
     */
    public static synchronized void init(ConfigManager configManager) {
        sInstance = new FeatureManager(configManager);
    }

    public static synchronized FeatureManager getInstance() {
        if (sInstance == null) {
            sInstance = new FeatureManager(null);
        }
        return sInstance;
    }

    /**
     * Fetched anew on every read rather than cached. A RuntimeException from the manager is
     * swallowed and treated as no config.
     */
    private Config config() {
        try {
            return mConfigManager == null ? null : mConfigManager.getDomainConfig(CONFIG_DOMAIN);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String getString(String key, String def) {
        Config c = config();
        return c == null ? def : c.getString(key, def);
    }

    /**
     * A malformed stored number falls back to the default here instead of throwing.
     */
    private int getInt(String key, int def) {
        Config c = config();
        try {
            return c == null ? def : c.getInt(key, def);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private long getLong(String key, long def) {
        Config c = config();
        return c == null ? def : c.getLong(key, def);
    }

    private boolean getBoolean(String key, boolean def) {
        Config c = config();
        return c == null ? def : c.getBoolean(key, def);
    }

    public boolean useTextureViewWithExoplayer() {
        return getBoolean("useTextureViewWithExoplayer", true);
    }

    public long getErrorTimeout() {
        return getLong("errorTimeout", 20000L);
    }

    public long getBufferTimeoutBeforeAutoRetryMs() {
        return getLong("bufferTimeoutBeforeAutoRetryMs", 15000L);
    }

    public int getSapiTimeoutMs() {
        return getInt("sapiTimeoutMs", 10000);
    }

    public int getSapiMinimumRetryIntervalMs() {
        return getInt("sapiMinimumRetryIntervalMs", 2000);
    }

    public int getSapiBackoffMultiplier() {
        return getInt("sapiBackoffMultiplier", 2);
    }

    public String getSapiBaseUrl() {
        // The default is a template with one %s slot that the caller fills.
        return getString("sapiBaseUrl", "http://video.example/v1/video/sapi/streams/%s");
    }

    public int getSapiFailoverThreshold() {
        return getInt("sapiFailoverThreshold", 2);
    }

    /** @return the failover url of the video, or null when none is configured. */
    public String getSapiFailoverUrl(String videoId) {
        // The default is null, so there is no failover URL unless one is configured. Every
        // "{uuid}" in the template becomes the id, and a null id becomes an empty string; for
        // example, template "x/{uuid}" with id "abc" gives "x/abc".
        String template = getString("sapiFailoverUrl", null);
        return template == null ? null : template.replace("{uuid}", videoId == null ? "" : videoId);
    }

    public String getSapiUserAgent() {
        // Also a template with one %s slot that the caller fills.
        return getString("sapiUserAgent", "VideoSdk/1.0.10 (Android %s)");
    }

    public boolean isSapiUserAgentOverrideDisabled() {
        return getBoolean("sapiUserAgentOverrideDisabled", false);
    }

    public String getComscoreLogUrl() {
        return getString("comscoreLogUrl", "http://video.example/comscore");
    }

    /**
     * Null when unset, so callers must handle a missing URL.
     */
    public String getLogVideoDirectUrl() {
        return getString("logVideoDirectUrl", null);
    }

    public long getAdWifiTimeout() {
        return getLong("adWifiTimeout", 5000L);
    }

    public long getAdCellTimeout() {
        return getLong("adCellTimeout", 8000L);
    }

    public String getNflPrerollUrl() {
        // Defaults to an empty string, not null, like the other two nfl URLs below.
        return getString("nflPrerollUrl", "");
    }

    public String getNflLoaderUrl() {
        return getString("nflLoaderUrl", "");
    }

    public String getNflClubsUrl() {
        return getString("nflClubsUrl", "");
    }

    public Integer getNflFreeUserPeriod() {
        // The int is autoboxed into an Integer, so the result is never null; an unset value gives
        // 0.
        return getInt("nflFreeUserPeriod", 0);
    }

    public Integer getNflOnloaderPeriod() {
        return getInt("nflOnloaderPeriod", 0);
    }
}
