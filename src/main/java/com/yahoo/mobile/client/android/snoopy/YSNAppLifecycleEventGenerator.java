/*
 * Turns process start and activity pause/resume into lifecycle events (app_start, app_act,
 * app_inact, and app_install on a first visit). Each event is built by YSNEventFactory and stored
 * only in the YI13N forwarding stores; every event except app_install is then also sent to
 * observers. handleApplicationStarted fills processName and isMainProcess, which later app_act and
 * app_inact events reuse, so it should run before the activity callbacks fire. The first-visit
 * timestamp is kept in the "firstVisit" shared preferences and pushed to the stores as a global
 * parameter.
 */
package com.yahoo.mobile.client.android.snoopy;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.yahoo.mobile.client.android.snoopy.logger.YSNLogger;
import com.yahoo.mobile.client.android.snoopy.util.CompatibilityUtil;
import com.yahoo.mobile.client.android.snoopy.util.SnoopyUtils;
import com.yahoo.uda.yi13n.YI13N;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class YSNAppLifecycleEventGenerator extends Observable {
    private static final String TAG = YSNAppLifecycleEventGenerator.class.getSimpleName();

    /**
     * toString() of each constant is used directly as the event name.
     */
    public enum LIFECYCLE_EVENT {
        app_start,
        app_stop,
        app_act,
        app_inact
    }

    private Context mContext;
    private List<YSNEventStore> mStores;
    /**
     * Until handleApplicationStarted runs, app_act and app_inact carry procname null and appproc
     * true.
     */
    private String processName = null;
    private boolean isMainProcess = true;
    private YSNSnoopy.YSNLogLevel mLogLevel = YSNSnoopy.YSNLogLevel.YSNLogLevelNone;

    /**
     * Resumes minus pauses across all activities; isForeground reads it as foreground when
     * positive.
     */
    private int mResumed = 0;

    public YSNAppLifecycleEventGenerator(List<YSNEventStore> stores, Context context, YSNSnoopy.YSNLogLevel logLevel) {
        mContext = context;
        mStores = stores;
        mLogLevel = logLevel;

        // Observable delivers each event given to notifyEventObservers to the factory's update
        // method.
        addObserver(YSNEventFactory.getInstance());
    }

    public void handleApplicationDidEnterForeground() {
        // The double-brace map reads processName and isMainProcess at call time, so it reflects
        // the latest handleApplicationStarted.
        YSNEvent lifecycleEvent = YSNEventFactory.getInstance().generateEvent(
                YSNSnoopy.YSNEventType.LIFECYCLE,
                LIFECYCLE_EVENT.app_act.toString(),
                0L,
                new HashMap<String, Object>() {{
                    put("appproc", isMainProcess);
                    put("procname", processName);
                }},
                null,
                false
        );
        storeLifecycleEvent(lifecycleEvent);
        notifyEventObservers(lifecycleEvent);

    }

    public void handleApplicationDidEnterBackground() {
        YSNEvent lifecycleEvent = YSNEventFactory.getInstance().generateEvent(
                YSNSnoopy.YSNEventType.LIFECYCLE,
                LIFECYCLE_EVENT.app_inact.toString(),
                0L,
                new HashMap<String, Object>() {{
                    put("appproc", isMainProcess);
                    put("procname", processName);
                }},
                null,
                false
        );
        storeLifecycleEvent(lifecycleEvent);
        notifyEventObservers(lifecycleEvent);

    }

    public void handleApplicationStarted() {
        final Map<String, Object> params = new HashMap<String, Object>();

        // If no process name is found, neither procname nor appproc is added, and isMainProcess
        // keeps its previous value.
        processName = SnoopyUtils.getProcessName();
        if (processName != null) {
            params.put("procname", processName);
            if (processName.equals(mContext.getPackageName())) {
                isMainProcess = true;
                params.put("appproc", isMainProcess);
            } else {
                isMainProcess = false;
                params.put("appproc", isMainProcess);
            }
        }

        // Lookup order: preferences (-1 if absent), then YI13N, then the current time in seconds.
        // For example, with nothing stored and a clock of 5000 ms, fvts becomes 5.
        long firstVisitTimestamp = getFirstVisitTimestamp();

        /*
         * Check whether there's a fvts or not
         */
        if (firstVisitTimestamp <= 0) {
            /*
             * Fall back to the fvts kept by YI13N
             */
            if ((firstVisitTimestamp = YI13N.getInstance().getFirstVisitTimestamp()) <= 0) {
                /*
                 * No fvts found anywhere, mark a new fvts
                 */
                firstVisitTimestamp = System.currentTimeMillis() / 1000L;
                // This log line appears only at Basic log level or above.
                if (mLogLevel.getVal() >= YSNSnoopy.YSNLogLevel.YSNLogLevelBasic.getVal()) {
                    YSNLogger.logInfo("First Visit, Welcome! fvts = " + firstVisitTimestamp);
                }
                /*
                 * Trigger an app_install event
                 */
                YSNEvent firstVisitEvent = YSNEventFactory.getInstance().generateEvent(
                        YSNSnoopy.YSNEventType.STANDARD,
                        "app_install",
                        0L,
                        params,
                        null,
                        false
                );
                // app_install shares the params map with app_start and is only stored, never sent
                // to observers. The new fvts is saved just after this.
                storeLifecycleEvent(firstVisitEvent);
            }
            /*
             * Be aware that firstVisitTimestamp is guaranteed
             * to be greater than 0
             */
            setFirstVisitTimestamp(firstVisitTimestamp);
        }

        /*
         * Trigger an app_start event
         */
        YSNEvent lifecycleEvent = YSNEventFactory.getInstance().generateEvent(
                YSNSnoopy.YSNEventType.LIFECYCLE,
                LIFECYCLE_EVENT.app_start.toString(),
                0L,
                params,
                null,
                false
        );
        // The event is stored first, then observers are notified.
        storeLifecycleEvent(lifecycleEvent);
        notifyEventObservers(lifecycleEvent);
    }

    /**
     * Returns -1 when the preferences are unavailable or hold no value; callers treat any value at
     * or below zero as missing.
     */
    public long getFirstVisitTimestamp() {
        long fvts = -1L;

        final SharedPreferences sharedPreferences = getFirstVisitSharedPrefs();

        if (sharedPreferences == null) {
            logErrorForInvalidSharedPrefs();
        } else {
            fvts = sharedPreferences.getLong("fvisitts", fvts);
        }

        return fvts;
    }

    /**
     * Runs only when the preferences held no positive value, so the stores get the fvisitts global
     * from here only in that case.
     */
    private void setFirstVisitTimestamp(final long firstVisitTimestamp) {
        if (firstVisitTimestamp > 0) {
            final SharedPreferences sharedPreferences = getFirstVisitSharedPrefs();
            if (sharedPreferences != null) {
                // commit() writes synchronously before the value is forwarded to the stores.
                sharedPreferences.edit().putLong("fvisitts", firstVisitTimestamp).commit();
            } else {
                logErrorForInvalidSharedPrefs();
            }

            // The value reaches every store even when the preferences could not be written.
            for (final YSNEventStore forwardingStore: mStores) {
                forwardingStore.setGlobalParameter("fvisitts", String.valueOf(firstVisitTimestamp));
            }
        }
    }

    public void notifyEventObservers(final YSNEvent ysnEvent) {
        setChanged();
        notifyObservers(ysnEvent);
    }

    /**
     * Only YSNYI13NForwardingStore instances receive lifecycle events; other stores are skipped.
     */
    private void storeLifecycleEvent(final YSNEvent lifecycleEvent) {
        for (final YSNEventStore forwardingStore: mStores) {
            if (forwardingStore instanceof YSNYI13NForwardingStore) {
                forwardingStore.store(lifecycleEvent);
            }
        }
    }

    private void logErrorForInvalidSharedPrefs() {
        if (mLogLevel.getVal() >= YSNSnoopy.YSNLogLevel.YSNLogLevelBasic.getVal()) {
            YSNLogger.logInfo("Invalid SharedPreferences for FIRST_VISIT_TIMESTAMP");

            // Logs an "invalid_prefs" event through YSNSnoopy, gated by the same log level as the
            // message.
            YSNSnoopy.getInstance().logEvent("invalid_prefs", false, null, 3);
        }
    }

    /**
     * Only pause and resume are handled, so moving between two activities emits app_inact followed
     * by app_act. The private constructor means instances come only from
     * getActivityLifecycleCallback.
     */
    @TargetApi(14)
    class YSNActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        private YSNActivityLifecycleCallbacks() {}

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {
            mResumed--;
            handleApplicationDidEnterBackground();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            mResumed++;
            handleApplicationDidEnterForeground();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {}
    }

    public YSNActivityLifecycleCallbacks getActivityLifecycleCallback() {
        return new YSNActivityLifecycleCallbacks();
    }

    public boolean isForeground() {
        return (mResumed > 0);
    }

    private SharedPreferences getFirstVisitSharedPrefs() {
        // On API 11+ MODE_MULTI_PROCESS lets app processes share the file. A null context yields
        // null, which callers log as invalid preferences.
        return (mContext != null)
                ? mContext.getSharedPreferences(
                "firstVisit",
                CompatibilityUtil.isVersionGreaterThanOrEqualTo11() ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE)
                : null;
    }
}
