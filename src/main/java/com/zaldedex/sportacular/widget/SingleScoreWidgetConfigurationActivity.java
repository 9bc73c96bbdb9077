/*
 * Configuration screen that binds one favorite team to the widget id passed in the launching
 * intent. The result is set to canceled first, so leaving the screen without a choice abandons the
 * widget. Favorites load behind a progress dialog and fill the list, or a message when there are
 * none. Tapping a team saves the widget/team pair in a progress task and, on success, returns
 * RESULT_OK with the widget id. A button opens team settings for the default sport, and the list
 * reloads whenever a launched activity returns.
 */
package com.zaldedex.sportacular.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.team.TeamSettingsActivity;
import com.zaldedex.sportacular.adapter.TeamListAdapter;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.BaseActivity;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.handler.Worker;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.mobile.ysports.AppInitializer;

import java.util.Set;

public class SingleScoreWidgetConfigurationActivity extends BaseActivity {

    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);

    // XXX why do configuration activities have their own fave services?
    private final Lazy<FavoriteTeamsService> faveService = Lazy.attain(this, FavoriteTeamsService.class);
    /**
     * Lazily resolved dependencies, so nothing is looked up until first use.
     */
    private final Lazy<SportacularDao> sportacularDao = Lazy.attain(this, SportacularDao.class);
    private final Lazy<ScoresWidgetManager> scoresWidgetManager = Lazy.attain(this, ScoresWidgetManager.class);
    private final Lazy<AppInitializer> appInit = Lazy.attain(this, AppInitializer.class);

    private ListView teamsListView;
    private TeamListAdapter teamsAdapter;
    /**
     * Written by the worker's run step and read in its finished callback; it is reloaded on every
     * call to buildAndSetTeamAdapter.
     */
    private Set<TeamMVO> favoriteTeams;
    /**
     * Stays INVALID_APPWIDGET_ID unless the launching intent carries an id, and that case closes
     * the screen at once.
     */
    private int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.single_score_widget_configurer);
        // Preset to canceled, so finishing by any path other than a successful save reports no
        // configuration.
        setResult(RESULT_CANCELED);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // Without a widget id there is nothing to configure, so the activity closes with the
        // canceled result.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
        else {
            setContentView(R.layout.single_score_widget_configurer);
            setTitle(getResources().getString(R.string.widget_create));
            teamsListView = (ListView) findViewById(R.id.widget_configure_teams_list);
            // The listener writes through the manager held here and reads widgetId when a team is
            // tapped.
            teamsListView.setOnItemClickListener(new WidgetSelectorListener(this, scoresWidgetManager.get()));
            buildAndSetTeamAdapter();

            Button addFavs = (Button) findViewById(R.id.widget_configure_add_favs);
            addFavs.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
	                // XXX should prompt user for league
					Sport sport = sportacularDao.get().getDefaultSport();
	                // The request code comes back to onActivityResult, which ignores it and
	                // reloads in every case.
	                int rc = 19;
					app.get().startActivity(SingleScoreWidgetConfigurationActivity.this, new TeamSettingsActivity.TeamSettingsActivityIntent(sport), rc);
				}
			});
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads favorites after any returned activity, whatever the request or result code, so
        // newly added teams appear.
        buildAndSetTeamAdapter();
    }

    private void buildAndSetTeamAdapter() {
        final ProgressDialog progressDialog = ProgressDialog.show(this, getResources().getString(R.string.retrieve_faves),
                getResources().getString(R.string.faves_wait));
        // The progress dialog stays up until finished runs; run prepares app state for widget
        // configuration and then fetches the favorites.
        Worker.exec(new Worker.WorkerDelegate() {

            @Override
            public void run() throws Exception{
                appInit.get().doInitForWidgetConfig();

                favoriteTeams = faveService.get().getFavorites();
            }
        }, new Worker.FinishedDelegate() {
            @Override
            public void finished(boolean success) {
                progressDialog.dismiss();

                TextView noFavesText = (TextView) findViewById(R.id.no_faves_text);
                View teamsList = findViewById(R.id.widget_configure_teams_list);
                // A null or empty favorites set shows the no-favorites message and hides the list,
                // even when the fetch failed.
                if (favoriteTeams == null || favoriteTeams.isEmpty()) {
                    noFavesText.setVisibility(View.VISIBLE);
                    teamsList.setVisibility(View.GONE);
                }
                else {
                    noFavesText.setVisibility(View.GONE);
                    teamsList.setVisibility(View.VISIBLE);

                    // A new adapter is built on every reload, so the list holds only the current
                    // favorites.
                    teamsAdapter = new TeamListAdapter(SingleScoreWidgetConfigurationActivity.this);
                    teamsAdapter.addAll(favoriteTeams);
                    teamsListView.setAdapter(teamsAdapter);
                }
            }
        });
    }

    private class WidgetSelectorListener implements AdapterView.OnItemClickListener {
        private final Context context;
        private final ScoresWidgetManager manager;

        public WidgetSelectorListener(Context context, ScoresWidgetManager scoresWidgetManager) {
            this.context = context;
            this.manager = scoresWidgetManager;
        }

        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            final TeamMVO team = (TeamMVO) parent.getItemAtPosition(position);
            new SimpleProgressTask(context) {

                @Override
                protected void doInBackground() throws Exception {
                    // Links the chosen team to this widget id in the widget manager.
                    manager.saveNewSmallWidgetInfo(widgetId, team);
                }

                @Override
                protected void onPostExecute(Exception ex) {

                    // On failure a toast is shown and the screen stays open, with the result still
                    // canceled, so the user can try another team.
                    if (ex != null) {
                        SLog.w(ex, "unable to add large widget");
                        Toast.makeText(WidgetSelectorListener.this.context, WidgetSelectorListener.this.context.getResources().getString(R.string.widget_failed), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // The platform expects the widget id back in the result extras to complete
                        // placement.
                        Intent resultValue = new Intent();
                        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                        setResult(RESULT_OK, resultValue);
                        finish();
                    }
                }
            }.execute();
        }

    }

	@Override
	public Activity getActivity() {
		return null;
	}

	@Override
	public CSApplicationBase app() {
		return null;
	}

}
