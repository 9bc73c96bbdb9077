package com.zaldedex.sportacular.service.alert;

import android.text.format.DateUtils;

import com.zaldedex.sportacular.base.SportacularBaseObject;
import com.zaldedex.sportacular.data.alert.AlertScope;
import com.zaldedex.sportacular.data.alert.GameAlertEvent;
import com.zaldedex.sportacular.data.webdao.AlertsWebDao;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.alerts.AlertMatchMVO;
import com.yahoo.citizen.vdata.data.alerts.AlertTypeServer;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.kiwi.collect.Sets;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Single app-wide instance. It finds alert matches that are new since the previous run, keeping
 * that run's time and match ids in user prefs between runs.
 */
@AppSingleton
public class AlertDetectionManager extends SportacularBaseObject {

    /**
     * Added to the look-back window so alerts posted while the previous run's calls were in flight
     * are fetched again; the overlap is then dropped by the id check.
     */
    private static final long ALERT_OVERLAP_BUFFER  = 1000*15; // 15 second

    public static final long DETECTION_RADIUS = 1000*60*60; // one hour

    /**
     * Renaming either key drops the stored state, so the next detect() falls back to one run
     * interval and dedups against nothing.
     */
    private static final String PREFKEY_alertDetectorPrevIds = "ALERT_DETECTOR_PREVIDS";
    private static final String PREFKEY_alertDetectorPrevRunTime = "ALERT_DETECTOR_PREVRUN";

    // cached result of detect(); null when it needs to be recomputed
    private List<GameAlertEvent> events;

    private final Lazy<RTConf> mRtConfProvider = Lazy.attain(this, RTConf.class);
    private final Lazy<WebDao> mWebDaoProvider = Lazy.attain(this, WebDao.class);
    private final Lazy<AlertsWebDao> mAlertsWebDaoProvider = Lazy.attain(this, AlertsWebDao.class);
    private final Lazy<SqlPrefs> mPrefsDaoProvider = Lazy.attain(this, SqlPrefs.class);


    private RTConf getRTConf(){
        return mRtConfProvider.get();
    }

    private WebDao getWebDao() {
        return mWebDaoProvider.get();
    }

    private AlertsWebDao getAlertsWebDao() {
        return mAlertsWebDaoProvider.get();
    }

    private SqlPrefs getPrefsDao() {
        return mPrefsDaoProvider.get();
    }

    // reset the internal cache
    public synchronized void reset(){
        events = null;
    }

