/*
 * Persists home-screen widget configuration and cached score and race data in several private
 * SharedPreferences files, keyed by app widget id, team id or sport id. The save methods migrate
 * stored team ids to the current id space, record the widget's choice, then fetch fresh data over
 * the network and start ScoresWidgetService to keep polling. updateGameInfo serves cached games
 * for up to a minute and otherwise refetches; the getters read only the caches. The last-updated
 * file is shared bookkeeping: refresh time, cache format version and the per-widget-kind id space
 * versions that gate migration.
 */
package com.zaldedex.sportacular.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zaldedex.sportacular.SportacularFuelModule;
import com.zaldedex.sportacular.data.webdao.NascarWebDao;
import com.zaldedex.sportacular.data.webdao.NascarWebDao.FuturePast;
import com.zaldedex.sportacular.data.webdao.TeamWebDao;
import com.zaldedex.sportacular.service.ScoresWidgetService;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.ImmediateGames;
import com.yahoo.citizen.vdata.data.PrevCurrNextGameMVO;
import com.yahoo.citizen.vdata.data.RaceDetailsMVO;
import com.yahoo.citizen.vdata.data.RaceMVO;
import com.yahoo.citizen.vdata.data.SportTeamKey;
import com.yahoo.citizen.vdata.data.SportTeamKeyHelper;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.kiwi.base.Joiner;
import com.yahoo.kiwi.base.Splitter;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.kiwi.collect.Sets;

import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * Widget-to-team mappings and game caches live in separate preference files, so a widget id can
 * appear in the series, large and small files at once; deleteWidgetInfo removes it from all three.
 */
public class PreferenceBasedWidgetManager extends BaseObject implements ScoresWidgetManager {

    /**
     * Joins and splits the team id list stored per large widget, e.g. ids "a" and "b" are stored
     * as "a,b".
     */
    private static final String                    SEPARATOR_CSNID                 = ",";
    /**
     * A team id equal to this marker is cached as an empty game list and never fetched over the
     * network.
     */
    private static final String                    DEPRECATED_TEAM_CSNID           = "!!DEPRECATED!!";

    /**
     * Preference file holding race details JSON per series, keyed by the decimal sport id.
     */
    private static final String                    NASCAR_WIDGET_RESULT_KEYS       = "com.zaldedex.sportacularwidget.NascarWidget#raceResultsGson";
    /**
     * Preference file mapping a race widget id to the long sport id of the series it shows.
     */
    private static final String                    NASCAR_WIDGET_SERIES_KEYS       = "com.zaldedex.sportacular.widget.NascarWidget#sportId";

    /**
     * Preference file for bookkeeping values stored under the KEY_ constants below.
     */
    private static final String                    LAST_UPDATED_PREFERENCE         = "com.zaldedex.sportacular.widget.ScoresWindowManager#lastUpdated";

    /**
     * Small widget file: widget id to a single team id.
     */
    private static final String                    SMALL_WIDGET_TO_TEAM_CSNIDS     = "com.zaldedex.sportacular.widget.SingleScoreWidget#sportTeamIds";
    /**
     * Large widget file: widget id to comma-joined team ids.
     */
    private static final String                    LARGE_WIDGET_TO_TEAM_CSNIDS     = "com.zaldedex.sportacular.widget.ScrollableWidget#sportTeamKeys";
    /**
     * Game cache file: team id to the JSON of that team's game list.
     */
    private static final String                    TEAM_CSNID_TO_GAMES_PREFERENCE  = "com.zaldedex.sportacular.widget.SingleScoreWidget#sportTeamKeyToGames";

    private static final String                    KEY_lastUpdateMillis            = "LAST_UPDATED_MILLIS";
    /**
     * Holds the cache format number compared in isCachedGamesCurrentMrestApiVersion; a mismatch
     * forces a network refresh.
     */
    private static final String                    KEY_cachedGamesMrestVersion     = "cachedGamesMrestVersion";
    /**
     * Small and large widgets track their id space version separately, so one kind can be migrated
     * while the other is already current.
     */
    private static final String                    KEY_smallWidgetIdSpaceVersion   = "SMALL_WIDGET_ID_SPACE_VERSION";
    private static final String                    KEY_largeWidgetIdSpaceVersion   = "LARGE_WIDGET_ID_SPACE_VERSION";

    /**
     * Id space 0 entries are dropped rather than converted when migrating; 1, 2 and 3 are reached
     * by successive team id conversions.
     */
    private static final int                       ID_SPACE_0                      = 0;
    private static final int                       ID_SPACE_1                      = 1;

    /** Soccer teams use yahoo ids **/
    private static final int                       ID_SPACE_2                      = 2;

    /** NFL teams use yahoo ids **/
    private static final int                       ID_SPACE_3                      = 3;
    private static final int                       LATEST_ID_SPACE_VERSION         = ID_SPACE_3;

    /**
     * Team ids whose full id begins with this prefix are replaced by that full id during migration
     * to id space 2.
     */
    public static final String                     TEAM_ID_PREFIX_SOCCER           = "soccer.t.";
    public static final String                     TEAM_ID_PREFIX_NFL              = "nfl.t.";

