/*
 * Loads sports data from several remote services and parses each response into typed model
 * objects, while keeping a shared in-memory cache of games. Each loading method builds a
 * WebRequest through the lazily resolved web loader, adds path and query parameters, sets a
 * content transformer for the result type, and calls loadOrFail, which throws on failure. Methods
 * that load lists of games (trending, today's, by ids, scores) also write each game into
 * gameCache, keyed by game id. getGameStale reads that cache without network access, and
 * RefreshGetGameCache refreshes one entry on a background task. Per-request cache behaviour is set
 * through forceFresh, onlyIfCached and allowedStaleSeconds on the builder.
 */
package com.zaldedex.sportacular.data.webdao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularFuelModule;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.yahoo.citizen.android.core.data.persistence.ConferenceManager;
import com.yahoo.citizen.android.core.data.webdao.CoreWebDao;
import com.yahoo.citizen.android.core.data.webdao.IAuthWebLoader;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSafe;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.net.ContentTransformerHelper;
import com.yahoo.citizen.common.net.IWebLoader;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.common.net.WebResponse;
import com.yahoo.citizen.vdata.data.ConferenceMVO;
import com.yahoo.citizen.vdata.data.FootballGamePlayDetail;
import com.yahoo.citizen.vdata.data.GameAllPlaysDetailYVO;
import com.yahoo.citizen.vdata.data.GamePlayDetail;
import com.yahoo.citizen.vdata.data.GolfTournamentMVO;
import com.yahoo.citizen.vdata.data.GolfTournamentResultsMVO;
import com.yahoo.citizen.vdata.data.GolfTournamentsMVO;
import com.yahoo.citizen.vdata.data.HockeyGameAllPlaysDetailYVO;
import com.yahoo.citizen.vdata.data.PeriodPlayDetailsListMVO;
import com.yahoo.citizen.vdata.data.PeriodPlayDetailsMVO;
import com.yahoo.citizen.vdata.data.PlayerDetailMVO;
import com.yahoo.citizen.vdata.data.PlayerBioStatsMVO;
import com.yahoo.citizen.vdata.data.PlayerStatYVO;
import com.yahoo.citizen.vdata.data.PlayoffRoundYVO;
import com.yahoo.citizen.vdata.data.PlayoffRoundsYVO;
import com.yahoo.citizen.vdata.data.PromoBannerMVO;
import com.yahoo.citizen.vdata.data.SocialPlatform;
import com.yahoo.citizen.vdata.data.TeamGroupMVO;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.TeamStatRankingMVO;
import com.yahoo.citizen.vdata.data.basketball.BasketballGameStatsLite;
import com.yahoo.citizen.vdata.data.basketball.BasketballPlayerGameStatYVO;
import com.yahoo.citizen.vdata.data.fantasy.FantasyPlayersByTeamMVO;
import com.yahoo.citizen.vdata.data.basketball.BasketballBoxScore;
import com.yahoo.citizen.vdata.data.football.FootballBoxScore;
import com.yahoo.citizen.vdata.data.football.FootballPlayerGameStatYVO;
import com.yahoo.citizen.vdata.data.mlb.BaseballBoxScore;
import com.yahoo.citizen.vdata.data.nhl.NHLBoxScoreMVO;
import com.yahoo.citizen.vdata.data.mlb.BaseballGameLineup;
import com.yahoo.citizen.vdata.data.mlb.BaseballPlayerGameStatYVO;
import com.yahoo.citizen.vdata.data.nhl.HockeyPlayerGameStatYVO;
import com.yahoo.citizen.vdata.data.soccer.SoccerBoxScore;
import com.yahoo.citizen.vdata.data.soccer.SoccerPlayMVO;
import com.yahoo.citizen.vdata.data.soccer.SoccerPlaysMVO;
import com.yahoo.citizen.vdata.data.soccer.SoccerPlayerGameStatYVO;
import com.yahoo.citizen.vdata.data.table.DataTableGroupMvo;
import com.yahoo.citizen.vdata.data.v2.KeyValueMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameLineupSoccerYVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.citizen.vdata.data.v2.game.StatLeadersYVO;
import com.yahoo.citizen.vdata.data.v2.game.TweetsMVO;
import com.yahoo.kiwi.base.Preconditions;
import com.yahoo.kiwi.collect.Iterables;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.kiwi.collect.Ordering;
import com.yahoo.mobile.ysports.SBuild;
import com.yahoo.mobile.ysports.data.transfers.TransferCertaintyFilter;
import com.yahoo.mobile.ysports.data.transfers.TransfersMVO;
import com.yahoo.mobile.ysports.data.video.VideoDataMVO;
import com.yahoo.mobile.ysports.manager.ScoresContext;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

@AppSingleton
public class WebDao extends CoreWebDao {

    /**
     * Each dependency is held in a Lazy and resolved on its first get(), not when the singleton is
     * constructed. The request methods call get() each time they use one.
     */
    private final Lazy<URLHelper> urlHelper = Lazy.attain(this, URLHelper.class);
    private final Lazy<IWebLoader> webLoader = Lazy.attain(this, IWebLoader.class);
    private final Lazy<IAuthWebLoader> authWebLoader = Lazy.attain(this, IAuthWebLoader.class);
    private final Lazy<GenericAuthService> auth = Lazy.attain(this, GenericAuthService.class);
    private final Lazy<ContentTransformerHelper> transformerHelper = Lazy.attain(this, ContentTransformerHelper.class);
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    /**
     * Attained from the application-level injector under a named Gson flavor rather than from this
     * object. It is used only to serialize the POST body in postAppMigrationInfo.
     */
    private final Lazy<Gson> gson = Lazy.attain(FuelInjector.getApp(), Gson.class, SportacularFuelModule.FLAVOR_GSON_MREST);

    /**
     * Path template for player details; the athlete id fills %s, so id "abc" gives "/athlete/abc",
     * which is appended to the MREST base URL.
     */
    private static final String PATH_athlete = "/athlete/%s";

    /**
     * Maps game id to the most recent GameYVO seen. Game-list loads write it on the caller's
     * thread, RefreshGetGameCache writes it after its background load, and getGameStale reads it,
     * so a concurrent map lets these run together without extra locking. The shown code only puts
     * entries, never removes them.
     */
    private final Map<String, GameYVO> gameCache = Maps.newConcurrentMap();

