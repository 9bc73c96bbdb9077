/*
 * Parses small hand-written JSON with the app's MREST-flavoured Gson and checks the resulting
 * models. It covers sport schedules and subtype choice, alert subscription lookup, merging and
 * removal, pick percentages, bracket pick clearing and completeness, and how player stat lines
 * pick their type and format. No network is used: each test builds its own values, and the tests
 * share only the injected Gson.
 */
package com.yahoo.citizen.vdata.data;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.vdata.BracketRegion;
import com.yahoo.citizen.vdata.data.alerts.AlertAddContextIdMVO;
import com.yahoo.citizen.vdata.data.alerts.AlertCollectionMVO;
import com.yahoo.citizen.vdata.data.alerts.AlertTypeServer;
import com.yahoo.citizen.vdata.data.football.*;
import com.yahoo.citizen.vdata.data.mlb.BaseballPlayerGameStatYVO;
import com.yahoo.citizen.vdata.data.mlb.BaseballPlayerXMVO;
import com.yahoo.citizen.vdata.data.picks.GamePickRegionTotalMVO;
import com.yahoo.citizen.vdata.data.soccer.SoccerBoxScore;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabTournamentUserInputMVO;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TeamVO;
import com.zaldedex.sportacular.SportacularFuelModule;
import com.zaldedex.sportacular.data.alert.AlertScope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.*;

/** Rules of sports, alerts, picks, brackets and player stats, on values read with the app's MREST gson. */
@RunWith(RobolectricTestRunner.class)
public class VdataRulesTest {

    private final Gson gson = FuelInjector.attain(RuntimeEnvironment.getApplication(), Gson.class,
            SportacularFuelModule.FLAVOR_GSON_MREST);

    @Test
    public void sportScheduleBitsAndGameDate() {
        DefaultSportMVO sport = (DefaultSportMVO) gson.fromJson("{\"NameModern\":\"NBA\",\"MinDate\":\"2999-01-01T00:00:00 +0000\","
                + "\"MaxDate\":\"2999-06-01T00:00:00 +0000\",\"AlertEventTypes\":[\"game-status/closeGame\",\"no-such-type\"],"
                + "\"GameScheduleBits\":{\"MinDate\":\"2999-01-01\",\"Bits\":\"1,2\"}}", SportMVO.class);
        // Counting days from the MinDate of 2999-01-01, days 0 and 65 are game days and days 1 and
        // 200 are not.
        assertTrue(sport.hasGame(0) && !sport.hasGame(1) && sport.hasGame(65) && !sport.hasGame(200));
        // Before the season the first day shown is its first day.
        assertEquals(sport.getMinDate(), sport.getGameDate());
        // The unknown event type becomes a null entry rather than being dropped.
        assertEquals(Arrays.asList(AlertTypeServer.GameCloseGame, null), sport.getAlertEventTypes());
        DefaultSportMVO noGames = (DefaultSportMVO) gson.fromJson("{\"NameModern\":\"NHL\",\"GameScheduleBits\":{\"Bits\":\"0,0\"}}", SportMVO.class);
        // A schedule whose bits are all zero gives no schedule object, and no day has a game.
        assertNull(noGames.getSchedule());
        assertFalse(noGames.hasGame(0));
        // A document named nfl with a Week is read as the weekly subtype, and an unknown sport
        // name falls back to the default subtype.
        assertTrue(gson.fromJson("{\"NameModern\":\"nfl\",\"Week\":3}", SportMVO.class) instanceof WeeklySportMVO);
        assertTrue(gson.fromJson("{\"NameModern\":\"CURLING\"}", SportMVO.class) instanceof DefaultSportMVO);
    }

