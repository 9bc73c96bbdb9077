/*
 * Starts the local DataService HTTP server and switches the app into a developer build. The build
 * points at that server through a custom MREST base URL. Games, game details, standings, startup
 * sport values, teams and players are then read through the app's WebDao and StartupValuesManager.
 * setUp and tearDown work as a pair: setUp swaps the BUILD_MODE config value and re-initialises
 * SBuild, and tearDown restores the value, re-initialises SBuild again and stops the server. Every
 * network call runs through offMain with a 30-second limit, and the assertions pin values from the
 * fixed data set the service serves.
 */
package com.yahoo.citizen.vdata.data;

import static org.junit.Assert.*;

import android.app.Application;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.android.core.data.EndpointViewPref;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.alerts.AlertTypeServer;
import com.yahoo.citizen.vdata.data.v2.game.*;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.ysports.SBuild;
import com.yahoo.mobile.ysports.manager.StartupValuesManager;
import com.zaldedex.sportacular.SportacularFuelModule;
import com.zaldedex.sportacular.data.webdao.WebDao;

import dataservice.DataService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.*;
import java.util.concurrent.*;

/** The data the screens show, as the app's web DAOs read it from the local data service with the app's gson. */
@RunWith(RobolectricTestRunner.class)
public class GameDataFromServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Local data server started per test and stopped in tearDown.
     */
    private HttpServer server;
    private WebDao webDao;
    /**
     * The BUILD_MODE value replaced in setUp, kept so tearDown can put it back; null if the key
     * was absent.
     */
    private Object buildMode;

    @Before
    public void setUp() throws Exception {
        // Started on port 0; the port actually in use is read back with DataService.port below.
        server = DataService.start(0);
        // A developer build, whose endpoint setting can point the app at the local service.
        buildMode = appConfig().put("BUILD_MODE", "DEVELOPER");
        // Called after the config change so the build settings are re-read in developer mode;
        // tearDown repeats this after restoring.
        SBuild.init();
        URLHelper urls = FuelInjector.attain(app, URLHelper.class);
        urls.setEndpoint(EndpointViewPref.CUSTOM);
        // With the endpoint set to CUSTOM, MREST calls go to the loopback address on the server's
        // port.
        urls.setCustomBaseURL(URLHelper.URLS.MREST, "http://127.0.0.1:" + DataService.port(server));
        webDao = FuelInjector.attain(app, WebDao.class);
    }

    @After
    public void tearDown() throws Exception {
        appConfig().put("BUILD_MODE", buildMode);
        SBuild.init();
        server.stop(0);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> appConfig() throws Exception {
        // Reads the private static sApplicationConfig map by reflection; get(null) works because
        // the field is static. Puts into the returned map change the app's live config.
        Field f = ApplicationBase.class.getDeclaredField("sApplicationConfig");
        f.setAccessible(true);
        return (Map<String, Object>) f.get(null);
    }

    /** The app loads from the network off the main thread. */
    private static <T> T offMain(Callable<T> call) throws Exception {
        ExecutorService exec = Executors.newSingleThreadExecutor();
        try {
            // Waits at most 30 s; a timeout or a failure in the call throws out of get and fails
            // the test.
            return exec.submit(call).get(30, TimeUnit.SECONDS);
        } finally {
            exec.shutdown();
        }
    }

    @Test
    public void gamesByIdsBecomeSportModelsWithStatusPeriodAndRecords() throws Exception {
        // Ids are requested out of order, and results are indexed by id because ordering is
        // checked separately at the end.
        List<GameMVO> games = offMain(() -> webDao.getGamesFromCsnidList(Arrays.asList("nba.g.2", "nhl.g.1", "mlb.g.2", "nba.g.1"), null));
        Map<String, GameMVO> byId = new HashMap<>();
        games.forEach(g -> byId.put(g.getGameId(), g));
        GameNbaMVO live = (GameNbaMVO) byId.get("nba.g.1");
        assertTrue(live.isInGame() && !live.isFinal());
        // Joins the away-at-home title, the home score and the period and clock display into one
        // string.
        assertEquals("LKW @ SUM 61 3rd 7:42", live.getAwayAtHomeTitle() + " " + live.getHomeScore() + " " + live.getGameStatePeriodTimeDisplayString());
        assertEquals(SeasonPhaseId.REGULAR, live.getSeasonPhaseId());
        // A game still in play has no winner yet.
        assertNull(live.getWinningTeamCsnid());
        GameMVO finalNba = byId.get("nba.g.2");
        assertEquals("nba.t.3", finalNba.getWinningTeamCsnid());
        assertEquals("nba.t.2", finalNba.getLosingTeamCsnid());
        assertEquals(Integer.valueOf(17), finalNba.getAwayWins()); // 16 in the data set plus this win
        // Hockey records: the third field is the overtime losses.
        assertEquals(Integer.valueOf(4), byId.get("nhl.g.1").getHomeTies());
        // Delayed with a period number: delayed in play, not before the first pitch.
        GameMlbMVO delayed = (GameMlbMVO) byId.get("mlb.g.2");
        // A delayed MLB game with a period number counts as in the game, not as a pregame delay.
        assertTrue(delayed.isInGame() && !delayed.isPreGame() && !delayed.isPreGameDelayed());
        // sortedCopy returns a new list ordered by start time and leaves games as it was.
        List<GameMVO> byStart = GameMVO.ORDERING_StartTime.sortedCopy(games);
        assertEquals("nba.g.2 mlb.g.2 nhl.g.1 nba.g.1", byStart.get(0).getGameId() + " " + byStart.get(1).getGameId() + " "
                + byStart.get(2).getGameId() + " " + byStart.get(3).getGameId());
    }

    @Test
    public void gameDetailsCarryPeriodScores() throws Exception {
        GameYVO game = offMain(() -> webDao.getGameDetailsYvo("nba.g.2", true));
        // Details for an NBA game come back as the basketball subtype.
        assertTrue(game instanceof GameDetailsBasketballYVO);
        assertEquals("Sports One", game.getTvStations());
        // Four period scores for the four quarters, the first of them played.
        assertEquals(4, game.getPeriodScores().size());
        assertEquals(Played.YES, game.getPeriodScores().get(0).getPlayed());
        assertEquals(30, game.getPeriodScores().get(0).getAwayScore());
    }

    @Test
    public void standingsNestByConferenceAndDivision() throws Exception {
        List<LeagueStandingMVO> leagues = offMain(() -> webDao.getStandings(Sport.NBA));
        // The first league's first group is the Atlantic division, and its first team is the
        // leader.
        LeagueStandingMVO atlantic = leagues.get(0).getGroups().get(0);
        StandingsYVO leader = atlantic.getTeams().get(0).getStandings();
        assertEquals("nba.t.1", atlantic.getTeams().get(0).getCsnId());
        // The leader's 14-8 record gives 14/22 = .636, "-" games back and 22 games played.
        assertEquals(".636 - 22", leader.getWinPct() + " " + leader.getGamesBack() + " " + leader.getGamesPlayed());
        // The second team is ((14 - 11) + (12 - 8)) / 2 = 3.5 games back.
        assertEquals("3.5", atlantic.getTeams().get(1).getStandings().getGamesBack());
    }

    @Test
    public void sportsFromStartupValuesKnowTheirGameDays() throws Exception {
        StartupValuesManager startup = FuelInjector.attain(app, StartupValuesManager.class);
        // refreshStartupParamsBlock returns nothing, so the Callable returns null just to run it
        // through offMain.
        offMain(() -> {
            startup.refreshStartupParamsBlock();
            return null;
        });
        SportMVO nba = startup.getSportMVO(Sport.NBA);
        assertTrue(nba.getAlertEventTypes().contains(AlertTypeServer.GameCloseGame));
        // NBA games are yesterday, today and tomorrow, none the day after.
        Calendar day = Calendar.getInstance();
        // Starts at yesterday, and the loop checks four consecutive days.
        day.add(Calendar.DAY_OF_MONTH, -1);
        for (boolean expected : new boolean[] {true, true, true, false}) {
            // A new schedule is built for each day checked, and the day's date is used as the
            // failure message.
            assertEquals(day.getTime().toString(), expected, nba.newGameSchedule().hasGame(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // As the app stores a sport (vanilla gson) and reads it back.
        Gson vanilla = FuelInjector.attain(app, Gson.class, SportacularFuelModule.FLAVOR_GSON_VANILLA);
        // Round-trips the sport through the vanilla Gson. The copy must still find a game today
        // and keep the regular season start date.
        SportMVO stored = vanilla.fromJson(vanilla.toJson(nba), SportMVO.class);
        assertTrue(stored.newGameSchedule().hasGame(new Date()));
        assertEquals(nba.getRegularSeasonStartDate(), stored.getRegularSeasonStartDate());
        SportMVO nfl = startup.getSportMVO(Sport.Y_NFL);
        // The NFL comes back as the weekly subtype, carrying week 15.
        assertTrue(nfl instanceof WeeklySportMVO);
        assertEquals(Integer.valueOf(15), nfl.getWeek());
    }

    @Test
    public void teamsAndPlayersCarryTheirRecords() throws Exception {
        // Sorted by team name and copied into an ArrayList before indexing.
        List<TeamMVO> teams = new ArrayList<>(offMain(() -> webDao.getAllTeamsBySportFlat(Sport.NHL, TeamMVO.SORT_TEAM_BY_NAME)));
        assertEquals("Icebreakers", teams.get(0).getName());
        StandingsMVO standing = teams.get(1).getStandingsForSport(Sport.NHL);
        assertEquals(Integer.valueOf(18), standing.getOverallRecord().getWins()); // 17 in the data set plus the final game
        // Thirty games played, and the team is first in its primary position.
        assertEquals(30, standing.getOverallRecord().getNumGamesPlayed());
        assertEquals(1, standing.getPrimaryPosition().getPosition());
        // Players in the units of the locale.
        PlayerDetailMVO player = offMain(() -> webDao.getPlayerInfo("nba.p.1"));
        assertEquals("Marsh 3 1998-02-11 14-8", player.getLastName() + " " + player.getNumber() + " " + player.getDateOfBirth() + " "
                + player.getTeamRecord());
        // US units show feet, inches and pounds.
        assertEquals("6'3\" 190 lbs", player.getHeightByLocale(Locale.US, app.getResources()) + " "
                + player.getWeightByLocale(Locale.US, app.getResources()));
        // 6'3" is 75 inches, about 190.5 cm; 190 lb is about 86.2 kg. The German whole-number
        // values follow from these.
        assertEquals("190 cm 86 kg", player.getHeightByLocale(Locale.GERMANY, app.getResources()) + " "
                + player.getWeightByLocale(Locale.GERMANY, app.getResources()));
    }
}
