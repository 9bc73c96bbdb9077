/*
 * Records in SqlPrefs whether the app has run before on this device and caches the answer in
 * memory after the first read; markFirstRun stores false and updates the cache to match.
 */
package com.yahoo.mobile.ysports.service;

import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.mobile.ysports.SBuild;

/**
 * Service that manages the first time the app runs on the device
 */
@AppSingleton 
public class FirstRunService extends BaseObject {

    private static final String KEY_FIRST_APP_INIT = "FIRST_APP_INIT";
    private static final String KEY_FIRST_APP_INIT_DOGFOOD_TEMP = "FIRST_APP_INIT_DOGFOOD_TEMP3";

    private final Lazy<SqlPrefs> mSharedPrefs = Lazy.attain(this, SqlPrefs.class);
    private Boolean isFirstRun;

    public boolean isFirstRun() {
        if(isFirstRun == null) {
            // A missing key reads as true, so a fresh install reports a first run until
            // markFirstRun stores false.
            isFirstRun = mSharedPrefs.get().getBoolean(getFirstRunKey(), true);
        }
        return isFirstRun;
    }

    private String getFirstRunKey() {
        // Dogfood builds use their own key, so their first-run state is independent of the normal
        // key.
        return SBuild.isDogfood() ? KEY_FIRST_APP_INIT_DOGFOOD_TEMP : KEY_FIRST_APP_INIT;
    }
    
    public void markFirstRun() {
        mSharedPrefs.get().putBooleanToUserPrefs(getFirstRunKey(), false);
        isFirstRun = false;
    }
}
