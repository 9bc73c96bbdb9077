package com.yahoo.mobile.common.util;

import android.content.Context;

import com.yahoo.mobile.common.http.VolleyQueueManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton class to manage apps using the common sdk
 *
 */
public final class AppManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final AppManager instance = new AppManager();
    private String userAgent = null;
    private final Map<String, String> cookieJar = new HashMap<String, String>();

    private AppManager(){}

    public static AppManager getInstance(){
        return instance;
    }

    public void setUserAgent(String ua){
        userAgent = ua;
    }

    /**
     * The cookies are handed to the request queue manager rather than stored in this class.
     */
    public void setCookieJar(Map<String,String> newJar){
        VolleyQueueManager.getInstance().setCookies(newJar);
    }

    /**
     * Check to see if an app is installed on the phone.
     *
     * @param appId - the app's package id
     * @return true if the app is installed, otherwise false.
     */
    public boolean isAppInstalled(String appId, Context context) {
        // A null context gives false instead of throwing.
        if(context == null) return false;
        // Only packages with a launch intent count as installed, so an installed app with no
        // launcher activity gives false.
        return (context.getPackageManager().getLaunchIntentForPackage(appId) != null);
    }

    public String getUserAgent() {
        return userAgent;
    }


}
