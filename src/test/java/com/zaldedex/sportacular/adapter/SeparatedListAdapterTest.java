/*
 * Checks that a ListView given a SeparatedGamesListAdapter before it has any data ends up with one
 * child per adapter item. Games are built from JSON, the adapter is filled, the list is laid out,
 * and then the adapter is filled again with one game's period changed. After the second layout the
 * list's child count must match the adapter's count.
 */
package com.zaldedex.sportacular.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.zaldedex.android.core.data.entity.Game;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A games list shown in a list view, its sections filled from the scores feed. */
@RunWith(RobolectricTestRunner.class)
public class SeparatedListAdapterTest {

    /**
     * Fills a Game from JSON. The id goes into the team names, and it is appended as the last
     * character of a fixed start-time prefix, so the ids used here (1 to 4) are single digits.
     */
    private static Game game(long id, String period) throws Exception {
        Game g = new Game();
        g.fromJSON(new JSONObject().put("GameID", id).put("SportID", 4).put("AwayTeam", "Away " + id)
                .put("HomeTeam", "Home " + id).put("Period", period).put("StartTimeUTC", "2024-03-0" + id + "T19:00:00Z"));
        return g;
    }

    /**
     * ListView only creates children for rows that fit, so the tall fixed 4000 px height is what
     * lets the child count be compared with the whole adapter.
     */
    private static void layout(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    /** The list gets the adapter before the first scores arrive, then lays out again on a refresh in which the live game has ended. */
    @Test
    public void sectionsAddedAfterTheListGotTheAdapterAreShown() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(host);
        SeparatedGamesListAdapter adapter = new SeparatedGamesListAdapter(host, false);
        list.setAdapter(adapter);

        List<Game> games = new ArrayList<>(Arrays.asList(game(1, "Final"), game(2, "3rd"), game(3, "Final"), game(4, "0")));
        adapter.populateAdapter(games, Collections.emptySet());
        layout(list);
        // Same game id, now "Final" instead of "3rd", so the second populate gets a changed period
        // for a game already shown.
        games.set(1, game(2, "Final"));
        adapter.populateAdapter(games, Collections.emptySet());
        layout(list);
        // This holds only if the list picked up the adapter's refilled rows when it laid out
        // again.
        assertEquals(adapter.getCount(), list.getChildCount());
    }
}
