/*
 * Keeps the signed-in user's favorite teams both on the server and in a local copy in prefs under
 * FAVORITE_TEAMS_KEY. Adding and removing call the server first and change the local copy only
 * when that call returns without throwing. refreshFromServer replaces the local copy with the
 * server's full list and favorites every sport of each team on the way.
 * upgradePrefsToLatestVersion runs two one-time migrations that refill the current key from the
 * server when it is still empty. Team suggestions by location or by another team use
 * unauthenticated requests and fall back to an empty list on any failure.
 */
package com.yahoo.citizen.android.core.data.webdao;

import android.os.NetworkOnMainThreadException;

import com.google.gson.reflect.TypeToken;
import com.zaldedex.sportacular.data.webdao.AuthWebLoader;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.net.ContentTransformerHelper;
import com.yahoo.citizen.common.net.IWebLoader;
import com.yahoo.citizen.common.net.TypeContentTransformer;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.common.net.WebResponse;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Sets;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Favorite teams are stored per user on the server and mirrored locally in the user prefs.
 */
@AppSingleton
public class FavoriteTeamsDao extends BaseWebDao {

    /**
     * Local cap, checked on the set size before the add, so a stored set of 50 throws even when
     * the team being added is already in it.
     */
    private static final int MAX_FAVORITE_TEAMS = 50;

