/*
 * Reads game plays, scoring plays, per-player game lines, races and video highlights through the
 * injected WebDao and NascarWebDao, backed by the LocalDataService rule. One test round-trips
 * hockey plays through the app's MREST Gson. DAO calls go through AppTasks.background, which hands
 * back the call's result, or through inBackground for calls with no result. Assertions pin values
 * from the fixed data set the service serves.
 */
package com.yahoo.citizen.vdata.data;

import static com.zaldedex.sportacular.data.AppTasks.background;
import static com.zaldedex.sportacular.data.AppTasks.inBackground;
import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.basketball.BasketballPlayerGameStatYVO;
import com.yahoo.citizen.vdata.data.football.FootballPlayerStatsPasserXMVO;
import com.yahoo.citizen.vdata.data.mlb.BaseballPlayerXMVO;
import com.yahoo.mobile.ysports.data.video.VideoMVO;
import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.SportacularFuelModule;
import com.zaldedex.sportacular.data.webdao.NascarWebDao;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.zaldedex.sportacular.widget.ScoresWidgetManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Plays, player game lines, races and videos as the app's web DAOs read them from the local data service. */
@RunWith(RobolectricTestRunner.class)
public class PlaysStatsRacesFromServiceTest {
    @Rule public final LocalDataService data = new LocalDataService();

    /**
     * Both DAOs are taken from the injector when JUnit creates the test instance.
     */
    private final WebDao webDao = FuelInjector.attain(RuntimeEnvironment.getApplication(), WebDao.class);
    private final NascarWebDao nascar = FuelInjector.attain(RuntimeEnvironment.getApplication(), NascarWebDao.class);

    /** A hockey game's plays: its goals (scoring) and penalties, each with period, side, clock and score. */
    @Test
    public void playsOfAGame() throws Exception {
        List<GamePlayDetail> plays = background(() -> webDao.getGamePlayDetails(Sport.NHL, "nhl.g.1", true));
        assertEquals(7, plays.size()); // 5 goals, then 2 penalties
        GamePlayDetail first = plays.get(0);
        assertTrue(first.isScoringPlay());
        // Joins the period, the play text, the player, the clock shown as time left, and the
        // away-home score after the play.
        assertEquals("1st Lind wrist shot from the slot Anton Lind 12:31 1-0", first.getPeriod() + " " + first.getDetails() + " "
                + first.getName() + " " + first.getPlayTimeAsTimeLeft() + " " + first.getAwayScore() + "-" + first.getHomeScore());
        assertEquals(AwayHome.AWAY, first.getAwayHome());
        // Goals come before penalties, so index 5 is the first of the two penalties.
        GamePlayDetail penalty = plays.get(5);
        assertFalse(penalty.isScoringPlay());
        assertEquals("Tripping, 2 minutes", penalty.getDetails());
        assertEquals(AwayHome.HOME, penalty.getAwayHome());
    }

    /** Hockey's goals and penalties, written back to JSON by the app's Gson, read back the same. */
    @Test
    public void hockeyPlaysWriteBackAsRead() {
        Gson gson = FuelInjector.attain(RuntimeEnvironment.getApplication(), Gson.class, SportacularFuelModule.FLAVOR_GSON_MREST);
        // The input JSON has one goal in the 1st and one penalty in the 2nd, and no scoring flag
        // on either play.
        HockeyGameAllPlaysDetailYVO plays = gson.fromJson("{\"ScoringDetails\":[{\"Period\":\"1st\",\"PeriodData\":[{\"Details\":\"Wrist shot\"}]}],"
                + "\"PenaltyDetails\":[{\"Period\":\"2nd\",\"PeriodData\":[{\"Details\":\"Tripping\"}]}]}", HockeyGameAllPlaysDetailYVO.class);
        HockeyGameAllPlaysDetailYVO again = gson.fromJson(gson.toJson(plays), HockeyGameAllPlaysDetailYVO.class);
        GamePlayDetail goal = again.getScoringDetails().get(0).getPlayDetails().get(0);
        GamePlayDetail penalty = again.getPenaltyDetails().get(0).getPlayDetails().get(0);
        // The goal reads back as a scoring play and the penalty as not, although the input never
        // set a flag. The flag therefore follows from which list a play sits in.
        assertEquals("1st Wrist shot true", goal.getPeriod() + " " + goal.getDetails() + " " + goal.isScoringPlay());
        assertEquals("2nd Tripping false", penalty.getPeriod() + " " + penalty.getDetails() + " " + penalty.isScoringPlay());
    }

