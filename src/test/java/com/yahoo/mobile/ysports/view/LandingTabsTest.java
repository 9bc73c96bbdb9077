package com.yahoo.mobile.ysports.view;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.android.core.data.webdao.CoreWebDao;
import com.yahoo.citizen.android.ui.player.PlayerStatsRowCtrl;
import com.yahoo.citizen.android.ui.widget.GameViewPicker;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ConferenceMVO;
import com.yahoo.citizen.vdata.data.GolfTournamentResultsMVO;
import com.yahoo.citizen.vdata.data.PlayerStatMVO;
import com.yahoo.citizen.vdata.data.PlayerStatType;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.mobile.ysports.activity.SportsLandingActivity;
import com.yahoo.mobile.ysports.view.example.tab.ProperTabAwareExampleActivity;
import com.yahoo.mobile.ysports.view.standings.PlayoffsLink320w;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularFuelModule;
import com.zaldedex.sportacular.activities.Screens;
import com.zaldedex.sportacular.component.pga.GolfLeaderboardModuleComponent;
import com.zaldedex.sportacular.data.AppTasks;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.zaldedex.sportacular.data.webdao.WebDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The landing page's standings and players tabs (TeamStandingsComp, PlayerStatsComp in the
 * SportsLandingView pager), opened with the intent the app builds, with the local data service's
 * data set: NBA teams Peaks 14-8 and Waves 11-12 (East, Atlantic), Riders 17-6 (West, Pacific);
 * the players' season per-game stats, Jalen Marsh leading with 24.1 points a game. Also the
 * score rows of the sports with row layouts of their own, and the players row's per-game rule.
 */
@RunWith(RobolectricTestRunner.class)
public class LandingTabsTest {

    @Rule
    public final LocalDataService data = new LocalDataService();

    private static Activity landing() {
        return Screens.open(SportsLandingActivity.class, new SportsLandingActivity.SportsLandingActivityIntent(Sport.NBA).getIntent());
    }

    /**
     * Each division under its header, best record first: team, W, L, PCT, games back, last ten (the
     * team's recent results before the data set's games, then its finished games).
     */
    @Test
    public void standingsTabShowsTeamsInOrderWithRecords() {
        Screens.assertShows(landing(), "W|L|PCT|GB|L10|EC Eastern Conference Atlantic|Peaks|14|8|.636|-|7-3|Waves|11|12|.478|3.5|5-5"
                + "|W|L|PCT|GB|L10|WC Western Conference Pacific|Riders|17|6|.739|-|8-2");
    }

    /**
     * An NCAA standings tab's conference picker: a picked conference becomes the sport's active one, also when it is the
     * default (the first, Lakes Athletic Conference, 1) picked back after another (Sun Valley Conference, 2). The tournament
     * was lowered just now, so the scores tab doesn't make it the active conference meanwhile.
     */
    @Test
    public void standingsConferencePickIsKeptAlsoForTheDefault() {
        FuelInjector.attain(RuntimeEnvironment.getApplication(), SqlPrefs.class)
                .putLongToUserPrefs("trueEvery.BracketActiveConferenceTrueEvery", System.currentTimeMillis());
        Activity landing = Screens.open(SportsLandingActivity.class, new SportsLandingActivity.SportsLandingActivityIntent(Sport.NCAABB).getIntent());
        SportacularDao dao = FuelInjector.attain(landing, SportacularDao.class);
        assertTrue(Screens.waitUntil(() -> landing.findViewById(R.id.teamstandings_nav) != null
                && ((Spinner) landing.findViewById(R.id.teamstandings_nav).findViewById(R.id.spinner1)).getCount() == 2));
        Spinner confs = (Spinner) landing.findViewById(R.id.teamstandings_nav).findViewById(R.id.spinner1);
        for (long id : new long[] {2L, 1L}) {
            for (int i = 0; i < confs.getCount(); i++) {
                if (((ConferenceMVO) confs.getItemAtPosition(i)).getConferenceId() == id) {
                    confs.setSelection(i);
                }
            }
            Screens.waitUntil(() -> Long.valueOf(id).equals(dao.getUserActiveSportConferenceId(Sport.NCAABB)));
            assertEquals(Long.valueOf(id), dao.getUserActiveSportConferenceId(Sport.NCAABB));
        }
    }