    /** In the large screen widget, within how many days of now a game counts as current */
    private static final int                       CURRENT_GAMES_DAY_RANGE         = 20;

    /**
     * Each Lazy resolves its dependency from the injector on first get(), so constructing the
     * manager performs no lookups.
     */
    private final Lazy<Application>                context                         = Lazy.attain(FuelInjector.getApp(), Application.class);
    private final Lazy<TeamWebDao>                 teamWebDao                      = Lazy.attain(FuelInjector.getApp(), TeamWebDao.class);
    private final Lazy<NascarWebDao>               nascarDao                       = Lazy.attain(FuelInjector.getApp(), NascarWebDao.class);
    private final Lazy<SportTeamKeyHelper>         sportTeamKeyHelper              = Lazy.attain(FuelInjector.getApp(), SportTeamKeyHelper.class);
    /**
     * Gson flavour used for every game and race JSON written or read here, so cached entries stay
     * readable across calls.
     */
    private final Lazy<Gson>                       mrestGson                       = Lazy.attain(FuelInjector.getApp(), Gson.class, SportacularFuelModule.FLAVOR_GSON_MREST);

    /**
     * Sends the loading broadcast before any network work, stores the chosen series under the
     * widget id, then refreshes all caches synchronously and starts the polling service. Migration
     * runs first so stored ids are in the current space before new data is fetched.
     */
    @Override
    public void saveNewNascarWidgetInfo(int appWidgetId, long sportId) throws Exception {
        updateTeamIdSpaceVersionIfNeeded();

        // Inform the widget provider that it needs to refresh
        Intent intent = new Intent("com.zaldedex.sportacular.widget.NASCAR_LOADING");
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        context.get().sendBroadcast(intent);

        // Storing the series before performUpdates matters: hasNascarWidgets inside the refresh
        // checks this file, so the new widget's race data is fetched on this same pass.
        SharedPreferences prefs = getPreferencesNascarSeries();
        Editor editor = prefs.edit();
        editor.putLong(buildWidgetKey(appWidgetId), sportId);
        editor.commit();

        performUpdates();
    }

    /**
     * Updates all large widgets managed by this widget provider.
     * 
     * @throws Exception
     *             Problem writing widget to SharedPreferences
     */
    @Override
    public void saveNewLargeWidgetInfo(int appWidgetId, Collection<String> teamCsnIds) throws Exception {
        // Migration runs before the new entry is written, so the freshly chosen ids are not
        // themselves rewritten by the conversion passes.
        updateTeamIdSpaceVersionIfNeeded();
        // The ids are joined with the separator, e.g. ["a","b"] becomes "a,b";
        // getSportTeamCsnIdsForLargeWidget splits them back.
        String commaDelimitedTeamCsnIds = joinTeamCsnIds(teamCsnIds);

        // Inform the widget provider it needs to refresh.
        Intent intent = new Intent("com.zaldedex.sportacular.widget.LOADING");
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        context.get().sendBroadcast(intent);

        // scroll widget. if no scroll widget yet, add it.
        SharedPreferences prefs = getPreferencesLargeWidgetToTeamCsnIds();
        Editor editor = prefs.edit();
        editor.putString(buildWidgetKey(appWidgetId), commaDelimitedTeamCsnIds);
        editor.commit();
        // scrollable widget in place, start the polling service
        performUpdates();

    }

    /**
     * Updates all small widgets managed by this widget provider.
     * 
     * @throws Exception
     */
    @Override
    public void saveNewSmallWidgetInfo(int appWidgetId, TeamMVO team) throws Exception {
        // Unlike the large and race widgets, no loading broadcast is sent here; the entry is
        // stored and the refresh's SCORES_UPDATE broadcast follows.
        updateTeamIdSpaceVersionIfNeeded();
        String teamCsnId = team.getCsnid();
        SharedPreferences prefs = getPreferencesSmallWidgetToTeamCsnId();
        Editor editor = prefs.edit();
        editor.putString(buildWidgetKey(appWidgetId), teamCsnId);
        editor.commit();
        performUpdates();
    }

    /**
     * Removes the widget ids from the series, large and small files in one batch per file; cached
     * game and race data are left in place.
     */
    @Override
    public void deleteWidgetInfo(int... appWidgetIds) {

        Editor prefsScrollable = getPreferencesNascarSeries().edit();
        Editor prefsSaved = getPreferencesLargeWidgetToTeamCsnIds().edit();
        Editor prefsSingleScore = getPreferencesSmallWidgetToTeamCsnId().edit();

        // Each key is removed from all three files because an id's widget kind is not known here;
        // removing an absent key has no effect.
        for (int appWidgetId : appWidgetIds) {
            String widgetKey = buildWidgetKey(appWidgetId);
            prefsScrollable.remove(widgetKey);
            prefsSaved.remove(widgetKey);
            prefsSingleScore.remove(widgetKey);
        }

        prefsScrollable.commit();
        prefsSaved.commit();
        prefsSingleScore.commit();

        // stop the polling service once no widgets remain
        if (!hasAnyWidgets()) {
            context.get().stopService(ScoresWidgetService.SCORES_SERVICE_INTENT);
        }
    }