    /** Scoring plays leave the others out; baseball periods are half innings; football plays carry down and distance. */
    @Test
    public void scoringAndFootballPlays() throws Exception {
        // MLB scoring plays are grouped by half inning, and the first run came in the top of the
        // 2nd.
        List<PeriodPlayDetailsMVO> scoring = background(() -> webDao.getScoringPlays(Sport.MLB, "mlb.g.1", true));
        assertEquals("Top 2nd", scoring.get(0).getPeriod());
        int runs = 0;
        for (PeriodPlayDetailsMVO period : scoring) {
            for (GamePlayDetail play : period.getPlayDetails()) {
                assertTrue(play.getDetails(), play.isScoringPlay());
                runs++;
            }
        }
        // Five runs in all, and every play counted is a scoring play.
        assertEquals(5, runs);
        // Football plays come as one list per period, and this game has two.
        List<List<FootballGamePlayDetail>> quarters = background(() -> webDao.getFootballGamePlays(Sport.Y_NFL, "nfl.g.1", true));
        assertEquals(2, quarters.size());
        FootballGamePlayDetail last = quarters.get(1).get(2);
        // The third play of the second period shows down, yards to go and ball spot.
        assertEquals("Calloway pass incomplete 3 & 7 at 42", last.getDetails() + " " + last.getDown() + " & " + last.getYardsToGo()
                + " at " + last.getBallSpotYard());
        List<PeriodPlayDetailsMVO> nflScoring = background(() -> webDao.getScoringPlays(Sport.Y_NFL, "nfl.g.1", true));
        // Only the two scoring plays of the second period are kept.
        assertEquals(2, nflScoring.get(1).getPlayDetails().size());
    }

    /** A player's line in a game (and, with no game, in the latest game he played), in each sport's stat model. */
    @Test
    public void playerGameStats() throws Exception {
        BasketballPlayerGameStatYVO inGame = background(() -> webDao.getBasketballPlayerGameStat("nba.p.2", Sport.NBA, "nba.g.2"));
        assertEquals("nba.g.2 27 11", inGame.getGameYvo().getGameId() + " " + inGame.getPlayerStats().getPoints() + " "
                + inGame.getPlayerStats().getRebounds());
        // Play time is in seconds: 35 minutes is 2100.
        assertEquals(Integer.valueOf(35 * 60), inGame.getPlayerStats().getPlayTime());
        assertTrue(inGame.getPlayerStats().getPlayed());
        // With a null game id, the line comes from the player's latest game, nba.g.1.
        BasketballPlayerGameStatYVO latest = background(() -> webDao.getBasketballPlayerGameStat("nba.p.2", Sport.NBA, null));
        assertEquals("nba.g.1 15", latest.getGameYvo().getGameId() + " " + latest.getPlayerStats().getPoints());
        BaseballPlayerXMVO pitcher = background(() -> webDao.getBaseballPlayerGameStat("mlb.g.1", "mlb.p.1")).getPlayerStats();
        assertEquals(BaseballPlayerXMVO.XsiType.PitchingStats, pitcher.getXsiType());
        // Innings pitched come back as the string "7.0".
        assertEquals("7.0 9 2", pitcher.getInningsPitched() + " " + pitcher.getStrikeouts() + " " + pitcher.getEarnedRuns());
        // The passer line is cast to its subtype to reach the passing fields.
        FootballPlayerStatsPasserXMVO passer = (FootballPlayerStatsPasserXMVO) background(() -> webDao.getFootballPlayerGameStat("nfl.g.1", "nfl.p.1",
                Sport.Y_NFL)).getPlayerStats();
        assertEquals("12/18 151", passer.getPassingCompletions() + "/" + passer.getPassingAttempts() + " " + passer.getPassingYards());
        // A game the player has no line in is an error, as an unknown player is.
        for (String[] ids : new String[][] {{"nba.p.1", "nba.g.2"}, {"nba.p.99", null}}) {
            try {
                // Any exception passes, so this loop does not check the failure type.
                background(() -> webDao.getBasketballPlayerGameStat(ids[0], Sport.NBA, ids[1]));
                fail("no line: " + ids[0] + " " + ids[1]);
            } catch (Exception expected) {
                // the DAO fails on the error answer
            }
        }
    }

