/*
 * Keeps the user's favorite sports and favorite teams. Sports live only in local prefs as an
 * ordered enum collection, and every read goes through getFavoriteSports, which first runs the UK
 * first-run and V2-to-V3 helpers. Teams are kept both on the server and as a JSON list in local
 * prefs. Add and remove call the server first and touch the local list only if that call succeeds,
 * while refreshFromServer replaces the local list with the server's. It also fetches team
 * suggestions by location or by a given team.
 */
package com.yahoo.citizen.android.core.data.webdao;

import com.google.gson.reflect.TypeToken;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.net.ContentTransformerHelper;
import com.yahoo.citizen.common.net.IWebLoader;
import com.yahoo.citizen.common.net.TypeContentTransformer;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.common.net.WebResponse;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.kiwi.collect.Iterables;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Sets;
import com.yahoo.mobile.ysports.util.UkFirstRunHelper;
import com.yahoo.mobile.ysports.util.V2ToV3FavoriteSportsMigrationHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@AppSingleton
public class FavoritesDao extends BaseWebDao {
    /**
     * Unchecked, with a private constructor, so only this class raises it; the message carries
     * whichever cap was hit, 50 from the local check or 30 from the server's reply.
     */
    public static class TooManyFavoritesException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        private TooManyFavoritesException(int allowed) {
            super(String.format("A max of %d favorite teams can be added", allowed));
        }
    }

    /**
     * Local cap, checked before a team is added to prefs; the server enforces its own cap.
     */
    private static final int MAX_FAVORITE_TEAMS = 50;

    private final Lazy<SqlPrefs> prefsDao = Lazy.attain(this, SqlPrefs.class);
    private final Lazy<IWebLoader> webLoader = Lazy.attain(this, IWebLoader.class);
    private final Lazy<URLHelper> urlHelper = Lazy.attain(this, URLHelper.class);
    private final Lazy<IAuthWebLoader> authWebLoader = Lazy.attain(this, IAuthWebLoader.class);
    private final Lazy<GenericAuthService> auth = Lazy.attain(this, GenericAuthService.class);
    private final Lazy<ContentTransformerHelper> transformerHelperProvider = Lazy.attain(this, ContentTransformerHelper.class);

    private static final String FAVORITE_SPORTS_KEY = "FavoriteSports";

    /**
     * Current key holding the JSON list of favorite teams; the older team keys are the ones the
     * migration deletes.
     */
    private static final String FAVORITE_TEAMS_KEY = "FavoriteTeams_4_8_0";

    /**
     * Flag name passed to trueOnce and trueOnceFail to gate the one-time migration in
     * upgradePrefsToLatestVersion.
     */
    private static final String FAVORITE_TEAMS_MIGRATED_4_8_0 = "FAVORITE_TEAMS_MIGRATED_4_8_0";

    private static final String FAVORITE_TEAMS_KEY_DEPRECATED = "FavoriteTeamCsnIds";

    private ContentTransformerHelper getTransformerHelper() {
        return transformerHelperProvider.get();
    }

    private static final String FAVORITE_TEAMS_KEY_4_2_3 = "FavoriteTeams";

    private final Lazy<UkFirstRunHelper> ukFirstRunHelper = Lazy.attain(this, UkFirstRunHelper.class);
    private final Lazy<V2ToV3FavoriteSportsMigrationHelper> v2V3Helper = Lazy.attain(this, V2ToV3FavoriteSportsMigrationHelper.class);

    /**
     * Runs both helpers before each read, so every call that checks or edits sports, including
     * isFavoriteSport, repeats them. Returns the stored list in saved order, or an empty set when
     * prefs give null.
     */
    public Collection<Sport> getFavoriteSports() {
        if (Locale.getDefault().equals(Locale.UK)) {
            ukFirstRunHelper.get().initUkSoccer();
        }
        v2V3Helper.get().updateV2FaveSportsToV3();
        Collection<Sport> out = prefsDao.get().getCollectionEnum(FAVORITE_SPORTS_KEY, new ArrayList<Sport>(), Sport.class);
        if (out == null) {
            out = Collections.<Sport> emptySet();
        }
        return out;
    }

    /**
     * New sports are appended, so they go last; a sport already present is left untouched and
     * nothing is written.
     */
    public void addFavoriteSport(Sport sport) {
        if (!isFavoriteSport(sport)) {
            List<Sport> faveSports = Lists.newArrayList(getFavoriteSports());
            faveSports.add(sport);
            prefsDao.get().putCollectionEnum(FAVORITE_SPORTS_KEY, faveSports);
        }
    }

    /**
     * Null or empty input does nothing; a sport repeated in the list is stored once because each
     * add rechecks membership.
     */
    public void addFavoriteSports(List<Sport> sports) {
        if (sports == null || sports.isEmpty()) {
            return;
        }

        for (Sport sport : sports) {
            addFavoriteSport(sport);
        }
    }

    /**
     * The index is checked against the size before removal, then the sport is reinserted there.
     * Example: [A, B, C], move A to 2: 2 < 3 passes, removal gives [B, C], add(2, A) gives [B, C,
     * A]. An unknown sport or an out-of-range index writes nothing.
     */
    public void moveFavoriteSportToIndex(Sport sport, int index) {
        List<Sport> faveSports = Lists.newArrayList(getFavoriteSports());
        if (faveSports.contains(sport) && index >= 0 && index < faveSports.size()) {
            faveSports.remove(sport);
            faveSports.add(index, sport);
            prefsDao.get().putCollectionEnum(FAVORITE_SPORTS_KEY, faveSports);
        }
    }

    /**
     * Writes the list back even when the sport was not present.
     */
    public void removeFavoriteSport(Sport sport) {
        List<Sport> faveSports = Lists.newArrayList(getFavoriteSports());
        faveSports.remove(sport);
        prefsDao.get().putCollectionEnum(FAVORITE_SPORTS_KEY, faveSports);
    }

    public boolean isFavoriteSport(Sport sport) {
        return Iterables.contains(getFavoriteSports(), sport);
    }

    public void clearFavoriteSports() {
        prefsDao.get().removeFromUserPrefs(FAVORITE_SPORTS_KEY);
    }

    /**
     * Server first: if the PUT throws, the local list is never updated, so prefs only gain teams
     * the server accepted.
     */
    public void addFavoriteTeam(TeamMVO team) throws Exception {
        addFavoriteTeamToServer(team.getCsnid());
        addFavoriteTeamToUserPrefs(team);
    }

    /**
     * The cap is checked on the stored count before adding, so with 50 stored every add throws.
     * Passing through a HashSet drops duplicates, and the saved order is not the insertion order.
     */
    protected void addFavoriteTeamToUserPrefs(TeamMVO team) throws Exception {
        Set<TeamMVO> faves = Sets.newHashSet(getFavoriteTeamsFromUserPrefs());

        if (faves.size() >= MAX_FAVORITE_TEAMS) {
            throw new TooManyFavoritesException(MAX_FAVORITE_TEAMS);
        }

        faves.add(team);
        saveFavoriteTeamsInUserPrefs(faves);
    }

    /**
     * Same order as adding: the DELETE must succeed before the team is dropped from prefs.
     */
    public void removeFavoriteTeam(TeamMVO team) throws Exception {
        removeFavoriteTeamFromServer(team.getCsnid());
        removeFavoriteTeamFromUserPrefs(team);
    }

    private void removeFavoriteTeamFromUserPrefs(TeamMVO team) throws Exception {
        Set<TeamMVO> favs = Sets.newHashSet(getFavoriteTeamsFromUserPrefs());
        favs.remove(team);
        saveFavoriteTeamsInUserPrefs(favs);
    }

    // Favorite teams, convenience method. Uses 'user prefs'.
    /**
     * The favorite teams stored in the user prefs, as a set.
     */
    public Set<TeamMVO> getFavorites() {
        return Sets.newHashSet(getFavoriteTeamsFromUserPrefs());
    }

    /**
     * The TypeToken supplies the generic element type for reading the JSON. Missing data yields an
     * immutable empty list, so callers copy before editing, as the methods here do.
     */
    public Collection<TeamMVO> getFavoriteTeamsFromUserPrefs() {
        Type type = new TypeToken<Collection<TeamMVO>>() {
        }.getType();
        Collection<TeamMVO> out = prefsDao.get().getCollection(FAVORITE_TEAMS_KEY, type);
        if (out == null) {
            out = Collections.emptyList();
        }
        return out;
    }

    /**
     * Copies into a list and stores it as JSON under the current key, replacing the previous
     * value.
     */
    private void saveFavoriteTeamsInUserPrefs(Iterable<TeamMVO> teamMvos) throws Exception {
        List<TeamMVO> teams = Lists.newArrayList(teamMvos);
        prefsDao.get().putObjectAsJson(FAVORITE_TEAMS_KEY, teams);
    }

    private void addFavoriteTeamToServer(String teamCsnId) throws Exception {
        // Path is /user/{userId}/favorite_teams/{csnId} on the SSL API base; the auth header is
        // added from the current cookie when needed.
        String methodName = String.format("/user/%s/favorite_teams/%s", auth.get().getUserId(), teamCsnId);
        String requestUrl = urlHelper.get().getMrestSslApiURL() + methodName;
        WebRequest.Builder<String> wrb = webLoader.get().newBuilderByBaseUrl(requestUrl);
        wrb.setMethod(WebRequest.MethodType.PUT);
        // The string transformer keeps the body so that a 400 reply can be matched against the
        // server's max-teams text below.
        wrb.setContentTransformer(WebRequest.TRANSFORMER_string);
        authWebLoader.get().addMrestYtHeaderIfNeeded(wrb, auth.get().getCookie());

        WebResponse<String> response = authWebLoader.get().loadOrFail(wrb.build());

        if (!response.isSuccess()) {
            // A 400 with that text maps to TooManyFavoritesException; any other failure becomes a
            // plain Exception carrying the status code.
            if (response.getStatusCode() == 400 && response.getContent().contains("Already have max number of teams")) {
                throw new TooManyFavoritesException(30); // Server thinks 30 not 50
            }
            throw new Exception("could not add favorite to server, status code: " + response.getStatusCode());
        }
    }

    private void removeFavoriteTeamFromServer(String teamCsnId) throws Exception {
        String methodName = String.format("/user/%s/favorite_teams/%s", auth.get().getUserId(), teamCsnId);
        String requestUrl = urlHelper.get().getMrestSslApiURL() + methodName;
        WebRequest.Builder<Void> wrb = webLoader.get().newBuilderByBaseUrl(requestUrl);
        wrb.setMethod(WebRequest.MethodType.DELETE);
        // The body of the DELETE reply is ignored; only the success flag and status code are used.
        wrb.setContentTransformer(WebRequest.TRANSFORMER_responseNotImportant);
        authWebLoader.get().addMrestYtHeaderIfNeeded(wrb, auth.get().getCookie());

        WebResponse<Void> response = authWebLoader.get().loadOrFail(wrb.build());

        if (!response.isSuccess()) {
            throw new Exception("could not remove favorite from server, status code: " + response.getStatusCode());
        }
    }

    private List<TeamMVO> getFavoriteTeamsFromServer() throws Exception {
        // Read-only path returning full team objects, parsed into a list through the Gson type
        // transformer.
        String methodName = String.format("/ro/user/%s/favorite_teamsFull", auth.get().getUserId());
        String requestUrl = urlHelper.get().getMrestSslApiURL() + methodName;
        WebRequest.Builder<List<TeamMVO>> wrb = webLoader.get().newBuilderByBaseUrl(requestUrl);
        wrb.setContentTransformer(getTransformerHelper().forType(new TypeToken<List<TeamMVO>>() {
        }));
        authWebLoader.get().addMrestYtHeaderIfNeeded(wrb, auth.get().getCookie());

        WebResponse<List<TeamMVO>> response = authWebLoader.get().loadOrFail(wrb.build());
        return response.getContent();
    }

    /**
     * Replaces the local team list with the server's; the per-team logging runs only when debug
     * logging is on.
     */
    public List<TeamMVO> refreshFromServer() throws Exception {
        List<TeamMVO> favoritesFromServer = getFavoriteTeamsFromServer();

        if (SLog.isDebug()) {
            SLog.v("faves length: %s", favoritesFromServer.size());
            for (TeamMVO team : favoritesFromServer)
                SLog.v("server fave: %s", team);
        }

        saveFavoriteTeamsInUserPrefs(favoritesFromServer);
        return favoritesFromServer;
    }

    /**
     * The body runs only when trueOnce returns true for the migration flag. If no list is stored
     * under the current key, network mode deletes the two older keys and pulls the list from the
     * server, while non-network mode throws. Any exception calls trueOnceFail for the flag and is
     * logged, not rethrown, so callers never see it.
     */
    public void upgradePrefsToLatestVersion(boolean allowNetwork) throws Exception {
        if (prefsDao.get().trueOnce(FAVORITE_TEAMS_MIGRATED_4_8_0)) {
            try {
                Type type = new TypeToken<Collection<TeamMVO>>() {
                }.getType();
                Collection<TeamMVO> out = prefsDao.get().getCollection(FAVORITE_TEAMS_KEY, type);

                if (out == null) {
                    if (allowNetwork) {
                        // no favorites saved. nuke the old stuff
                        prefsDao.get().removeFromUserPrefs(FAVORITE_TEAMS_KEY_DEPRECATED);
                        prefsDao.get().removeFromUserPrefs(FAVORITE_TEAMS_KEY_4_2_3);
                        refreshFromServer();
                    } else {
                        throw new Exception("Unable to obtain favorites in main thread");
                    }
                } else {
                    SLog.e("UPDATE not necessary -- am I necessary? Maybe remove me...");
                }
            } catch (Exception e) {
                prefsDao.get().trueOnceFail(FAVORITE_TEAMS_MIGRATED_4_8_0);
                SLog.e(e);
            }
        }
    }

    public void clearFavoriteTeams() {
        prefsDao.get().removeFromUserPrefs(FAVORITE_TEAMS_KEY);
    }

    // TEAM SUGGESTIONS ======
    public List<TeamMVO> getSuggestedTeamsByGeo(double longitude, double latitude) {
        // Arguments arrive as longitude, latitude but are sent as lat then lon, on the non-SSL API
        // base. Any failure is logged and gives an empty list instead of an exception.
        List<TeamMVO> list;
        try {
            String requestUrl = urlHelper.get().getMrestApiURL() + "/favs/suggestions_by_geo";
            WebRequest.Builder<Collection<TeamMVO>> builder = webLoader.get().newBuilderByBaseUrl(requestUrl);
            builder.addQueryParam("lat", Double.toString(latitude));
            builder.addQueryParam("lon", Double.toString(longitude));
            builder.setContentTransformer(getTeamsCollectionTransformer());

            WebRequest<Collection<TeamMVO>> request = builder.build();
            WebResponse<Collection<TeamMVO>> responseData = webLoader.get().loadOrFail(request);
            list = Lists.newArrayList(responseData.getContent());
        } catch (Exception e) {
            SLog.e(e);
            list = Lists.newArrayList();
        }
        return list;
    }

    /**
     * Gson transformer for the collection of teams returned by both suggestion calls.
     */
    private TypeContentTransformer<Collection<TeamMVO>> getTeamsCollectionTransformer() {
        return getTransformerHelper().forType(new TypeToken<Collection<TeamMVO>>() {
        });
    }

    /**
     * Uses load rather than loadOrFail; any exception, including one from a null team, is logged
     * and yields an empty list.
     */
    public List<TeamMVO> getSuggestedTeamsByTeam(TeamMVO team) {
        List<TeamMVO> list;
        try {
            String requestUrl = urlHelper.get().getMrestApiURL() + "/favs/suggestions_by_team";

            WebRequest.Builder<Collection<TeamMVO>> builder = webLoader.get().newBuilderByBaseUrl(requestUrl);
            builder.addQueryParam("teamCsnId", team.getCsnid());
            builder.setContentTransformer(getTeamsCollectionTransformer());
            WebRequest<Collection<TeamMVO>> request = builder.build();
            WebResponse<Collection<TeamMVO>> response = webLoader.get().load(request);
            list = Lists.newArrayList(response.getContent());
        } catch (Exception e) {
            SLog.e(e);
            list = Lists.newArrayList();
        }
        return list;
    }

}
