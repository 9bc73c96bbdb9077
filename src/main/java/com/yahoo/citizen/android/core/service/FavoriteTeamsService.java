/*
 * Holds an in-memory set of the user's favorite teams, kept in step with user prefs through
 * FavoriteTeamsDao. It reloads from the server when the stored refresh time is older than a max
 * age that depends on login state. Adds and removes change the cache and notify listeners at once,
 * then persist in a background task. On failure the cache is reloaded from prefs, listeners get
 * the opposite event and a toast shows the error. Successful changes also subscribe to or drop the
 * team's default alerts, and readers get copies of the cache.
 */
package com.yahoo.citizen.android.core.service;

import android.content.Context;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.service.alert.AlertManager;
import com.zaldedex.sportacular.service.alert.AlertSyncService;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.android.core.data.webdao.FavoriteTeamsDao;
import com.yahoo.citizen.android.core.data.webdao.FavoritesSportsDao;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSimple;
import com.yahoo.citizen.android.core.util.ExceptionRunnable;
import com.yahoo.citizen.common.BadYahooCredentialsException;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Sets;
import com.yahoo.mobile.ysports.analytics.SportTracker;

import java.util.List;
import java.util.Map;
import java.util.Set;

@AppSingleton
public class FavoriteTeamsService extends BaseObject {

    /**
     * 720 minutes is 12 hours; the logged-out age below, 10080 minutes, is 7 days.
     */
    private static final long REFRESH_MILLIS_LOGGED_IN = 720 * DateUtils.MINUTE_IN_MILLIS;
    private static final long REFRESH_MILLIS_NOT_LOGGED_IN = 10080 * DateUtils.MINUTE_IN_MILLIS;
    /**
     * User-prefs key holding the last successful server refresh time.
     */
    private static final String FAVORITE_TEAMS_SERVICE_LAST_REFRESHED = "FavoriteTeamsService.lastRefreshed.v3";

