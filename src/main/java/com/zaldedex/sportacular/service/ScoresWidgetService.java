/*
 * Runs one background refresh of the home-screen scores widgets each time the service is started,
 * then sets the alarm that will start it again. onStart takes a partial wake lock and hands the
 * work to an AsyncTaskSimple. The background step refreshes game data, builds a GameDetector from
 * the games and checks races directly, then picks a short or a long repeat interval depending on
 * whether anything is live or near. onPostExecute, or a failure to launch the task, releases the
 * lock and stops the service. While the wake lock field is non-null, a run is still in flight.
 */
package com.zaldedex.sportacular.service;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.zaldedex.sportacular.SportacularSportlessIntent;
import com.zaldedex.sportacular.base.SportacularBaseObject;
import com.zaldedex.sportacular.widget.ScoresWidgetManager;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSimple;
import com.yahoo.citizen.android.core.util.Functions;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.RaceDetailsMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Sets;
import com.yahoo.mobile.ysports.analytics.SportTracker;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Refreshes the scores widgets and schedules the next run.
 */

public class ScoresWidgetService extends SportacularService {

    private static final long MAX_RUNTIME = 60000L; // 1 minute
    public static final Intent SCORES_SERVICE_INTENT = new SportacularSportlessIntent(ScoresWidgetService.class).getIntent();
    private final Lazy<RTConf> rtConf = Lazy.attain(this, RTConf.class);
    private final Lazy<ScoresWidgetManager> widgetManager = Lazy.attain(this, ScoresWidgetManager.class);
    private final Lazy<ScoresWidgetServiceManager> scoresWidgetServiceManager = Lazy.attain(this, ScoresWidgetServiceManager.class);
    private PowerManager.WakeLock wakeLock; // use this to keep the device awake

    /**
     * One hour in milliseconds: the window that both the game check and the race check use around
     * the current time.
     */
    public static final long DETECTION_RADIUS = 3600000L;

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        SLog.d("WIDGET service onStart");

