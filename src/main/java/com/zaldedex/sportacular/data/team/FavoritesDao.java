package com.zaldedex.sportacular.data.team;

import android.content.SharedPreferences;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.android.core.data.entity.Team;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.android.core.util.StrUtl;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.data.WebDao;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.zaldedex.sportacular.sportcfg.FAVConfig;
import com.zaldedex.sportacular.utilities.SportacularWSC;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONObject;

/**
 * DAO for the user's favorite teams, kept in the user prefs, and for the games of those teams.
 */
public class FavoritesDao extends BaseObject
{
    /**
     * The maximum number of teams that can be a user's favorite.
     */
    private static final int MAX_FAVORITE_TEAMS = 20;
    
    private static final String JSON_TEAM_SELECTOR_TEAMS = "teamSelectorTeams";
    private static final String FAVORITES_KEY = "PREFS_TEAMSELECTORTEAMS.teamSettingsView";

    private static final String SCORES_ENDPOINT = "GetScoresForTeamCSNListByDay";
    private static final String DAY_KEY = "day";
    private static final String SCORES_TEAM_LIST_KEY = "teamList";

    /**
     * Removed from every favorites set read from prefs, so it never reaches callers.
     */
    private static final Team CANARY = new CanaryTeam();

    /**
     * The time to cache the response from the server.
     */
    private static final long FAVORITES_CACHE_LENGTH = 604800000L; // 7 days

    private final Sportacular app;
    private final SportacularDao dao;
    private final String deviceId;
    
    public FavoritesDao(final Sportacular app)
    {
        this.app = app;
        this.dao = app.dao();
        this.deviceId = app.getAndroidId();
    }
    
    /**
     * Returns a list of games for the user's favorite teams for the specific day.
     */
    public List<Game> getFavoriteGames(final FAVConfig.FavoriteDay day) throws Exception
    {
        List<Game> out;
        final Collection<Team> favorites = getFavorites();
        // No favorites means no request; an immutable empty list comes back.
        if (favorites.isEmpty()) {
            out = Collections.emptyList();
        } else {
            // Send the request
            final SportacularWSC wsc = new SportacularWSC(Sportacular.getInstance(), SCORES_ENDPOINT);
            wsc.putParam(DAY_KEY, day.getValue());
            // Teams go to the server as one comma-delimited string.
            wsc.putParam(SCORES_TEAM_LIST_KEY, StrUtl.toDelimited(",", favorites, Team.TEAMS_BY_COMMA));
            // The first argument is in milliseconds, as elsewhere in this package; 15000 is 15
            // seconds.
            final String responseStr = wsc.sendRequestInline(15000, null);
            
            // Receive the response
            final boolean isValid = !StrUtl.isEmpty(responseStr);
            // An empty response is passed on with isValid false.
            out = WebDao.recvScoresRequest(isValid, SCORES_ENDPOINT, responseStr);
        }
        return out;
    }
    
    /**
     * Adds a team as a favorite. Throws an exception due to limit if too many are set.
     */
    public void addFavorite(final Team favorite) throws Exception
    {
        // Copying into a new set lets add work even when getFavorites returned its immutable empty
        // set.
        final Set<Team> favorites = new TreeSet<Team>(Team.SORT_TEAM_BY_ID);
        favorites.addAll(getFavorites());
        // Checked before adding, so at 20 favorites even re-adding an existing team throws; at 19
        // the add brings the count to 20.
        if (favorites.size() >= MAX_FAVORITE_TEAMS) {
            throw new TooManyFavoritesException(MAX_FAVORITE_TEAMS);
        }
        // A duplicate leaves the set unchanged, but the list is still saved.
        favorites.add(favorite);
        setFavorites(favorites);
        log().verbose("The %s are now a favorite", favorite.getName());
    }
    
    /**
     * Removes a team as a favorite.
     */
    public void removeFavorite(final Team unfavorite) throws Exception
    {
        // Copied because getFavorites may return an immutable empty set; removing a team that is
        // absent still rewrites prefs.
        final Set<Team> favorites = new TreeSet<Team>(Team.SORT_TEAM_BY_ID);
        favorites.addAll(getFavorites());
        favorites.remove(unfavorite);
        setFavorites(favorites);
        log().verbose("The %s are no longer a favorite", unfavorite.getName());
    }
    
    /** Tests whether a certain team is a currently set as a favorite. */
    public boolean isFavorite(final Team team)
    {
        final Set<Team> favorites = getFavorites();
        return favorites.contains(team);
    }
    
    /** Returns a set of this user's favorite teams. */
    public Set<Team> getFavorites()
    {
        // The set may be immutable on error, so callers must copy before changing it.
        Set<Team> out;
        try {
            out = getFavoritesFromUserPrefs();
            out.remove(CANARY);
        } catch (Exception e) {
            log().error(e);
            out = Collections.emptySet();
        }
        return out;
    }
    
    /**
     * Currently, it simply adds the favorites to the user prefs.
     */
    private void setFavorites(final Set<Team> favorites) throws Exception
    {
        saveFavoritesInUserPrefs(favorites);
    }

    /** Get the current user favorites from the user prefs on the device. */
    private Set<Team> getFavoritesFromUserPrefs()
    {
        // A missing or empty pref gives an empty set; on a parse error, teams already read are
        // kept and returned.
        final Set<Team> out = new TreeSet<Team>(Team.SORT_TEAM_BY_ID);
        try {
            final String jsonStr = app.dao().prefs().getString(FAVORITES_KEY, null);
            if (!StrUtl.isEmpty(jsonStr)) {
                final JSONObject json = new JSONObject(jsonStr);
                JSUtl.getJSONSerializables(json, JSON_TEAM_SELECTOR_TEAMS, out, Team.class);
            }
        } catch (Exception e) {
            log().error(e);
        }
        return out;
    }

    /** Set the user's favorites in the user prefs on the device. */
    private void saveFavoritesInUserPrefs(final Set<Team> teams) throws Exception
    {
        // The whole stored list is replaced, not merged.
        final JSONObject json = new JSONObject();
        JSUtl.putJSONSerializables(json, JSON_TEAM_SELECTOR_TEAMS, teams);
        final SharedPreferences.Editor editor = this.app.dao().prefs().edit();
        editor.putString(FAVORITES_KEY, json.toString());
        // commit writes synchronously, so the next read sees the new list.
        editor.commit();
    }
    
}
