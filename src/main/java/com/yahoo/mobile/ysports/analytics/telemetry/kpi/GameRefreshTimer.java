/*
 * Times a game-details refresh from gameRefreshStart to the next gameRefreshDone. It logs the
 * duration with the game's properties and then resets. A start time of 0 means idle, and any
 * activity start clears a pending timing, so the refresh must begin and end within one activity.
 */
package com.yahoo.mobile.ysports.analytics.telemetry.kpi;

import android.os.SystemClock;

import com.zaldedex.sportacular.Sportacular;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.ISimpleGame;
import com.yahoo.mobile.ysports.analytics.telemetry.SportacularTelemetry;
import com.yahoo.mobile.ysports.analytics.telemetry.SportacularTelemetryLog;
import com.yahoo.mobile.ysports.analytics.telemetry.StartupTimerService;

import java.util.Map;

/**
 * Wait NULL
 * On refresh start
 * Wait refresh done
 * On game shown, log and reset
 */
@AppSingleton
public class GameRefreshTimer extends BaseObject {
    private static final String EVENT_NAME_gameDetailsRefresh = "refresh_game_details";

    private final Lazy<SportacularTelemetryLog> mTelemetryLog = Lazy.attain(this, SportacularTelemetryLog.class);
    private final Lazy<Sportacular> mApp = Lazy.attain(this, Sportacular.class);

    private long mStartTime = 0;

    public void startedActivity(String actionName) {
            // The action name is ignored, so every activity start resets the timer.
            clear();
    }

    private boolean isInProgress() {
        return mStartTime > 0;
    }

    private void clear() {
        mStartTime = 0;
    }

    public void gameRefreshStart() {
        // A second start before completion restarts the clock, so only the latest refresh is
        // measured.
        mStartTime = SystemClock.elapsedRealtime();
    }

    public void gameRefreshDone(ISimpleGame game) {
        // When a game is shown without a refresh having started, such as on a normal load, nothing
        // is logged.
        if (isInProgress()) {
            try {
                Map<String, String> props = StartupTimerService.PropsBuilder.newBuilder()
                                                        .putGame(game)
                                                        .get();
                mTelemetryLog.get().logDuration(
                        EVENT_NAME_gameDetailsRefresh,
                        SystemClock.elapsedRealtime() - mStartTime,
                        SportacularTelemetry.getNetworkType(mApp.getContext()),
                        props
                );
            } catch(Exception e) {
                SLog.e(e);
            } finally {
                // Resets even when logging throws, so each start produces at most one event.
                clear();
            }
        }
    }
}
