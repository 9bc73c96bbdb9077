/*
 * Lazily created singleton wrapping one private SharedPreferences file for typed reads and writes.
 * init must receive a Context before any getter or setter, because getStore opens the file from
 * that application context on first use. Setters use apply, which commits asynchronously.
 */
package com.yahoo.mobile.common.store;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedStore {

    private static volatile SharedStore instance = null;

    private static Context appContext = null;
    private SharedPreferences store;

    private SharedStore() {

    }

    public static synchronized SharedStore getInstance() {

        if (instance == null) {
            instance = new SharedStore();
        }
        return instance;
    }

    public synchronized void init(Context context) {

        // Only the first context is kept; later calls change nothing.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    public String getString(String key, String defVal) {

        return getStore().getString(key, defVal);
    }

    public void setString(String key, String value) {

        getStore().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defVal) {

        return getStore().getBoolean(key, defVal);
    }

    public void setBoolean(String key, boolean value) {

        getStore().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defVal) {

        return getStore().getInt(key, defVal);
    }

    public void setInt(String key, int value) {

        getStore().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defVal) {

        return getStore().getLong(key, defVal);
    }

    public void setLong(String key, long value) {

        getStore().edit().putLong(key, value).apply();
    }

    public synchronized SharedPreferences getStore() {

        if (store == null) {
            // Opened once and cached; appContext must already be set by init.
            store = appContext.getSharedPreferences("homerun_global_settings", Context.MODE_PRIVATE);
        }

        return store;
    }
}
