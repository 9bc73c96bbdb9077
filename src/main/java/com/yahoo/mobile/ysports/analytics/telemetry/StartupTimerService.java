/*
 * Receives app lifecycle and screen callbacks and forwards each one only to the KPI timers that
 * use it. An activity start reaches all four timers, while a game being shown reaches only the
 * game-details and refresh timers. The cold-start timer is the only one with direct control calls:
 * start, end of app creation, cancel, and an active check. PropsBuilder assembles the string
 * properties attached to telemetry events. Each of its put and merge-over steps catches and logs
 * its own exception, so one bad value drops only that property.
 */
package com.yahoo.mobile.ysports.analytics.telemetry;

import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularIntent;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ISimpleGame;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.SBuild;
import com.yahoo.mobile.ysports.analytics.telemetry.kpi.ColdStartTimer;
import com.yahoo.mobile.ysports.analytics.telemetry.kpi.GameDetailsTimer;
import com.yahoo.mobile.ysports.analytics.telemetry.kpi.GameRefreshTimer;
import com.yahoo.mobile.ysports.analytics.telemetry.kpi.LeagueScoresTimer;

import java.util.Date;
import java.util.Map;

/**
 * This class hosts all the various KPI timers we have.
 * Each is defined in it's own context and logs its own telemetry event.
 * <p>
 * See the timers for detailed information:
 *
 * @see ColdStartTimer the App Create to Scores Data rendered
 * @see LeagueScoresTimer league switching in the scores screen
 * @see GameDetailsTimer Game tab switching within the game details screen
 * @see GameRefreshTimer On refresh of the game tab
 */
@AppSingleton
public class StartupTimerService extends BaseObject {

    /**
     * Each Lazy resolves its timer on the first get(), so a timer is not created until a callback
     * needs it.
     */
    private final Lazy<GameDetailsTimer> mGameDetailsTimer = Lazy.attain(this, GameDetailsTimer.class);
    private final Lazy<LeagueScoresTimer> mLeagueScoresTimer = Lazy.attain(this, LeagueScoresTimer.class);
    private final Lazy<GameRefreshTimer> mGameRefreshTimer = Lazy.attain(this, GameRefreshTimer.class);
    private final Lazy<ColdStartTimer> mColdStartTimer = Lazy.attain(this, ColdStartTimer.class);

    // TIMERS
    public void appCreated(long appCreateStartTimeSinceBootMillis) {
        // The cold-start timer only advances if appCreated and then appCreateDone arrive in that
        // order. Any other order disables it.
        mColdStartTimer.get().appCreated(appCreateStartTimeSinceBootMillis);
    }

    public void appCreateDone() {
        mColdStartTimer.get().appCreateDone();
    }

    public void cancelColdStartTimer() {
        mColdStartTimer.get().cancelTimer();
    }

    public boolean isColdStartTimerActive() {
        return mColdStartTimer.get().isTimerActive();
    }

    // CALLBACK PROXIES

    public void startedActivity(SportacularIntent sportacularIntent, Sport sport) {
        // Most timers see only the action string. The league-scores timer also receives the whole
        // intent, and the game-details timer receives the sport.
        String action = sportacularIntent.getIntent().getAction();
        mColdStartTimer.get().startedActivity(action);
        mLeagueScoresTimer.get().startedActivity(action, sportacularIntent);
        mGameDetailsTimer.get().startedActivity(action, sport);
        mGameRefreshTimer.get().startedActivity(action);
    }

    public void scoresViewAttached() {
        mColdStartTimer.get().scoresViewAttached();
    }

    public void scoresRenderCalled(Sport sport, boolean hasScores, boolean lastCallFailedToReturn, boolean isCachedContent) {
        // isCachedContent goes only to the league-scores timer. The cold-start timer's third
        // argument, which it treats as staleness, is lastCallFailedToReturn.
        mColdStartTimer.get().scoresRenderCalled(sport, hasScores, lastCallFailedToReturn);
        mLeagueScoresTimer.get().scoresRenderCalled(sport, hasScores, isCachedContent);
    }

    public void selectedNewSport(Sport sport) {
        mLeagueScoresTimer.get().selectedNewSport(sport);
    }

    public void gameSelected(String gameCsnId, Sport sport) {
        mGameDetailsTimer.get().gameSelected(gameCsnId, sport);
    }

    public void gameShown(ISimpleGame game) {
        // One shown game can end both a details timing and a refresh timing, each only if that
        // timer is in progress.
        mGameDetailsTimer.get().gameShown(game);
        mGameRefreshTimer.get().gameRefreshDone(game);
    }

    public void refreshStarted() {
        mGameRefreshTimer.get().gameRefreshStart();
    }

