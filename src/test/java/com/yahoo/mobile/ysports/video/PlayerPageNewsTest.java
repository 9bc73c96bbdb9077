package com.yahoo.mobile.ysports.video;

import android.app.Activity;

import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.activity.PlayerPageActivity;
import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertFalse;

/** The player page's news (its own JVM: the news library, once started, stays started). */
@RunWith(RobolectricTestRunner.class)
public class PlayerPageNewsTest {
    @Rule public final LocalDataService data = new LocalDataService();

    /** A player row's tap opens the player page with the player's ids; the page shows the name loaded from the service, its game log each game's date as the game rows show it, and its news stream lists the player's own stories only. */
    @Test
    public void playerPageShowsNews() throws Exception {
        Activity activity = Screens.open(new PlayerPageActivity.PlayerPageActivityIntent.Builder(Sport.NBA, "nba.p.1")
                .yahooPlayerId("nba.p.1").build());
        Screens.assertShows(activity, Screens::rowTexts, Duration.ofMillis(100),
                "Jalen Marsh", "Peaks look to extend home streak against Waves", LocalDate.now().format(DateTimeFormatter.ofPattern("M/d")) + " vs LKW");
        String shown = String.join("|", Screens.rowTexts(activity.getWindow().getDecorView()));
        assertFalse(shown, shown.contains("Waves sign rookie guard to two-way deal")); // a story of his league and opponent, not of him
    }

    /** A player the service doesn't know: the page says his news is not available instead of loading for ever. */
    @Test
    public void unknownPlayerShowsNotAvailable() throws Exception {
        Activity activity = Screens.open(new PlayerPageActivity.PlayerPageActivityIntent.Builder(Sport.NBA, "nba.p.999").build());
        Screens.assertShows(activity, activity.getString(R.string.notavailable));
    }
}
