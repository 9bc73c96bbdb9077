package com.zaldedex.sportacular.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.LeagueStandingMVO;
import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularGameIntent;
import com.zaldedex.sportacular.activities.game.nba.NBAGameTabActivity;
import com.zaldedex.sportacular.activities.news.TeamInfoHeader320w;
import com.zaldedex.sportacular.activities.team.TeamActivity;
import com.zaldedex.sportacular.data.webdao.WebDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static com.zaldedex.sportacular.data.AppTasks.background;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TeamActivityTest {
    @Rule public final LocalDataService data = new LocalDataService();

    /** The data set the service reads in this test class: a copy, which a test may change. */
    private static final Path DATA = LocalDataService.copyOfDataSet();

    /** A team row's click builds a TeamActivityIntent; the page titles the team and shows its roster from the service. */
    @Test
    public void teamPageShowsTeamAndRosterFromService() {
        Activity activity = Screens.open(new TeamActivity.TeamActivityIntent(Sport.NBA, "nba.t.1", "Summit Peaks"));
        Screens.assertShows(activity, "Summit Peaks", "Jalen Marsh");
    }

    /** A team the service doesn't know ends in the app's error dialog offering a reload, not in an empty page. */
    @Test
    public void unknownTeamShowsErrorDialog() {
        CoreExceptionHandler.dismissActiveDialogMatchingThisException(null); // the app shows one error dialog at a time
        Activity activity = Screens.open(new TeamActivity.TeamActivityIntent(Sport.NBA, "nba.t.999", "Nobody"));
        String reload = activity.getString(R.string.reload);
        AlertDialog[] dialog = new AlertDialog[1];
        // The loading dialog shows first; the error dialog replaces it.
        assertTrue(Screens.waitUntil(() -> (dialog[0] = ShadowAlertDialog.getLatestAlertDialog()) != null
                && dialog[0].getButton(DialogInterface.BUTTON_POSITIVE) != null
                && reload.contentEquals(dialog[0].getButton(DialogInterface.BUTTON_POSITIVE).getText())));
        dialog[0].dismiss();
    }

    /** The team page's schedule tab lists the team's games; a game's click opens that game's screen. */
    @Test
    public void scheduleTabGameClickOpensGame() {
        Activity activity = Screens.open(new TeamActivity.TeamActivityIntent(Sport.NBA, "nba.t.1", "Summit Peaks"));
        Screens.assertShows(activity, "Jalen Marsh");
        ViewPager pager = Screens.find(activity.getWindow().getDecorView(), ViewPager.class);
        pager.setCurrentItem(1);
        ListView[] games = new ListView[1];
        Screens.waitUntil(() -> (games[0] = Screens.find(pager.getChildAt(1), ListView.class)) != null && games[0].getChildCount() > 0);
        Screens.clickRowShowing(games[0], "61");
        android.content.Intent next = Screens.nextStarted();
        assertEquals(NBAGameTabActivity.class.getName(), Screens.screenOf(next));
        assertEquals("nba.g.1", new SportacularGameIntent(next).getCsnGameId());
    }

    /** A refresh of the schedule tab that finds no games any more says so and leaves none of the earlier games in the list. */
    @Test
    public void scheduleRefreshWithNoGamesDropsEarlierGames() throws Exception {
        Activity activity = Screens.open(new TeamActivity.TeamActivityIntent(Sport.NBA, "nba.t.1", "Summit Peaks"));
        Screens.assertShows(activity, "Jalen Marsh");
        ViewPager pager = Screens.find(activity.getWindow().getDecorView(), ViewPager.class);
        pager.setCurrentItem(1);
        ListView[] games = new ListView[1];
        assertTrue(Screens.waitUntil(() -> (games[0] = Screens.find(pager.getChildAt(1), ListView.class)) != null && games[0].getChildCount() > 0));
        Path file = DATA.resolve("games.json");
        String before = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        long later = System.currentTimeMillis() + 11000; // a refresh after the app's copy of the answer (10 s) has expired
        try { // the team's two games move a year ahead, out of the schedule's months
            Files.write(file, before.replace("\"home\": \"nba.t.1\", \"day\": 0,", "\"home\": \"nba.t.1\", \"day\": 400,")
                    .replace("\"home\": \"nba.t.3\", \"day\": 1,", "\"home\": \"nba.t.3\", \"day\": 401,").getBytes(StandardCharsets.UTF_8));
            Screens.waitUntil(() -> System.currentTimeMillis() > later);
            ViewGroup buttons = activity.findViewById(R.id.yactionbar_rightbuttons_container);
            Screens.tap(buttons.getChildAt(0)); // Refresh, the team page's first action bar option
            Screens.assertShows(activity, activity.getString(R.string.no_games_scheduled));
            assertTrue(Screens.waitUntil(() -> games[0].getChildCount() == 0 && games[0].getAdapter().getCount() == 0));
        } finally {
            Files.write(file, before.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The team page's header draws the favourite star as an image. */
    @Test
    public void teamPageStarIsAnImage() {
        Activity activity = Screens.open(new TeamActivity.TeamActivityIntent(Sport.NBA, "nba.t.1", "Summit Peaks"));
        TeamInfoHeader320w[] header = new TeamInfoHeader320w[1];
        assertTrue(Screens.waitUntil(() -> (header[0] = Screens.find(activity.getWindow().getDecorView(), TeamInfoHeader320w.class)) != null
                && header[0].findViewById(R.id.favImage) instanceof ImageView
                && ((ImageView) header[0].findViewById(R.id.favImage)).getDrawable() != null));
    }

    /** The header gives the team's place in its standings where points and win share disagree: Icebreakers 11-10-6 lead Wolves 13-14-0 by points. */
    @Test
    public void headerPlaceMatchesStandingsWhenPointsAndWinShareDisagree() throws Exception {
        Path file = DATA.resolve("teams.json");
        String before = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        try { // the data set's final game adds a win to Wolves and a loss to Icebreakers
            Files.write(file, before.replace("\"wins\": 17, \"losses\": 9, \"otl\": 3", "\"wins\": 12, \"losses\": 14, \"otl\": 0")
                    .replace("\"wins\": 13, \"losses\": 12, \"otl\": 4", "\"wins\": 11, \"losses\": 9, \"otl\": 6").getBytes(StandardCharsets.UTF_8));
            WebDao dao = FuelInjector.attain(RuntimeEnvironment.getApplication(), WebDao.class);
            LeagueStandingMVO metro = background(() -> dao.getStandings(Sport.NHL)).get(0).getGroups().get(0);
            assertEquals("nhl.t.2", metro.getTeams().get(0).getCsnId());
            Screens.assertShows(Screens.open(new TeamActivity.TeamActivityIntent(Sport.NHL, "nhl.t.2", "Glacier Bay Icebreakers")),
                    "11-10-6 (1st in Eastern Conference Metro)");
        } finally {
            Files.write(file, before.getBytes(StandardCharsets.UTF_8));
        }
    }
}
