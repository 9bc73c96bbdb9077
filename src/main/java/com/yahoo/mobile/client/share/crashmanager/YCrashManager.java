package com.yahoo.mobile.client.share.crashmanager;

import android.app.Application;

import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Crash reporting front end. No crash reporting service is connected in this build: handled
 * exceptions and breadcrumbs are written to the log, and the last breadcrumbs are kept so they can
 * be attached to a report (getBreadcrumbs()).
 */
public class YCrashManager {
    private static final String TAG = "YCrashManager";
    private static final int MAX_BREADCRUMBS = 50;
    private static final YCrashManager sInstance = new YCrashManager();

    private final LinkedList<String> mBreadcrumbs = new LinkedList<String>();
    private Application mApplication;
    private String mAppId;
    private boolean mEnabled;

    public static YCrashManager getInstance() {
        return sInstance;
    }

    /**
     * @param application the application
     * @param appId the crash reporting app id
     * @param enabled whether reports are collected
     */
    public synchronized void init(Application application, String appId, boolean enabled) {
        mApplication = application;
        mAppId = appId;
        mEnabled = enabled;
    }

    public synchronized boolean isInitialized() {
        return mApplication != null;
    }

    public synchronized boolean isEnabled() {
        return mEnabled;
    }

    public static void leaveBreadcrumb(String breadcrumb) {
        sInstance.trackBreadcrumb(breadcrumb);
    }

    public void trackBreadcrumb(String breadcrumb) {
        if (breadcrumb == null) {
            return;
        }
        synchronized (mBreadcrumbs) {
            if (mBreadcrumbs.size() >= MAX_BREADCRUMBS) {
                mBreadcrumbs.removeFirst();
            }
            mBreadcrumbs.add(breadcrumb);
        }
        Log.v(TAG, "breadcrumb: " + breadcrumb);
    }

    public List<String> getBreadcrumbs() {
        synchronized (mBreadcrumbs) {
            return new ArrayList<String>(mBreadcrumbs);
        }
    }

    /** Records an exception the app caught and handled. */
    public static void logHandledException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        Log.w(TAG, "handled exception: " + throwable, throwable);
    }
}