    @Override
    public int[] getAllNascarWidgetIds() {
        SharedPreferences prefs = getPreferencesNascarSeries();
        // return all nascar widget ids
        Collection<String> allIds = prefs.getAll().keySet();
        // Keys were written by buildWidgetKey as decimal ints, so each parses back, e.g. "42"
        // gives 42; the order follows the map's key iteration.
        return getWidgetIds(allIds);
    }

    @Override
    public int[] getAllSmallWidgetIds() {
        SharedPreferences prefs = getPreferencesSmallWidgetToTeamCsnId();
        // get all team csnids and return all widget ids
        Collection<String> allIds = prefs.getAll().keySet();
        return getWidgetIds(allIds);
    }

    @Override
    public int[] getAllLargeWidgetIds() {
        SharedPreferences prefs = getPreferencesLargeWidgetToTeamCsnIds();
        // get all team csnids and return all widget ids
        Collection<String> allIds = prefs.getAll().keySet();
        return getWidgetIds(allIds);
    }

    @Override
    public boolean hasAnyWidgets() {
        return hasSmallWidgets() || hasLargeWidgets() || hasNascarWidgets();
    }

    @Override
    public Set<String> getSportTeamCsnIdsForLargeWidget(int widgetId) {
        SharedPreferences largeWidgetKeysPreference = getPreferencesLargeWidgetToTeamCsnIds();
        String teamCsnIds = largeWidgetKeysPreference.getString(buildWidgetKey(widgetId), null);
        Set<String> keys = Sets.newHashSet();
        if (!StrUtl.isEmpty(teamCsnIds)) {
            Collection<String> csnIds = splitTeamCsnIds(teamCsnIds);
            keys.addAll(Lists.newArrayList(csnIds));
        }
        return keys;
    }

    @Override
    public Sport getSportForNascarWidget(int appWidgetId) {
        String widgetKey = buildWidgetKey(appWidgetId);
        // A widget with no stored series falls back to the SPRINT sport id.
        long sportId = getPreferencesNascarSeries().getLong(widgetKey, Sport.SPRINT.getSportId());
        return Sport.getSport(sportId);
    }

    @Override
    public RaceDetailsMVO getNascarRaceInfo(int appWidgetId) {
        // The widget's sport id is read with -1 as default and its decimal string, matching
        // buildNascarSeriesKey, selects the cached race JSON.
        Long sportId = getPreferencesNascarSeries().getLong(buildWidgetKey(appWidgetId), -1);
        String jsonString = getPreferencesNascarResults().getString(sportId.toString(), null);
        // Gson returns null when the string is null, so a widget or series without cached results
        // yields null.
        RaceDetailsMVO out = mrestGson.get().fromJson(jsonString, RaceDetailsMVO.class);
        if (out == null) {
            out = null;
        }
        return out;
    }

    @Override
    public List<ImmediateGames> getGamesForLargeWidget(int appWidgetId) {
        List<ImmediateGames> optimalGames = Lists.newArrayList();
        List<ImmediateGames> suboptimalGames = Lists.newArrayList();
        try {
            SharedPreferences largeWidgetKeysPreference = getPreferencesLargeWidgetToTeamCsnIds();
            String teamCsnIdsCommaSeparated = largeWidgetKeysPreference.getString(buildWidgetKey(appWidgetId), null);
            if (StrUtl.isNotEmpty(teamCsnIdsCommaSeparated)) {
                Collection<String> teamCsnIds = splitTeamCsnIds(teamCsnIdsCommaSeparated);

                for (String teamCsnId : teamCsnIds) {
                    ImmediateGames immediateGames = getCachedGamesByTeam(teamCsnId);
                    // if multiple games stored as preference, pick most
                    // up-to-date (ie. current or latest future game)
                    if (isGameCurrent(immediateGames)) {
                        optimalGames.add(immediateGames);
                    }
                    else {
                        suboptimalGames.add(immediateGames);
                    }
                }
            }
        }
        catch (Exception e) {
            // An exception stops the loop and is logged; the teams sorted before it are still
            // returned.
            SLog.e(e);
        }
        return !optimalGames.isEmpty() ? optimalGames : suboptimalGames;
    }

    /**
     * True when any game starts fewer than CURRENT_GAMES_DAY_RANGE days from now in either
     * direction, e.g. 19 days ahead counts, 20 does not. Any exception, such as a null game list,
     * is logged and counts as not current.
     */
    private boolean isGameCurrent(ImmediateGames immediateGames) {
        try {
            Date now = DateUtil.newCal().getTime();
            for (GameMVO game : immediateGames.getGames()) {
                if (Math.abs(DateUtil.daysBetween(game.getStartTime(), now)) < CURRENT_GAMES_DAY_RANGE) return true;
            }
        }
        catch (Exception e) {
            SLog.e(e);
        }
        return false;
    }

    @Override
    public ImmediateGames getGamesForSmallWidget(int appWidgetId) {
        ImmediateGames cachedGamesByTeam = null;
        try {
            String teamCsnId = getPreferencesSmallWidgetToTeamCsnId().getString(buildWidgetKey(appWidgetId), null);
            cachedGamesByTeam = getCachedGamesByTeam(teamCsnId);
        }

        catch (Exception e) {
            SLog.e(e);
            cachedGamesByTeam = new ImmediateGames(Lists.<GameMVO> newArrayList());
        }
        return cachedGamesByTeam;
    }