    /**
     * Return all events which are new since the previous run; the result is cached until reset()
     */
    public synchronized List<GameAlertEvent> detect() {

        // if events were already detected since the last reset, return the cached list
        if (events != null) {
            return events;
        }

        // set up in case of negative conditions
        events = Lists.newArrayList();

        // Prefs are written only after every call succeeds, so a failed run leaves the previous
        // time and ids, and the next run retries the same window.
        try {

            // get the run time of this last run
            long prevRunTime = getPrefsDao().getLongFromUserPrefs(PREFKEY_alertDetectorPrevRunTime, Long.MIN_VALUE);
            Collection<String> prevIds = getPrefsDao().getCollectionString(PREFKEY_alertDetectorPrevIds, Lists.<String>newArrayList());

            // Long.MIN_VALUE is the "never stored" sentinel; initFirstAlertPrevRunTime() normally
            // seeds the value first.
            if (prevRunTime == Long.MIN_VALUE) {
                SLog.w("no prev run time: should not happen under normal circumstances");
                prevRunTime = System.currentTimeMillis() - getRTConf().getAlertServiceRunIntervalMillis();

            }

            // if searching for alerts then this is the new previous run time
            final long newPrevRunTime = System.currentTimeMillis();

            // search farther back in time than the last alerts run so as not to miss alerts
            // which may have been posted while the alerts calls were being made.
            long millisAgo = System.currentTimeMillis() - prevRunTime + ALERT_OVERLAP_BUFFER;
            // make sure it is not going back too far.
            millisAgo = Math.min(millisAgo, DateUtils.DAY_IN_MILLIS);

            // get all alerts since then
            Collection<AlertMatchMVO> alertsSince = getAlertsWebDao().getAlertsSince(millisAgo / 1000);

            // remove alerts which were already found in a prior run
            Collection<AlertMatchMVO> alertsSinceNew = Lists.newArrayList();
            // The window was sent in seconds. For a previous run 10 minutes ago: (600000 + 15000)
            // / 1000 = 615; with no stored time it is the run interval plus 15 s; it is capped at
            // 86400 (one day).
            for (AlertMatchMVO alertMatch:alertsSince) {
                // Only ids saved by the immediately preceding run are checked.
                if (!prevIds.contains(alertMatch.getAlertMatchId())) {
                    alertsSinceNew.add(alertMatch);
                }
            }

            if (!alertsSinceNew.isEmpty()) {
            }

            // get all game IDs from the new alerts
            Collection<String> gameIds = getGameIdsFromAlertMatches(alertsSinceNew);

            // get all alert match IDs from the new alerts, passed along when getting game data
            Collection<String> matchIds = getAlertMatchIdsFromAlertMatches(alertsSinceNew);

            // get game data from the server
            List<GameMVO> games = getWebDao().getGamesFromCsnidList(gameIds, matchIds);
            // make it more accsessible to use via map
            Map<String, GameMVO> gamesMap = Maps.newHashMapWithExpectedSize(games.size());
            // Games with the same id overwrite each other; the last one wins.
            for (GameMVO game:games) {
                gamesMap.put(game.getGameId(), game);
            }

            // process all alerts by eventId with some dedup
            Set<Integer> processedEventIds = new HashSet<>();
            // Holds every new match id, including matches merged below, and replaces the stored
            // ids at the end.
            List<String> matchEventIds = Lists.newArrayList();
            for (AlertMatchMVO alertMatch : alertsSinceNew) {
                // save ids to use in the next run
                matchEventIds.add(alertMatch.getAlertMatchId());

                // get stuff from the alert dao match
                AlertTypeServer alertType = AlertTypeServer.getAlertTypeFromServerLabel(alertMatch.getEventType());
                // Matches sharing alert type and game give one event; the first match's scope is
                // the one kept.
                int eventId = NotifRenderManager.getEventId(alertType, alertMatch.getGameCsnid());
                if (!processedEventIds.contains(eventId)) {
                    if (SLog.isDebug()) {
                        SLog.v("ALERTS: detect - processing eventId %s", eventId);
                    }
                    AlertScope scope = AlertScope.fromServerLabel(alertMatch.getMatcherType());
                    processedEventIds.add(eventId);
                    // Null when the server returned no game for that id; the event is built with
                    // it as is.
                    GameMVO game = gamesMap.get(alertMatch.getGameCsnid());
                    events.add(new GameAlertEvent(scope, alertType, game));
                }
            }

            // save the current time to prefs to be the time used in the next run
            // this is the time that the server calls were made.  Client-server time differences are not accounted for.
            getPrefsDao().putLongToUserPrefs(PREFKEY_alertDetectorPrevRunTime, newPrevRunTime);
            // save current alert match ids to use for deduping alerts found in the next run.
            getPrefsDao().putCollectionString(PREFKEY_alertDetectorPrevIds, matchEventIds);

            // return the events list
            return events;

        } catch (Exception e) {
            // log and rethrow as an unchecked exception
            SLog.e(e, "failed getting fresh alerts from server");
            events = null;
            throw new RuntimeException(e);
        }
    }

    /**
     * A set, so several alerts on one game ask for that game once.
     */
    private Collection<String> getGameIdsFromAlertMatches(Collection<AlertMatchMVO> alertsSince) {

        Set<String> out = Sets.newHashSet();

        for (AlertMatchMVO alertMatchMVO:alertsSince ) {
            out.add(alertMatchMVO.getGameCsnid());
        }

        return out;
    }

    private Collection<String> getAlertMatchIdsFromAlertMatches(Collection<AlertMatchMVO> alertMatches) {

        Set<String> out = Sets.newHashSet();

        for (AlertMatchMVO alertMatchMVO:alertMatches ) {
            out.add(alertMatchMVO.getAlertMatchId());
        }

        return out;
    }

    /**
     * Writes only when no run time is stored, so the first detect() window starts here; an
     * existing value is left alone.
     */
    public void initFirstAlertPrevRunTime() {
        long prevValue = getPrefsDao().getLongFromUserPrefs(PREFKEY_alertDetectorPrevRunTime, Long.MIN_VALUE);
        if (prevValue == Long.MIN_VALUE) {
            getPrefsDao().putLongToUserPrefs(PREFKEY_alertDetectorPrevRunTime, System.currentTimeMillis());
        }
    }
}
