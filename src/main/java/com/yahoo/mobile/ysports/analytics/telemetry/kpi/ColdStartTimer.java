package com.yahoo.mobile.ysports.analytics.telemetry.kpi;

import android.content.Intent;
import android.os.SystemClock;

import com.zaldedex.sportacular.Sportacular;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.util.TimerService;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.ysports.analytics.telemetry.SportacularTelemetry;
import com.yahoo.mobile.ysports.analytics.telemetry.SportacularTelemetryLog;
import com.yahoo.mobile.ysports.analytics.telemetry.StartupTimerService;

/**
 * Times the app cold start until the first scores are rendered.
 */
public class ColdStartTimer extends BaseObject {
    private final Lazy<SportacularTelemetryLog> mTelemetryLog = Lazy.attain(this, SportacularTelemetryLog.class);
    private final Lazy<Sportacular> mApp = Lazy.attain(this, Sportacular.class);
    private final Lazy<GenericAuthService> mAuth = Lazy.attain(this, GenericAuthService.class);

    /**
     * Compared against SystemClock.elapsedRealtime(), so appCreated must be passed a timestamp
     * from that clock. For example, launch 5000 and render 7300 log 2300 ms.
     */
    private long mLaunchTime = 0;
    private long mAppCreateDoneTimeMillis;
    private ColdStartState mStartupState = ColdStartState.INITIAL_STATE;

    /**
     * How much time after the application onCreate event does the main activity have
     * to start for us to consider that the app was created from the main activity.
     */
    private static final long APP_ONCREATE_TO_ACTIVITY_ONCREATE_DELAY_MILLIS = 500;

    private enum ColdStartState {
        INITIAL_STATE,
        // appCreated() called.
        APP_ONCREATE_STARTED, // <------------------------- (A)
        // appCreateDone() called, mAppCreateDoneTimeMillis timestamp set
        APP_ONCREATE_ENDED,   // <------------------------- (B)
        // The main activity was started shortly after (B).  Indicates that
        // the main activity is the source.
        LANDING_ACTIVITY_STARTED, // <-------------------- (C)
        // Timer finished or disabled.
        DONE
    }

    /**
     * Only valid from INITIAL_STATE. A second call disables the timer.
     */
    public void appCreated(long timeStampMillis){
        if (mStartupState == ColdStartState.INITIAL_STATE) {
            mLaunchTime = timeStampMillis;
            mStartupState = ColdStartState.APP_ONCREATE_STARTED;
        } else {
            // State could occur out of sequence if we miss the startup sequence.  Safest to disable timing.
            mStartupState = ColdStartState.DONE;
        }
    }

    public void cancelTimer() {
        mStartupState = ColdStartState.DONE;
    }

    public boolean isTimerActive() {
        return !ColdStartState.DONE.equals(mStartupState);
    }

    /**
     * Not logged from other states, because the launch sequence was not confirmed.
     */
    public void scoresViewAttached() {
        // this can only be the empty state, if it happens at the wrong time, then other
        // expectations have already been missed.
        if(mStartupState == ColdStartState.LANDING_ACTIVITY_STARTED) {
            scoresNoContentShown();
        }
    }

    /**
     * Does not move the state to DONE, so a later render with scores can still log the fresh or
     * stale time.
     */
    private void scoresNoContentShown() {
        if (mStartupState != ColdStartState.DONE) {
            long launchEndTime = SystemClock.elapsedRealtime();
            StartupTimerService.PropsBuilder sb = StartupTimerService.PropsBuilder.newBuilder()
                                                .putSignedIn(mAuth.get().isLoggedIn());

            mTelemetryLog.get().logColdStartNoContentTime(
                    mLaunchTime,
                    launchEndTime,
                    SportacularTelemetry.getNetworkType(mApp.getContext()),
                    sb.get()
            );
        }
    }