    /**
     * Unchecked, so callers see it without a throws clause; raised both by the local size check
     * and by the server's 400 "max number of teams" reply.
     */
    public static class TooManyFavoritesException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        private TooManyFavoritesException(int limit) {
            // The limit is formatted into the message, e.g. a limit of 50 gives "A max of 50
            // favorite teams can be added".
            super(String.format("A max of %d favorite teams can be added", limit));
        }
    }

    private static final String FAVORITE_TEAMS_KEY_4_2_3 = "FavoriteTeams";
    private static final String FAVORITE_TEAMS_KEY_4_8_0 = "FavoriteTeams_4_8_0";
    private static final String FAVORITE_TEAMS_KEY = "FavoriteTeams_v6";
    private static final String FAVORITE_TEAMS_MIGRATED_4_8_0 = "FAVORITE_TEAMS_MIGRATED_4_8_0";
    private static final String FAVORITE_TEAMS_MIGRATED_V6 = "favoriteTeamsMigrated_v6";

    private final Lazy<SqlPrefs> prefsDao = Lazy.attain(this, SqlPrefs.class);
    private final Lazy<IWebLoader> webLoader = Lazy.attain(this, IWebLoader.class);
    private final Lazy<URLHelper> urlHelper = Lazy.attain(this, URLHelper.class);
    private final Lazy<AuthWebLoader> authWebLoader = Lazy.attain(this, AuthWebLoader.class);
    private final Lazy<GenericAuthService> auth = Lazy.attain(this, GenericAuthService.class);
    private final Lazy<FavoriteTeamsService> faveTeamsService = Lazy.attain(this, FavoriteTeamsService.class);
    private final Lazy<ContentTransformerHelper> contentTransformer = Lazy.attain(this, ContentTransformerHelper.class);


    public void addFavoriteTeam(TeamMVO team) throws Exception {
        // Server first: if the PUT throws, prefs stay as they were; if the local limit then
        // throws, the team is already stored on the server.
        addFavoriteTeamToServer(team.getCsnid());
        addFavoriteTeamToUserPrefs(team);
    }

    /**
     * Will throw an exception if you're trying to add more than MAX_FAVORITE_TEAMS.
     */
    protected void addFavoriteTeamToUserPrefs(TeamMVO team) throws Exception {
        // Copying into a HashSet collapses duplicates by TeamMVO equality and avoids mutating the
        // collection read from prefs, which may be the immutable empty list.
        Set<TeamMVO> faves = Sets.newHashSet(getFavoriteTeamsFromUserPrefs());
        if (faves.size() >= MAX_FAVORITE_TEAMS) {
            throw new TooManyFavoritesException(MAX_FAVORITE_TEAMS);
        }
        faves.add(team);
        saveFavoriteTeamsInUserPrefs(faves);
    }

    public void removeFavoriteTeam(TeamMVO team) throws Exception {
        // Same order as adding: a failed DELETE leaves the local copy untouched.
        removeFavoriteTeamFromServer(team.getCsnid());
        removeFavoriteTeamFromUserPrefs(team);
    }

    private void removeFavoriteTeamFromUserPrefs(TeamMVO team) throws Exception {
        Set<TeamMVO> favs = Sets.newHashSet(getFavoriteTeamsFromUserPrefs());
        // Removing a team that is not in the set changes nothing, but the set is still written
        // back.
        favs.remove(team);
        saveFavoriteTeamsInUserPrefs(favs);
    }


    public Collection<TeamMVO> getFavoriteTeamsFromUserPrefs() {
        // The anonymous TypeToken subclass keeps the generic element type so the stored JSON is
        // read back as TeamMVO objects.
        Type teamsType = new TypeToken<Collection<TeamMVO>>(){}.getType();
        Collection<TeamMVO> out = prefsDao.get().getCollection(FAVORITE_TEAMS_KEY, teamsType);
        if (out == null) {
            // Immutable empty list for a missing key, so callers must copy before changing it, as
            // the add and remove paths do.
            out = Collections.emptyList();
        }
        return out;
    }


    private void saveFavoriteTeamsInUserPrefs(Iterable<TeamMVO> teamMvos) throws Exception {
        // Saved as a list in the iteration order of whatever was passed in, so after an add or
        // remove the order is the HashSet's, not the server's.
        List<TeamMVO> teams = Lists.newArrayList(teamMvos);
        prefsDao.get().putObject(FAVORITE_TEAMS_KEY, teams);
    }

    private void addFavoriteTeamToServer(String teamCsnId) throws Exception {
        // PUT to /user/{userId}/favorite_teams/{csnId} on the SSL base URL, with both OAuth and
        // cookie pass-through auth types.
        String methodName = String.format("/user/%s/favorite_teams/%s", auth.get().getUserId(), teamCsnId);
        final String requestUrl = urlHelper.get().getMrestSslApiURL()+methodName;

        WebRequest.Builder<String> wrb = webLoader.get().newBuilderByBaseUrl(requestUrl);

        wrb.setMethod(WebRequest.MethodType.PUT);
        wrb.setContentTransformer(WebRequest.TRANSFORMER_string);
        wrb.setAuthTypes(WebRequest.AuthType.MREST_OAUTH, WebRequest.AuthType.MREST_YTCOOKIE_PASSTHRU);
        WebResponse<String> response = authWebLoader.get().loadOrFail(wrb.build());
        if (!response.isSuccess()) {
            // Only a 400 whose body contains this exact text becomes TooManyFavoritesException;
            // any other non-success status becomes a plain Exception carrying the status code.
            if (response.getStatusCode() == 400 && response.getContent().contains("Already have max number of teams")) {
                throw new TooManyFavoritesException(30);
            } else {
                throw new Exception("could not add favorite to server, status code: " + response.getStatusCode());
            }
        }
    }

    private void removeFavoriteTeamFromServer(String teamCsnId) throws Exception {
        String methodName = String.format("/user/%s/favorite_teams/%s", auth.get().getUserId(), teamCsnId);
        final String requestUrl = urlHelper.get().getMrestSslApiURL()+methodName;

        WebRequest.Builder<Void> wrb = webLoader.get().newBuilderByBaseUrl(requestUrl);

        wrb.setMethod(WebRequest.MethodType.DELETE);
        // The body is discarded by this transformer, so success is judged from the status code
        // alone.
        wrb.setContentTransformer(WebRequest.TRANSFORMER_responseNotImportant);
        wrb.setAuthTypes(WebRequest.AuthType.MREST_OAUTH, WebRequest.AuthType.MREST_YTCOOKIE_PASSTHRU);
        WebResponse<Void> response = authWebLoader.get().loadOrFail(wrb.build());
        if (!response.isSuccess()) {
            throw new Exception("could not remove favorite from server, status code: " + response.getStatusCode());
        }
    }

    private List<TeamMVO> getFavoriteTeamsFromServer() throws Exception {
        // No method is set, so the builder's default is used against this read-only path; the
        // parsed list is returned as is.
        String serverPath = "/ro/user/%s/favorite_teamsFull";
        String methodName = String.format(serverPath, auth.get().getUserId());
        final String requestUrl = urlHelper.get().getMrestSslApiURL()+ methodName;

        WebRequest.Builder<List<TeamMVO>> wrb = webLoader.get().newBuilderByBaseUrl(requestUrl);

        wrb.setContentTransformer(contentTransformer.get().forType(new TypeToken<List<TeamMVO>>() {}));
        wrb.setAuthTypes(WebRequest.AuthType.MREST_OAUTH, WebRequest.AuthType.MREST_YTCOOKIE_PASSTHRU);
        WebResponse<List<TeamMVO>> response = authWebLoader.get().loadOrFail(wrb.build());
        return response.getContent();
    }


    /**
     * Refreshing from server is free: we won't count each server favorite team against the local user team limit.
     */
    public List<TeamMVO> refreshFromServer() throws Exception {
        List<TeamMVO> favoritesFromServer = getFavoriteTeamsFromServer();
        // Debug-only logging of the count and each team received.
        if (SLog.isDebug()) {
            SLog.v("faves length: %s", favoritesFromServer.size());
            for (TeamMVO team : favoritesFromServer) {
                SLog.v("server fave: %s", team);
            }
        }
        for (TeamMVO team : favoritesFromServer) {
            // Runs before the save, so if favoriting a team's sports throws, the local list is not
            // replaced.
            faveTeamsService.get().favoriteAllSportsForTeam(team);
        }
        // Overwrites the whole local list without the MAX_FAVORITE_TEAMS check, so a server list
        // of any size is kept.
        saveFavoriteTeamsInUserPrefs(favoritesFromServer);
        return favoritesFromServer;
    }


    public void upgradePrefsToLatestVersion(boolean allowNetwork) throws Exception {
        // Older key first, then the newer one; each migration has its own trueOnce key, so one can
        // succeed while the other is retried.
        upgradeFavorites(allowNetwork, FAVORITE_TEAMS_KEY_4_2_3, FAVORITE_TEAMS_MIGRATED_4_8_0);
        upgradeFavorites(allowNetwork, FAVORITE_TEAMS_KEY_4_8_0, FAVORITE_TEAMS_MIGRATED_V6);
    }


    private void upgradeFavorites(boolean allowNetwork, String prevKey, String trueOnceKey) throws Exception {
        // Read before the try, so the flag is consumed even when the body then fails; the catch
        // hands the same key to trueOnceFail.
        boolean trueOnce = prefsDao.get().trueOnce(trueOnceKey);
        try {
            if (trueOnce) {
                Type teamsType = new TypeToken<Collection<TeamMVO>>(){}.getType();
                // Migration only refetches when the current key has nothing stored; if data is
                // already there, it just logs an error and does nothing else.
                Collection<TeamMVO> out = prefsDao.get().getCollection(FAVORITE_TEAMS_KEY, teamsType);
                if (out == null) {
                    if (!allowNetwork) {
                        // Callers that cannot use the network get this exception instead of a
                        // blocking request; it still reaches the catch, so trueOnceFail runs.
                        throw new NetworkOnMainThreadException();
                    }
                    refreshFromServer();
                    // The old key is removed only after the refresh and save succeeded.
                    prefsDao.get().removeFromUserPrefs(prevKey);
                } else {  // am I even needed at this point?
                    SLog.e("UPDATE not necessary -- am I necessary? Maybe remove me...");
                }
            }
        } catch (Exception e) {
            prefsDao.get().trueOnceFail(trueOnceKey);
            // The deliberate no-network case is not logged, but like every other failure it is
            // rethrown.
            if (!(e instanceof NetworkOnMainThreadException)) {
                SLog.e(e, "unable to upgrade favorites from %s to %s", prevKey, FAVORITE_TEAMS_KEY);
            }
            throw e;
        }
    }



    public void clearFavoriteTeams() {
        // Clears the local copy only; nothing is sent to the server.
        prefsDao.get().removeFromUserPrefs(FAVORITE_TEAMS_KEY);
    }


    public List<TeamMVO> getSuggestedTeamsByGeo(double longitude, double latitude) {
        List<TeamMVO> out;
        try {
            String methodName = "/favs/suggestions_by_geo";
            // Non-SSL base URL, plain web loader and no auth types, unlike the user-specific calls
            // above.
            final String requestUrl = urlHelper.get().getMrestApiURL() + methodName;
            WebRequest.Builder<Collection<TeamMVO>> builder = webLoader.get().newBuilderByBaseUrl(requestUrl);

            // REQUEST PARAMS/CONTENT TYPE:
            builder.addQueryParam("lat", Double.toString(latitude));
            // Parameters are passed as lat then lon, though the method takes longitude first.
            builder.addQueryParam("lon", Double.toString(longitude));
            builder.setContentTransformer(getTeamsCollectionTransformer());

            // EXECUTE REQUEST:
            WebRequest<Collection<TeamMVO>> request = builder.build();
            WebResponse<Collection<TeamMVO>> responseData = webLoader.get().loadOrFail(request);
            // Copied into a new ArrayList so the caller always gets a mutable list.
            out = Lists.newArrayList(responseData.getContent());
        } catch (Exception e) {
            SLog.e(e);
            // Any failure, from URL building to parsing, is logged and turns into an empty mutable
            // list.
            out = Lists.newArrayList();
        }
        return out;
    }

    private TypeContentTransformer<Collection<TeamMVO>> getTeamsCollectionTransformer() {
        // Shared by both suggestion calls to parse the response body as a collection of teams.
        return contentTransformer.get().forType(new TypeToken<Collection<TeamMVO>>() {});
    }


    public List<TeamMVO> getSuggestedTeamsByTeam(TeamMVO team) {
        List<TeamMVO> out;
        try {
            String methodName = "/favs/suggestions_by_team";
            final String requestUrl = urlHelper.get().getMrestApiURL() + methodName;
            WebRequest.Builder<Collection<TeamMVO>> builder = webLoader.get().newBuilderByBaseUrl(requestUrl);

            // REQUEST PARAMS/CONTENT TYPE:
            builder.addQueryParam("teamCsnId", team.getCsnid());
            // The team's csnid is the only query parameter sent.
            builder.setContentTransformer(getTeamsCollectionTransformer());


            // EXECUTE REQUEST:
            WebRequest<Collection<TeamMVO>> request = builder.build();
            WebResponse<Collection<TeamMVO>> response = webLoader.get().loadOrFail(request);
            // Same copy and fallback as the location-based suggestions.
            out = Lists.newArrayList(response.getContent());
        } catch (Exception e) {
            SLog.e(e);
            out = Lists.newArrayList();
        }
        return out;
    }

}