    /** Past and future races by start time, the current race's results and the season standings summed over races. */
    @Test
    public void nascarRaces() throws Exception {
        List<RaceMVO> past = background(() -> nascar.getRaces(Sport.SPRINT, NascarWebDao.FuturePast.PAST));
        // Past races start with Harbor City 400, followed by the started Red Mesa 500.
        assertEquals("Harbor City 400, Red Mesa 500", past.get(0).getEventName() + ", " + past.get(1).getEventName());
        assertTrue(past.get(1).isStarted());
        List<RaceMVO> future = background(() -> nascar.getRaces(Sport.SPRINT, NascarWebDao.FuturePast.FUTURE));
        assertEquals("Summit Night 300 Summit Oval", future.get(0).getEventName() + " " + future.get(0).getTrackName());
        assertFalse(future.get(0).isStarted());
        RaceDetailsMVO current = background(() -> nascar.getCurrentRaceDetails(Sport.SPRINT));
        // The current race is event 7102, finished after all 334 laps.
        assertEquals(7102, current.getEventCsnid());
        assertEquals("Final 334/334", current.getStatus() + " " + current.getLapsCompleted() + "/" + current.getTotalLaps());
        assertEquals("Reed Vasquez 1", current.getResults().get(0).getDriverName() + " " + current.getResults().get(0).getRank());
        RaceDetailsMVO next = background(() -> nascar.getRaceDetails(7103, Sport.SPRINT));
        // Race 7103 has not started: it is scheduled with 0 laps and names the previous winner.
        assertEquals("Scheduled 0 Dale Pruitt", next.getStatus() + " " + next.getLapsCompleted() + " " + next.getPreviousWinner());
        List<RaceDriverMVO> standings = background(() -> nascar.getStandings(Sport.SPRINT));
        // Season standings are led by 90 points, then 88.
        assertEquals("Reed Vasquez 90, Cole Harmon 88", standings.get(0).getDriverName() + " " + standings.get(0).getTotalPoints() + ", "
                + standings.get(1).getDriverName() + " " + standings.get(1).getTotalPoints());
        // The NWD series has its own race list.
        assertEquals("Pine Valley 250", background(() -> nascar.getRaces(Sport.NWD, NascarWebDao.FuturePast.PAST)).get(0).getEventName());
        // A NASCAR widget shows whichever is nearer now, the latest past race or the next one: tomorrow's.
        ScoresWidgetManager widgets = FuelInjector.attain(RuntimeEnvironment.getApplication(), ScoresWidgetManager.class);
        // Saves widget 7 for the SPRINT sport id through inBackground, since the call returns
        // nothing.
        inBackground(() -> widgets.saveNewNascarWidgetInfo(7, Sport.SPRINT.getSportId()));
        assertEquals("Summit Night 300", widgets.getNascarRaceInfo(7).getEventName());
    }

    /** Video highlights of a league, with streams and images served by the same service. */
    @Test
    public void videoHighlightsOfALeague() throws Exception {
        // Asks for items 0 to 10 of the nhl league's highlights and unwraps the result's items.
        List<VideoMVO> videos = background(() -> webDao.getVideoHighlights(0, 10, "nhl")).getResult().getItems();
        assertEquals(1, videos.size());
        assertEquals("Lind scores twice in a 3-2 win", videos.get(0).getTitle());
        // The stream URL is built on the same base URL as the data service.
        assertEquals(data.baseUrl() + "/video/v-2.m3u8", videos.get(0).getStreams().get(0).getUrl());
        // A null league returns highlights from every league, three in all.
        assertEquals(3, background(() -> webDao.getVideoHighlights(0, 10, null)).getResult().getItems().size());
    }
}
