package com.zaldedex.sportacular;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.yahoo.citizen.vdata.data.TeamMVO;
import com.zaldedex.sportacular.activities.OnboardingActivity;
import com.zaldedex.sportacular.activities.Screens;
import com.zaldedex.sportacular.activities.StartupActivity;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.IOException;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starting the app: launcher, first run through onboarding, home screen with the data service's games. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final LocalDataService data = new LocalDataService();

    /** The service listens before the app starts (its onCreate), so it answers the app's start ping too. */
    @BeforeClass
    public static void serviceFirst() throws IOException {
        LocalDataService.serve();
    }

    /**
     * A new user: the launcher shows the onboarding splash and hands on to OnboardingActivity, which
     * (with no phone location) suggests teams, the last one made a favourite by a finger; its
     * "Done" restarts the launcher, which is now the home screen with today's game from the data
     * set (nba.g.1: Waves 58 at Peaks 61), and sends the user to onboarding no more. Its sidebar's
     * About names the build (the revision asset's short hash) and, in this non-release mode, the build type.
     */
    @Test
    public void newUserIsOnboardedOnceThenHomeShowsTodaysGames() {
        Application app = RuntimeEnvironment.getApplication();
        Activity startup = LaunchApp.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent next = LaunchApp.resolve(shadowOf(startup).getNextStartedActivity());
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());

        Activity onboarding = LaunchApp.start(next);
        assertLastSuggestionIsWholeAndFavouritedByFinger(onboarding);
        Screens.tap(onboarding.getWindow().getDecorView().findViewWithTag(LaunchApp.ONBOARDING_DONE_BUTTON));
        LaunchApp.settle();
        assertTrue(onboarding.isFinishing());
        Intent restart = LaunchApp.resolve(shadowOf(onboarding).getNextStartedActivity());
        assertEquals(StartupActivity.class.getName(), restart.getComponent().getClassName());

        Activity home = LaunchApp.start(restart);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(Screens.texts(home.getWindow().getDecorView())
                .containsAll(Arrays.asList("Waves", "58", "Peaks", "61")));

        ListView sidebar = Screens.find(home.findViewById(R.id.sidebar_menu), ListView.class);
        int about = 0;
        while (!Screens.texts(sidebar.getAdapter().getView(about, null, sidebar)).contains(app.getString(R.string.app_info_label))) {
            about++;
        }
        sidebar.performItemClick(sidebar.getAdapter().getView(about, null, sidebar), about, sidebar.getAdapter().getItemId(about));
        LaunchApp.settle();
        String info = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(info, info.contains("Build: 00a05a0\n") && info.contains("Build type: release\n"));
    }

    /**
     * A new user whose phone last had a network fix in Seattle (47.6, -122.3): onboarding asks for
     * the teams there and shows, in your area, the nearest team of each sport in teams.json, such as
     * Glacier Bay's Icebreakers and Bay Harbor's Mariners (with no fix it asks for 0,0 and gets others),
     * the last one made a favourite by a finger.
     */
    @Test
    public void newUserIsSuggestedTheTeamsNearThePhone() {
        Application app = RuntimeEnvironment.getApplication();
        Location seattle = new Location(LocationManager.NETWORK_PROVIDER);
        seattle.setLatitude(47.6);
        seattle.setLongitude(-122.3);
        ShadowLocationManager phone = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        phone.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        phone.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, seattle);
        Activity startup = LaunchApp.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity onboarding = LaunchApp.start(LaunchApp.resolve(shadowOf(startup).getNextStartedActivity()));
        Screens.assertShows(onboarding, "Icebreakers", "Mariners", app.getString(R.string.in_your_area));
        assertLastSuggestionIsWholeAndFavouritedByFinger(onboarding);
    }

    /**
     * Each suggested team's row lies whole within the suggestions list (a row whose logo had not
     * loaded yet was measured short, so the list cut its last row), and a finger on the last one
     * makes it a favourite: the service takes its PUT.
     */
    private static void assertLastSuggestionIsWholeAndFavouritedByFinger(Activity onboarding) {
        ListView list = onboarding.findViewById(R.id.suggestionsComp).findViewById(R.id.teamsList);
        assertTrue(Screens.waitUntil(() -> list.getCount() > 0));
        assertEquals(Screens.texts(list).toString(), list.getCount(), list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            assertTrue(Screens.texts(row) + " at " + row.getTop() + ".." + row.getBottom() + " of a list " + list.getHeight() + " high",
                    row.getTop() >= 0 && row.getBottom() <= list.getHeight());
        }
        String team = "/favorite_teams/" + ((TeamMVO) list.getItemAtPosition(list.getCount() - 1)).getCsnid() + " HTTP/1.1 [200 ";
        Screens.tap(list.getChildAt(list.getChildCount() - 1));
        assertTrue(LocalDataService.answered().toString(), Screens.waitUntil(() -> LocalDataService.answered().stream().anyMatch(a -> a.startsWith("PUT ") && a.contains(team))));
    }

    /**
     * The app's start ping (Sportacular.primeTheNetwork, to the production MREST host, which this
     * JVM's hosts file maps to the service's TLS listener) is answered by the data service.
     */
    @Test
    public void startPingIsAnswered() throws InterruptedException {
        String ping = "GET /api/v6/test/ping?cache-control-max-age-secs=604800 HTTP/1.1 [200 ";
        ClientTestSupport.waitFor(() -> LocalDataService.answered().stream().anyMatch(a -> a.startsWith(ping)), LocalDataService.answered());
    }
}
