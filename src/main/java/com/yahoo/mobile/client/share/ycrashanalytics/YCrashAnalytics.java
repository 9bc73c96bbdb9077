/*
 * Wraps the Crittercism crash-reporting library. Each init overload starts it only when the app
 * config enables crash analytics and the configured expiration time is still in the future. The
 * remaining methods pass user names, handled exceptions, breadcrumbs and a crashed-on-last-load
 * query through to Crittercism.
 */
package com.yahoo.mobile.client.share.ycrashanalytics;

import android.content.Context;

import com.crittercism.app.CritterCallback;
import com.crittercism.app.CritterUserData;
import com.crittercism.app.CritterUserDataRequest;
import com.crittercism.app.Crittercism;
import com.crittercism.app.CrittercismConfig;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.util.Util;

public class YCrashAnalytics {

    public static final String TAG = YCrashAnalytics.class.getSimpleName();

    /**
     * Takes the app id and a custom version name from the caller, while the newer overload reads
     * both settings from the app config.
     */
    @Deprecated
    public static void init(String customVersionName, Context context, String crittercismAppId) {
        // The expiration is compared with System.currentTimeMillis, so it is epoch milliseconds;
        // an expiration equal to now counts as expired, e.g. 1000 against 1000 skips
        // initialization.
        long crashAnalyticsExpirationEpochTime = ApplicationBase.getLongConfig("CRASHANALYTICS_EXPIRATION");
        long presentEpochTime = System.currentTimeMillis();

        if (crashAnalyticsExpirationEpochTime > presentEpochTime
                && ApplicationBase.getBooleanConfig("ENABLE_CRASHANALYTICS")) {

            CrittercismConfig crittercismConfig = new CrittercismConfig();
            crittercismConfig.setCustomVersionName(customVersionName);
            crittercismConfig.setOptmzEnabled(false);
            Crittercism.initialize(context, crittercismAppId, crittercismConfig);
        }
    }

    /**
     * Reads the app id from CRASHANALYTICS_APPID and includes the version code in the reported
     * version string.
     */
    public static void init(Context context) {
        long crashAnalyticsExpirationEpochTime = ApplicationBase.getLongConfig("CRASHANALYTICS_EXPIRATION");
        long presentEpochTime = System.currentTimeMillis();

        if (crashAnalyticsExpirationEpochTime > presentEpochTime
                && ApplicationBase.getBooleanConfig("ENABLE_CRASHANALYTICS")) {

            CrittercismConfig crittercismConfig = new CrittercismConfig();
            crittercismConfig.setVersionCodeToBeIncludedInVersionString(true);
            crittercismConfig.setOptmzEnabled(false);
            Crittercism.initialize(context, ApplicationBase.getStringConfig("CRASHANALYTICS_APPID"),
                    crittercismConfig);
        }
    }

    public static void setUserName(String userName) {
        if (!Util.isEmpty(userName)) {
            String max32CharUserName = userName;
            // Example: a 40-character name is cut to its first 32 characters; names of 32 or fewer
            // pass unchanged.
            if (userName.length() > 32) {
                max32CharUserName = userName.substring(0, 32);
            }
            Crittercism.setUsername(max32CharUserName);
        }
    }

    public static void didCrashOnLastAppLoad(final ICrashAnalyticsCallback callback) {
        CritterCallback crittercismCallback = new CritterCallback() {

            @Override
            public void onCritterDataReceived(CritterUserData userData) {
                // The callback is invoked only when both it and userData are non-null, and
                // otherwise never fires.
                if (callback != null && userData != null) {
                    callback.didCrashOnLastLoad(userData.crashedOnLastLoad());
                }
            }

        };
        // The request asks only for the crash-on-last-load flag; makeRequest sends it.
        CritterUserDataRequest userDataRequest = new CritterUserDataRequest(crittercismCallback)
                .requestDidCrashOnLastLoad();
        userDataRequest.makeRequest();
    }


    /*
     * You must handle your custom exception and then call this method to send information about it to Crittercism.
     */
    public static void logHandledException(Throwable throwable) {
        Crittercism.logHandledException(throwable);
    }

    public static void leaveBreadcrumb(String breadcrumb) {
        Crittercism.leaveBreadcrumb(breadcrumb);
    }
}