    @Test
    public void alertSubscriptionsFindMergeAndRemove() {
        AlertCollectionMVO subs = gson.fromJson("{\"Teams\":[{\"CSNID\":\"nba.t.1\",\"Alerts\":[{\"EventType\":\"game-status/end\","
                + "\"SubscriptionID\":11},{\"EventType\":\"game-status/start\",\"SubscriptionID\":12}]}],\"Games\":[{\"CSNID\":\"nba.g.3\","
                + "\"StartTime\":\"2026-03-01T19:30:00 +0000\",\"Alerts\":[{\"EventType\":\"game-status/start\",\"SubscriptionID\":13}]}],"
                + "\"Leagues\":[{\"CSNID\":\"nba\",\"LeagueSymbol\":\"nba\",\"Alerts\":[{\"EventType\":\"league/breaking-news\",\"SubscriptionID\":14}]}]}",
                AlertCollectionMVO.class);
        String start = AlertTypeServer.GameStart.getServerLabel();
        // An alert is matched by scope type, event label and context id.
        AlertAddContextIdMVO gameStart = new AlertAddContextIdMVO(AlertScope.GAME.getServerAlertMatcherType(), start, "nba.g.3");
        assertEquals(13L, subs.findAlert(gameStart).getSubscriptionId());
        // The same start event resolves by scope: 13 for the game and 12 for the team.
        assertEquals(12L, subs.findAlert(new AlertAddContextIdMVO(AlertScope.TEAM.getServerAlertMatcherType(), start, "nba.t.1"))
                .getSubscriptionId());
        assertEquals(14L, subs.getLeagueAlertSubscription("nba").getSubscriptionId());
        AlertCollectionMVO local = new AlertCollectionMVO();
        local.merge(subs);
        local.merge(subs);
        local.merge(gson.fromJson("{\"Teams\":[{\"CSNID\":\"nba.t.1\",\"Alerts\":[{\"EventType\":\"game-status/start\",\"SubscriptionID\":20}]}],"
                + "\"Games\":[],\"Leagues\":[]}", AlertCollectionMVO.class));
        // Merging subs twice adds no duplicates. The third merge replaces the team's start
        // subscription 12 with 20. Ids are listed team, then game, then league: 11, 20, 13, 14.
        assertEquals(Arrays.asList(11L, 20L, 13L, 14L), local.getAllIds());
        local.removeBySubscriptionId(13L);
        assertNull(local.findAlert(gameStart));
        // The total is 2 after removing the game alert 13.
        assertEquals(2, local.getTotalCount());
        local.removeBySubscriptionId(11L);
        // After 11 is removed too, only the team's 20 and the league's 14 remain.
        assertEquals(Arrays.asList(20L, 14L), local.getAllIds());
    }

    @Test
    public void pickPercents() {
        GamePickRegionTotalMVO split = totals(2, 1);
        // Two picks to one: 2/3 shows as 66%, and b shows 34%, which is 100 - 66, not 33. A team
        // id not in the pair shows "--".
        assertEquals("66% 34% --", split.getTeamPercentFormatted("a") + " " + split.getTeamPercentFormatted("b") + " "
                + split.getTeamPercentFormatted("c"));
        assertEquals("50%", totals(3, 3).getTeamPercentFormatted("a"));
        // With no picks at all, the percent shows "--" rather than dividing by zero.
        assertEquals("--", totals(0, 0).getTeamPercentFormatted("a"));
        // Zero of four picks shows "--", not 0%, while the other team shows 100%.
        assertEquals("-- 100%", totals(0, 4).getTeamPercentFormatted("a") + " " + totals(0, 4).getTeamPercentFormatted("b"));
    }

    private GamePickRegionTotalMVO totals(int team1, int team2) {
        // Builds a pick total between teams a and b with the given counts.
        return gson.fromJson("{\"Team1Id\":\"a\",\"Team1Total\":" + team1 + ",\"Team2Id\":\"b\",\"Team2Total\":" + team2 + "}",
                GamePickRegionTotalMVO.class);
    }

    @Test
    public void bracketPicksCarryForwardAndClear() {
        NcaabTournamentUserInputMVO picks = gson.fromJson("{\"WinnerScore\":0,\"TournamentPicks\":[{\"Region\":1,\"Round\":1,\"Section\":1,"
                + "\"TeamId\":\"a\"},{\"Region\":1,\"Round\":2,\"Section\":1,\"TeamId\":\"a\"},{\"Region\":1,\"Round\":3,\"Section\":1,"
                + "\"TeamId\":\"a\"},{\"Region\":1,\"Round\":4,\"Section\":1,\"TeamId\":\"c\"}]}", NcaabTournamentUserInputMVO.class);
        // Called once after parsing and before any pick lookup.
        picks.init();
        assertEquals("a", picks.getCandidatePick(BracketRegion.EAST, 1, 0, 0, null).getTeamId());
        // Another winner of the first game clears the rounds that carried the old one, up to a different pick.
        picks.setPick(BracketRegion.EAST, 0, 0, new TeamVO("B", 16, "b", null));
        assertEquals("b", picks.getPick(BracketRegion.EAST, 0, 0).getTeamId());
        // The rounds that held a are cleared.
        assertFalse(picks.hasPick(BracketRegion.EAST, 1, 0) || picks.hasPick(BracketRegion.EAST, 2, 0));
        // A later round that held a different team, c, keeps its pick.
        assertTrue(picks.hasPick(BracketRegion.EAST, 3, 0));
        // A new pick lands where it is looked up, in the finals too.
        picks.setPick(BracketRegion.EAST, 0, 5, new TeamVO("D", 3, "d", null));
        assertEquals("d", picks.getPick(BracketRegion.EAST, 0, 5).getTeamId());
        for (int[] slot : new int[][] {{0, 0}, {0, 1}, {1, 0}}) {
            // Fills the three finals slots with the same team.
            picks.setPick(BracketRegion.FINALS, slot[0], slot[1], new TeamVO("E", 1, "e", null));
        }
        // Finals slot index 1 reports round 6, so finals picks carry their own round number, not
        // the index.
        assertEquals(6, picks.getPick(BracketRegion.FINALS, 1, 0).getRound());
        // With every finals pick set, the region is still incomplete until both scores are set.
        assertFalse(picks.isCompleteForRegion(BracketRegion.FINALS));
        picks.setWinnerScore(70);
        picks.setLoserScore(65);
        // After both scores are set, the finals are complete while EAST still lacks picks.
        assertTrue(picks.isCompleteForRegion(BracketRegion.FINALS) && !picks.isCompleteForRegion(BracketRegion.EAST));
    }