    /**
     * Tournaments for the sport, either upcoming or past: the "future" parameter is "true" or
     * "false" from futurePast.isFuture(). The tournament list is unwrapped from the
     * GolfTournamentsMVO wrapper before it is returned.
     */
    public List<GolfTournamentMVO> sendGetGolfTournamentsInline(Sport sport, NascarWebDao.FuturePast futurePast) throws Exception {
        WebRequest.Builder<GolfTournamentsMVO> builder = webLoader.get().newBuilderByWebServiceMethod("GetGolfTournaments.json");
        builder.addQueryParam("sport", sport.getSportacularSymbolModern());
        builder.addQueryParam("future", Boolean.toString(futurePast.isFuture()));
        builder.setContentTransformer(transformerHelper.get().forClass(GolfTournamentsMVO.class));
        return webLoader.get().loadOrFail(builder.build()).getContent().getTournaments();
    }

    /**
     * startResult and endResult are passed through unchanged and select which slice of the results
     * the service returns. No range check is done here.
     */
    public GolfTournamentResultsMVO getGolfTournamentResults(long golfTournamentId, int startResult, int endResult) throws Exception {
        WebRequest.Builder<GolfTournamentResultsMVO> builder = webLoader.get().newBuilderByWebServiceMethod("GetGolfTournamentResults.json");
        builder.addQueryParam("tournamentID", golfTournamentId);
        builder.addQueryParam("startResult", startResult);
        builder.addQueryParam("endResult", endResult);
        builder.setContentTransformer(transformerHelper.get().forClass(GolfTournamentResultsMVO.class));
        return webLoader.get().loadOrFail(builder.build()).getContent();
    }