    @Override
    public List<RaceDetailsMVO> getNascarRaces() {
        List<RaceDetailsMVO> races = Lists.newArrayList();
        if (hasNascarWidgets()) {
            try {
                buildRaceDetails(races, Sport.NWD);
                buildRaceDetails(races, Sport.SPRINT);
            }
            catch (JSONException e) {
                SLog.e(e, "Problem getting NASCAR races, retuning an empty list");
            }
        }
        return races;
    }

    /**
     * Reads the series' cached JSON under its decimal sport id and appends the parsed details to
     * the list.
     */
    private void buildRaceDetails(List<RaceDetailsMVO> races, Sport sport) throws JSONException {
        String jsonString = getPreferencesNascarResults().getString(buildNascarSeriesKey(sport), null);
        RaceDetailsMVO race = mrestGson.get().fromJson(jsonString, RaceDetailsMVO.class);
        races.add(race);
    }

    @Override
    public Collection<GameMVO> updateGameInfo() {

        boolean cacheIsOlderThanOneMinute = getLastUpdatedTime() < System.currentTimeMillis() - (1000 * 60);
        boolean cachedForDifferentMrestVersion = !isCachedGamesCurrentMrestApiVersion();
        if (cacheIsOlderThanOneMinute || cachedForDifferentMrestVersion) return getGamesFromNetworkAndWriteToPrefs();
        else return getAllGamesFromPrefs();
    }

    /**
     * Fetch and store the latest games, then start the polling service
     */
    private void performUpdates() {
        // The fetch runs synchronously on the caller's thread before the service is started.
        getGamesFromNetworkAndWriteToPrefs();
        // Start up the polling intent.
        context.get().startService(ScoresWidgetService.SCORES_SERVICE_INTENT);
    }

    /**
     * Calls service for latest games and nascar leaderboards
     * Also responsible for broadcasting that games have been loaded
     */
    private Collection<GameMVO> getGamesFromNetworkAndWriteToPrefs() {

        // #1 Write NASCAR results
        if (hasNascarWidgets()) {
            // Race data is refreshed first and any failure, including a series with no races, is
            // logged without stopping the team game refresh.
            try {
                saveNascarSeries(Sport.NWD);
                saveNascarSeries(Sport.SPRINT);
            }
            catch (Exception e) {
                SLog.e(e, "Unable to run NASCAR updates");
            }
        }

        // The comparator both orders the set and removes games that two teams share.
        Set<GameMVO> allGames = Sets.newTreeSet(GameMVO.ORDERING_CsnId);

        // The union of team ids across all large and small widgets, so a team on several widgets
        // is fetched once.
        Set<String> allTeamCsnIds = getAllSportTeamCsnIds();
        SharedPreferences prefs = getPreferencesTeamCsnIdToGames();
        Editor editor = prefs.edit();
        for (String teamCsnId : allTeamCsnIds) {
            try {
                // #2 Write games to prefs
                List<GameMVO> prevCurrNext = StrUtl.equals(teamCsnId, DEPRECATED_TEAM_CSNID) ?
                                                Collections.<GameMVO> emptyList() :
                                                teamWebDao.get().getPrevCurrNextGame(teamCsnId);
                // The fetched list is added to the result and cached as JSON in the same batch
                // editor, committed once after the loop.
                allGames.addAll(prevCurrNext);

                editor.putString(teamCsnId, mrestGson.get().toJson(prevCurrNext));
            }
            catch (Exception e) {
                // An unknown host usually means no connection, so it is logged as a warning rather
                // than an error.
                if (e instanceof UnknownHostException) {
                    SLog.w(e);
                }
                else {
                    SLog.e(e, "WIDGET Unable to retrieve mostRecentNextGame for key %s", teamCsnId);
                }

                // On failure the team's previous cache entry is left untouched and its games still
                // go into the result, so a failed fetch returns older data instead of none.
                String prevCurrNextJson = prefs.getString(teamCsnId, null);
                // Fall back to cached games
                if (prevCurrNextJson != null) {
                    Collection<GameMVO> games = convertPrefStringToGames(prevCurrNextJson);
                    allGames.addAll(games);
                }
            }
        }
        editor.commit();

        // set last updated time to now
        prefs = getPreferencesLastUpdated();
        editor = prefs.edit();
        editor.putLong(KEY_lastUpdateMillis, System.currentTimeMillis());
        // The refresh time and format number are written even when every team fetch failed, so
        // updateGameInfo serves the cache for the next minute.
        editor.putInt(KEY_cachedGamesMrestVersion, 6);
        editor.commit();

        // send all games loaded broadcast
        Intent intent = new Intent("com.zaldedex.sportacular.widget.SCORES_UPDATE");
        // Widget providers are told new data is available only after both commits, so they read
        // the updated preferences.
        context.get().sendBroadcast(intent);

        return allGames;
    }

    private Set<String> getAllSportTeamCsnIds() {
        Set<String> out = Sets.newHashSet();
        if (hasLargeWidgets()) {
            out.addAll(getAllLargeWidgetTeamCsnIds());
        }
        if (hasSmallWidgets()) {
            out.addAll(getAllSmallWidgetTeamCsnIds());
        }
        return out;
    }

