package com.zaldedex.sportacular.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.android.core.lang.YCSIntent;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.mobile.ysports.activity.PlayerPageActivity;
import com.yahoo.mobile.ysports.activity.SportsLandingActivity;
import com.yahoo.mobile.ysports.view.RefreshingListView;
import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularGameIntent;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.activities.game.DefaultGameTabActivity;
import com.zaldedex.sportacular.activities.game.nba.NBAGameTabActivity;
import com.zaldedex.sportacular.activities.game.nhl.NHLGameTabActivity;
import com.zaldedex.sportacular.activities.game.soccer.SoccerGameTabActivity;
import com.zaldedex.sportacular.activities.scores.ScoresListActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Scores lists and their game rows, game details per sport, and the ways in from outside: alert clicks, deep links, widget clicks. */
@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {
    @Rule public final LocalDataService data = new LocalDataService();

    /** The game screen the app opened next, checked to be the given sport's one. */
    private static SportacularGameIntent startedGameScreen(Class<?> screen) {
        Intent next = Screens.nextStarted();
        assertEquals(screen.getName(), Screens.screenOf(next));
        return new SportacularGameIntent(next);
    }

    /** A game row's click builds a DefaultGameTabIntent; each sport's game screen shows both teams and the score (an upcoming one, their records). */
    @Test
    public void eachSportsGameScreenShowsItsGame() {
        SportFactory sports = FuelInjector.attain(RuntimeEnvironment.getApplication(), SportFactory.class);
        String[][] games = {{"NBA", "nba.g.1", "Peaks", "Waves", "61"}, {"MLB", "mlb.g.1", "Gulls", "Lumberjacks", "5"},
                {"Y_NFL", "nfl.g.1", "Forge", "Mariners", "14"}, {"NHL", "nhl.g.1", "Wolves", "Icebreakers", "3"}};
        for (String[] g : games) {
            Activity activity = Screens.open(new DefaultGameTabActivity.DefaultGameTabIntent(Sport.valueOf(g[0]), g[1], sports));
            assertTrue(activity.getClass().getName(), activity instanceof DefaultGameTabActivity);
            Screens.assertShows(activity, g[2], g[3], g[4]);
        }
        // an upcoming NHL game shows each side's record as wins-losses-overtime losses (Wolves: 17-9-3 and the game won since)
        Screens.assertShows(Screens.open(new DefaultGameTabActivity.DefaultGameTabIntent(Sport.NHL, "nhl.g.2", sports)), "Wolves", "18-9-3");
    }

    /** A game's box score is a line score: each team's name and its score in each period, with room on the window once scrolled to. */
    @Test
    public void boxScoreShowsEachTeamsPeriodScores() {
        SportFactory sports = FuelInjector.attain(RuntimeEnvironment.getApplication(), SportFactory.class);
        Activity game = Screens.open(new DefaultGameTabActivity.DefaultGameTabIntent(Sport.NHL, "nhl.g.1", sports));
        Screens.assertShows(game, "North Ridge Wolves", "Glacier Bay Icebreakers");
        View box = game.findViewById(R.id.gamedetails_postgame_boxscore);
        int[] cells = {R.id.gamedetails_boxscore_moreinfo_320w_awayteam, R.id.awayPer1, R.id.awayPer2, R.id.awayPer3,
                R.id.gamedetails_boxscore_moreinfo_320w_hometeam, R.id.homePer1, R.id.homePer2, R.id.homePer3};
        String[] shown = {"North Ridge Wolves", "1", "1", "1", "Glacier Bay Icebreakers", "0", "2", "0"};
        for (int i = 0; i < cells.length; i++) {
            TextView cell = box.findViewById(cells[i]);
            assertEquals(shown[i], cell.getText().toString());
            Screens.scrollTo(cell);
            Screens.assertHasRoom(cell);
        }
    }

    /** A live game's Details tab scrolls to its stat leaders: a finger on a side's leader (his headshot, name and stat line) opens his player page. */
    @Test
    public void statLeaderTapOpensPlayerPage() {
        SportFactory sports = FuelInjector.attain(RuntimeEnvironment.getApplication(), SportFactory.class);
        Activity game = Screens.open(new DefaultGameTabActivity.DefaultGameTabIntent(Sport.NBA, "nba.g.1", sports));
        Screens.assertShows(game, "Theo Brandt|24 MIN");
        Screens.tap(game.findViewById(R.id.gamedetails_statleader_320w_awayplayer));
        Intent player = Screens.nextStarted();
        assertEquals(PlayerPageActivity.class.getName(), Screens.screenOf(player));
        assertEquals("Theo Brandt", new PlayerPageActivity.PlayerPageActivityIntent(player).getPlayerName());
    }

    /**
     * A live MLB game's screen (rain-delayed, in its in-game layout) gives its field picture room once scrolled to, as a
     * user does, and its ad's message and "Sponsored by" line each a line of its own, one under the other.
     */
    @Test
    public void liveBaseballGameGivesFieldAndAdRoom() {
        SportFactory sports = FuelInjector.attain(RuntimeEnvironment.getApplication(), SportFactory.class);
        Activity game = Screens.open(new DefaultGameTabActivity.DefaultGameTabIntent(Sport.MLB, "mlb.g.2", sports));
        assertTrue(Screens.waitUntil(() -> game.findViewById(R.id.ad_view_320w_sponsor) != null && game.findViewById(R.id.ad_view_320w_sponsor).isShown()));
        View message = game.findViewById(R.id.ad_view_320w_message);
        View sponsor = game.findViewById(R.id.ad_view_320w_sponsor);
        float apart = Math.abs(Screens.assertHasRoom(sponsor)[1] - Screens.assertHasRoom(message)[1]);
        assertTrue("the ad's message and sponsor lie on each other, centres " + apart + " px apart", apart * 2 >= message.getHeight() + sponsor.getHeight());
        View field = game.findViewById(R.id.baseballField);
        assertTrue(Screens.waitUntil(field::isShown));
        Screens.scrollTo(field);
        Screens.assertHasRoom(field);
    }

    /** The football game's plays tab: each play's row under its quarter (team, clock, down and distance, the play, the score). */
    @Test
    public void footballPlaysTabShowsPlayRows() {
        SportFactory sports = FuelInjector.attain(RuntimeEnvironment.getApplication(), SportFactory.class);
        Activity game = Screens.open(new DefaultGameTabActivity.DefaultGameTabIntent(Sport.Y_NFL, "nfl.g.1", sports));
        Screens.assertShows(game, "3rd & 7|Calloway pass incomplete|10|14");
    }

    /** The golf landing's leaderboard gets its list: the tournament's details and the column titles above the golfers' rows. */
    @Test
    public void golfLeaderboardGetsItsList() {
        Activity landing = Screens.open(SportsLandingActivity.class, new SportsLandingActivity.SportsLandingActivityIntent(Sport.PGA).getIntent());
        assertTrue(Screens.waitUntil(() -> landing.findViewById(R.id.result_list) != null));
        ListView golfers = ((RefreshingListView) landing.findViewById(R.id.result_list)).getRefreshableView();
        assertEquals(2, golfers.getHeaderViewsCount());
        assertNotNull(golfers.getAdapter());
    }

    /** A game not yet started, in a league with no followed team, asks which side to follow: each team's name and logo in its own box. */
    @Test
    public void preGameScreenPromptsToFollowATeam() {
        SportFactory sports = FuelInjector.attain(RuntimeEnvironment.getApplication(), SportFactory.class);
        FragmentActivity game = (FragmentActivity) Screens.open(new DefaultGameTabActivity.DefaultGameTabIntent(Sport.NBA, "nba.g.3", sports));
        assertTrue(Screens.waitUntil(() -> game.getSupportFragmentManager().findFragmentByTag("TAG_FAVE_DIALOG") != null));
        View prompt = ((DialogFragment) game.getSupportFragmentManager().findFragmentByTag("TAG_FAVE_DIALOG")).getDialog().getWindow().getDecorView();
        View away = prompt.findViewById(R.id.favorite_prompt_team_1);
        assertEquals("[Peaks]", Screens.texts(away).toString());
        ImageView logo = away.findViewById(R.id.favorite_prompt_team_image);
        assertTrue(Screens.waitUntil(() -> logo.getDrawable() instanceof BitmapDrawable));
        assertTrue(Screens.texts(prompt).toString(), Screens.texts(prompt.findViewById(R.id.favorite_prompt_team_2)).contains("Riders"));
    }

    /**
     * A soccer game row's intent opens the soccer game screen, which shows the final score with the full time played, the
     * match type and both lineups from the data set.
     */
    @Test
    public void soccerGameScreenShowsScoreAndLineup() {
        SportFactory sports = FuelInjector.attain(RuntimeEnvironment.getApplication(), SportFactory.class);
        Activity game = Screens.open(new DefaultGameTabActivity.DefaultGameTabIntent(Sport.Y_FB_GB, "soccer.g.1", sports));
        assertTrue(game.getClass().getName(), game instanceof SoccerGameTabActivity);
        Screens.assertShows(game, "Final|2|1|90'", "Regular season", "Rovers", "Athletic", "Owen Hale", "Pablo Serrat", "Ilan Borg");
        assertEquals("2", ((TextView) game.findViewById(R.id.gamedetails_boxscore_moreinfo_soccer_320w_team1score)).getText().toString());
        assertEquals("1", ((TextView) game.findViewById(R.id.gamedetails_boxscore_moreinfo_soccer_320w_team2score)).getText().toString());
    }

    /**
     * A live soccer game's screen shows the half and the minutes played; an upcoming one shows each
     * side's record as wins-draws-losses (finished games counted) and no lineup yet.
     */
    @Test
    public void soccerGameScreenFollowsGameState() {
        SportFactory sports = FuelInjector.attain(RuntimeEnvironment.getApplication(), SportFactory.class);
        Activity live = Screens.open(new DefaultGameTabActivity.DefaultGameTabIntent(Sport.Y_FB_GB, "soccer.g.2", sports));
        Screens.assertShows(live, "2nd Half", "67'", "Holt taps in at the far post", "Owen Hale");
        Activity upcoming = Screens.open(new DefaultGameTabActivity.DefaultGameTabIntent(Sport.Y_FB_GB, "soccer.g.3", sports));
        Screens.assertShows(upcoming, "Rovers", "10-3-4", "Athletic", "7-4-6");
        assertTrue(!Screens.texts(upcoming.getWindow().getDecorView()).contains("Owen Hale"));
    }

    /** The league's scores list shows today's live game in the soccer row (one score for both sides, the clock); a tap opens its game screen. */
    @Test
    public void soccerScoresListShowsLiveGame() {
        Activity scores = Screens.open(new ScoresListActivity.ScoresListActivityIntent(Sport.Y_FB_GB));
        Screens.assertShows(scores, "Athletic", "Rovers", "1-1", "67'");
        Screens.clickRowShowing((ListView) scores.findViewById(R.id.all_matchups), "Rovers");
        assertEquals("soccer.g.2", startedGameScreen(SoccerGameTabActivity.class).getCsnGameId());
    }

    private static Intent alert(String gameJson) throws Exception {
        SportacularIntent alert = new SportacularIntent(new Intent(GameAlertClickActivity.class.getName()));
        alert.putJSONObject("YCSGameIntent.game", new JSONObject(gameJson));
        return alert.getIntent();
    }

    /** A game alert's click opens that sport's game screen; "Sport" wins over "SportID", CSNID over GameID. */
    @Test
    public void alertClickOpensTheAlertedGame() throws Exception {
        Screens.open(alert("{\"SportID\": 6, \"Sport\": 4, \"GameID\": \"x\", \"CSNID\": \"nba.g.1\"}"));
        assertEquals("nba.g.1", startedGameScreen(NBAGameTabActivity.class).getCsnGameId());
    }

    /** An alert posted under the older extra key is renamed and still opens its game. */
    @Test
    public void alertUnderOlderKeyStillOpensGame() throws Exception {
        Intent alert = alert("{\"SportID\": 6, \"GameId\": \"nhl.g.1\"}");
        alert.putExtra("com.zaldedex.android.core.lang.YCSIntent.JSON", alert.getStringExtra(YCSIntent.JSKEY));
        alert.removeExtra(YCSIntent.JSKEY);
        Screens.open(alert);
        assertEquals("nhl.g.1", startedGameScreen(NHLGameTabActivity.class).getCsnGameId());
    }

    private static void openLink(String uri) {
        Screens.open(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE));
    }

    /** A sportacular:// game link reaches ExternalCallHandler, which opens that game's screen, marked as a deep link. */
    @Test
    public void gameLinkOpensGameScreen() {
        openLink("sportacular://sports/nba/game/nba.g.1");
        SportacularGameIntent game = startedGameScreen(NBAGameTabActivity.class);
        assertEquals("nba.g.1", game.getCsnGameId());
        assertTrue(game.getBoolean(ExternalCallHandler.EXTRA_SPORTS_ISDEEPLINK_KEY, false));
    }

    /** A link that names no sport falls back to the default sport's start screen, brought forward (CLEAR_TOP). */
    @Test
    public void linkWithoutSportOpensStartScreen() {
        openLink("sportacular://sports");
        Intent next = Screens.nextStarted();
        Screens.screenOf(next);
        assertTrue(next.toString(), (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("", new SportacularGameIntent(next).getCsnGameId());
    }

    /** A scores widget's game click (ExternGameTabIntent) goes through ExternalCallHandler to that game's screen. */
    @Test
    public void widgetGameClickOpensGameScreen() {
        Screens.open(new ExternalCalls.ExternGameTabIntent(RuntimeEnvironment.getApplication(), Sport.NHL, "nhl.g.1"));
        assertEquals("nhl.g.1", startedGameScreen(NHLGameTabActivity.class).getCsnGameId());
    }

    /**
     * The home screen's scores list shows today's game with each team's logo, which the data service
     * draws in the team's primary colour (Waves: 0369A1 in teams.json).
     */
    @Test
    public void homeScoresRowShowsTeamLogo() {
        Activity home = Screens.open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        Screens.assertShows(home, "Waves", "58", "Peaks", "61");
        ImageView logo = (ImageView) home.findViewById(R.id.scoresTeam1Image);
        assertTrue(Screens.waitUntil(() -> logo.getDrawable() instanceof BitmapDrawable));
        assertEquals(0xFF0369A1, ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(1, 1));
    }

    /**
     * The NFL scores screen's strip pages by week, as its pages do: the preseason weeks counting down, then the season's weeks and the playoff
     * rounds; the live game's row shows the down and distance and the ball's spot of its last play.
     */
    @Test
    public void nflScoresStripShowsWeeks() {
        Screens.assertShows(Screens.open(new ScoresListActivity.ScoresListActivityIntent(Sport.Y_NFL)),
                "Preseason|4|Preseason|3", "Preseason|1|Week|1|Week|2",
                "Week|17|Wild\nCard|Division|Conference|Pro\nBowl|Super\nBowl", "Forge", "Mariners", "3rd & 7\nBHM 42");
    }
}
