/*
 * Checks the game models' status, winner, time and id rules by reading small JSON games through
 * the app's MREST Gson, which chooses the model subclass from SportModern, as the casts to
 * GameMlbMVO and GameSoccerMVO rely on. Each test reads a game and asserts on its derived getters.
 * The last test checks that unreadable games fail in the reader itself.
 */
package com.yahoo.citizen.vdata.data.v2.game;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.vdata.data.GamePlayDetail;
import com.yahoo.citizen.vdata.data.JsonDateFullMVO;
import com.zaldedex.sportacular.SportacularFuelModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.*;

/** Game status, period, winner and time rules, on games read with the app's MREST gson. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    /**
     * Taken from the app's injector, so the reads use the same adapters and subclass choice as the
     * app.
     */
    private final Gson gson = FuelInjector.attain(RuntimeEnvironment.getApplication(), Gson.class,
            SportacularFuelModule.FLAVOR_GSON_MREST);

    /**
     * Fixed ids g.1, t.a and t.h; more goes just before the closing brace, so it must be empty or
     * start with a comma, as every caller's does.
     */
    private GameMVO game(String sport, String status, String more) {
        return gson.fromJson("{\"GameId\":\"g.1\",\"SportModern\":\"" + sport + "\",\"GameStatus\":\"" + status
                + "\",\"AwayTeamCSNID\":\"t.a\",\"HomeTeamCSNID\":\"t.h\"" + more + "}", GameMVO.class);
    }

    @Test
    public void delayedGamesArePreGameOnlyBeforeTheFirstPeriod() {
        // Delayed with no period yet, an MLB game is pre-game and pre-game delayed; the NBA game
        // delayed in period 2 is in-game instead.
        GameMlbMVO before = (GameMlbMVO) game("MLB", "DELAYED", "");
        assertTrue(before.isPreGame() && !before.isInGame() && before.isPreGameDelayed());
        GameMVO during = game("NBA", "DELAYED", ",\"PeriodNum\":2,\"Quarter\":\"2nd\"");
        assertTrue(during.isInGame() && !during.isPreGame() && !during.isPreGameDelayed());
        // The detailed game tells the two apart by its period text.
        GameYVO detailed = gson.fromJson("{\"SportModern\":\"MLB\",\"GameStatus\":\"DELAYED\",\"Period\":\"Delayed\"}", GameYVO.class);
        assertTrue(detailed instanceof GameDetailsBaseballYVO);
        assertTrue(detailed.isPreGame() && !detailed.isInGame());
        GameMVO rescheduled = game("NHL", "RESCHEDULED", "");
        assertTrue(rescheduled.isNotStarted() && rescheduled.isSuspendedOrRescheduled() && !rescheduled.isPreGame());
    }

    @Test
    public void winnerLoserAndShootouts() {
        // A final at 1 to 3 gives t.h as winner and t.a as loser; the same score while STARTED
        // gives no winner.
        GameMVO homeWin = game("NHL", "FINAL", ",\"AwayScore\":1,\"HomeScore\":3");
        assertEquals("t.h t.a", homeWin.getWinningTeamCsnid() + " " + homeWin.getLosingTeamCsnid());
        assertNull(game("NHL", "STARTED", ",\"AwayScore\":1,\"HomeScore\":3").getWinningTeamCsnid());
        // Level at 1, shootout goals decide: 4 to 3 for the away side, so t.a wins, and PeriodNum
        // 5 marks both extra time and penalty kicks.
        GameSoccerMVO shootout = (GameSoccerMVO) game("soccer.l.fbgb", "FINAL",
                ",\"AwayScore\":1,\"HomeScore\":1,\"AwayShootoutGoals\":4,\"HomeShootoutGoals\":3,\"PeriodNum\":5");
        assertEquals("t.a t.h", shootout.getWinningTeamCsnid() + " " + shootout.getLosingTeamCsnid());
        assertTrue(shootout.hadExtraTime() && shootout.hadPenaltyKicks());
        // A level final in period 2 is a draw: no winner, no loser, no extra time.
        GameSoccerMVO draw = (GameSoccerMVO) game("soccer.l.fbgb", "FINAL", ",\"AwayScore\":2,\"HomeScore\":2,\"PeriodNum\":2");
        assertNull(draw.getWinningTeamCsnid());
        assertNull(draw.getLosingTeamCsnid());
        assertFalse(draw.hadExtraTime());
    }

    @Test
    public void timePhaseIdsAndDates() {
        GameMVO live = game("NBA", "STARTED", ",\"TimeRemainingFrac\":125.7,\"SeasonPhaseId\":\"season.phase.postseason\","
                + "\"StartTime\":\"2026-03-01T19:30:00 +0530\",\"StartTimeTBD\":true");
        // 125.7 seconds is 2 minutes and 5 seconds with the fraction dropped; a final game prints
        // FINAL and a scheduled one an empty string.
        assertEquals("2:05", live.getTimeRemainingPretty());
        assertTrue(live.getSeasonPhaseId().isPlayoffGame());
        assertTrue(live.isTimeTbd());
        // The start keeps the offset it was sent with.
        assertEquals(1772373600000L, live.getStartTime().getTime());
        // The expected millis are 19:30 less 5 h 30 in UTC, and writing the date back gives the
        // received string, offset and all.
        assertEquals("\"2026-03-01T19:30:00 +0530\"", gson.toJson(live.getStartTimeDateFullMVO(), JsonDateFullMVO.class));
        assertEquals("FINAL", game("NBA", "FINAL", ",\"TimeRemainingFrac\":0").getTimeRemainingPretty());
        assertEquals("", game("NBA", "SCHEDULED", "").getTimeRemainingPretty());
        // Enum names such as PLAYOFFS also read, and an unknown value becomes UNKNOWN rather than
        // failing the read.
        assertEquals(SeasonPhaseId.PLAYOFFS, game("NBA", "SCHEDULED", ",\"SeasonPhaseId\":\"PLAYOFFS\"").getSeasonPhaseId());
        assertEquals(SeasonPhaseId.UNKNOWN, game("NBA", "SCHEDULED", ",\"SeasonPhaseId\":\"bogus\"").getSeasonPhaseId());
        // Numeric ids come from the digits of the string ids, unless the game sends its own.
        GameMVO ids = gson.fromJson("{\"GameId\":\"nfl.g.20131020001\",\"SportModern\":\"nfl\",\"GameStatus\":\"SCHEDULED\","
                + "\"AwayTeamCSNID\":\"nfl.t.12\",\"HomeTeamCSNID\":\"nfl.t.7\",\"AwayTeamId\":99}", GameMVO.class);
        assertTrue(ids instanceof GameNflMVO);
        // The digits of nfl.g.20131020001 and nfl.t.7 give 20131020001 and 7, but the sent
        // AwayTeamId 99 wins over the 12 in nfl.t.12; lowercase nfl still gave GameNflMVO.
        assertEquals("20131020001 99 7", ids.getCsnGameId() + " " + ids.getAwayTeamId() + " " + ids.getHomeTeamId());
    }

    @Test
    public void periodScoresAndPlaysReadTheirCodes() {
        GameYVO game = gson.fromJson("{\"SportModern\":\"NHL\",\"GameStatus\":\"STARTED\",\"PeriodScores\":[{\"Played\":\"Y\"},"
                + "{\"Played\":\"A\"},{\"Played\":\"N\"}]}", GameYVO.class);
        assertTrue(game instanceof GameDetailsHockeyYVO);
        List<PeriodScoreYVO> periods = game.getPeriodScores();
        assertEquals(Arrays.asList(Played.YES, Played.AWAY, Played.NO),
                Arrays.asList(periods.get(0).getPlayed(), periods.get(1).getPlayed(), periods.get(2).getPlayed()));
        // Plays: latest period first, then by least time left.
        List<GamePlayDetail> plays = Arrays.asList(gson.fromJson("[{\"PeriodNum\":1,\"PlayTime\":30},{\"Period\":\"2nd\",\"PlayTime\":500},"
                + "{\"PeriodNum\":2,\"PlayTime\":100},{\"PeriodNum\":1,\"PlayTime\":900,\"YardsToGo\":10}]", GamePlayDetail[].class));
        // Period 2 comes first whether sent as PeriodNum or as 2nd, 100 before 500, then period 1,
        // 30 before 900.
        Collections.sort(plays, GamePlayDetail.COMPARATOR_PLAY_TIME);
        assertEquals("100 500 30 900", plays.get(0).getPlayTime() + " " + plays.get(1).getPlayTime() + " " + plays.get(2).getPlayTime()
                + " " + plays.get(3).getPlayTime());
    }

    @Test
    public void unreadableGamesAreRejected() {
        // The rejected inputs are a game with no sport, an unknown sport, and a period score with
        // an unknown Played code.
        for (String json : new String[] {"{\"GameId\":\"x\"}", "{\"SportModern\":\"CURLING\"}", "{\"SportModern\":\"NHL\",\"PeriodScores\":[{\"Played\":\"X\"}]}"}) {
            try {
                // fail throws AssertionError, which the catch does not take, so an accepted input
                // fails the test with its JSON as the message.
                gson.fromJson(json, json.contains("Played") ? GameYVO.class : GameMVO.class);
                fail(json);
            } catch (UnsupportedOperationException | JsonSyntaxException expected) {
            }
        }
    }
}