        // Hold a wake lock so we don't get killed halfway thru
        if (wakeLock == null) {

            // grab the lock
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // A non-null lock doubles as the busy flag: a start that arrives while it is set goes
            // straight to the else branch and launches no second task.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getSimpleName());
            wakeLock.acquire();

            // Do not do this work on the main thread

            AsyncTaskSimple<Void> asyncTask = new AsyncTaskSimple<Void>() {

                @Override
                protected Void doInBackground(Map<String, Object> keyvals) throws Exception {

                    try {
                        // Failures here are logged and swallowed so the refresh below still runs.
                        widgetManager.get().updateTeamIdSpaceVersionIfNeeded();
                    } catch (Exception e) {
                        SLog.e(e, "could not update widget team id space");
                    }

                    // check if there are any widgets instantiated
                    final boolean hasWidgets = widgetManager.get().hasAnyWidgets();
                    // With no widgets, no alarm is cancelled or set and the task just ends, so
                    // this path schedules no further run.
                    if (hasWidgets) {
                        // cancel the current alarm, we're about to compute a new one
                        scoresWidgetServiceManager.get().cancelAlarm();

                        try {
                            long endMillis;
                            Long updaterServiceRunIntervalMin = 3600000L;
                            // The quiet-period interval is at least one hour: a configured 900000
                            // ms (15 min) yields 3600000, while a configured 7200000 yields
                            // 7200000.
                            updaterServiceRunIntervalMin = Math.max(updaterServiceRunIntervalMin, rtConf.get().getAlertServiceRunIntervalMillis());
                            endMillis = updaterServiceRunIntervalMin;

                            // Update and grab the schedule
                            Collection<GameMVO> oList = widgetManager.get().updateGameInfo();
                            Collection<RaceDetailsMVO> raceDetailsMVOS = widgetManager.get().getNascarRaces();

                            // The games are copied into a HashSet, so game objects that are equal
                            // under their equals collapse into one.
                            final GameDetector schedule = GameDetector.newInstance(new HashSet<GameMVO>(oList));

                            // If a game or race is on or coming up, run at the regular interval
                            if (isGameSoon(schedule) || isRaceSoon(raceDetailsMVOS)) {
                                // When something is live or within the hour, the configured
                                // interval is used as is, for example 900000 ms, instead of the
                                // hour-or-more value.
                                endMillis = rtConf.get().getAlertServiceRunIntervalMillis();
                                SLog.v("WIDGET Have a game/race coming up, scheduling to run in %s", Functions.minSec(endMillis / 1_000L));
                            } else {
                                SLog.v("WIDGET No game/race coming up, scheduling to run in %s", Functions.minSec(endMillis / 1_000L));
                            }
                            // The same value serves as first delay and repeat period, so the next
                            // run is one full interval away.
                            scoresWidgetServiceManager.get().scheduleRepeatingAlarm(endMillis, endMillis);

                        } catch (Exception e) {
                            SLog.w(e, "WIDGET ScoresWidgetService run failed");
                            // Any failure after the old alarm was cancelled still leaves a
                            // schedule in place: a repeating 1200000 ms (20 minute) retry.
                            scoresWidgetServiceManager.get().scheduleRepeatingAlarm(1200000L, 1200000L);
                        }

                    }
                    return null;
                }

                private boolean isGameSoon(GameDetector schedule) {
                    return schedule.gamesActiveOrWithin(DETECTION_RADIUS);
                }

                private boolean isRaceSoon(Collection<RaceDetailsMVO> allRaces) {
                    final long now = System.currentTimeMillis();
                    final long futureBoundary = now + DETECTION_RADIUS;

                    for (RaceDetailsMVO race : allRaces) {
                        long startTime = race.getStartTime().getTime();
                        // Started and not finished counts as live: a race that began an hour ago
                        // with 150 of 200 laps done returns true.
                        if (startTime <= now && race.getLapsCompleted() < race.getTotalLaps()) {
                            return true;
                        } else if (startTime >= now && startTime <= futureBoundary) {
                            return true;
                        }
                    }
                    return false;
                }

                @Override
                protected void onPostExecute(Map<String, Object> keyvals, AsyncPayload<Void> nvoidAsyncPayload) {

                    if (nvoidAsyncPayload.hasException()) {
                        SLog.e(nvoidAsyncPayload.getException());
                    }
                    // Runs after doInBackground, whether it returned or threw, so on both paths
                    // the lock is released and the service stopped.
                    releaseWakeLockAndStopSelf();
                }
            };

            try {
                asyncTask.execute();
            } catch (Exception e) {
                SLog.e(e);
                // If the task cannot be launched, onPostExecute never runs, so cleanup happens
                // here instead.
                releaseWakeLockAndStopSelf();
            }
        } else {
            SLog.d("WIDGET had wake lock already");
        }
    }

    private void releaseWakeLockAndStopSelf() {
        // The field is cleared only when the lock was still held; stopSelf is called either way.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
        stopSelf();
    }

    /**
     * Reduces a set of games to a count of those in progress plus a sorted list of start times,
     * which gamesActiveOrWithin reads back.
     */
    static public class GameDetector extends SportacularBaseObject {

        private int activeGamesCount = 0;
        private final List<Long> orderedStartTimes = Lists.newArrayList();
        private final Set<String> csnGameIds = Sets.newHashSet();

        private GameDetector() {

        }

        private static GameDetector newInstance() {
            return new GameDetector();
        }

        /**
         * Each game is handled in its own try block: a null game or a null start time is logged
         * and skipped, and the remaining games are still counted. An empty set yields no active
         * games and no times, so gamesActiveOrWithin returns false.
         */
        public static GameDetector newInstance(Set<GameMVO> games) {
            final GameDetector out = newInstance();

            try {
                for (final GameMVO game : games) {
                    try {
                        if (game == null) {
                            throw new IllegalStateException("Game is null");
                        }

                        final Date utc = game.getStartTime();

                        if (utc == null) {
                            SportTracker.leaveBreadCrumb(String.format("gameId: %s, %s", game.getGameId(), game.getSport()));
                            throw new IllegalStateException("GameDate is null");
                        }

                        long utcTime = utc.getTime();
                        out.orderedStartTimes.add(utcTime);
                        out.csnGameIds.add(game.getGameId());

                        if (game.isInGame()) {
                            out.activeGamesCount++;
                        }
                    } catch (Exception e) {
                        SLog.e(e);
                    }
                }

                // Sorted ascending; gamesWithin still scans the list from the start and stops at
                // the first match.
                Collections.sort(out.orderedStartTimes);
            } catch (Exception e) {
                SLog.e(e);
            }

            return out;
        }

        /**
         * @return true if any game is in progress or starts within detectorRadiusMillis of now
         */
        public boolean gamesActiveOrWithin(long detectorRadiusMillis) {
            return (activeGamesCount > 0) || gamesWithin(detectorRadiusMillis);
        }

        /**
         * @return true if any game starts within detectorRadiusMillis of now
         */
        private boolean gamesWithin(long detectorRadiusMillis) {
            final long now = System.currentTimeMillis();
            final long futureBoundary = now + detectorRadiusMillis;
            // The window reaches back as well as forward, so with a one-hour radius a game that
            // started 45 minutes ago still matches even if it is not flagged as in game.
            final long pastBoundary = now - detectorRadiusMillis;

            for (final Long startTime : orderedStartTimes) {
                if (startTime >= pastBoundary && startTime <= futureBoundary) {
                    SLog.d("WIDGET startTime %s is within %s and %s", new Date(startTime), new Date(pastBoundary), new Date(futureBoundary));

                    return true;
                }
            }

            return false;
        }
    }
}