    /**
     * Reads every stored team entry, including those of teams no longer on any widget, and
     * concatenates their games.
     */
    private List<GameMVO> getAllGamesFromPrefs() {

        List<GameMVO> out = Lists.newArrayList();

        Collection<String> prevCurrNextJsons = (Collection<String>) getPreferencesTeamCsnIdToGames().getAll().values();
        for (String prevCurrNextJson : prevCurrNextJsons) {
            out.addAll(convertPrefStringToGames(prevCurrNextJson));
        }

        return out;
    }

    @Override
    public void clearGameData() {

        // Race results and game caches are cleared; widget mappings, the refresh time and id space
        // versions are kept.
        if (context.get() != null) {
            // clear nascar cache
            getPreferencesNascarResults().edit().clear().commit();

            // clear games info
            getPreferencesTeamCsnIdToGames().edit().clear().commit();
        }
    }

    /**
     * Fetches the past and future race lists, keeps the last past race and the first future race,
     * and caches the details of whichever starts nearer to now. Example: past race 2 days ago and
     * next race 5 days ahead gives the past race. Throws when both lists are empty;
     * getGamesFromNetworkAndWriteToPrefs logs that.
     */
    private void saveNascarSeries(Sport series) throws Exception {

        List<RaceMVO> prevAndCurrentRaces = nascarDao.get().getRaces(series, FuturePast.PAST);

        RaceMVO prevAndCurrentRace = prevAndCurrentRaces.isEmpty() ? null : prevAndCurrentRaces.get(prevAndCurrentRaces.size() - 1);

        List<RaceMVO> newRaces = nascarDao.get().getRaces(series, FuturePast.FUTURE);
        RaceMVO newestRace = newRaces.isEmpty() ? null : newRaces.get(0);

        if (prevAndCurrentRace == null && newestRace == null) {
            throw new Exception("No previous and no upcoming races for " + series);
        }

        // we're getting next or previous based on which is closer to current
        // time
        Long now = System.currentTimeMillis();
        // A missing race gets Long.MAX_VALUE distance, so the other race is always chosen.
        Long timeSincePrevRace = prevAndCurrentRace == null ?
                                    Long.MAX_VALUE :
                                    Math.abs(now - prevAndCurrentRace.getStartTime().getTime());
        Long timeUntilNextRace = newestRace == null ?
                                    Long.MAX_VALUE :
                                    Math.abs(now - newestRace.getStartTime().getTime());

        // Strict comparison sends ties to the upcoming race.
        long raceId = (timeSincePrevRace < timeUntilNextRace) ?
                        prevAndCurrentRace.getEventCsnid() :
                        newestRace.getEventCsnid();

        RaceDetailsMVO raceDetails = nascarDao.get().getRaceDetails(raceId, series);

        String json = mrestGson.get().toJson(raceDetails);
        // Stored under the decimal sport id, the same key getNascarRaceInfo and buildRaceDetails
        // read.
        getPreferencesNascarResults().edit().putString(buildNascarSeriesKey(series), json).commit();
    }

    /**
     * A read failure is logged and handled as a missing entry; a missing entry gives an
     * ImmediateGames built from the null that Gson returns for a null string.
     */
    private ImmediateGames getCachedGamesByTeam(String teamCsnId) {
        String gameJsonString = null;
        try {
            gameJsonString = getPreferencesTeamCsnIdToGames().getString(teamCsnId, null);
        }
        catch (Exception e) {
            SLog.e(e);
        }
        Collection<GameMVO> prevCurrNext = convertPrefStringToGames(gameJsonString);
        return new ImmediateGames(prevCurrNext);
    }

    /**
     * Games are stored either as a list of games or as a PrevCurrNextGameMVO. Check for both.
     */
    private Collection<GameMVO> convertPrefStringToGames(String gameJsonString) {

        // Tries the list format first; a JsonSyntaxException, such as when the stored JSON is an
        // object rather than an array, triggers a second parse as PrevCurrNextGameMVO. An
        // exception from the second parse propagates to the caller.
        Collection<GameMVO> prevCurrNext = null;
        try {
            prevCurrNext = mrestGson.get().fromJson(gameJsonString, new TypeToken<List<GameMVO>>() {
            }.getType());
        }
        catch (JsonSyntaxException e) {
            PrevCurrNextGameMVO oldPrevNextGame = mrestGson.get().fromJson(gameJsonString, PrevCurrNextGameMVO.class);
            prevCurrNext = oldPrevNextGame.getGames();
        }
        return prevCurrNext;
    }

    /**
     * The array has exactly one slot per key; a key that is not a decimal int makes
     * Integer.parseInt throw NumberFormatException.
     */
    private int[] getWidgetIds(Collection<String> allIds) {
        int[] out = new int[allIds.size()];
        int i = 0;
        for (String idString : allIds) {
            out[i] = Integer.parseInt(idString);
            i++;
        }
        return out;
    }

    private long getLastUpdatedTime() {
        SharedPreferences prefs = getPreferencesLastUpdated();
        // Defaults to 0 when no refresh has been recorded, so the first updateGameInfo always
        // fetches.
        return prefs.getLong(KEY_lastUpdateMillis, 0);
    }