    /**
     * Only logs in LANDING_ACTIVITY_STARTED. A render with scores in an earlier live state leaves
     * the state as it is.
     */
    public void scoresRenderCalled(Sport sport, boolean hasScores, boolean isScoresStale) {
        try {
            if (hasScores) {
                if(mStartupState == ColdStartState.LANDING_ACTIVITY_STARTED) {
                    long scoresRenderedTime = SystemClock.elapsedRealtime();
                    StartupTimerService.PropsBuilder sb = StartupTimerService.PropsBuilder.newBuilder();
                    // The cold-start meta is merged first, so the league, sign-in, version and
                    // build-date keys put after it take precedence.
                    sb.mergeOver(TimerService.getColdStartTelemetryMeta());
                    sb.putLeague(sport);
                    sb.putSignedIn(mAuth.get().isLoggedIn());
                    sb.putAppVersionCode();
                    sb.putBuildDate(mApp.get().getBuildDate());

                    if (isScoresStale) {
                        mTelemetryLog.get().logColdStartTimeStale(
                                mLaunchTime,
                                scoresRenderedTime,
                                SportacularTelemetry.getNetworkType(mApp.getContext()),
                                sb.get()
                        );
                    } else {
                        mTelemetryLog.get().logColdStartTimeFresh(
                                mLaunchTime,
                                scoresRenderedTime,
                                SportacularTelemetry.getNetworkType(mApp.getContext()),
                                sb.get()
                        );
                    }

                    // After logging, the timer moves to DONE so the cold start is reported only
                    // once.
                    mStartupState = ColdStartState.DONE;
                }
            } else {
                // must have data to finish
                mStartupState = ColdStartState.DONE;
            }
        } catch(Exception e) {
            SLog.e(e);
            // Although there was an error we should cancel this timer anyway since it was not fatal.
            mStartupState = ColdStartState.DONE;
        }
        // Runs on every call once the timer is DONE, including calls made after it had already
        // finished.
        if (ColdStartState.DONE.equals(mStartupState)) {
            TimerService.flushColdStartTelemetryMeta();
        }
    }

    /**
     * From INITIAL_STATE or APP_ONCREATE_STARTED, any activity start disables the timer.
     */
    public void startedActivity(String actionName) {
        try {
            if(mStartupState != ColdStartState.DONE) {
                if(mStartupState == ColdStartState.APP_ONCREATE_ENDED) {
                    if(StrUtl.equals(actionName, Intent.ACTION_MAIN)) {
                        // good.
                        evalAppCreatedFromMainActivity();
                    } else {
                        // not the main activity, disable
                        mStartupState = ColdStartState.DONE;
                    }
                } else if(mStartupState == ColdStartState.LANDING_ACTIVITY_STARTED) {
                    if (StrUtl.equals(actionName, Intent.ACTION_MAIN)) {
                        // do nothing: as usual
                     } else {
                        //  Something is different than we expect, disable
                        mStartupState = ColdStartState.DONE;
                    }
                } else {
                    // an activity started out of the expected sequence, disable
                    mStartupState = ColdStartState.DONE;
                }
            }
        } catch(Exception e) {
            SLog.e(e);
            mStartupState = ColdStartState.DONE;
        }
    }

    private void evalAppCreatedFromMainActivity() {
        // The limit is strict. For example, done at 3000 and activity at 3400 gives 400 ms and
        // passes; at 3500 it gives 500 ms and fails.
        boolean appCreatedFromMainActivity = SystemClock.elapsedRealtime() - mAppCreateDoneTimeMillis < APP_ONCREATE_TO_ACTIVITY_ONCREATE_DELAY_MILLIS;
        if (appCreatedFromMainActivity) {
            mStartupState = ColdStartState.LANDING_ACTIVITY_STARTED;
        } else {
            // The main activity started too late after app creation, disable the timer
            mStartupState = ColdStartState.DONE;
        }
    }

    /**
     * Only valid right after appCreated. Otherwise the timer is disabled.
     */
    public void appCreateDone() {
        if (mStartupState == ColdStartState.APP_ONCREATE_STARTED) {
            mAppCreateDoneTimeMillis = SystemClock.elapsedRealtime();
            mStartupState = ColdStartState.APP_ONCREATE_ENDED;
        } else {
            mStartupState = ColdStartState.DONE;
        }
    }


}
