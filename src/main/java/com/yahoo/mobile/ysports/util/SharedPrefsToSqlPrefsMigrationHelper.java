/*
 * Copies preferences from SharedPrefs into SqlPrefs, but only when trueOnce returns true for the
 * "sharedPrefsMigrated" flag. String, Boolean, Integer and Long values are copied, and each one is
 * removed from SharedPrefs once it has been written. A failure on one key is logged and counted,
 * and the remaining keys still run. Any counted failure, or an exception outside the loop, is
 * reported through trueOnceFail on the same flag.
 */
package com.yahoo.mobile.ysports.util;

import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.SharedPrefs;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.common.SLog;

import java.util.Map;

/**
 * Helper class to help migrate previous releases data stored in SharedPrefs to SqlPrefs table
 */
@AppSingleton
public class SharedPrefsToSqlPrefsMigrationHelper {
    private static final String IS_SHARED_PREFS_MIGRATED = "sharedPrefsMigrated";
    private final Lazy<SqlPrefs> mSqlPrefsDao = Lazy.attain(this, SqlPrefs.class);
    private final Lazy<SharedPrefs> mSharedPrefsDao = Lazy.attain(this, SharedPrefs.class);

    public void migrateSharedPrefsToSqlPrefs() {
        try {
            //if key -> IS_SHARED_PREFS_MIGRATED already exists, it means that the data has been migrated
            if(!mSqlPrefsDao.get().trueOnce(IS_SHARED_PREFS_MIGRATED)) {
                //the data has already been migrated, nothing to do here
                return;
            }
            int failCount = 0;
            final Map<String, ?> allPreferences = mSharedPrefsDao.get().getAllPreferences();
            for (String key : allPreferences.keySet()) {
                try {
                    final Object prefVal = allPreferences.get(key);
                    if(prefVal instanceof String) {
                        mSqlPrefsDao.get().putString(key, (String)prefVal);
                    } else if(prefVal instanceof Boolean) {
                        mSqlPrefsDao.get().putBooleanToUserPrefs(key, (Boolean)prefVal);
                    } else if(prefVal instanceof Integer) {
                        mSqlPrefsDao.get().putIntToUserPrefs(key, (Integer)prefVal);
                    } else if(prefVal instanceof Long) {
                        mSqlPrefsDao.get().putLongToUserPrefs(key, (Long)prefVal);
                    } else {
                        // Any other value type, including null, fails every instanceof check and
                        // skips the removal below, so that entry stays in SharedPrefs.
                        continue;
                    }
                    // The removal runs only after the put returned without throwing, so a key
                    // whose write failed is still in SharedPrefs.
                    mSharedPrefsDao.get().removeFromUserPrefs(key);
                } catch (Exception e) {
                    SLog.e(e);
                    failCount++;
                }
            }
            if (failCount > 0) {
                mSqlPrefsDao.get().trueOnceFail(IS_SHARED_PREFS_MIGRATED);
            }

        } catch (Exception e) {
            mSqlPrefsDao.get().trueOnceFail(IS_SHARED_PREFS_MIGRATED);
            SLog.e(e);
        }
    }
}
