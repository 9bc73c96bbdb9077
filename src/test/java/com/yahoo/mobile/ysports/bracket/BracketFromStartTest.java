package com.yahoo.mobile.ysports.bracket;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.view.tourney.TourneyPhaseTwoTabView;
import com.zaldedex.sportacular.LaunchApp;
import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.Screens;
import com.zaldedex.sportacular.activities.StartupActivity;
import com.zaldedex.sportacular.activities.TourneyBracketActivity;
import com.zaldedex.sportacular.activities.sport.LeagueSettingsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new user reaches the app's bracket from its start. The way the app offers is the sidebar's
 * "Tourney" entry, shown (the data set's remote config turning the tournament on) once a college
 * sport is followed; it opens the college basketball landing on its Bracket tab, whose "View bracket"
 * shows the tournament's bracket.
 */
@RunWith(RobolectricTestRunner.class)
public class BracketFromStartTest {

    @Rule
    public final LocalDataService data = new LocalDataService();

    @Test
    public void newUserReachesTheBracketTabThroughTheSidebar() {
        Application app = RuntimeEnvironment.getApplication();
        Activity startup = LaunchApp.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity onboarding = LaunchApp.start(LaunchApp.resolve(shadowOf(startup).getNextStartedActivity()));
        onboarding.getWindow().getDecorView().findViewWithTag(LaunchApp.ONBOARDING_DONE_BUTTON).performClick();
        LaunchApp.settle();
        ActivityController<StartupActivity> home = Robolectric.buildActivity(StartupActivity.class,
                LaunchApp.resolve(shadowOf(onboarding).getNextStartedActivity())).setup();
        LaunchApp.settle();

        // the new user follows the server's suggested sports, none of them a college one: no "Tourney" yet
        ListView sidebar = Screens.find(home.get().findViewById(R.id.sidebar_menu), ListView.class);
        String tourney = app.getString(R.string.tourney);
        assertEquals(-1, rowShowing(sidebar, tourney));
        tap(sidebar, app.getString(R.string.sidebar_more_sports));
        Intent more = Screens.nextStarted();
        assertEquals(LeagueSettingsActivity.class.getName(), Screens.screenOf(more));
        Activity leagues = Screens.open(more);
        tap(Screens.find(leagues.getWindow().getDecorView(), ListView.class), app.getString(Sport.NCAABB.getLongNameRes()));

        // back on the home screen, the sidebar offers the tournament
        home.pause().resume();
        LaunchApp.settle();
        tap(sidebar, tourney);
        Activity landing = Screens.open(Screens.nextStarted());
        ViewPager pager = (ViewPager) landing.findViewById(R.id.pager);
        assertTrue(Screens.waitUntil(() -> Screens.find(pager, TourneyPhaseTwoTabView.class) != null)); // picks open (data set)
        assertEquals(app.getString(R.string.bracket_label), Screens.texts(landing.findViewById(R.id.sliding_tabs)).get(pager.getCurrentItem()));
        Screens.find(pager, TourneyPhaseTwoTabView.class).findViewById(R.id.view_bracket_text).performClick();
        Intent bracket = Screens.nextStarted();
        assertEquals(TourneyBracketActivity.class.getName(), Screens.screenOf(bracket));
        // the tournament library's bracket: tourney.json's first games (seeds and teams), from its own host
        Screens.assertShows(Screens.open(bracket), "1|Summit Peaks|2|Lakeshore Waves", "1|Wolves|2|Icebreakers", "1|Gulls|2|Lumberjacks", "1|Forge|2|Mariners");
    }

    /** Taps the list's row that shows the text, laid out or not. */
    private static void tap(ListView list, String text) {
        int i = rowShowing(list, text);
        assertTrue(text + " not in the list", i >= 0);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
    }

    private static int rowShowing(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (Screens.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }
}
