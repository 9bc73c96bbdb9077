/*
 * Robolectric tests that open two screens with their sidebar intents and check the row texts they
 * show. The transfer test then polls the view tree: each pass collects every transfer list and
 * keeps, per list, only the expected player names in screen order, until the All, Rumors and
 * Confirmed split appears.
 */
package com.yahoo.mobile.ysports.video;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.ysports.activity.SoccerTransferCentralActivity;
import com.yahoo.mobile.ysports.activity.WojActivity;
import com.yahoo.mobile.ysports.view.transfers.SoccerTransfersList320w;
import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

/** Two sidebar screens, opened with the intents the sidebar builds, their news from the local data service. */
@RunWith(RobolectricTestRunner.class)
public class SportsCoreScreensTest {
    @Rule public final LocalDataService data = new LocalDataService();

    @Test
    public void wojScreenShowsNews() throws Exception {
        Activity activity = Screens.open(new WojActivity.WojActivityIntent());
        Screens.assertShows(activity, Screens::rowTexts, Duration.ofMillis(100),
                activity.getString(R.string.woj_the_vertical_title), "Waves sign rookie guard to two-way deal");
    }

    /**
     * With no soccer favourite, transfer central starts on the data set's league: its All, Rumors and
     * Confirmed tabs list that league's transfers by certainty (latest first), beside the league's news.
     */
    @Test
    public void transferCentralShowsTabsAndNews() throws Exception {
        Activity activity = Screens.open(new SoccerTransferCentralActivity.SoccerTransferCentralActivityIntent());
        Screens.assertShows(activity, Screens::rowTexts, Duration.ofMillis(100),
                activity.getString(R.string.transfer_central), activity.getString(R.string.transfer_tab_rumors),
                "Rovers finish Borg move as Kaya talk grows");
        // In All-tab order: the expected Rumors tab is the first two (Varga, Kaya) and the
        // expected Confirmed tab is the last (Borg).
        List<String> names = Arrays.asList("Nico Varga", "Yusuf Kaya", "Ilan Borg");
        List<List<String>> tabs = new ArrayList<>();
        Screens.waitUntil(() -> {
            List<SoccerTransfersList320w> lists = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), SoccerTransfersList320w.class, lists);
            // Cleared on each poll so a retry does not append to the previous pass's lists,
            // leaving tabs as the last pass saw it.
            tabs.clear();
            // Filtering by names drops headers, clubs and other row texts while keeping the order
            // the rows show.
            lists.forEach(l -> tabs.add(Screens.rowTexts(l).stream().filter(names::contains).collect(Collectors.toList())));
            return tabs.equals(Arrays.asList(names, names.subList(0, 2), names.subList(2, 3)));
        }, Duration.ofMillis(100));
        // The wait's result is not checked, so this assertion is what fails, printing the last
        // tabs seen if the split never appeared.
        assertEquals(Arrays.asList(names, names.subList(0, 2), names.subList(2, 3)), tabs);
    }

    /**
     * Depth-first walk: a matching view is added before its children are searched, so out follows
     * tree order and nested matches are kept too.
     */
    private static <V extends View> void collect(View view, Class<V> type, List<V> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        // The instanceof test sits in the loop condition, so a leaf view ends the loop at once
        // without a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), type, out);
        }
    }
}
