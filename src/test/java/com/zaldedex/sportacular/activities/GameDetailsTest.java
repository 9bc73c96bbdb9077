package com.zaldedex.sportacular.activities;

import android.app.Activity;

import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.config.SportFactory;
import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.activities.game.DefaultGameTabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameDetailsTest {
    @Rule public final LocalDataService data = new LocalDataService();

    /** A game row's click builds a DefaultGameTabIntent; the sport's game screen shows both teams and the score. */
    @Test
    public void gameScreenShowsTeamsAndScore() {
        SportFactory sports = FuelInjector.attain(RuntimeEnvironment.getApplication(), SportFactory.class);
        Activity activity = Screens.open(new DefaultGameTabActivity.DefaultGameTabIntent(Sport.NBA, "nba.g.1", sports));
        assertTrue(activity.getClass().getName(), activity instanceof DefaultGameTabActivity);
        String shown = Screens.waitForTexts(activity, "Peaks", "61", "58");
        assertTrue(shown, shown.contains("Peaks") && shown.contains("61") && shown.contains("58"));
    }
}
