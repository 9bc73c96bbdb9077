package com.yahoo.mobile.ysports.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.AppInitializer;
import com.yahoo.mobile.ysports.service.FirstRunService;
import com.zaldedex.sportacular.LocalDataService;

import org.junit.Before;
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

/** The sports screens opened with the intents the app builds, with data from the local data service. */
@RunWith(RobolectricTestRunner.class)
public class SportsActivitiesTest {

    @Rule
    public final LocalDataService data = new LocalDataService();

    /** The app has run before and is started, as when a screen is opened from within it. */
    @Before
    public void appStarted() throws Exception {
        FuelInjector.attain(RuntimeEnvironment.getApplication(), FirstRunService.class).markFirstRun();
        final AppInitializer init = FuelInjector.attain(RuntimeEnvironment.getApplication(), AppInitializer.class);
        Executors.newSingleThreadExecutor().submit(() -> {
            init.doAppInitFromBackgroundThread();
            return null;
        }).get();
    }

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

    /** Opens the screen and lets its loads come in (up to 20 s) until every wanted text shows; returns what it shows. */
    private static String open(Class<? extends Activity> type, Intent intent, String... wanted) throws Exception {
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        String shown = "";
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shown = texts(a.getWindow().getDecorView());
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

    /** The sport's landing screen: the scores tab shows today's game, the standings tab its table header. */
    @Test
    public void landingShowsScoresAndStandings() throws Exception {
        String shown = open(SportsLandingActivity.class, new SportsLandingActivity.SportsLandingActivityIntent(Sport.NBA).getIntent(),
                "Waves|58|Peaks|61", "3rd", "W|L|PCT|GB|L10");
        assertTrue(shown, shown.contains("Waves|58|Peaks|61") && shown.contains("3rd"));
        assertTrue(shown, shown.contains("W|L|PCT|GB|L10"));
    }

    /** A player row's click opens the player page without a name; the page titles itself with the name loaded from the service. */
    @Test
    public void playerPageShowsLoadedName() throws Exception {
        String shown = open(PlayerPageActivity.class,
                new PlayerPageActivity.PlayerPageActivityIntent.Builder(Sport.NBA, "nba.p.1").build().getIntent(), "Jalen Marsh");
        assertTrue(shown, shown.contains("Jalen Marsh"));
    }
}