    /**
     * A widget kind exists when its preference file holds any entry at all.
     */
    private boolean hasNascarWidgets() {
        return !getPreferencesNascarSeries().getAll().isEmpty();
    }

    private boolean hasSmallWidgets() {
        return !getPreferencesSmallWidgetToTeamCsnId().getAll().isEmpty();
    }

    private boolean hasLargeWidgets() {
        return !getPreferencesLargeWidgetToTeamCsnIds().getAll().isEmpty();
    }

    @Deprecated
    private Set<SportTeamKey> getAllSmallWidgetSportTeamKeys() {
        SharedPreferences prefs = getPreferencesSmallWidgetToTeamCsnId();
        Collection<String> values = (Collection<String>) prefs.getAll().values();
        return sportTeamKeyHelper.get().fromKeys(values);
    }

    /**
     * Values come straight from the small widget file, one team id per widget; the same team may
     * appear more than once.
     */
    private Collection<String> getAllSmallWidgetTeamCsnIds() {
        SharedPreferences prefs = getPreferencesSmallWidgetToTeamCsnId();
        Collection<String> values = (Collection<String>) prefs.getAll().values();
        return values;
    }

    @Deprecated
    private Set<SportTeamKey> getAllLargeWidgetSportTeamKeys() {
        HashSet<SportTeamKey> allKeys = Sets.newHashSet();
        SharedPreferences prefs = getPreferencesLargeWidgetToTeamCsnIds();
        Collection<String> allJsonArrayStrings = (Collection<String>) prefs.getAll().values();
        for (String jsonArrayString : allJsonArrayStrings) {
            try {
                Set<SportTeamKey> sportTeamKeys = sportTeamKeyHelper.get().fromKeys(jsonArrayString);
                allKeys.addAll(sportTeamKeys);
            }
            catch (JSONException e) {
                SLog.e(e, "Unable to convert %s to a JSONArray while retrieving SportTeamKeys for large widget", jsonArrayString);
            }
        }
        return allKeys;
    }

    /**
     * Splits each large widget's stored list and merges the ids into one set, so an id shared by
     * widgets appears once.
     */
    private Set<String> getAllLargeWidgetTeamCsnIds() {
        Collection<String> commaSeparatedIdStrings = (Collection<String>) getPreferencesLargeWidgetToTeamCsnIds().getAll().values();
        Set<String> out = Sets.newHashSet();
        for (String commaSeparatedIdString : commaSeparatedIdStrings) {
            Collection<String> csnIds = splitTeamCsnIds(commaSeparatedIdString);
            out.addAll(Lists.newArrayList(csnIds));
        }
        return out;
    }

    /**
     * Each getter reopens its file by name with MODE_PRIVATE; the same name always refers to the
     * same stored data.
     */
    SharedPreferences getPreferencesNascarSeries() {
        return context.get().getSharedPreferences(NASCAR_WIDGET_SERIES_KEYS, Context.MODE_PRIVATE);
    }

    private SharedPreferences getPreferencesNascarResults() {
        return context.get().getSharedPreferences(NASCAR_WIDGET_RESULT_KEYS, Context.MODE_PRIVATE);
    }

    private SharedPreferences getPreferencesLargeWidgetToTeamCsnIds() {
        return context.get().getSharedPreferences(LARGE_WIDGET_TO_TEAM_CSNIDS, Context.MODE_PRIVATE);
    }

    private SharedPreferences getPreferencesSmallWidgetToTeamCsnId() {
        return context.get().getSharedPreferences(SMALL_WIDGET_TO_TEAM_CSNIDS, Context.MODE_PRIVATE);
    }

    private SharedPreferences getPreferencesTeamCsnIdToGames() {
        return context.get().getSharedPreferences(TEAM_CSNID_TO_GAMES_PREFERENCE, Context.MODE_PRIVATE);
    }

    private SharedPreferences getPreferencesLastUpdated() {
        return context.get().getSharedPreferences(LAST_UPDATED_PREFERENCE, Context.MODE_PRIVATE);
    }

    private String buildNascarSeriesKey(Sport sport) {
        return String.valueOf(sport.getSportId());
    }

    /**
     * Decimal form of the widget id, e.g. 42 becomes "42"; getWidgetIds parses it back.
     */
    private String buildWidgetKey(int appWidgetId) {
        return String.valueOf(appWidgetId);
    }

    @Override
    public boolean isCachedGamesCurrentMrestApiVersion() {
        // A missing value reads as 0, which never matches, so caches written before this key
        // existed count as outdated.
        return getPreferencesLastUpdated().getInt(KEY_cachedGamesMrestVersion, 0) == 6;
    }