    /*
     * Get trending games and update the cache
     */
    public List<GameMVO> getTrendingGames(boolean forceFresh) throws Exception {
        WebRequest.Builder<Collection<GameMVO>> builder = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getCommonSportServiceURL() + "/gamesTrending");
        builder.setContentTransformer(transformerHelper.get().forType(new TypeToken<Collection<GameMVO>>() {}));
        // When true, the loader is told to bypass any cached copy of this response.
        builder.setForceFresh(forceFresh);
        WebResponse<Collection<GameMVO>> response = webLoader.get().loadOrFail(builder.build());
        List<GameMVO> out = Lists.newArrayList(response.getContent());
        // Converting and caching here lets getGameStale later return these games without a
        // request.
        setGameCache(out);
        return out;
    }

    /*
     * Get active games and update the cache.
     */
    public List<GameMVO> getActiveGames(boolean forceFresh) throws Exception {
        WebRequest.Builder<Collection<GameMVO>> builder = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getCommonSportServiceURL() + "/gamesToday");
        builder.setContentTransformer(transformerHelper.get().forType(new TypeToken<Collection<GameMVO>>() {}));
        // Same request shape as getTrendingGames; only the endpoint differs.
        builder.setForceFresh(forceFresh);
        WebResponse<Collection<GameMVO>> response = webLoader.get().loadOrFail(builder.build());
        List<GameMVO> out = Lists.newArrayList(response.getContent());
        setGameCache(out);
        return out;
    }

    public TweetsMVO getTweets(String gameId, int limit) throws Exception {
        // The game id becomes a path segment, so "g1" gives "/g1/tweets" under the game service
        // URL; limit caps the tweets requested.
        final String path = String.format("/%s/tweets", gameId);
        WebRequest.Builder<TweetsMVO> builder = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getGameServiceURL() + path);
        builder.addQueryParam("limit", limit);
        builder.setContentTransformer(transformerHelper.get().forType(new TypeToken<TweetsMVO>() {}));
        WebResponse<TweetsMVO> response = webLoader.get().loadOrFail(builder.build());
        return response.getContent();
    }
    
    /**
     * Loads the games for the given ids and updates the cache.
     */
    public List<GameMVO> getGamesFromCsnidList(Iterable<String> csnGameIds, Iterable<String> alertMatchIds) throws Exception {
        // Sorting means the same set of ids always produces the same "ids" string, whatever the
        // input order. For example, both ["b","a"] and ["a","b"] send "a,b".
        final List<String> sortedGameIdList = Ordering.natural().sortedCopy(csnGameIds);
        // With no ids, no request is made and the cache is not touched. The returned empty list is
        // immutable, unlike the ArrayList returned otherwise.
        if (sortedGameIdList.isEmpty()) {
            return Collections.emptyList();
        }

        WebRequest.Builder<Collection<GameMVO>> builder = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getCommonSportServiceURL() + "/gamesByIds");
        builder.addQueryParam("ids", StrUtl.JOINER_COMMA.join(sortedGameIdList));
        builder.setContentTransformer(transformerHelper.get().forType(new TypeToken<Collection<GameMVO>>() {}));

        // The alert match ids are optional. When null or empty, no parameter is added; otherwise
        // they are sorted and comma-joined in the same way as the game ids.
        if(alertMatchIds != null) {
            final List<String> sortedAlertMatchIdList = Ordering.natural().sortedCopy(alertMatchIds);
            if(!sortedAlertMatchIdList.isEmpty()) {
                builder.addQueryParam("alertMatchIds", StrUtl.JOINER_COMMA.join(sortedAlertMatchIdList));
            }
        }


        Collection<GameMVO> out = webLoader.get().loadOrFail(builder.build()).getContent();

        // The cache is updated before the mutable copy is handed to the caller.
        setGameCache(out);

        return Lists.newArrayList(out);
    }

    /**
     * Stale-only read: a non-null maxStaleSec sets onlyIfCached together with an allowed staleness
     * in seconds. A null maxStaleSec turns this into a plain request.
     */
    public WebResponse<Collection<GameMVO>> getScoresStaleOnly(ScoresContext scoresContext, Integer maxStaleSec) throws Exception {
        return getScores(scoresContext, maxStaleSec, false);
    }

    /**
     * Passes no staleness limit and forces a fresh load.
     */
    public WebResponse<Collection<GameMVO>> getScoresForceFresh(ScoresContext scoresContext) throws Exception {
        return getScores(scoresContext, null, true);
    }

    /**
     * Default load: no stale-only restriction and no forced refresh.
     */
    public WebResponse<Collection<GameMVO>> getScores(ScoresContext scoresContext) throws Exception {
        return getScores(scoresContext, null, false);
    }

    /**
     * Static so the request can be made with explicitly supplied helpers instead of this
     * singleton's fields. This overload does not touch gameCache; only the private instance
     * overload does.
     */
    public static WebResponse<Collection<GameMVO>> getScores(IWebLoader webLoader, URLHelper urlHelper,
                                                             ContentTransformerHelper transformerHelper, ScoresContext context,
                                                             Integer maxStaleOnlyAgeSec, boolean forceFresh) throws Exception {
        final Sport sport = context.getSport();
        // The sport symbol forms the path, so a symbol "nba" gives "/nba/games" under the sport
        // service URL.
        final String path = String.format("/%s/games", sport.getSportacularSymbolModern());

        //
        // Build query params
        //

        final WebRequest.Builder<Collection<GameMVO>> wrb = webLoader.newBuilderByBaseUrl(urlHelper.getSportServiceURL() + path);

        // WEEK contexts are queried by week number. Every other context type is queried by
        // calendar date formatted as yyyy-MM-dd, plus the device's default time zone id so that
        // "today" matches the user's day.
        switch (context.getType()) {
            case WEEK:
                wrb.addQueryParam("week", String.valueOf(context.getWeek()));
                break;
            default:
                wrb.addQueryParam("date", DateUtil.format(context.getGameDate(), "yyyy-MM-dd"));
                wrb.addQueryParam("tz", TimeZone.getDefault().getID());
        }

        // Only NCAA sports add the conference filter, with the id from the context converted via
        // String.valueOf.
        final boolean isNCAA = sport.isNCAA();
        if(isNCAA) {
            wrb.addQueryParam("conferenceID", String.valueOf(context.getConferenceId()));
        }

        // Both flags can apply together. A stale-only limit makes the request cache-only, and
        // forceFresh is applied afterwards when set.
        if (maxStaleOnlyAgeSec != null) {
            wrb.setAllowedStaleSeconds(maxStaleOnlyAgeSec);
            wrb.setOnlyIfCached(true);
        }
        if (forceFresh) {
            wrb.setForceFresh(true);
        }

        wrb.setContentTransformer(transformerHelper.forType(new TypeToken<Collection<GameMVO>>() {}));

        // Send
        final WebResponse<Collection<GameMVO>> response = webLoader.loadOrFail(wrb.build());

        return response;
    }

    /**
     * Used by the three public instance getScores variants. It delegates to the static overload
     * with this singleton's helpers and then caches the returned games.
     */
    private WebResponse<Collection<GameMVO>> getScores(ScoresContext scoresContext, Integer maxStaleOnlyAgeSec,
                                                       boolean forceFresh) throws Exception {
        final WebResponse<Collection<GameMVO>> response = getScores(webLoader.get(), urlHelper.get(),
                transformerHelper.get(), scoresContext, maxStaleOnlyAgeSec, forceFresh);

        final Collection<GameMVO> mvos = response.getContent();
        setGameCache(mvos);

        return response;
    }

    /**
     * Each GameMVO is wrapped in a new GameYVO before storing. mvos must be non-null, because the
     * for-each loop throws NullPointerException on null.
     */
    private void setGameCache(Collection<GameMVO> mvos) {
        List<GameYVO> out = Lists.newArrayList();
        for (GameMVO mvo : mvos) {
            out.add(new GameYVO(mvo));
        }
        setGetGameCache(out);
    }

    public Collection<ConferenceMVO> getNCAAConferences(Sport sport, boolean allowNetwork, Integer maxAgeSec) throws Exception {
        // The request is built by getNcaaConferencesRequest, so the same cache flags apply;
        // failures surface as exceptions from loadOrFail.
        final WebRequest<Collection<ConferenceMVO>> request = getNcaaConferencesRequest(sport, allowNetwork, maxAgeSec);

        return webLoader.get().loadOrFail(request).getContent();
    }

    /**
     * Cache-only with no staleness allowance, so it never goes to the network for this data.
     */
    public WebRequest<Collection<ConferenceMVO>> getNcaaConferencesRequest(Sport sport) {
        return getNcaaConferencesRequest(sport, false, null);
    }

    /**
     * Builds the request without sending it, so callers can load it themselves. With allowNetwork
     * false the request is cache-only; a non-null maxAgeSec sets how old a cached answer may be.
     */
    public WebRequest<Collection<ConferenceMVO>> getNcaaConferencesRequest(Sport sport,
                                                                           boolean allowNetwork, Integer maxAgeSec) {
        final WebRequest.Builder<Collection<ConferenceMVO>> builder = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getCommonSportServiceURL() + "/NCAAConfSelectorOptions");
        builder.addQueryParam("league", sport.getSportacularSymbolModern());
        builder.setContentTransformer(transformerHelper.get().forType(new TypeToken<Collection<ConferenceMVO>>() {}));
        if (!allowNetwork) {
            builder.setOnlyIfCached(true);
        }
        if (maxAgeSec != null) {
            builder.setAllowedStaleSeconds(maxAgeSec);
        }
        return builder.build();
    }

    public List<StatLeadersYVO> getStatLeadersByGameId(String gameId) throws Exception {
        // The game id fills the path, for example "/game/g1/statLeaders" under the common sport
        // service URL.
        final String path = String.format("/game/%s/statLeaders", gameId);
        final WebRequest.Builder<List<StatLeadersYVO>> builder = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getCommonSportServiceURL() + path);
        builder.setContentTransformer(transformerHelper.get().forType(new TypeToken<List<StatLeadersYVO>>() {}));
        return webLoader.get().loadOrFail(builder.build()).getContent();
    }

    public Collection<TeamGroupMVO> getAllTeamsBySportAndConf(Sport sport, String confId) throws Exception {
        // Built by getAllTeamsRequest, so the same one-day staleness applies.
        WebRequest<Collection<TeamGroupMVO>> request = getAllTeamsRequest(sport, confId);
        final WebResponse<Collection<TeamGroupMVO>> webResponse = webLoader.get().loadOrFail(request);
        return webResponse.getContent();
    }

    public WebRequest<Collection<TeamGroupMVO>> getAllTeamsRequest(Sport sport, String confId) {
        //
        // Build path
        //
        final String path = String.format("/sport/%s/teams", sport.getSportacularSymbolModern());

        //
        // Build query params
        //
        final WebRequest.Builder<Collection<TeamGroupMVO>> wrb = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getMrestApiURL() + path);

        // A null or empty confId adds no filter and returns all teams of the sport;
        // getAllTeamsBySport relies on this by passing null.
        if (StrUtl.isNotEmpty(confId)) {
            wrb.addQueryParam("conferenceID", confId);
        }

        // one day
        wrb.setAllowedStaleSeconds(86400);

        wrb.setContentTransformer(transformerHelper.get().forType(new TypeToken<Collection<TeamGroupMVO>>() {}));
        return wrb.build();
    }

    /**
     * Each group adds its teams into a TreeSet ordered by the comparator. Any two teams the
     * comparator ranks equal are kept only once, so the comparator also decides what counts as a
     * duplicate.
     */
    public Set<TeamMVO> getAllTeamsBySportAndConfFlat(Sport sport, String confId, Comparator<TeamMVO> comparator) throws Exception {
        Set<TeamMVO> out = new TreeSet<TeamMVO>(comparator);
        for (TeamGroupMVO tgMvo : getAllTeamsBySportAndConf(sport, confId)) {
            tgMvo.addAllTeams(out);
        }
        return out;
    }

    public Set<TeamMVO> getAllTeamsBySportAndConfFlat(Sport sport, String confId) throws Exception {
        // Defaults to ordering by team name via TeamMVO.SORT_TEAM_BY_NAME.
        return getAllTeamsBySportAndConfFlat(sport, confId, TeamMVO.SORT_TEAM_BY_NAME);
    }

    public Set<TeamMVO> getAllTeamsBySportFlat(Sport sport, Comparator<TeamMVO> comparator) throws Exception {
        // Same flattening as getAllTeamsBySportAndConfFlat but with no conference filter.
        Set<TeamMVO> out = new TreeSet<TeamMVO>(comparator);
        for (TeamGroupMVO tgMvo : getAllTeamsBySport(sport)) {
            tgMvo.addAllTeams(out);
        }
        return out;
    }

    public Set<TeamMVO> getAllTeamsBySportFlat(Sport sport) throws Exception {
        return getAllTeamsBySportFlat(sport, TeamMVO.SORT_TEAM_BY_NAME);
    }

    public Collection<TeamGroupMVO> getAllTeamsBySport(Sport sport) throws Exception {
        return getAllTeamsBySportAndConf(sport, null);
    }


    public GameYVO getGameDetailsYvo(String gameId, boolean forceFresh) throws Exception {
        // A null or empty game id fails this argument check before any request is built. Unlike
        // the game-list loads, the returned game is not added to gameCache.
        Preconditions.checkArgument(StrUtl.isNotEmpty(gameId));

        //
        // Build path
        //
        final String path = String.format("/game/%s/details", gameId);

        WebRequest.Builder<GameYVO> wrb = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getMrestApiURL() + path);
        wrb.setContentTransformer(transformerHelper.get().forClass(GameYVO.class));
        // Only a true value is applied; false leaves the builder's default behaviour.
        if (forceFresh) {
            wrb.setForceFresh(forceFresh);
        }

        return webLoader.get().loadOrFail(wrb.build()).getContent();
    }

    public List<PlayoffRoundYVO> getPlayoffResults(final Sport sport) throws Exception {
        // The base URL and the pattern are joined first and then formatted, so the sport symbol
        // fills %s in "/%s/playoffSeries".
        final String url = String.format(urlHelper.get().getSportServiceURL() + "/%s/playoffSeries", sport.getSportacularSymbolModern());

        final WebRequest.Builder<PlayoffRoundsYVO> builder = webLoader.get().newBuilderByBaseUrl(url);
        builder.setContentTransformer(transformerHelper.get().forClass(PlayoffRoundsYVO.class));
        return webLoader.get().loadOrFail(builder.build()).getContent().getRounds();
    }

    public Map<String, FantasyPlayersByTeamMVO> getFantasyRosters(final Sport sport, String gameId) throws Exception {

        // Throws IllegalArgumentException before any request when no user is logged in, because
        // the user id is part of the path.
        if (!auth.get().isLoggedIn()) {
            throw new IllegalArgumentException("called for fantasy roster stats without being logged in");
        }

        // Both the sport symbol and the logged-in user's id go into the path, and the request uses
        // the SSL variant of the MREST base URL.
        final String path = String.format("/fantasy/%s/user/%s/rosters", sport.getSportacularSymbolModern(), auth.get().getUserId());

        final WebRequest.Builder<Map<String, FantasyPlayersByTeamMVO>> wrb = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getMrestSslApiURL() + path);
        wrb.setContentTransformer(transformerHelper.get().forType(new TypeToken<Map<String, FantasyPlayersByTeamMVO>>() {}));
        // The request carries two auth types and is sent through authWebLoader rather than
        // webLoader, matching those auth settings.
        wrb.setAuthTypes(WebRequest.AuthType.MREST_OAUTH, WebRequest.AuthType.MREST_YTCOOKIE_PASSTHRU);

        // gameId is optional; when empty, the rosters are requested without a game filter.
        if (StrUtl.isNotEmpty(gameId)) {
            wrb.addQueryParam("gameId", gameId);
        }

        return authWebLoader.get().loadOrFail(wrb.build()).getContent();
    }

    public List<PeriodPlayDetailsMVO> getScoringPlays(GameYVO game, boolean forceFresh) throws Exception {
        return getScoringPlays(game.getSport(), game.getGameId(), forceFresh);

    }

    /**
     * Y_NFL is loaded from the game service path and unwrapped with getPlaysByPeriod. Every other
     * sport uses the GetScoringGamePlayDetails method with sport and game parameters and is
     * unwrapped with getDetails. Both branches yield one PeriodPlayDetailsMVO per period.
     */
    public List<PeriodPlayDetailsMVO> getScoringPlays(Sport sport, String gameId, boolean forceFresh) throws Exception {
        final List<PeriodPlayDetailsMVO> playsByPeriod;

        if (sport == Sport.Y_NFL) {
            final String path = String.format("/%s/scoringGamePlays", gameId);
            final WebRequest.Builder<PeriodPlayDetailsListMVO> builder = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getGameServiceURL() + path);
            builder.setForceFresh(forceFresh);
            builder.setContentTransformer(transformerHelper.get().forClass(PeriodPlayDetailsListMVO.class));
            playsByPeriod = webLoader.get().loadOrFail(builder.build()).getContent().getPlaysByPeriod();
        } else {
            final WebRequest.Builder<GameAllPlaysDetailYVO> builder = webLoader.get().newBuilderByWebServiceMethod("GetScoringGamePlayDetails.json");
            builder.addQueryParam("sport", sport.getSportacularSymbolModern());
            builder.addQueryParam("gameID", gameId);
            builder.setContentTransformer(transformerHelper.get().forClass(GameAllPlaysDetailYVO.class));
            builder.setForceFresh(forceFresh);
            playsByPeriod = webLoader.get().loadOrFail(builder.build()).getContent().getDetails();
        }

        return playsByPeriod;
    }


    public BaseballBoxScore getBaseballBoxScore(String gameId, boolean forceFresh) throws Exception {
        // The baseball, basketball, hockey, football and older soccer box scores share this
        // /game/{id}/boxscore path and differ only in the class the body is parsed into.
        final WebRequest.Builder<BaseballBoxScore> builder = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getMrestApiURL() + "/game/" + gameId + "/boxscore");
        builder.setContentTransformer(transformerHelper.get().forClass(BaseballBoxScore.class));
        builder.setForceFresh(forceFresh);
        return webLoader.get().loadOrFail(builder.build()).getContent();
    }

    public BaseballGameLineup getBaseballLineup(String gameId, boolean isPregame, boolean forceFresh) throws Exception {
        final WebRequest.Builder<BaseballGameLineup> builder = webLoader.get().newBuilderByWebServiceMethod("GetMLBGameLineup.json");
        builder.addQueryParam("gameID", gameId);
        // preGame is sent as "true" or "false" from isPregame.
        builder.addQueryParam("preGame", Boolean.toString(isPregame));
        builder.setContentTransformer(transformerHelper.get().forClass(BaseballGameLineup.class));
        builder.setForceFresh(forceFresh);
        return webLoader.get().loadOrFail(builder.build()).getContent();
    }

    /**
     * Today's scores page for the sport, on the user's active conference where the sport has
     * conferences.
     */
    public com.yahoo.citizen.vdata.data.ScoresContext getScoresContext(Sport sport, SportacularDao sdao,
            ConferenceManager confMgr, ConfigsDao configsDao) throws Exception {
        // Uses the user's active conference for the scores screen when the conference manager
        // reports one; otherwise the context is built with the sport alone.
        final ConferenceMVO conf = confMgr.getActiveConference(sport, ConferenceMVO.ConferenceContext.SCORES);
        if (conf != null) {
            return new com.yahoo.citizen.vdata.data.ScoresContext(sport, configsDao.getSportMVO(sport), conf.getConferenceId());
        }
        return new com.yahoo.citizen.vdata.data.ScoresContext(sport, configsDao.getSportMVO(sport));
    }

    public BasketballBoxScore getBasketballBoxScore(GameYVO game, boolean forceFresh) throws Exception {
        // Takes the id from the game object rather than a plain id string.
        final WebRequest.Builder<BasketballBoxScore> builder = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getMrestApiURL() + "/game/" + game.getGameId() + "/boxscore");
        builder.setContentTransformer(transformerHelper.get().forClass(BasketballBoxScore.class));
        builder.setForceFresh(forceFresh);
        return webLoader.get().loadOrFail(builder.build()).getContent();
    }

    public NHLBoxScoreMVO getNHLBoxScore(String gameId, boolean forceFresh) throws Exception {
        final WebRequest.Builder<NHLBoxScoreMVO> builder = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getMrestApiURL() + "/game/" + gameId + "/boxscore");
        builder.setContentTransformer(transformerHelper.get().forClass(NHLBoxScoreMVO.class));
        builder.setForceFresh(forceFresh);
        return webLoader.get().loadOrFail(builder.build()).getContent();
    }

    public FootballBoxScore getFootballBoxScore(String gameId, boolean forceFresh) throws Exception {
        final WebRequest.Builder<FootballBoxScore> builder = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getMrestApiURL() + "/game/" + gameId + "/boxscore");
        builder.setContentTransformer(transformerHelper.get().forClass(FootballBoxScore.class));
        builder.setForceFresh(forceFresh);
        WebResponse<FootballBoxScore> response = webLoader.get().loadOrFail(builder.build());

        return response.getContent();
    }

    public List<DataTableGroupMvo> getPlayerGameStatTable(String gameId, boolean forceFresh) throws Exception {
        // Per-game player stats come from the game service without a time zone parameter.
        return getDataTableGroupMvos(forceFresh, String.format("/%s/playerStats", gameId), urlHelper.get().getGameServiceURL(), false);
    }

    public List<DataTableGroupMvo> getPlayerStatTable(String playerId, boolean forceFresh) throws Exception {
        // Per-player stats come from the athlete service and send the device time zone id.
        return getDataTableGroupMvos(forceFresh, String.format("/%s/stats", playerId), urlHelper.get().getAthleteServiceURL(), true);
    }

    /**
     * methodName is a path appended directly to serviceUrl, for example "/p1/stats" under the
     * athlete service URL.
     */
    private List<DataTableGroupMvo> getDataTableGroupMvos(boolean forceFresh, String methodName, String serviceUrl, boolean addTimezone) throws Exception {
        final WebRequest.Builder<List<DataTableGroupMvo>> wrb = webLoader.get().newBuilderByBaseUrl(serviceUrl + methodName);
        wrb.setContentTransformer(transformerHelper.get().forType(new TypeToken<List<DataTableGroupMvo>>() {}));
        wrb.setForceFresh(forceFresh);

        // Only player stat tables request the time zone, using the device default id.
        if (addTimezone) {
            wrb.addQueryParam("tz", TimeZone.getDefault().getID());
        }

        return webLoader.get().loadOrFail(wrb.build()).getContent();
    }

    /**
     * Loaded from the GetNBAPlayersInGame method, keyed only by game id.
     */
    public BasketballGameStatsLite sendGetBasketballGameStatsLite(String gameId, boolean forceFresh) throws Exception {
        final WebRequest.Builder<BasketballGameStatsLite> wrb = webLoader.get().newBuilderByWebServiceMethod("GetNBAPlayersInGame.json");
        wrb.addQueryParam("gameID", gameId);
        wrb.setContentTransformer(transformerHelper.get().forClass(BasketballGameStatsLite.class));
        wrb.setForceFresh(forceFresh);
        return webLoader.get().loadOrFail(wrb.build()).getContent();
    }

    public List<SoccerPlayMVO> getSoccerGamePlays(final String gameId, boolean forceFresh) throws Exception {
        final String path = String.format("/%s/playsTable", gameId);

        final WebRequest.Builder<SoccerPlaysMVO> wrb = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getGameServiceURL() + path);
        wrb.setContentTransformer(transformerHelper.get().forClass(SoccerPlaysMVO.class));
        wrb.setForceFresh(forceFresh);
        final WebResponse<SoccerPlaysMVO> response = webLoader.get().loadOrFail(wrb.build());
        // The rows are unwrapped from the SoccerPlaysMVO wrapper.
        return response.getContent().getRows();
    }

    /**
     * Loads the plays of the game grouped by period.
     */
    public List<List<FootballGamePlayDetail>> getFootballGamePlays(Sport sport, String csnGameId, boolean forceFresh) throws Exception {

        List<List<FootballGamePlayDetail>> footballPlays = Lists.newArrayList();

        // The game id fills the path, for example "/g1/periodGamePlays" under the game service
        // URL. The sport argument is not used in building this request.
        final String path = String.format("/%s/periodGamePlays", csnGameId);
        final WebRequest.Builder<PeriodPlayDetailsListMVO> wrb = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getGameServiceURL() + path);

        wrb.setContentTransformer(transformerHelper.get().forClass(PeriodPlayDetailsListMVO.class));
        wrb.setForceFresh(forceFresh);

        List<PeriodPlayDetailsMVO> details = webLoader.get().loadOrFail(wrb.build()).getContent().getPlaysByPeriod();

        for (PeriodPlayDetailsMVO detail : details) {
            // Each period's play list is cast to a list of FootballGamePlayDetail. Because of
            // generic type erasure this cast is not checked at runtime, so a different element
            // type would only fail where an element is read.
            footballPlays.add((List<FootballGamePlayDetail>) detail.getPlayDetails());
        }

        return footballPlays;
    }

    /**
     * This works across all supported leagues for Plays
     */
    public List<GamePlayDetail> getGamePlayDetails(Sport sport, String gameId, boolean forceFresh) throws Exception {

        List<PeriodPlayDetailsMVO> periodsOfPlays = Lists.newArrayList();

        // NHL loads scoring and penalty details from one method, appending all scoring periods
        // before all penalty periods. The result is therefore not interleaved by time.
        if (sport == Sport.NHL) {
            WebRequest.Builder<HockeyGameAllPlaysDetailYVO> builder = webLoader.get().newBuilderByWebServiceMethod("GetNHLScoringPenaltyDetails.json");
            builder.addQueryParam("gameID", gameId);
            builder.setContentTransformer(transformerHelper.get().forClass(HockeyGameAllPlaysDetailYVO.class));
            builder.setForceFresh(forceFresh);
            HockeyGameAllPlaysDetailYVO content = webLoader.get().loadOrFail(builder.build()).getContent();
            periodsOfPlays.addAll(content.getScoringDetails());
            periodsOfPlays.addAll(content.getPenaltyDetails());
        } else if (sport == Sport.Y_NFL || sport == Sport.NCAAFB) {
            final String path = String.format("/%s/periodGamePlays", gameId);
            WebRequest.Builder<PeriodPlayDetailsListMVO> builder = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getGameServiceURL() + path);
            builder.setContentTransformer(transformerHelper.get().forClass(PeriodPlayDetailsListMVO.class));
            builder.setForceFresh(forceFresh);
            periodsOfPlays.addAll(webLoader.get().loadOrFail(builder.build()).getContent().getPlaysByPeriod());
        } else {
            WebRequest.Builder<GameAllPlaysDetailYVO> builder = webLoader.get().newBuilderByWebServiceMethod("GetGamePlayDetails.json");
            builder.addQueryParam("gameID", gameId);
            builder.setContentTransformer(transformerHelper.get().forClass(GameAllPlaysDetailYVO.class));
            builder.setForceFresh(forceFresh);
            periodsOfPlays.addAll(webLoader.get().loadOrFail(builder.build()).getContent().getDetails());
        }

        // Flattens the periods into one list, keeping period order and the order of plays within
        // each period.
        List<GamePlayDetail> plays = Lists.newArrayList();
        for (PeriodPlayDetailsMVO periodOfPlays : periodsOfPlays) {
            plays.addAll(periodOfPlays.getPlayDetails());
        }

        return plays;
    }

    public GameYVO getGame(String gameId) throws Exception {
        // getGamesFromCsnidList already writes these games to the cache. The results are converted
        // again with FUNCTION_ToGameYvo and cached a second time, replacing the first entries.
        // Returns the first game, or null when the service returns none.
        final List<GameMVO> gameMvos = getGamesFromCsnidList(Collections.singletonList(gameId), null);
        List<GameYVO> games = Lists.newArrayList(Iterables.transform(gameMvos, GameMVO.FUNCTION_ToGameYvo));

        setGetGameCache(games);
        return Iterables.getFirst(games, null);
    }

    public GameYVO getGameStale(String gameId) throws Exception {
        // Pure cache read with no request; null when the id has never been cached.
        return gameCache.get(gameId);
    }

    public void refreshGetGameCache(String gameId) {
        // A fresh task is created on each call. The id is passed under the GAME_ID key, which
        // doInBackground reads back.
        WebDao.RefreshGetGameCache task = new WebDao.RefreshGetGameCache(this);
        task.execute(RefreshGetGameCache.GAME_ID, gameId);
    }

    public void setGetGameCache(GameYVO game) {
        // Null games are ignored; a game with an id already present replaces the older entry.
        if (game != null) {
            gameCache.put(game.getGameId(), game);
        }
    }

    /**
     * Each element goes through the single-game overload, so nulls in the iterable are skipped.
     */
    public void setGetGameCache(Iterable<GameYVO> games) {
        for (GameYVO game : games) {
            setGetGameCache(game);
        }
    }

    public Collection<String> postAppMigrationInfo(String androidDeviceServerKeyHash, String json) throws Exception {
        // The key hash and JSON string form one KeyValueMVO, which Gson serializes as a JSON array
        // holding that single object.
        KeyValueMVO postObject = new KeyValueMVO(androidDeviceServerKeyHash, json);
        List<KeyValueMVO> out = Lists.newArrayList(postObject);

        final WebRequest.Builder<Collection<String>> wrb = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getMrestApiURL() + "/keyStore/puts");
        wrb.setPostContent(gson.get().toJson(out));
        wrb.setContentTransformer(transformerHelper.get().forType(new TypeToken<Collection<String>>() {}));
        wrb.addHeader("Content-Type", "application/json");
        // The POST body, JSON content type and POST method are all set on the builder before it is
        // built. The response is parsed as a collection of strings.
        wrb.setMethod(WebRequest.MethodType.POST);
        return webLoader.get().loadOrFail(wrb.build()).getContent();
    }

    public GameMVO getGameMvo(String csnGameId) throws Exception {
        final String path = String.format("/%s", csnGameId);
        // Returns the raw GameMVO for one game; it is not converted or cached here.
        final WebRequest.Builder<GameMVO> wrb = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getGameServiceURL() + path);
        wrb.setContentTransformer(transformerHelper.get().forClass(GameMVO.class));
        return webLoader.get().loadOrFail(wrb.build()).getContent();
    }

    public PlayerDetailMVO getPlayerInfo(String athleteCsnid) throws Exception {

        WebRequest.Builder<PlayerDetailMVO> wrb = webLoader.get().newBuilderByBaseUrl(
                urlHelper.get().getMrestApiURL() + String.format(PATH_athlete, athleteCsnid));
        wrb.setContentTransformer(transformerHelper.get().forClass(PlayerDetailMVO.class));

        return webLoader.get().loadOrFail(wrb.build()).getContent();
    }

    public Map<String, List<TeamStatRankingMVO>> getTeamStatRankings(String gameId) throws Exception {
        // The game id fills the path, for example "/g1/teamSeasonStatRanks" under the game service
        // URL.
        final String path = String.format("/%s/teamSeasonStatRanks", gameId);

        final WebRequest.Builder<Map<String, List<TeamStatRankingMVO>>> wrb =
                webLoader.get().newBuilderByBaseUrl(urlHelper.get().getGameServiceURL() + path);
        wrb.setContentTransformer(transformerHelper.get().forType(new TypeToken<Map<String, List<TeamStatRankingMVO>>>() {}));
        return webLoader.get().loadOrFail(wrb.build()).getContent();
    }

    public TransfersMVO getSoccerTransfers(String serviceSportSymbol, String teamCsnId, TransferCertaintyFilter certaintyFilter)
            throws Exception {

        WebRequest.Builder<TransfersMVO> builder = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getAthleteServiceURL() + "/soccerTransfers");
        builder.setContentTransformer(transformerHelper.get().forClass(TransfersMVO.class));

        // A team id takes precedence: the sport is sent only when no team id is given. When both
        // are empty, neither parameter is added.
        if (StrUtl.isNotEmpty(teamCsnId)) {
            builder.addQueryParam("teamId", teamCsnId);
        } else if (StrUtl.isNotEmpty(serviceSportSymbol)) {
            builder.addQueryParam("sport", serviceSportSymbol);
        }

        // The certainty filter is optional and is sent by its filter name.
        if (certaintyFilter != null) {
            builder.addQueryParam("certaintyFilter", certaintyFilter.getFilterName());
        }

        return webLoader.get().loadOrFail(builder.build()).getContent();
    }

    /**
     * Builds a language-country tag and substitutes defaults for empty parts. For example, a
     * French locale with no country gives "fr-US", and a fully empty locale gives "en-US".
     */
    private String constructBCP47Locale(Locale l) {
        try {
            String lang = StrUtl.isEmpty(l.getLanguage()) ? "en" : l.getLanguage();
            return lang + "-" + (StrUtl.isEmpty(l.getCountry()) ? "US" : l.getCountry());
        } catch (Exception e) {
            for (;;) {
                SLog.e(e);
                try {
                    return "en-US";
                } catch (Exception e2) {
                    e = e2;
                }
            }
        }
    }

    public VideoDataMVO getVideoHighlights(int startRateNumber, int maxNumberOfResults, String leagueId) throws Exception {
        final WebRequest.Builder<VideoDataMVO> builder = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getVideoBaseUrl());
        builder.setContentTransformer(transformerHelper.get().forClass(VideoDataMVO.class));
        // constructBCP47Locale fills in defaults for empty parts, so "lang" is normally present
        // even on a locale without language or country.
        String locale = constructBCP47Locale(Locale.getDefault());
        if (StrUtl.isNotEmpty(locale)) {
            builder.addQueryParam("lang", locale);
        }

        // region is the device's raw country code and is omitted when empty, whereas lang falls
        // back to "US" for the country part.
        String region = Locale.getDefault().getCountry();
        if (StrUtl.isNotEmpty(region)) {
            builder.addQueryParam("region", region);
        }

        builder.addQueryParam("device_os", 2);

        if (StrUtl.isNotEmpty(leagueId)) {
            builder.addQueryParam("league", leagueId);
        }

        // count and start page through the results; both are sent as given.
        builder.addQueryParam("count", maxNumberOfResults);
        builder.addQueryParam("start", startRateNumber);
        return webLoader.get().loadOrFail(builder.build()).getContent();
    }

    /**
     * One page of NFL highlights: the leagues are sent as one comma-separated league filter.
     */
    public VideoDataMVO getNflVideoHighlights(int startRateNumber, int maxNumberOfResults, List<String> leagueIds) throws Exception {
        // The league ids are comma-joined, so ["a","b"] is passed on as league "a,b".
        return getVideoHighlights(startRateNumber, maxNumberOfResults, StrUtl.joinComma(leagueIds));
    }

    public GameLineupSoccerYVO getSoccerLineup(String gameId, boolean forceFresh) throws Exception {
        final String path = String.format("/%s/lineup", gameId);
        final WebRequest.Builder<GameLineupSoccerYVO> wrb = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getGameServiceURL() + path);
        wrb.setContentTransformer(transformerHelper.get().forClass(GameLineupSoccerYVO.class));
        wrb.setForceFresh(forceFresh);
        return webLoader.get().loadOrFail(wrb.build()).getContent();
    }

    /**
     * The players' stats of a soccer game, from the box score web service method.
     */
    public Collection<PlayerStatYVO> getSoccerBoxScoreNew(String sportId, String gameId, boolean forceFresh) throws Exception {
        // sportId is sent as the raw string given, not derived from a Sport value as the other
        // methods do.
        final WebRequest.Builder<Collection<PlayerStatYVO>> wrb = webLoader.get().newBuilderByWebServiceMethod("GetSoccerBoxScore.json");
        wrb.addQueryParam("sport", sportId);
        wrb.addQueryParam("gameID", gameId);
        wrb.setContentTransformer(transformerHelper.get().forType(new TypeToken<Collection<PlayerStatYVO>>() {}));
        wrb.setForceFresh(forceFresh);
        return webLoader.get().loadOrFail(wrb.build()).getContent();
    }

    /**
     * The soccer box score of a game in the older layout, like the other sports' box scores.
     */
    public SoccerBoxScore getSoccerBoxScoreOld(String gameId, boolean forceFresh) throws Exception {
        // Same /game/{id}/boxscore path as the other sports' box scores, parsed into
        // SoccerBoxScore.
        final WebRequest.Builder<SoccerBoxScore> builder = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getMrestApiURL() + "/game/" + gameId + "/boxscore");
        builder.setContentTransformer(transformerHelper.get().forClass(SoccerBoxScore.class));
        builder.setForceFresh(forceFresh);
        return webLoader.get().loadOrFail(builder.build()).getContent();
    }

    public PlayerBioStatsMVO getPlayerBioAndSeasonStats(String playerId) throws Exception {
        // Neither sport nor game is passed, so only playerID is sent.
        return loadPlayerStat("GetPlayerBioAndSeasonStats.json", PlayerBioStatsMVO.class, null, playerId, null);
    }

    public PlayerBioStatsMVO getPlayerBioStat(String playerId, Sport sport) throws Exception {
        // Sends the sport symbol and player id, but no game.
        return loadPlayerStat("GetPlayerBioStat.json", PlayerBioStatsMVO.class, sport, playerId, null);
    }

    /**
     * A player's stats in a game; with no game id, in the player's most recent game.
     */
    public BaseballPlayerGameStatYVO getBaseballPlayerGameStat(String gameId, String playerId) throws Exception {
        return loadPlayerStat("GetMLBPlayerGameStat.json", BaseballPlayerGameStatYVO.class, null, playerId, gameId);
    }

    public BasketballPlayerGameStatYVO getBasketballPlayerGameStat(String playerId, Sport sport, String gameId) throws Exception {
        return loadPlayerStat("GetBasketballPlayerGameStat.json", BasketballPlayerGameStatYVO.class, sport, playerId, gameId);
    }

    public FootballPlayerGameStatYVO getFootballPlayerGameStat(String gameId, String playerId, Sport sport) throws Exception {
        return loadPlayerStat("GetFootballPlayerGameStat.json", FootballPlayerGameStatYVO.class, sport, playerId, gameId);
    }

    public HockeyPlayerGameStatYVO getNHLPlayerGameStat(String gameId, String playerId) throws Exception {
        return loadPlayerStat("GetNHLPlayerGameStat.json", HockeyPlayerGameStatYVO.class, null, playerId, gameId);
    }

    public HockeyPlayerGameStatYVO sendGetNHLPlayerLastGameStat(String playerId) throws Exception {
        // Passes a null game id, so loadPlayerStat sends only playerID to
        // GetNHLPlayerGameStat.json.
        return getNHLPlayerGameStat(null, playerId);
    }

    public SoccerPlayerGameStatYVO getSoccerPlayerGameStats(String playerId, String gameId) throws Exception {
        return loadPlayerStat("GetSoccerPlayerGameStats.json", SoccerPlayerGameStatYVO.class, null, playerId, gameId);
    }

    /**
     * Loads a player's data from a web service method; the sport and the game are sent only when
     * given.
     */
    private <T> T loadPlayerStat(String method, Class<T> clazz, Sport sport, String playerId, String gameId) throws Exception {
        // Every public player-stat method is a thin wrapper over this one, differing only in the
        // method name, the result class and which optional values it passes.
        final WebRequest.Builder<T> wrb = webLoader.get().newBuilderByWebServiceMethod(method);
        if (sport != null) {
            wrb.addQueryParam("sport", sport.getSportacularSymbolModern());
        }
        // playerID is always added, unlike sport and gameID.
        wrb.addQueryParam("playerID", playerId);
        if (gameId != null) {
            wrb.addQueryParam("gameID", gameId);
        }
        wrb.setContentTransformer(transformerHelper.get().forClass(clazz));
        return webLoader.get().loadOrFail(wrb.build()).getContent();
    }

    public PromoBannerMVO getPromoBannerConfig() throws Exception {
        return getConfig("bannerPromo", PromoBannerMVO.class);
    }

    protected final <CONF_TYPE> CONF_TYPE getConfig(String configPath, Class<CONF_TYPE> clazz) throws Exception {

        // configPath is appended under "/configs/", so "bannerPromo" gives "/configs/bannerPromo".
        final WebRequest.Builder<CONF_TYPE> wrb = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getMrestApiURL() + "/configs/" + configPath);

        // The app package name, app version, device country and platform name are all sent, so the
        // service can tailor the config to this client.
        wrb.addQueryParam("appId", app.get().getApplicationInfo().packageName);
        wrb.addQueryParam("appVersion", app.get().getVersion());
        wrb.addQueryParam("countryCode", Locale.getDefault().getCountry());
        wrb.addQueryParam("platform", SocialPlatform.ANDROID.getUssPlatformName());

        // Debug builds add the current time in milliseconds, making each request URL unique.
        if (SBuild.isDebug()) {
            wrb.addQueryParam("cacheBreak", System.currentTimeMillis());
        }

        wrb.setContentTransformer(transformerHelper.get().forClass(clazz));
        return webLoader.get().loadOrFail(wrb.build()).getContent();
    }

    /**
     * Refreshes one game's cache entry on a background task. doInBackground loads the game through
     * getGame; onPostExecute stores the result only when the task was not cancelled.
     */
    public static class RefreshGetGameCache extends AsyncTaskSafe<GameYVO> {

        public static final String GAME_ID = "gameId";
        private final WebDao webDao;

        public RefreshGetGameCache(WebDao wd) {
            this.webDao = wd;
        }

        @Override
        protected GameYVO doInBackground(Map<String, Object> data) throws Exception {
            GameYVO game = null;
            try {
                // getGame throws when the load fails; the catch turns that into a cancelled task
                // with a null result instead of propagating the exception.
                game = webDao.getGame((String) data.get(GAME_ID));
            } catch (Exception e) {
                // Cancelling without interrupting marks the task so that onPostExecute skips the
                // cache write, and the error is logged.
                cancel(false);
                SLog.e(e);
            }
            return game;
        }

        @Override
        protected void onPostExecute(Map<String, Object> data, AsyncPayload<GameYVO> payload) {
            super.onPostExecute(data, payload);
            // Cancelled tasks write nothing. A null result would also be ignored by
            // setGetGameCache.
            if (!isCancelled()) {
                // getGame has already cached this game in the background; this call stores the
                // same result again after the task completes.
                webDao.setGetGameCache(payload.getData());
            }
        }
    }
}
