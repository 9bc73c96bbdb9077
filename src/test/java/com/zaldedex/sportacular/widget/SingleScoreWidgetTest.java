/*
 * Robolectric tests for two widget kinds. A single-score widget is configured from its one-row
 * team list and must then show that team's live score. A NASCAR widget is configured through a
 * series dialog after the races file has been edited. Both tests build the configuration activity
 * from an ACTION_APPWIDGET_CONFIGURE intent carrying the id from the shadow AppWidgetManager, wait
 * for the activity to finish, and read texts from the view rendered for that id. The NASCAR test
 * edits the data copy in DATA and writes the original text back in a finally block.
 */
package com.zaldedex.sportacular.widget;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static com.zaldedex.sportacular.data.AppTasks.favourite;
import static com.zaldedex.sportacular.data.AppTasks.idleUntil;
import static com.zaldedex.sportacular.data.AppTasks.initApp;
import static com.zaldedex.sportacular.data.AppTasks.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SingleScoreWidgetTest {
    /**
     * JUnit wraps each test method in this rule.
     */
    @Rule public final LocalDataService data = new LocalDataService();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The data set the service reads in this test class: a copy, which a test may change. */
    private static final Path DATA = LocalDataService.copyOfDataSet();

    /** A new single-score widget is configured with a favourite team and then shows that team's live score. */
    @Test
    public void configuredWidgetShowsFavouriteTeamsScore() throws Exception {
        initApp();
        favourite("nba.t.1");

        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        ShadowAppWidgetManager widgets = shadowOf(manager);
        // The returned id goes into the configure intent and is later used both to check the
        // result intent and to fetch the rendered view.
        int widgetId = widgets.createWidget(SingleScoreWidgetProvider.class, R.layout.single_score_widget);

        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, SingleScoreWidgetConfigurationActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        Activity screen = Robolectric.buildActivity(SingleScoreWidgetConfigurationActivity.class, configure).setup().get();
        ListView teams = screen.findViewById(R.id.widget_configure_teams_list);
        // Exactly one row is expected, since only nba.t.1 was made a favourite.
        assertTrue(idleUntil(() -> teams.getAdapter() != null && teams.getAdapter().getCount() == 1));
        // No OK button is pressed here: one row click is the whole choice, after which the
        // activity must finish on its own.
        teams.performItemClick(teams.getAdapter().getView(0, null, teams), 0, 0);

        assertTrue(idleUntil(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // If the result intent lacks the extra, getIntExtra gives -1 and this check fails against
        // the created id.
        assertEquals(widgetId, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        View view = widgets.getViewFor(widgetId);
        // The second team's score reaching 61 is taken as the sign that the game has been drawn.
        // Only then is the full line checked, period included.
        assertTrue(idleUntil(() -> text(view, R.id.widgetTeam2Score).equals("61")));
        assertEquals("Waves 58 Peaks 61 3rd", text(view, R.id.widgetTeam1Name) + " " + text(view, R.id.widgetTeam1Score) + " "
                + text(view, R.id.widgetTeam2Name) + " " + text(view, R.id.widgetTeam2Score) + " " + text(view, R.id.widgetPeriod));
    }

    /** A NASCAR widget set to a series whose nearest race is over shows that race's drivers, though fewer than six finished. */
    @Test
    public void nascarWidgetShowsARaceOfFewerThanSixDrivers() throws Exception {
        // The file's text is kept in before so the finally block can write it back whatever
        // happens in between.
        Path races = DATA.resolve("races.json");
        String before = new String(Files.readAllBytes(races), StandardCharsets.UTF_8);
        try { // the next Xfinity race moves far ahead, so last week's (two drivers) is the nearest
            // String.replace swaps every match, so any other race with the same day field moves
            // too. The write comes before initApp and the widget setup.
            Files.write(races, before.replace("\"day\": 6,", "\"day\": 60,").getBytes(StandardCharsets.UTF_8));
            initApp();
            ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
            int widgetId = widgets.createWidget(NascarWidgetProvider.class, R.layout.nascar_widget_prerace);
            Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, NascarWidgetConfigurationActivity.class)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            Activity screen = Robolectric.buildActivity(NascarWidgetConfigurationActivity.class, configure).setup().get();
            // Picks the second entry of the latest dialog, which the activity is expected to show
            // during setup.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // the Xfinity series
            assertTrue(idleUntil(screen::isFinishing));
            // The view is fetched anew on each check, because the one built from the prerace
            // layout need not have the driver fields.
            assertTrue(idleUntil(() -> widgets.getViewFor(widgetId).findViewById(R.id.widget_nascar_position_driver_1) != null));
            View view = widgets.getViewFor(widgetId);
            // Only two drivers finished, so the third car and driver are expected to be empty,
            // which leaves the trailing ", " in the expected text.
            assertEquals("Pine Valley 250: #7 Ty Brennan, #19 Mia Castellano, ", text(view, R.id.widget_nascar_eventName) + ": "
                    + text(view, R.id.widget_nascar_position_car_1) + " " + text(view, R.id.widget_nascar_position_driver_1) + ", "
                    + text(view, R.id.widget_nascar_position_car_2) + " " + text(view, R.id.widget_nascar_position_driver_2) + ", "
                    + text(view, R.id.widget_nascar_position_car_3) + text(view, R.id.widget_nascar_position_driver_3));
        } finally {
            // Restores the shared data copy even when an assertion above fails.
            Files.write(races, before.getBytes(StandardCharsets.UTF_8));
        }
    }
}
