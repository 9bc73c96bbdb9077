/*
 * Checks that the baseball and football box score services, each taken from the injector for a
 * test activity, return the game for the key asked for even after a second key was taken. Each
 * test takes two keys, starts a load of the first, polls until data is held, then compares the
 * home team served for that game.
 */
package com.yahoo.mobile.ysports.data;

import android.app.Activity;

import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.football.FootballBoxScore;
import com.yahoo.citizen.vdata.data.mlb.BaseballBoxScore;
import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.activities.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The box score services of a screen, loading from the local data service after keys for two games were taken. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class BoxScoreDataSvcTest {

    @Rule
    public final LocalDataService data = new LocalDataService();

    /**
     * JUnit makes a new instance for each test, so each test builds its own activity.
     */
    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void baseballKeyLoadsItsOwnGame() {
        BaseballBoxScoreDataSvc svc = FuelInjector.attain(screen, BaseballBoxScoreDataSvc.class);
        DataKey<BaseballBoxScore> first = svc.obtainKey("mlb.g.1", Sport.MLB);
        // Taken but never loaded, so a mix-up between keys would show as the wrong home team.
        svc.obtainKey("mlb.g.2", Sport.MLB);
        // True starts the load; the polling calls pass false and see null until the data has
        // arrived.
        svc.getData(first, true);
        assertTrue(Screens.waitUntil(() -> svc.getData(first, false) != null));
        assertEquals("Pine Valley Lumberjacks", svc.getData(first, false).getHomeTeam());
    }

    @Test
    public void footballKeyLoadsItsOwnGame() {
        FootballBoxScoreDataSvc svc = FuelInjector.attain(screen, FootballBoxScoreDataSvc.class);
        DataKey<FootballBoxScore> first = svc.obtainKey("nfl.g.1", Sport.NFL);
        svc.obtainKey("nfl.g.2", Sport.NFL);
        // Here forceRefresh starts the load instead of getData with true.
        svc.forceRefresh(first);
        assertTrue(Screens.waitUntil(() -> svc.getData(first, false) != null));
        assertEquals("Iron Falls Forge", svc.getData(first, false).getHomeTeam());
    }
}