    /**
     * The World Cup's group stage tab: each group's table (the fast-scrolling list that tournament has), ranked by points (Group
     * C's 2-1 team above its 1-0-2 team), with a panel that opens the group's matches; the knockout stage tab opens the bracket
     * with its games (semifinals played, the final next).
     */
    @Test
    public void worldCupGroupsShowMatchesAndKnockoutGames() {
        Activity landing = Screens.open(SportsLandingActivity.class, new SportsLandingActivity.SportsLandingActivityIntent(Sport.Y_FB_WCUP).getIntent());
        assertTrue(Screens.waitUntil(() -> Screens.find(landing.getWindow().getDecorView(), BaseExpandableLayout.class) != null));
        assertNotNull(Screens.find(landing.findViewById(R.id.teamstandings_list), RefreshingListView.class));
        Screens.find(landing.getWindow().getDecorView(), BaseExpandableLayout.class).findViewById(R.id.soccer_group_match_handle).performClick();
        Screens.assertShows(landing, "Dunmarsh|3|0|1|2|-4|1|Hide|Aldoria|Brevania|2-1|FT", "Brevania|Dunmarsh|2-0|FT");
        Screens.assertShows(landing, Screens::rowTexts, Duration.ofMillis(100), "1||Jorvana|3|2|0|1|2|6||2||Iskarra|3|1|2|0|1|5");

        ViewPager pager = (ViewPager) landing.findViewById(R.id.pager);
        pager.setCurrentItem(Screens.texts(landing.findViewById(R.id.sliding_tabs)).indexOf(landing.getString(R.string.knockout_stage_label)));
        assertTrue(Screens.waitUntil(() -> Screens.find(pager, PlayoffsLink320w.class) != null));
        Screens.find(pager, PlayoffsLink320w.class).performClick();
        Screens.assertShows(Screens.open(Screens.nextStarted()), "Semifinals|2|1|Aldoria|Fenmark|FT|0|1|Estrelia|Brevania|FT|", "Final|", "Fenmark|Estrelia");
    }

    /** Group B's panel lists the three games that each of its teams' records counts, whose goals make the +/- column. */
    @Test
    public void worldCupGroupPanelListsTheGamesItsRecordsCount() {
        Activity landing = Screens.open(SportsLandingActivity.class, new SportsLandingActivity.SportsLandingActivityIntent(Sport.Y_FB_WCUP).getIntent());
        assertTrue(Screens.waitUntil(() -> Screens.find(landing.getWindow().getDecorView(), BaseExpandableLayout.class) != null));
        ListView table = Screens.find(landing.findViewById(R.id.teamstandings_list), ListView.class);
        table.setSelection(6); // Group B's header: its panel is then the first on screen
        assertTrue(Screens.waitUntil(() -> table.getFirstVisiblePosition() == 6));
        Screens.find(table, BaseExpandableLayout.class).findViewById(R.id.soccer_group_match_handle).performClick();
        Screens.assertShows(landing, "Group B|1|Estrelia|3|3|0|0|5|9|2|Fenmark|3|1|1|1|0|4|3|Hollund|3|0|2|1|-1|2|4|Galvoria|3|0|1|2|-4|1"
                + "|Hide|Fenmark|Estrelia|0-2|FT", "Galvoria|Hollund|2-2|FT", "Hollund|Estrelia|0-1|FT", "Fenmark|Galvoria|3-1|FT", "Estrelia|Galvoria|3-1|FT",
                "Hollund|Fenmark|1-1|FT");
    }

    /** A soccer league's standings tab: its one table, its teams in order, each row with its rank, games, record, goal difference and points (3 a win, 1 a draw). */
    @Test
    public void soccerStandingsTabShowsTheTableWithPoints() {
        Activity landing = Screens.open(SportsLandingActivity.class, new SportsLandingActivity.SportsLandingActivityIntent(Sport.Y_FB_GB).getIntent());
        Screens.assertShows(landing, "GP|W|D|L|+/-|PTS|1|Rovers|17|10|3|4|1|33|2|Athletic|17|7|4|6|-1|25"); // rank, team, played, W, D, L, goal difference, points
    }

