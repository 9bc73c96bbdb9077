/*
 * Robolectric tests of the scrollable widget's setup screen. Each test creates a widget instance
 * through the shadow AppWidgetManager and starts ScrollableWidgetConfigurationActivity with an
 * ACTION_APPWIDGET_CONFIGURE intent that carries that widget id. It then drives the team list. The
 * first test picks two favourite teams, confirms, and steps through the widget's games with its
 * arrow. The second checks that a tap on a row's own check box counts as a pick. initApp and the
 * favourite calls run before the activity is built, because the list is expected to hold exactly
 * the favourited teams.
 */
package com.zaldedex.sportacular.widget;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Arrays;
import java.util.HashSet;

import static com.zaldedex.sportacular.data.AppTasks.favourite;
import static com.zaldedex.sportacular.data.AppTasks.idleUntil;
import static com.zaldedex.sportacular.data.AppTasks.initApp;
import static com.zaldedex.sportacular.data.AppTasks.tasksDone;
import static com.zaldedex.sportacular.data.AppTasks.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScrollableWidgetTest {
    /**
     * JUnit wraps each test method in this rule, and each method gets a new one with its own
     * test-class instance.
     */
    @Rule public final LocalDataService data = new LocalDataService();

    /**
     * Serves as the Context for AppWidgetManager and as the package context for the explicit
     * configure intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The scrollable widget is configured with two favourite teams; its arrow steps from one team's live game to the other's. */
    @Test
    public void configuredWidgetScrollsThroughTeamsGames() throws Exception {
        initApp();
        favourite("nba.t.1");
        favourite("nfl.t.1");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The returned id ties the widget to ScrollableWidgetProvider. It travels in the intent
        // and is used later to fetch the rendered view.
        int widgetId = widgets.createWidget(ScrollableWidgetProvider.class, R.layout.scrollable_widget);

        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, ScrollableWidgetConfigurationActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // setup() takes the activity through create, start and resume, so the lookups below find
        // its views.
        Activity screen = Robolectric.buildActivity(ScrollableWidgetConfigurationActivity.class, configure).setup().get();
        ListView teams = screen.findViewById(R.id.widget_configure_teams_list);
        Button ok = screen.findViewById(R.id.widget_configure_ok);
        // The adapter may be set or filled after setup returns, hence the wait. If the wait fails,
        // the message shows the count seen, or "none" when no adapter is set yet.
        assertTrue("favourites listed: " + (teams.getAdapter() == null ? "none" : teams.getAdapter().getCount()),
                idleUntil(() -> teams.getAdapter() != null && teams.getAdapter().getCount() == 2));
        assertFalse(ok.isEnabled()); // nothing picked yet
        // Clicks rows 0 and 1, passing the position as the item id, so both favourites are picked.
        for (int i = 0; i < 2; i++) {
            teams.performItemClick(teams.getAdapter().getView(i, null, teams), i, i);
        }
        assertTrue(ok.isEnabled());
        ok.performClick();
        assertTrue(idleUntil(screen::isFinishing));
        // RESULT_OK is the code a widget host takes as a completed configuration.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        View view = widgets.getViewFor(widgetId);
        // Waiting for a digit, not just any text, passes over a line whose scores are still blank.
        assertTrue(idleUntil(() -> score(view).matches(".*\\d.*") && tasksDone())); // team logos loaded too
        String first = score(view);
        view.findViewById(R.id.widgetNextGame).performClick();
        // The step is judged by a changed score line rather than by the click itself, because the
        // widget updates asynchronously.
        assertTrue(idleUntil(() -> !score(view).equals(first) && tasksDone()));
        // Compared as sets because the test does not fix which team's game comes first. For
        // example, first may be "Mariners 10 Forge 14", and then the second must be "Waves 58
        // Peaks 61".
        assertEquals(new HashSet<>(Arrays.asList("Waves 58 Peaks 61", "Mariners 10 Forge 14")), new HashSet<>(Arrays.asList(first, score(view))));
        view.findViewById(R.id.widgetNextGame).performClick(); // wraps around
        // With two games, a second step goes back to the first.
        assertTrue(idleUntil(() -> score(view).equals(first)));
    }

    /** A finger on a team row's box picks the team: the box is ticked and "Create widget" is enabled. */
    @Test
    public void fingerOnRowBoxEnablesCreate() throws Exception {
        initApp();
        favourite("nba.t.1");
        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(ScrollableWidgetProvider.class, R.layout.scrollable_widget);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, ScrollableWidgetConfigurationActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        Activity screen = Robolectric.buildActivity(ScrollableWidgetConfigurationActivity.class, configure).setup().get();
        ListView teams = screen.findViewById(R.id.widget_configure_teams_list);
        Button ok = screen.findViewById(R.id.widget_configure_ok);
        // getChildCount counts laid-out rows, so 1 means the single favourite's row is on screen.
        assertTrue(Screens.waitUntil(() -> teams.getChildCount() == 1));
        CheckBox box = teams.getChildAt(0).findViewById(R.id.checkBox);
        // The tap goes to the box inside the row, not through performItemClick as in the test
        // above, so the box's own touch handling is what is tested.
        Screens.tap(box);
        assertTrue("Create widget enabled", Screens.waitUntil(ok::isEnabled));
        // The box is looked up again from the current first child rather than reusing box, in case
        // the row was rebuilt after the tap.
        assertTrue(((CheckBox) teams.getChildAt(0).findViewById(R.id.checkBox)).isChecked());
    }

    /**
     * Joins both team names and scores with single spaces, for example "Waves 58 Peaks 61", the
     * form the assertions above compare.
     */
    private static String score(View view) {
        return text(view, R.id.widgetTeam1Name) + " " + text(view, R.id.widgetTeam1Score) + " " + text(view, R.id.widgetTeam2Name) + " "
                + text(view, R.id.widgetTeam2Score);
    }
}