    @Override
    public void updateTeamIdSpaceVersionIfNeeded() throws Exception {
        int migrateCount = 0;
        // A missing version reads as 0, the oldest id space.
        int smallWidgetTeamIdSpaceVersion = getPreferencesLastUpdated().getInt(KEY_smallWidgetIdSpaceVersion, ID_SPACE_0);

        // With no small widgets nothing needs converting, so the latest version is recorded
        // directly.
        if (hasSmallWidgets()) {
            switch (smallWidgetTeamIdSpaceVersion) {
                // Case 0 has no break: after dropping the old entries it falls through into case 1
                // and runs both conversions, counting 3 steps. The later passes then find no
                // entries and just record versions 2 and 3.
                case ID_SPACE_0:
                    migrateCount++;
                    migrateSmallWidgetsFromSportTeamKeyToCsnIdV1();
                // From version 1 the soccer and then the NFL conversion run; version 3 matches no
                // case and changes nothing.
                case ID_SPACE_1:
                    migrateCount++;
                    migrateSmallWidgetsFromCsnIdToYahooId(ID_SPACE_2, TEAM_ID_PREFIX_SOCCER);
                    migrateCount++;
                    migrateSmallWidgetsFromCsnIdToYahooId(ID_SPACE_3, TEAM_ID_PREFIX_NFL);
                    break;
                // Version 2 has soccer ids converted already, so only the NFL step runs.
                case ID_SPACE_2:
                    migrateCount++;
                    migrateSmallWidgetsFromCsnIdToYahooId(ID_SPACE_3, TEAM_ID_PREFIX_NFL);
                    break;
            }
        }
        else {
            getPreferencesLastUpdated().edit().putInt(KEY_smallWidgetIdSpaceVersion, ID_SPACE_3).commit();
        }

        // The large widget version is read after the small widget work, from the same file but
        // under its own key.
        int largeWidgetTeamIdSpaceVersion = getPreferencesLastUpdated().getInt(KEY_largeWidgetIdSpaceVersion, ID_SPACE_0);

        if (hasLargeWidgets()) {

            switch (largeWidgetTeamIdSpaceVersion) {
                // Same fall-through as the small widget switch: version 0 drops the entries, then
                // both conversions run.
                case ID_SPACE_0:
                    migrateCount++;
                    migrateLargeWidgetsFromSportTeamKeyToCsnIdV1();

                case ID_SPACE_1:
                    migrateCount++;
                    migrateLargeWidgetsFromCsnIdToYahooId(ID_SPACE_2, TEAM_ID_PREFIX_SOCCER);
                    migrateCount++;
                    migrateLargeWidgetsFromCsnIdToYahooId(ID_SPACE_3, TEAM_ID_PREFIX_NFL);
                    break;
                case ID_SPACE_2:
                    migrateCount++;
                    migrateLargeWidgetsFromCsnIdToYahooId(ID_SPACE_3, TEAM_ID_PREFIX_NFL);
                    break;
            }
        }
        else {
            getPreferencesLastUpdated().edit().putInt(KEY_largeWidgetIdSpaceVersion, ID_SPACE_3).commit();
        }

        // If we did any migrations, reset the last update time and clear the cached games.
        if (migrateCount > 0) {
            // A zero refresh time makes the next updateGameInfo refetch under the new ids rather
            // than read the cleared cache.
            SharedPreferences preferencesLastUpdated = getPreferencesLastUpdated();
            Editor editor = preferencesLastUpdated.edit();
            editor.putLong(KEY_lastUpdateMillis, 0);
            editor.commit();

            SharedPreferences preferencesPrevCurrNext = getPreferencesTeamCsnIdToGames();
            preferencesPrevCurrNext.edit().clear().commit();
        }
    }

    /**
     * Drop old-format small widget entries and mark them as ID space 1
     * 
     * @throws Exception
     */
    private void migrateSmallWidgetsFromSportTeamKeyToCsnIdV1() throws Exception {
        // An empty map makes writeSmallWidgetPrefs clear every small widget entry while advancing
        // the version to 1.
        Map<String, String> widgetIdToCsnIdV1 = Collections.emptyMap();
        writeSmallWidgetPrefs(widgetIdToCsnIdV1, ID_SPACE_1);
    }

    /**
     * Converts each small widget's team id by looking the team up and keeping its full id only if
     * it has the given prefix, then rewrites the file and records newIdSpace.
     */
    private void migrateSmallWidgetsFromCsnIdToYahooId(int newIdSpace, String teamIdPrefix) throws Exception {

        SLog.v("upgrade small widget to v2");
        Map<String, String> oldWidgetEntries = (Map<String, String>) getPreferencesSmallWidgetToTeamCsnId().getAll();
        Map<String, String> widgetIdToCsnIdV2 = Maps.newHashMapWithExpectedSize(oldWidgetEntries.size());
        for (String widgetId : oldWidgetEntries.keySet()) {
            String oldTeamId = oldWidgetEntries.get(widgetId);
            // One network lookup per widget; if it throws, nothing has been written yet, so the
            // stored entries and version are unchanged.
            String newTeamId = getYahooIdForIdPrefixTeams(oldTeamId, teamIdPrefix);
            widgetIdToCsnIdV2.put(widgetId, newTeamId);
        }
        writeSmallWidgetPrefs(widgetIdToCsnIdV2, newIdSpace);

    }

