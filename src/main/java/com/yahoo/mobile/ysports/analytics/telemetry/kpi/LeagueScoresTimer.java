package com.yahoo.mobile.ysports.analytics.telemetry.kpi;

import android.os.SystemClock;

import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularIntent;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.Constants;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.ysports.activity.SportsLandingActivity;
import com.yahoo.mobile.ysports.analytics.telemetry.SportacularTelemetry;
import com.yahoo.mobile.ysports.analytics.telemetry.SportacularTelemetryLog;
import com.yahoo.mobile.ysports.analytics.telemetry.StartupTimerService;

/**
 * Measures the time from selecting a sport until its scores are rendered,
 * and logs it as a telemetry duration event (league scores or favorite scores).
 */
@AppSingleton
public class LeagueScoresTimer extends BaseObject {
    
    /**
     * Event names sent to telemetry; Sport.FAV reports under the second one and every other sport
     * under the first.
     */
    private static final String EVENT_NAME_leagueScores = "trans_league_scores";
    private static final String EVENT_NAME_favoriteScore = "trans_favorite_scores";

    private final Lazy<SportacularTelemetryLog> mTelemetryLog = Lazy.attain(this, SportacularTelemetryLog.class);
    private final Lazy<Sportacular> mApp = Lazy.attain(this, Sportacular.class);
    private final Lazy<GenericAuthService> mAuth = Lazy.attain(this, GenericAuthService.class);
    
    /**
     * A timer runs only while mStartTime is above zero and mSportSelected is non-null; clear()
     * resets both together.
     */
    private long mStartTime = 0;
    private Sport mSportSelected = null;
    
    /**
     * This is called generically whenever a startActivity() is performed.
     */
    public void startedActivity(String action, SportacularIntent intent) {
        try {
            
            // Navigation can only cancel a timer that is already running, so there is nothing to
            // check otherwise.
            if (!isInProgress()) {
                return;
            }
            
            final String sportLandActivityName = SportsLandingActivity.class.getCanonicalName();
            boolean isSportLanding = StrUtl.equals(action, sportLandActivityName);
            
            if (isSportLanding) {
                // A missing tab extra reads as the scores tab id, which counts the same as that tab being
                // requested, so the timer keeps running.
                int defaultTabId = intent.getInt(SportsLandingActivity.KEY_SPORTS_LANDING_DEFAULT_TAB_ID, Constants.MENU_SCORES_ID);
                
                if (defaultTabId != Constants.MENU_SCORES_ID) {
                    // The sports landing opens on a different tab, so drop this timer.
                    clear();
                }

            } else {
                // We have started something else that doesn't interest us.
                clear();
            }
        
        } catch (Exception e) {
            // Errors are logged and swallowed so timing never breaks the startActivity path that
            // calls this.
            SLog.e(e);
        }
    }
    
    
    private boolean isInProgress() {
        return ((mStartTime > 0) &&
                (mSportSelected != null));
    }
    
    
    private void clear() {
        mStartTime = 0;
        mSportSelected = null;
    }
    
    
    /**
     * Starts a new timer, discarding any one still running for an earlier selection.
     */
    public void selectedNewSport(Sport newSport) {
        // elapsedRealtime is monotonic, so wall-clock changes cannot skew the measured duration.
        mStartTime = SystemClock.elapsedRealtime();
        mSportSelected = newSport;
    }
    
    
    public void scoresRenderCalled(Sport sport, 
                                   boolean areScoresLoaded,
                                   boolean isCachedContent) {
        // Loaded scores report only while a timer runs. Unloaded scores always clear it, so a
        // later load does not count the loading time.
        if (areScoresLoaded) {
            if(isInProgress()) {
                scoresShown(sport, isCachedContent);
            }
        } else {
            // The Scores page is definitely not shown, so simply clear the current
            // timer regardless of what sport is currently shown
            clear();
        }
    }

    
    private void scoresShown(Sport sport, boolean isCachedContent) {
        
        // A render for any sport other than the selected one ends the timer without reporting.
        if (mSportSelected != sport) {
            // We're definitely not on the sport we started out with, so this 
            // is not a valid scores shown event for us
            clear();
            return;
        }
        
        // Reached with no timer only if both sports are null.
        if (!isInProgress()) {
            // No timer running, nothing to report.
            return;
        }
        
        try {
            final StartupTimerService.PropsBuilder props = StartupTimerService.PropsBuilder.newBuilder()
                                                   .putSignedIn(mAuth.get().isLoggedIn());
            
            final String eventName;
            if (mSportSelected == Sport.FAV) {
                eventName = EVENT_NAME_favoriteScore;
            } else {
                eventName = EVENT_NAME_leagueScores;
            }
            props.putLeague(mSportSelected);
            props.putAppVersionCode();
            props.putIsCachedContent(isCachedContent);
            
            // Duration is in milliseconds, e.g. a start at 120000 and a render at 121350 log 1350.
            mTelemetryLog.get().logDuration(eventName,
                                            (SystemClock.elapsedRealtime() - mStartTime),
                                            SportacularTelemetry.getNetworkType(mApp.getContext()),
                                            props.get());

        } catch (Exception e) {
            SLog.e(e);
        
        } finally {
            // Cleared even when logging throws, so each selection reports at most once.
            clear();
        }
    }
}
