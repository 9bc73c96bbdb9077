/*
 * Measures the time from a game being selected to that game's details being shown, then logs it as
 * a duration event carrying the game's properties. gameSelected records the start time, game id
 * and sport. gameShown logs the duration only if all three are set and then clears them. An
 * activity start between those two calls, other than the sport's game-tab activity, clears the
 * timing so nothing is logged.
 */
package com.yahoo.mobile.ysports.analytics.telemetry.kpi;

import android.os.SystemClock;

import com.zaldedex.sportacular.Sportacular;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.ISimpleGame;
import com.yahoo.mobile.ysports.analytics.telemetry.SportacularTelemetry;
import com.yahoo.mobile.ysports.analytics.telemetry.SportacularTelemetryLog;
import com.yahoo.mobile.ysports.analytics.telemetry.StartupTimerService;

import java.util.Map;

/**
 * Wait NULL
 * On click
 * League, GameID
 * Wait Selected
 * On shown
 * Wait NULL
 */
@AppSingleton
public class GameDetailsTimer extends BaseObject {
    private static final String EVENT_NAME_gameDetails = "trans_game_details";

    private final Lazy<SportFactory> mSportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<SportacularTelemetryLog> mTelemetryLog = Lazy.attain(this, SportacularTelemetryLog.class);
    private final Lazy<Sportacular> mApp = Lazy.attain(this, Sportacular.class);

    private long mStartTime = 0;
    private String mGameCsnIdSelected = null;
    private Sport mSportSelected = null;

    public void startedActivity(String actionName, Sport sport) {
        try {
            if (inProgress()) {
                // This checks the sport passed in, not the selected one. If the config lookup
                // throws, the error is logged and the timing stays in progress.
                final boolean happyCase = sport != null && StrUtl.equals(actionName, mSportFactory.get().getConfig(sport).getGameTabActivityClass().getCanonicalName());
                if (!happyCase) {
                    // activity unexpected, disable
                    clear();
                }
            }
        } catch(Exception e) {
            SLog.e(e);
        }
    }

    private boolean inProgress() {
        // All three values must be set. A null id or sport passed to gameSelected means gameShown
        // never logs for that selection.
        return mStartTime > 0 && mGameCsnIdSelected != null && mSportSelected != null;
    }

    private void clear() {
        mStartTime = 0;
        mGameCsnIdSelected = null;
        mSportSelected = null;
    }

    public void gameSelected(String gameCsnId, Sport sport) {
        // A new selection overwrites any pending one and restarts the clock.
        mStartTime = SystemClock.elapsedRealtime();
        mGameCsnIdSelected = gameCsnId;
        mSportSelected = sport;
    }

    public void gameShown(ISimpleGame game) {
        if (inProgress()) {
            try {
                // The shown game is not compared with the selected id, so the duration always runs
                // from the latest selection.
                Map<String, String> props = StartupTimerService.PropsBuilder.newBuilder()
                                                        .putGame(game)
                                                        .get();
                mTelemetryLog.get().logDuration(
                        EVENT_NAME_gameDetails,
                        SystemClock.elapsedRealtime() - mStartTime,
                        SportacularTelemetry.getNetworkType(mApp.getContext()),
                        props
                );
            } catch(Exception e) {
                SLog.e(e);
            } finally {
                // Clears even when logging fails, so one selection yields at most one event.
                clear();
            }
        }
    }
}