    @Test
    public void playerGameStatsReadAsTheirKindAndFormat() {
        FootballPlayerStatsXMVO football = gson.fromJson("{\"Stats\":{\"XsiType\":\"FootballRunnerReceiverStats\",\"GamesPlayed\":1,"
                + "\"Receptions\":4,\"ReceivingYards\":46,\"RushingAttempts\":0}}", FootballPlayerGameStatYVO.class).getPlayerStats();
        // The XsiType value selects the runner-receiver subtype.
        assertTrue(football instanceof FootballPlayerStatsRunnerReceiverXMVO);
        List<List<? extends StatDef<FootballPlayerStatsXMVO>>> columns = FootballPlayerStatsRunnerReceiverXMVO.getGameStatsList();
        // 46 receiving yards over 4 receptions gives 11.5.
        assertEquals("11.5", columns.get(0).get(2).getStatFunction().apply(football));
        // A line with zero rushing attempts shows "-" for this rushing column.
        assertEquals("-", columns.get(1).get(2).getStatFunction().apply(football));
        BaseballPlayerXMVO pitcher = gson.fromJson("{\"Stats\":{\"XsiType\":\"BaseballPitchingStatsYVO\",\"Strikeouts\":9}}",
                BaseballPlayerGameStatYVO.class).getPlayerStats();
        // A pitching XsiType gives the PitchingStats kind.
        assertEquals(BaseballPlayerXMVO.XsiType.PitchingStats, pitcher.getXsiType());
        assertEquals(Integer.valueOf(9), pitcher.getStrikeouts());
        SoccerBoxScore soccer = gson.fromJson("{\"AwayPlayers\":{\"PlayerStats\":[{\"Started\":true},{\"SubstitutedIn\":true},{}]},"
                + "\"HomePlayers\":{\"PlayerStats\":[]}}", SoccerBoxScore.class);
        SoccerBoxScore.SoccerGameStats away = soccer.getPlayerStats(AwayHome.AWAY);
        // Of three away players, one starter and one substitute are sorted into lists; the third
        // has neither flag and lands in neither.
        assertTrue(away.getStarters().size() == 1 && away.getSubs().size() == 1);
    }

    /** A kicker's points count three for each field goal and one for each extra point. */
    @Test
    public void kickerPointsCountThreeForAFieldGoal() {
        FootballPlayerStatsXMVO kicker = gson.fromJson("{\"Stats\":{\"XsiType\":\"FootballKickingStats\",\"FieldGoals\":2,\"ExtraPoints\":3}}",
                FootballPlayerGameStatYVO.class).getPlayerStats();
        // Two field goals at three points plus three extra points at one: 2 × 3 + 3 = 9.
        assertEquals("9", FootballPlayerStatsFieldGoalXMVO.getGameStatsList().get(0).get(6).getStatFunction().apply(kicker));
    }

    /** A receiver whose line has no rushing attempts shows a dash for his rushing yards. */
    @Test
    public void receiverWithoutRushingAttemptsShowsDashes() {
        FootballPlayerStatsXMVO receiver = gson.fromJson("{\"Stats\":{\"XsiType\":\"FootballRunnerReceiverStats\",\"GamesPlayed\":1,"
                + "\"Receptions\":4,\"ReceivingYards\":46}}", FootballPlayerGameStatYVO.class).getPlayerStats();
        // A missing rushing-attempts field also shows a dash.
        assertEquals("-", FootballPlayerStatsRunnerReceiverXMVO.getGameStatsList().get(1).get(1).getStatFunction().apply(receiver));
    }
}