    /**
     * Replace all small widget entries with WidgetId => team id and record the id space version
     */
    private void writeSmallWidgetPrefs(Map<String, String> widgetIdToTeamId, int versionUpgradingTo) {
        // rewrite all prefs in new format
        Editor editor = getPreferencesSmallWidgetToTeamCsnId().edit();
        // The cleared file is refilled from the map in the same editor, and clear is applied
        // before the puts, so only the map's entries remain after commit.
        editor.clear();
        for (String widgetId : widgetIdToTeamId.keySet()) {
            editor.putString(widgetId, widgetIdToTeamId.get(widgetId));
        }
        editor.commit();
        // The version is committed separately after the entries, so it advances only once the
        // rewritten entries have been committed.
        getPreferencesLastUpdated().edit().putInt(KEY_smallWidgetIdSpaceVersion, versionUpgradingTo).commit();
    }

    /**
     * Drop old-format large widget entries and mark them as ID space 1
     * 
     * @throws Exception
     */
    private void migrateLargeWidgetsFromSportTeamKeyToCsnIdV1() throws Exception {
        // An empty map makes writeLargeWidgetPrefs clear every large widget entry while advancing
        // the version to 1.
        Map<String, Set<String>> widgetIdToCsnIdV1 = Collections.emptyMap();
        writeLargeWidgetPrefs(widgetIdToCsnIdV1, ID_SPACE_1);
    }

    /** Migrate teams whose yahoo id has the given prefix to the yahoo id space */
    private void migrateLargeWidgetsFromCsnIdToYahooId(int newIdSpace, String teamIdPrefix) throws Exception {
        SLog.v("upgrade large widget to %s", newIdSpace);
        Map<String, String> oldWidgetEntries = (Map<String, String>) getPreferencesLargeWidgetToTeamCsnIds().getAll();
        Map<String, Set<String>> widgetIdToTeamIdsWithNewIdSpace = Maps.newHashMapWithExpectedSize(oldWidgetEntries.size());
        for (String widgetId : oldWidgetEntries.keySet()) {
            String oldTeamIdsCsv = oldWidgetEntries.get(widgetId);
            // Each widget's comma-joined list is split, each id converted, and the results
            // gathered in a set, so ids that convert to the same value collapse and the rewritten
            // order follows set iteration.
            Collection<String> oldTeamIds = splitTeamCsnIds(oldTeamIdsCsv);
            Set<String> teamIdsForThisWidget = Sets.newHashSet();
            for (String oldTeamId : oldTeamIds) {
                teamIdsForThisWidget.add(getYahooIdForIdPrefixTeams(oldTeamId, teamIdPrefix));
            }
            widgetIdToTeamIdsWithNewIdSpace.put(widgetId, teamIdsForThisWidget);
        }
        // All widgets are converted before anything is written, so a failed lookup leaves the file
        // and its version untouched.
        writeLargeWidgetPrefs(widgetIdToTeamIdsWithNewIdSpace, newIdSpace);
    }

    /**
     * Replace all large widget entries with WidgetId => comma separated team ids and record the id space version
     */
    private void writeLargeWidgetPrefs(Map<String, Set<String>> widgetIdToTeamIds, int versionUpgradingTo) {
        // Clear is applied before the puts of the same editor, so the file ends up holding exactly
        // the map's widgets, each as a comma-joined string.
        Editor editor = getPreferencesLargeWidgetToTeamCsnIds().edit();
        editor.clear();
        for (String widgetId : widgetIdToTeamIds.keySet()) {
            Set<String> teamCsnIds = widgetIdToTeamIds.get(widgetId);
            String commaDelimitedTeamCsnIds = joinTeamCsnIds(teamCsnIds);
            editor.putString(widgetId, commaDelimitedTeamCsnIds);
        }
        editor.commit();
        getPreferencesLastUpdated().edit().putInt(KEY_largeWidgetIdSpaceVersion, versionUpgradingTo).commit();
    }

    /**
     * Looks the team up by its current id and returns the full id from getYahooIdFull if it starts
     * with teamIdPrefix, else the id unchanged. Example: with prefix "nfl.t." a full id "nfl.t.12"
     * replaces the old id, while a full id with another prefix keeps the old one.
     */
    private String getYahooIdForIdPrefixTeams(String oldTeamId, String teamIdPrefix) throws Exception {

        // The lookup's exceptions propagate, aborting the whole migration step.
        TeamMVO team = teamWebDao.get().getTeamByCsnId(oldTeamId);

        // Use the team's yahoo id only if it has the given prefix, otherwise keep the old id.
        SLog.v("widget team csnId: %s, yahooId: %s", team.getCsnid(), team.getYahooIdFull());
        if (StrUtl.startsWith(team.getYahooIdFull(), teamIdPrefix)) {
            SLog.v("\t widget: upgrade %s team id", teamIdPrefix);
            oldTeamId = team.getYahooIdFull();
        }
        else {
            SLog.v("\t widget: upgrade meh boring id, keep it the same");
        }
        return oldTeamId;
    }

    /**
     * Inverse of joinTeamCsnIds, e.g. "a,b" gives a and b; callers reading a single widget skip
     * empty strings before splitting.
     */
    private Collection<String> splitTeamCsnIds(String commaSeparatedIdString) {
        return Splitter.on(SEPARATOR_CSNID).split(commaSeparatedIdString);
    }

    private String joinTeamCsnIds(Collection<String> teamCsnIds) {
        return Joiner.on(SEPARATOR_CSNID).join(teamCsnIds);
    }

}