    private final Lazy<AlertManager> alertManager = Lazy.attain(this, AlertManager.class);
    private final Lazy<SportTracker> sportTracker = Lazy.attain(this, SportTracker.class);
    private final Lazy<FavoriteTeamsDao> faveTeamsDao = Lazy.attain(this, FavoriteTeamsDao.class);
    private final Lazy<FavoritesSportsDao> faveSportsDao = Lazy.attain(this, FavoritesSportsDao.class);
    private final Lazy<SqlPrefs> prefsDao = Lazy.attain(this, SqlPrefs.class);
    private final Lazy<GenericAuthService> auth = Lazy.attain(this, GenericAuthService.class);
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);

    private final List<FavoriteTeamsListener> listeners = Lists.newArrayList();
    
    private boolean isCacheInitialized = false;
    private Set<TeamMVO> favesCache = Sets.newHashSet();
    /**
     * -1 means not yet loaded from prefs; getLastRefreshTime fills it on first use.
     */
    private long lastRefreshed = -1;

    /**
     * sets the time we refreshed our list from wskt
     *
     * @param when lastRefreshTime in millis
     */
    public void setLastRefreshTime(long when) {
        // Kept in the field and in user prefs, so the time survives restarts.
        lastRefreshed = when;
        prefsDao.get().putLongToUserPrefs(FAVORITE_TEAMS_SERVICE_LAST_REFRESHED, when);
    }

    /**
     * @return lastRefreshTime in millis
     */
    public long getLastRefreshTime() {
        if (lastRefreshed < 0) {
            // With nothing stored this is 0, so the first freshness check treats the list as
            // expired.
            lastRefreshed = prefsDao.get().getLongFromUserPrefs(FAVORITE_TEAMS_SERVICE_LAST_REFRESHED, 0L);
        }
        return lastRefreshed;
    }

    /**
     * With network, refreshes when stale and otherwise loads from prefs; without network, loads
     * from prefs only once. BadYahooCredentialsException from the refresh reaches the caller.
     */
    public void init(boolean allowNetwork) throws Exception {
        if (allowNetwork) {
            // attempt a refresh
            if (!refreshFromServerIfExpired()) {
                // not refreshed, just pull from disk
                updateCache();
            }
        } else if (!isCacheInitialized) {
            updateCache();
        }
    }

    /** Must be synchronized with add/remove favorites */
    public synchronized void updateCache() throws Exception {
        if (SLog.isDebug()) {
            SLog.v("update favorites cache");
        }

        // Reads the persisted list only, never the network.
        Iterable<TeamMVO> faveTeams = faveTeamsDao.get().getFavoriteTeamsFromUserPrefs();

        Set<TeamMVO> cache = Sets.newHashSet();
        for (TeamMVO faveTeam : faveTeams) {
            cache.add(faveTeam);
        }
        // A new set replaces the old one instead of clearing and refilling it, so the previous set
        // object is left unchanged.
        this.favesCache = cache;

        isCacheInitialized = true;
    }

    public void favoriteAllSportsForTeam(TeamMVO t) {
        // Adds every sport of the team to the favorite sports, then starts alert sync with the
        // application context.
        faveSportsDao.get().addFavoriteSports(t.getSports(), false);
        AlertSyncService.startService(app.get().getApplicationContext(), false);
    }

    /** Must be synchronized with get/updateCache */
    public synchronized void addFavorite(final TeamMVO team, final ExceptionRunnable runner, final Context context) {
        // optimistically cache it
        favesCache.add(team);
        // notify listeners before persisting
        notifyListenersOnAdd(team);
        // swap persisted
        new AsyncTaskSimple<Void>() {
            @Override
            protected Void doInBackground(Map<String, Object> map) throws Exception {
                try {
                    // Persists, logs, then favorites the team's sports. Any failure reloads the
                    // cache from prefs, undoing the optimistic add, and is rethrown so
                    // onPostExecute receives it through the payload.
                    faveTeamsDao.get().addFavoriteTeam(team);
                    sportTracker.get().logTeamEventUserAction("favoriteTeamAdded", team);
                    favoriteAllSportsForTeam(team);
                } catch (Exception e) {
                    updateCache();
                    throw e;
                }

                // Reached only when all of the above succeeded; errors inside
                // setDefaultNotifications are logged, not rethrown.
                setDefaultNotifications(team, true);

                return null;
            }

            @Override
            protected void onPostExecute(Map<String, Object> map, AsyncPayload<Void> payload) {
                // Holds the exception thrown in doInBackground, or null on success.
                Exception e = payload.getException();
                if (e != null) {
                    // Sends the remove event to undo the add event listeners already received.
                    notifyListenersOnRemove(team);
                    // Reaching the maximum number of favorites gets its own message; every other
                    // failure gets a generic save error naming the team.
                    if (e instanceof FavoriteTeamsDao.TooManyFavoritesException) {
                        SLog.w("too many favorite teams reached");
                        Toast.makeText(context, context.getString(R.string.fave_teams_max), Toast.LENGTH_LONG).show();
                    } else {
                        SLog.e(e, "failed to save favorite: " + team.getName());
                        Toast.makeText(context, context.getString(R.string.fave_teams_fail_team_save, team.getName()), Toast.LENGTH_LONG).show();
                    }
                }
                // The runner is called on both success, with null, and failure.
                if (runner != null) {
                    runner.run(e);
                }
            }
        }.execute();
    }

    /** Must be synchronized with get/updateCache */
    public synchronized void removeFavorite(final TeamMVO team, final ExceptionRunnable runner, final Context context) {
        // optimistically remove it
        favesCache.remove(team);
        // Listeners learn of the removal before it is persisted; a failure re-sends an add event
        // below.
        notifyListenersOnRemove(team);

        // swap persisted
        new AsyncTaskSimple<Void>() {
            @Override
            protected Void doInBackground(Map<String, Object> map) throws Exception {
                try {
                    // On failure the cache is reloaded from prefs, restoring the team, and the
                    // error is rethrown for onPostExecute.
                    faveTeamsDao.get().removeFavoriteTeam(team);
                    sportTracker.get().logTeamEventUserAction("favoriteTeamRemoved", team);
                } catch (Exception e) {
                    updateCache();
                    throw e;
                }

                // Alerts are dropped only after a successful removal.
                setDefaultNotifications(team, false);

                return null;
            }

            @Override
            protected void onPostExecute(Map<String, Object> map, AsyncPayload<Void> payload) {
                Exception e = payload.getException();
                if (e != null) {
                    // Sends the add event to undo the earlier remove event.
                    notifyListenersOnAdd(team);
                    SLog.e(e, "Failed to remove favorite " + team.getName());
                    Toast.makeText(context, context.getString(R.string.fave_teams_fail_team_remove, team.getName()), Toast.LENGTH_LONG).show();
                }

                if (runner != null) {
                    runner.run(e);
                }
            }
        }.execute();
    }

    // When adding/removing a favorite, this subscribes to or unsubscribes from the default alerts for a team.
    public void setDefaultNotifications(TeamMVO team, boolean addFavorite) {
        // Fetched outside the try, so a failure from getDefaultAlerts is not caught here and
        // reaches the caller.
        Set<String> alertCodes = alertManager.get().getDefaultAlerts();

        try {
            if (addFavorite) {
                Set<TeamMVO> teamSet = Sets.newHashSet(team);
                // Adding subscribes the team to the default alert codes and to its league's news;
                // removing only unsubscribes the team alerts.
                alertManager.get().subscribeToTeamAlertsByStrings(teamSet, alertCodes);
                alertManager.get().autoSubscribeToLeagueNews(teamSet);
            } else {
                alertManager.get().unsubscribeFromTeamAlertsByStrings(team, alertCodes);
            }
        } catch (Exception e) {
            SLog.e(e, "setDefaultNotifications failed for team %s", team.getName());
        }
    }


    public boolean isFavorite(TeamMVO team) {
        // Checks the in-memory cache only, never prefs or the server.
        return favesCache.contains(team);
    }

    public boolean isFavorite(String csnId) {

        boolean result = false;

        // Linear scan comparing each cached team's csn id, stopping at the first match.
        for (TeamMVO fave : favesCache) {
            if (StrUtl.equals(fave.getCsnid(), csnId)) {
                result = true;
                break;
            }
        }

        return result;

    }

    /**
     * @return a copy set that may be used safely without additional synchronization. */
    public Set<TeamMVO> getFavorites() {
        // Returns a new set, so callers may change it without affecting the cache.
        return Sets.newHashSet(favesCache);
    }

    /**
     * The favorites already cached, without going to the server; same copy as getFavorites().
     */
    public Set<TeamMVO> getFavoritesFromCacheOnly() {
        return getFavorites();
    }

    /**
     * @return number of teams in the favorites list for the specified sport
     */
    public int getNumFavoritesForSport(Sport sport) {
        int out = 0;
        for (TeamMVO team : favesCache) {
            // A team counts once if its sports include the given sport.
            if (team.getSports().contains(sport)) {
                out++;
            }
        }
        return out;
    }

    /** Does not do any synchronization */
    private boolean refreshFromServerIfExpired() throws BadYahooCredentialsException {

        // if the favorites max age has passed, pull latest list from wskt
        long now = System.currentTimeMillis();
        boolean result;

        // Example: logged in, last refresh at time 1,000 ms and max age 43,200,000 ms, so the list
        // counts as fresh until 43,201,000 ms. With a stored time of 0, any current clock reading
        // is past the limit.
        if (now < getLastRefreshTime() + getFavoritesMaxAge()) {
            if (SLog.isDebug()) {
                SLog.v("Fave refreshFromServerIfExpired - was fresh, good for another %s sec",
                    ((getLastRefreshTime() + getFavoritesMaxAge()) - now) / DateUtils.SECOND_IN_MILLIS);
            }
            result = false;
        } else {

            try {
                // The refresh time is saved only after the server call and cache reload succeed,
                // so a failed attempt is tried again on the next init.
                faveTeamsDao.get().refreshFromServer();
                updateCache();
                setLastRefreshTime(now);
                result = true;
            } catch (BadYahooCredentialsException e) {
                // let the callers handle bad credentials
                throw e;
            } catch (Exception e) {
                //failed to get update -- continue
                SLog.e("could not refresh favorites against server");
                // Other failures return false, and init then falls back to loading from prefs.
                result = false;
            }
        }

        return result;
    }

    private long getFavoritesMaxAge() {
        // Logged-in users refresh every 12 hours; logged-out users every 7 days.
        return this.auth.get().isLoggedIn() ? REFRESH_MILLIS_LOGGED_IN : REFRESH_MILLIS_NOT_LOGGED_IN;
    }

    public List<TeamMVO> getSuggestedTeamsByGeo(double longitude, double latitude) throws Exception {
        return faveTeamsDao.get().getSuggestedTeamsByGeo(longitude, latitude);
    }

    public List<TeamMVO> getSuggestedTeamsByTeam(TeamMVO referenceTeam) throws Exception {
        return faveTeamsDao.get().getSuggestedTeamsByTeam(referenceTeam);
    }

    /**
     * Intersects a copy of the given teams with a copy of the favorites; null input or no overlap
     * gives false.
     */
    public boolean hasAtLeastOneFavoriteCachedOnly(Set<TeamMVO> teamsToCheck) {
        if (teamsToCheck != null) {
            Set<TeamMVO> matches = Sets.newHashSet(teamsToCheck);
            matches.retainAll(getFavorites());
            return !matches.isEmpty();
        }
        return false;
    }

    /** clear cache */
    public void clearCache() {
        if (SLog.isDebug()) {
            SLog.v("fave service clear cache");
        }
        // Resetting the time to 0 makes the next init refresh from the server.
        setLastRefreshTime(0L);
        favesCache = Sets.newHashSet();
        faveTeamsDao.get().clearFavoriteTeams();
    }

    /**
     * Refreshes unconditionally and does not update the stored refresh time.
     */
    public void refreshFromServer() throws Exception {
        faveTeamsDao.get().refreshFromServer();
        updateCache();
    }

    // =====================================================================================================================
    // Listener Support
    // =====================================================================================================================
    public void notifyListenersOnAdd(final TeamMVO faveTeam) {

        // Listeners are called in registration order; a listener registered twice is called twice.
        for (FavoriteTeamsListener listener : listeners) {
            listener.onFavoriteTeamAdded(faveTeam);
        }
    }

    public void notifyListenersOnRemove(final TeamMVO faveTeam) {

        for (FavoriteTeamsListener listener : listeners) {
            listener.onFavoriteTeamRemoved(faveTeam);
        }
    }

    public static interface FavoriteTeamsListener {

        void onFavoriteTeamAdded(TeamMVO faveTeam);

        void onFavoriteTeamRemoved(TeamMVO faveTeam);
    }

    public void registerListener(FavoriteTeamsListener listener) {
        // Duplicates are not checked; unregisterListener removes only the first matching entry.
        this.listeners.add(listener);
    }

    public void unregisterListener(FavoriteTeamsListener listener) {
        this.listeners.remove(listener);
    }
}
