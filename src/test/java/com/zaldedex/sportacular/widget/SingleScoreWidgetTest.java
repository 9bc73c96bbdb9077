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
import org.robolectric.shadows.ShadowAppWidgetManager;

import static com.zaldedex.sportacular.data.AppTasks.favourite;
import static com.zaldedex.sportacular.data.AppTasks.idleUntil;
import static com.zaldedex.sportacular.data.AppTasks.initApp;
import static com.zaldedex.sportacular.data.AppTasks.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SingleScoreWidgetTest {
    @Rule public final LocalDataService data = new LocalDataService();

    private final Application app = RuntimeEnvironment.getApplication();

    /** A new single-score widget is configured with a favourite team and then shows that team's live score. */
    @Test
    public void configuredWidgetShowsFavouriteTeamsScore() throws Exception {
        initApp();
        favourite("nba.t.1");

        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        ShadowAppWidgetManager widgets = shadowOf(manager);
        int widgetId = widgets.createWidget(SingleScoreWidgetProvider.class, R.layout.single_score_widget);

        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, SingleScoreWidgetConfigurationActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        Activity screen = Robolectric.buildActivity(SingleScoreWidgetConfigurationActivity.class, configure).setup().get();
        ListView teams = screen.findViewById(R.id.widget_configure_teams_list);
        assertTrue(idleUntil(() -> teams.getAdapter() != null && teams.getAdapter().getCount() == 1));
        teams.performItemClick(teams.getAdapter().getView(0, null, teams), 0, 0);

        assertTrue(idleUntil(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(widgetId, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        View view = widgets.getViewFor(widgetId);
        assertTrue(idleUntil(() -> text(view, R.id.widgetTeam2Score).equals("61")));
        assertEquals("Waves 58 Peaks 61 3rd", text(view, R.id.widgetTeam1Name) + " " + text(view, R.id.widgetTeam1Score) + " "
                + text(view, R.id.widgetTeam2Name) + " " + text(view, R.id.widgetTeam2Score) + " " + text(view, R.id.widgetPeriod));
    }
}