    /**
     * A mutable builder whose methods return the same instance for chaining.
     */
    public static class PropsBuilder extends BaseObject {

        /**
         * Used only by newBuilder to read the version code for dogfood builds.
         */
        private final Lazy<Sportacular> mApp = Lazy.attain(this, Sportacular.class);

        private final Map<String, String> props = Maps.newHashMap();

        /**
         * Private, so instances come only from newBuilder, which adds the dogfood tag where
         * applicable.
         */
        private PropsBuilder() {
        }

        public static PropsBuilder newBuilder() {
            PropsBuilder b = new PropsBuilder();
            try {
                // If either the build check or the version lookup throws, the error is logged and
                // the builder is returned without the tag.
                if (SBuild.isDogfood()) {
                    // the version is only tagged on dogfood builds
                    b.props.put("dogfoodVersion", String.valueOf(b.mApp.get().getAppVersionCode()));
                }
            } catch(Exception e) {
                SLog.e(e);
            }
            return b;
        }

        public PropsBuilder putIsCachedContent(boolean isCached) {
            try {
                props.put("isCachedContent", String.valueOf(isCached));
            } catch(Exception e) {
                SLog.e(e);
            }
            return this;
        }

        public PropsBuilder putLeague(Sport sport) {
            try {
                // A null sport throws NullPointerException, which is caught, so the league key is
                // simply left out.
                props.put("league", sport.getSportacularSymbolModern());
            } catch(Exception e) {
                SLog.e(e);
            }
            return this;
        }

        public PropsBuilder putGame(ISimpleGame game) {
            try {
                // The three puts are not atomic. If getGameStatus() returns null, toString throws,
                // and the league and gameId entries already added remain.
                putLeague(game.getSport());
                props.put("gameId", game.getGameId());
                props.put("gameStatus", game.getGameStatus().toString());
            } catch(Exception e) {
                SLog.e(e);
            }
            return this;
        }

        public PropsBuilder putSignedIn(boolean signedIn) {
            try {
                props.put("signedIn", String.valueOf(signedIn));
            } catch(Exception e) {
                SLog.e(e);
            }
            return this;
        }

        public PropsBuilder putBuildDate(Date buildDate) {
            try {
                props.put("buildDate", DateUtil.toString_utc(buildDate));
            } catch(Exception e) {
                SLog.e(e);
            }
            return this;
        }

        public PropsBuilder putAppVersionCode() {
            try {
                props.put("appVerCode", String.valueOf(Sportacular.getInstance().getAppVersionCode()));
            } catch(Exception e) {
                SLog.e(e);
            }
            return this;
        }

        public PropsBuilder putTimedResult(String timerName, long durationMillis) {
            // Severity 0 with null details adds only the duration key.
            return putTimedResult(timerName, durationMillis, 0, null);
        }

        public PropsBuilder putTimedResult(String timerName, long durationMillis, int severity, String additionalDetails) {
            try {
                // For a timerName of "scores", 250 ms and severity 2, this produces
                // "timer.scores.dur"="250" and "timer.scores.sev"="2". A severity of 0 or less
                // leaves out the .sev key.
                props.put("timer."+timerName+".dur", String.valueOf(durationMillis));
                if (severity > 0) {
                    props.put("timer."+timerName+".sev", String.valueOf(severity));
                }
                if (additionalDetails != null) {
                    props.put("timer."+timerName+".add", additionalDetails);
                }
            } catch(Exception e) {
                SLog.e(e);
            }
            return this;
        }

        public PropsBuilder mergeOver(Map<String, String> additionalProps) {
            // Incoming values overwrite existing keys. A null map throws NullPointerException,
            // which is caught and logged.
            try {
                get().putAll(additionalProps);
            } catch(Exception e) {
                SLog.e(e);
            }
            return this;
        }

        public PropsBuilder mergeOver(PropsBuilder propsToAdd) {
            // The other builder's entries win on any key collision.
            try {
                get().putAll(propsToAdd.get());
            } catch(Exception e) {
                SLog.e(e);
            }
            return this;
        }

        public PropsBuilder mergeUnder(PropsBuilder additionalProps) throws Exception {
            // Existing values win and only missing keys are added. Example: {a=1} merged under
            // {a=2, b=3} gives {a=1, b=3}. Unlike the other methods, this one catches nothing, so
            // a null argument throws to the caller.
            for (String key : additionalProps.get().keySet()) {
                if(!props.containsKey(key)) {
                    props.put(key, additionalProps.get().get(key));
                }
            }
            return this;
        }

        public Map<String, String> get() {
            // Returns the live map, not a copy. Later puts show up in maps returned earlier, and
            // changes made by callers alter the builder.
            return props;
        }
    }
}
