/*
 * Tests the scores adapters against games served by the local data service. host marks the first
 * run as done and launches DeviceDPIActivity, so injected services have an activity; scores
 * fetches one NBA day's games off the main thread through WebDao, with a scores context offset
 * from today; shown renders every adapter row and flattens its visible texts. The checks: today's
 * single game sits under a Live header; with three days mixed, a favourite team's games come first
 * under Favorites, and the rest follow as live, final, scheduled; and a GamesListAdapter updated
 * with its own list keeps every game.
 */
package com.yahoo.citizen.android.ui.adapter;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.android.core.adapter.GamesListAdapter;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.mobile.ysports.manager.ScoresContextManager;
import com.yahoo.mobile.ysports.service.FirstRunService;
import com.zaldedex.android.activities.test.DeviceDPIActivity;
import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.data.webdao.WebDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scores list's adapter, fed a day's games from the service as ScoresListViewDefault feeds it, shows each game under its status section. */
@RunWith(RobolectricTestRunner.class)
public class SeparatedGamesListAdapterTest {
    @Rule public final LocalDataService data = new LocalDataService();

    /**
     * Depth-first walk that appends each visible TextView's text followed by '|'; a hidden view
     * skips its whole subtree, so a row like "Waves|58|Peaks|61" matches only what is on screen.
     */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView) {
                sb.append(((TextView) v).getText()).append('|');
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    sb.append(texts(((ViewGroup) v).getChildAt(i)));
                }
            }
        }
        return sb.toString();
    }

    /**
     * The fetch is submitted to a single-thread executor so it runs off the main thread, as the
     * app loads data; get() waits for it and rethrows any failure.
     */
    private static Collection<GameMVO> scores(Activity host, Sport sport, int dayOffset) throws Exception {
        return Executors.newSingleThreadExecutor().submit(() -> FuelInjector.attain(host, WebDao.class).getScores(
                FuelInjector.attain(host, ScoresContextManager.class).attainNewScoresContextForLiterallyToday(sport)
                        .copyWithOffset(dayOffset)).getContent()).get();
    }

    /**
     * Each row is built fresh, with a null convertView, in a throwaway parent; each row ends with
     * a newline, so a section header reads as, for example, "Final|" followed by a newline.
     */
    private static String shown(SeparatedGamesListAdapter adapter, Activity host) {
        StringBuilder sb = new StringBuilder();
        FrameLayout parent = new FrameLayout(host);
        for (int i = 0; i < adapter.getCount(); i++) {
            sb.append(texts(adapter.getView(i, null, parent))).append('\n');
        }
        return sb.toString();
    }

    private static Activity host() {
        // Marked before the activity is built, so its start-up sees the first run as already done.
        FuelInjector.attain(RuntimeEnvironment.getApplication(), FirstRunService.class).markFirstRun();
        Activity host = Robolectric.buildActivity(DeviceDPIActivity.class,
                new DeviceDPIActivity.DeviceDPIActivityIntent().getIntent()).setup().get();
        // Runs one second of main-looper time so the activity's posted start-up work finishes
        // before the host is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return host;
    }

    @Test
    public void bindsTodaysGamesUnderTheirStatus() throws Exception {
        Activity host = host();

        SeparatedGamesListAdapter adapter = new SeparatedGamesListAdapter(host);
        adapter.populateAdapter(scores(host, Sport.NBA, 0), Collections.emptySet());
        String shown = shown(adapter, host);
        // Today has one game, so the rows are its section header and the game itself.
        assertEquals(shown, 2, adapter.getCount()); // the "Live" header and the one game today
        assertTrue(shown, shown.contains("Waves|58|Peaks|61") && shown.contains("3rd"));
    }

    /** Sections come as live, final, scheduled; a favourite team's games all go to the favourites section first, unless that section is off. */
    @Test
    public void sectionsFollowStatusAndFavourites() throws Exception {
        Activity host = host();
        // Offsets +1, -1 and 0 give scheduled, final and live games, added in that order, so the
        // adapter and not the input order has to produce the live, final, scheduled sections.
        List<GameMVO> games = new ArrayList<>(scores(host, Sport.NBA, 1)); // scheduled
        games.addAll(scores(host, Sport.NBA, -1)); // final
        games.addAll(scores(host, Sport.NBA, 0)); // live
        // The favourite is matched by this team, id "nba.t.1" named Peaks, which plays in the live
        // game shown in the first test.
        Set<TeamMVO> peaks = Collections.singleton(new TeamMVO("nba.t.1", "Peaks"));

        SeparatedGamesListAdapter adapter = new SeparatedGamesListAdapter(host);
        adapter.populateAdapter(games, peaks);
        String shown = shown(adapter, host);
        assertTrue(shown, shown.startsWith("Favorites|\n") && shown.contains("\nFinal|\n"));
        // With the favourites section on there are 5 rows; turning it off below gives 6.
        assertEquals(shown, 5, adapter.getCount());

        adapter.setUseFavoriteSection(false);
        // After the flag changes, the same games are fed again and the rows are rebuilt from them.
        adapter.populateAdapter(games, peaks);
        shown = shown(adapter, host);
        // Without favourites the list opens with Live, and Final comes before Scheduled.
        assertTrue(shown, shown.startsWith("Live|\n") && shown.indexOf("\nFinal|\n") < shown.indexOf("\nScheduled|\n"));
        assertEquals(shown, 6, adapter.getCount());
    }

    /** A games list handed again the list it shows, after its owner added a day's games to it, shows them all. */
    @Test
    public void gamesListUpdatedWithItsOwnListKeepsItsGames() throws Exception {
        Activity host = host();
        List<GameMVO> games = new ArrayList<>(scores(host, Sport.NBA, 0));
        // The adapter is built on the very list the test then extends, so updateGames receives the
        // list it already holds; its count must still equal the list's new size.
        GamesListAdapter adapter = new GamesListAdapter(games);
        games.addAll(scores(host, Sport.NBA, -1));
        int all = games.size();
        adapter.updateGames(games);
        // More than one game proves yesterday's games were really added; otherwise the count check
        // would show nothing.
        assertTrue(all > 1);
        assertEquals(all, adapter.getCount());
    }
}
