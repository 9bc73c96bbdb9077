package com.yahoo.android.yconfig;

import android.content.Context;

import com.yahoo.android.yconfig.internal.ConfigManagerImpl;

/**
 * All instances come through getInstance, which delegates to ConfigManagerImpl.
 */
public abstract class ConfigManager {

    public static ConfigManager getInstance(final Context context) {
        return ConfigManagerImpl.getInstance(context);
    }

    /**
     * Register for events related to experiment download/retrieval.
     *
     * @param listener
     */
    public abstract void registerListener(ConfigManagerEventListener listener);

    /**
     * Set the current environment to obtain experiments and other data.
     *
     * @param environment
     */
    public abstract void setEnvironment(Environment environment);

    /**
     * Set the application's base values, by domain.
     */
    public abstract void setup();

    /**
     * Manually turns experiments off/on for this particular apk.
     *
     * @param enabled
     */
    public abstract void setExperimentationEnabled(boolean enabled);

    /**
     * Call this function at the beginning of every activity.
     */
    public abstract void activityStart();

    /**
     * Call this function at the end of every activity.
     */
    public abstract void activityStop();

    /**
     * Returns a config object that can be used to look up default values that
     * may or may not be overridden for one or more experiments.
     *
     * @return a config object that uses the application id
     */
    public abstract Config getAppConfig();

    /**
     * Returns a config object that can be used to look up default values that
     * may or may not be overridden for one or more experiments.
     */
    public abstract Config getDomainConfig(final String domain);
    /**
     * Config polls this while using IgnoreLocalCache, and experiment reads block until it returns
     * true.
     */
    public abstract boolean isSetupFinished();
}
