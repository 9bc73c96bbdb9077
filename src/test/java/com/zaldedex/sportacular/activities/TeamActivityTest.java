package com.zaldedex.sportacular.activities;

import com.yahoo.citizen.common.Sport;
import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.activities.team.TeamActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TeamActivityTest {
    @Rule public final LocalDataService data = new LocalDataService();

    /** A team row's click builds a TeamActivityIntent; the page titles the team and shows its roster from the service. */
    @Test
    public void teamPageShowsTeamAndRosterFromService() {
        android.app.Activity activity = Screens.open(new TeamActivity.TeamActivityIntent(Sport.NBA, "nba.t.1", "Summit Peaks"));
        String shown = Screens.waitForTexts(activity, "Summit Peaks", "Jalen Marsh");
        assertTrue(shown, shown.contains("Summit Peaks") && shown.contains("Jalen Marsh"));
    }
}