    /**
     * Golf's leaderboard tab (GolfLeaderboardView) asks for the tour's most useful tournament (minus the sport's id): the one
     * going on, its golfers best first, each row with position, name, today's score and holes played, score to par, rounds.
     */
    @Test
    public void golfLeaderboardShowsTheTournamentGoingOn() throws Exception {
        SportacularActivity host = (SportacularActivity) Screens.open(SportsLandingActivity.class,
                new SportsLandingActivity.SportsLandingActivityIntent(Sport.PGA).getIntent());
        WebDao dao = FuelInjector.attain(host, WebDao.class);
        GolfTournamentResultsMVO results = AppTasks.background(() -> dao.getGolfTournamentResults(-Sport.PGA.getSportId(), 0, 249));
        GolfLeaderboardModuleComponent board = new GolfLeaderboardModuleComponent(host);
        board.updateTournamentDetails(results.getTourney());
        board.updateEventDetails(results);
        assertEquals("Red Mesa Invitational", results.getTourney().getName());
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < board.getAdapter().getCount(); i++) {
            rows.append(Screens.texts(board.getAdapter().getView(i, null, board.getResults())));
        }
        assertTrue(rows.toString(), rows.toString().startsWith("[1, Tomas Reyes, -3, 12, -8, 66") && rows.toString().contains("[4, Miles Dunbar, +1, 15, +3"));
    }

    /** The leading player's row: rank, team, position, name, then points, assists and rebounds a game and the sorted stat. */
    @Test
    public void playersTabShowsTheLeaderAndValues() {
        Screens.assertShows(landing(), "1.|Summit Peaks|G|Jalen Marsh|24.1|PTS/G|7.9|AST/G|4.2|REB/G|24.1");
    }

    /** Another stat picked in the stat spinner loads the leaders of that stat: assists a game, led by Dario Venn. */
    @Test
    public void statSpinnerReSortsLeaders() {
        Activity landing = landing();
        Screens.assertShows(landing, "1.|Summit Peaks|G|Jalen Marsh|24.1");
        Spinner stats = Screens.find(landing.findViewById(R.id.playerstats_stats), Spinner.class);
        assertEquals(PlayerStatType.BASKETBALL_OFFENSE_ASSISTS_PER_GAME, stats.getItemAtPosition(1));
        stats.setSelection(1);
        Screens.assertShows(landing, "1.|Lakeshore Waves|G|Dario Venn|11.2|PTS/G|9.4|AST/G|3.1|REB/G|9.4|2.|Summit Peaks|G|Jalen Marsh");
    }

    /** Leaders of a stat: only players who have it, best first, of the league or of one team. */
    @Test
    public void leadersOfAStatAreThePlayersWithItBestFirst() throws Exception {
        SportacularActivity host = Screens.open(ProperTabAwareExampleActivity.class,
                new ProperTabAwareExampleActivity.ProperTabAwareExampleActivityIntent().getIntent());
        CoreWebDao dao = FuelInjector.attain(host, CoreWebDao.class);
        TeamMVO waves = new TeamMVO("nba.t.2", "Waves");
        assertEquals("[Quill, Brandt, Marsh, Venn]", lastNames(dao, Sport.NBA, null, PlayerStatType.BASKETBALL_OFFENSE_TOTAL_REBOUNDS_PER_GAME));
        assertEquals("[Venn, Brandt]", lastNames(dao, Sport.NBA, waves, PlayerStatType.BASKETBALL_OFFENSE_ASSISTS_PER_GAME));
        assertEquals("[Ortega]", lastNames(dao, Sport.MLB, null, PlayerStatType.BASEBALL_PITCHING_EARNED_RUN_AVERAGE));
        assertEquals("[]", lastNames(dao, Sport.NBA, null, PlayerStatType.BASKETBALL_OFFENSE_TURNOVERS_PER_GAME));
    }

    private static String lastNames(CoreWebDao dao, Sport sport, TeamMVO team, PlayerStatType stat) throws Exception {
        List<PlayerStatMVO> leaders = Executors.newSingleThreadExecutor().submit(() -> dao.getPlayerStats(sport, team, stat, 20)).get();
        return leaders.stream().map(l -> l.getPlayer().getLastName()).collect(Collectors.toList()).toString();
    }

    /** Baseball's players tab sorts by batting average and shows average, on-base and slugging: its batters, best first. */
    @Test
    public void mlbPlayersTabShowsBatters() {
        Screens.assertShows(Screens.open(SportsLandingActivity.class, new SportsLandingActivity.SportsLandingActivityIntent(Sport.MLB).getIntent()),
                "1.|Harbor City Gulls|CF|Luis Ferran|.312|AVG|.389|OBP|.524|SLG|.312|2.|Red Mesa Coyotes|1B|Nate Brody");
    }

    /** Every row of the players list is laid out on the screen, not just the first. */
    @Test
    public void playersListLaysOutEveryRow() {
        Activity landing = landing();
        ListView list = Screens.find(landing.findViewById(R.id.playerstats_list), ListView.class);
        assertTrue(list.getChildCount() + " of " + list.getCount(), Screens.waitUntil(() -> list.getCount() == 4 && list.getChildCount() == 4));
    }

    /** The scores list of the landing screen shows today's games, the live one with its period and clock. */
    @Test
    public void scoresListShowsTodaysGames() {
        Activity landing = landing();
        ListView scores = ((RefreshingListView) landing.findViewById(R.id.all_matchups)).getRefreshableView();
        assertTrue(Screens.waitUntil(() -> Screens.texts(scores).containsAll(Arrays.asList("Waves", "58", "Peaks", "61", "7:42", "3rd"))));
    }

    /**
     * The scores tab's date bar, the list's header, steps to the next and the previous days with
     * games: tomorrow's Peaks at Riders, then yesterday's final of Riders at Waves (112).
     */
    @Test
    public void scoresNavStepsToOtherDaysGames() {
        Activity landing = landing();
        ListView scores = ((RefreshingListView) landing.findViewById(R.id.all_matchups)).getRefreshableView();
        assertTrue(Screens.waitUntil(() -> Screens.texts(scores).containsAll(Arrays.asList("Previous", "Next", "Waves", "61"))));
        TextView label = landing.findViewById(R.id.scores_nav_label);
        String today = label.getText().toString();
        landing.findViewById(R.id.scores_nav_next_btn).performClick();
        assertTrue(Screens.texts(scores).toString(), Screens.waitUntil(() -> Screens.texts(scores).containsAll(Arrays.asList("Peaks", "Riders"))
                && !Screens.texts(scores).contains("Waves") && !label.getText().toString().equals(today)));
        landing.findViewById(R.id.scores_nav_prev_btn).performClick();
        assertTrue(Screens.texts(scores).toString(), Screens.waitUntil(() -> Screens.texts(scores).containsAll(Arrays.asList("Waves", "61"))));
        landing.findViewById(R.id.scores_nav_prev_btn).performClick();
        assertTrue(Screens.texts(scores).toString(), Screens.waitUntil(() -> Screens.texts(scores).containsAll(Arrays.asList("Riders", "Waves", "112"))));
    }

    /** Score rows as the scores list renders them (GameViewPicker's renderer of the game's sport): a live football and a delayed baseball game. */
    @Test
    public void footballAndBaseballScoreRowsShowTheirGames() throws Exception {
        SportacularActivity host = Screens.open(ProperTabAwareExampleActivity.class,
                new ProperTabAwareExampleActivity.ProperTabAwareExampleActivityIntent().getIntent());
        WebDao dao = FuelInjector.attain(host, WebDao.class);
        List<GameMVO> games = Executors.newSingleThreadExecutor().submit(() -> dao.getGamesFromCsnidList(Arrays.asList("nfl.g.1", "mlb.g.2"), null)).get();
        GameViewPicker picker = FuelInjector.attain(host, GameViewPicker.class);
        StringBuilder shown = new StringBuilder();
        for (GameMVO game : games) {
            shown.append(Screens.texts(picker.getRenderer(game).renderGameView(game, null, new FrameLayout(host)))).append('\n');
        }
        assertTrue(shown.toString(), shown.toString().contains("[Mariners, 10, Forge, 14, 2nd")
                && shown.toString().contains("[Coyotes, 0, Gulls, 0, Delayed"));
    }

    /**
     * A basketball row whose stats lack the per-game values computes them from the season totals
     * (games, points, rebounds, assists) to one decimal: points, assists, rebounds in that order.
     */
    @Test
    public void basketballRowComputesPerGameValuesFromTotals() throws Exception {
        SportacularActivity host = Screens.open(ProperTabAwareExampleActivity.class,
                new ProperTabAwareExampleActivity.ProperTabAwareExampleActivityIntent().getIntent());
        String answer;
        try (InputStream in = new URL(data.baseUrl() + "/api/v6/athlete/statLeaders?sport=NBA&limit=1").openStream()) {
            answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JsonObject leader = JsonParser.parseString(answer).getAsJsonArray().get(0).getAsJsonObject();
        leader.add("Stats", JsonParser.parseString("{\"G\": \"20\", \"P\": \"250\", \"Reb\": \"102\", \"Ast\": \"8\"}"));
        PlayerStatMVO stats = FuelInjector.attain(host, Gson.class, SportacularFuelModule.FLAVOR_GSON_MREST).fromJson(leader, PlayerStatMVO.class);

        View row = new PlayerStatsRowCtrl(host.getCompFactory(Sport.NBA).getFormatter(host))
                .render(null, Sport.NBA, stats, 0, PlayerStatType.BASKETBALL_OFFENSE_POINTS_PER_GAME, LayoutInflater.from(host));
        assertEquals("[1., Summit Peaks, G, Jalen Marsh, 12.5, PTS/G, 0.4, AST/G, 5.1, REB/G]", Screens.texts(row).toString());
    }
}
