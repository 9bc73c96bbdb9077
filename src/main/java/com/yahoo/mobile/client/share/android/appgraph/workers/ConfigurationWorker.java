/*
 * start() reads the stored schedule into memory once, getConfig() returns it, and updateConfig()
 * replaces it and writes it back. All access to config and started goes through one lock. A null
 * context is allowed; the schedule then lives only in memory.
 */
package com.yahoo.mobile.client.share.android.appgraph.workers;

import android.content.Context;
import android.content.SharedPreferences;

import com.yahoo.mobile.client.share.android.appgraph.Configuration;

/**
 * Keeps the appgraph schedule (Configuration) in memory and persists it in shared preferences so
 * that the schedule survives process restarts.
 */
public class ConfigurationWorker {
    static final String PREFS = "com.yahoo.appgraph.config";
    private static final String KEY_NEXT = "next_update";
    private static final String KEY_LAST = "last_update";
    private static final String KEY_SUCCESS = "last_success";

    private final Context context;
    private final Object lock = new Object();
    private Configuration config;
    /**
     * Makes start() read the preferences once per start/shutdown cycle; shutdown() clears it so a
     * later start() reads them again.
     */
    private boolean started;

    public ConfigurationWorker(Context context) {
        this.context = context;
    }

    /** Loads the persisted configuration, if any. */
    public void start() {
        synchronized (lock) {
            if (started) {
                return;
            }
            started = true;
            if (context == null) {
                return;
            }
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            // KEY_NEXT marks that a schedule was saved; without it config stays null. A missing
            // last update time becomes -1 and a missing success flag false.
            if (prefs.contains(KEY_NEXT)) {
                config = new Configuration(prefs.getLong(KEY_NEXT, System.currentTimeMillis()),
                        prefs.getLong(KEY_LAST, -1), prefs.getBoolean(KEY_SUCCESS, false));
            }
        }
    }

    /** Returns the current configuration, or null when none was ever stored. */
    public Configuration getConfig() {
        synchronized (lock) {
            return config;
        }
    }

    public void updateConfig(Configuration newConfig) {
        // A null configuration is ignored, so the current one and the stored one are kept.
        if (newConfig == null) {
            return;
        }
        synchronized (lock) {
            config = newConfig;
            if (context != null) {
                // apply() writes the preferences asynchronously; the in-memory value is already
                // current before the write ends.
                context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                        .putLong(KEY_NEXT, newConfig.getNextUpdateTime())
                        .putLong(KEY_LAST, newConfig.getLastUpdateTime())
                        .putBoolean(KEY_SUCCESS, newConfig.isLastUpdateSuccess())
                        .apply();
            }
        }
    }

    public void shutdown() {
        synchronized (lock) {
            // Only the started flag is reset; the loaded configuration stays in memory and
            // getConfig() still returns it.
            started = false;
        }
    }
}
