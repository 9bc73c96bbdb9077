package com.yahoo.mobile.ysports.view;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.mobile.ysports.screen.DefaultGameDetailsScreen;
import com.yahoo.mobile.ysports.view.example.tab.ProperTabAwareExampleActivity;
import com.yahoo.mobile.ysports.vapor.nfllivevideo.NFLLiveDao;
import com.yahoo.mobile.ysports.vapor.nfllivevideo.NFLLiveVideoConfigMVO;
import com.yahoo.mobile.ysports.view.stats.GamePlayerStatsTabs320w;
import com.zaldedex.sportacular.component.game.BasketballStarting5Component;
import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.activities.Screens;
import com.zaldedex.sportacular.activities.game.DefaultGameTabActivity;
import com.zaldedex.sportacular.data.webdao.WebDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game-details and stats view families, bound as the game screen's tabs bind them (details:
 * DefaultGameDetailsScreen.setDataContextAndGetScreen; stats: GamePlayerStatsTabs320w.setGame), with
 * games from the local data service.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDetailsViewsTest {

    @Rule
    public final LocalDataService data = new LocalDataService();

    private ProperTabAwareExampleActivity activity;

    private GameYVO game(String id) throws Exception {
        activity = Robolectric.buildActivity(ProperTabAwareExampleActivity.class,
                new ProperTabAwareExampleActivity.ProperTabAwareExampleActivityIntent().setSport(Sport.NBA).getIntent()).setup().get();
        final WebDao dao = FuelInjector.attain(activity, WebDao.class);
        return Executors.newSingleThreadExecutor().submit(() -> dao.getGameDetailsYvo(id, true)).get();
    }

    /** Idles the main looper (loads run on their own threads) until every wanted text shows, up to 20 s; returns the texts. */
    private static String waitFor(View root, String... wanted) throws InterruptedException {
        String shown = "";
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shown = texts(root);
            boolean all = true;
            for (String w : wanted) {
                all &= shown.contains(w);
            }
            if (all) {
                break;
            }
            Thread.sleep(50);
        }
        return shown;
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView) {
                sb.append(((TextView) v).getText()).append('|');
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private void show(View v) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(v);
    }

    @Test
    public void detailsScreenShowsScoreAndStatusOfLiveAndFinalGames() throws Exception {
        String[][] cases = {{"nba.g.1", "58", "61", "3rd"}, {"nba.g.2", "112", "104", "Final"}};
        for (String[] c : cases) {
            GameYVO g = game(c[0]);
            View screen = new DefaultGameDetailsScreen(activity, null).setDataContextAndGetScreen(g);
            show(screen);
            String shown = waitFor(screen, c[1], c[2], c[3]);
            assertTrue(c[0] + ": " + shown, shown.contains(c[1]) && shown.contains(c[2]) && shown.contains(c[3]));
        }
    }

    @Test
    public void statsTabShowsPlayerRows() throws Exception {
        GameYVO g = game("nba.g.1");
        GamePlayerStatsTabs320w stats = new GamePlayerStatsTabs320w(activity, null);
        stats.setGame(g);
        show(stats);
        // the away team's tab comes first: its player's line of this game
        String shown = waitFor(stats, "T. Brandt", "T. Brandt|1|8|15|24");
        assertTrue(shown, shown.contains("T. Brandt") && shown.contains("PTS") && shown.contains("T. Brandt|1|8|15|24"));
    }

    /** The live game's box score by period (a dash for the unplayed 4th), its latest play, and each side's leader of each stat. */
    @Test
    public void detailsScreenShowsPeriodsLatestPlayAndLeaders() throws Exception {
        GameYVO g = game("nba.g.1");
        View screen = new DefaultGameDetailsScreen(activity, null).setDataContextAndGetScreen(g);
        show(screen);
        String[] wanted = {"28|26|4|-|", "30|25|6|-|", "3rd|8:05|SUM|Marsh three-point jump shot|58|61|", "Theo Brandt|15 PTS|Jalen Marsh|18 PTS|"};
        String shown = waitFor(screen, wanted);
        for (String w : wanted) {
            assertTrue(w + " in " + shown, shown.contains(w));
        }
    }

    /** A signed-out fan on a finished baseball game's details gets the fantasy sign-in prompt. */
    @Test
    public void signedOutBaseballDetailsShowFantasySignInPrompt() throws Exception {
        GameYVO g = game("mlb.g.1");
        View screen = new DefaultGameDetailsScreen(activity, null).setDataContextAndGetScreen(g);
        show(screen);
        View prompt = screen.findViewById(com.zaldedex.sportacular.R.id.gamedetails_postgame_loginprompt);
        for (int i = 0; i < 200 && !prompt.isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(prompt.isShown());
    }

    /** A baseball game's screen (the intent the app builds) shows its lineups (GetMLBGameLineup): the away side's batters first. */
    @Test
    public void baseballGameScreenShowsTheLineup() {
        SportFactory sports = FuelInjector.attain(RuntimeEnvironment.getApplication(), SportFactory.class);
        Activity screen = Screens.open(new DefaultGameTabActivity.DefaultGameTabIntent(Sport.MLB, "mlb.g.2", sports).getIntent());
        Screens.assertShows(screen, "1B N. Brody|0-0|0|0|.287");
    }

    /** The basketball game's "starting five" tab pairs each side's first five players (the app's own rule). */
    @Test
    public void startingFiveShowsFivePlayersASide() throws Exception {
        GameYVO g = game("nba.g.2");
        BasketballStarting5Component five = new BasketballStarting5Component(activity);
        show(five);
        five.setGame(g);
        String shown = waitFor(five, "Marco Quill", "Ari Sol", "Theo Brandt", "Cal Mercer");
        assertTrue(shown, shown.contains("Marco Quill") && shown.contains("Ari Sol") && shown.contains("Theo Brandt") && shown.contains("Cal Mercer"));
    }

    /** The NFL live-video config the banner reads names its game, with the game's start, and is valid. */
    @Test
    public void nflLiveVideoConfigIsValid() throws Exception {
        game("nfl.g.1");
        NFLLiveDao dao = FuelInjector.attain(activity, NFLLiveDao.class);
        NFLLiveVideoConfigMVO config = Executors.newSingleThreadExecutor().submit(() -> dao.getConfigs(WebRequest.CachePolicy.forceFresh).getContent()).get();
        assertTrue(config.getGameId() + " " + config.getGameDate(), NFLLiveVideoConfigMVO.isValid(config) && "nfl.g.1".equals(config.getGameId()));
    }
}
