/*
 * Lets the user choose favorite teams for a large scores widget. onCreate gets the widget id from
 * the host's extra or from ScrollableWidgetConfigurationIntent, and loads the CSN ids already
 * saved for that widget into existingTeamCsnIds. It then fills a checkbox list with favorites
 * fetched in the background. Tapping a row toggles its id in that set, and OK stays enabled only
 * while the set is non-empty. OK saves the set through ScoresWidgetManager and returns RESULT_OK
 * with the widget id; any other exit leaves RESULT_CANCELED.
 */
package com.zaldedex.sportacular.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularSportlessIntent;
import com.zaldedex.sportacular.activities.settings.TogglableCheckBoxAdapter;
import com.zaldedex.sportacular.activities.team.TeamSettingsActivity;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.BaseActivity;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.adapter.OldSimpleListAdapter;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSafe;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.mobile.ysports.AppInitializer;

import java.util.Map;
import java.util.Set;

/**
 * Activity to configure the widget. Allows user to pick team(s)
 */
public class ScrollableWidgetConfigurationActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Opens this screen from inside the app, carrying the widget id under the key "widgetId"
     * instead of the host's extra.
     */
    public static class ScrollableWidgetConfigurationIntent extends SportacularSportlessIntent {
        protected ScrollableWidgetConfigurationIntent(Intent intent) {
            super(intent);
        }
        public ScrollableWidgetConfigurationIntent(int widgetId) {
            super(ScrollableWidgetConfigurationActivity.class);
            putInt("widgetId", widgetId);
        }
        protected int getWidgetId() {
            // A missing id gives INVALID_APPWIDGET_ID, which makes onCreate finish the activity.
            return getInt("widgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
        }
    }
    
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private final Lazy<FavoriteTeamsService> faveService = Lazy.attain(this, FavoriteTeamsService.class);
    private final Lazy<SportacularDao> sportacularDao = Lazy.attain(this, SportacularDao.class);
    private final Lazy<ScoresWidgetManager> scoresWidgetManager = Lazy.attain(this, ScoresWidgetManager.class);
    private final Lazy<AppInitializer> appInit = Lazy.attain(this, AppInitializer.class);
    
    /**
     * The set the manager returned for this widget, edited in place by onItemClick and passed
     * as-is to saveNewLargeWidgetInfo. The adapter also reads it to decide which boxes are ticked.
     */
    private Set<String> existingTeamCsnIds;
    private ListView listView;
    private Button ok;
    private int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    private OldSimpleListAdapter<TeamMVO> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is set to canceled first, so backing out or finishing early tells the host
        // the widget was not configured.
        setResult(RESULT_CANCELED);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // This fallback covers an in-app launch, where the id comes from
        // ScrollableWidgetConfigurationIntent instead.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            ScrollableWidgetConfigurationIntent i = new ScrollableWidgetConfigurationIntent(getIntent());
            widgetId = i.getWidgetId();
        }
        
        // With no id from either source, the activity closes before any views, listeners or the OK
        // button are set up.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        } else {
            existingTeamCsnIds = scoresWidgetManager.get().getSportTeamCsnIdsForLargeWidget(widgetId);
            setContentView(R.layout.scrollable_widget_configurer);
            setTitle(getResources().getString(R.string.pick_widget_teams));

            listView = (ListView) findViewById(R.id.widget_configure_teams_list);
            buildAndSetTeamAdapter();

            Button addFavs = (Button) findViewById(R.id.widget_configure_add_favs);
            addFavs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Sport sport = sportacularDao.get().getDefaultSport();
                    // Opens team settings for the default sport with request code 19. When it
                    // returns, onActivityResult rebuilds the team list.
                    app.get().startActivity(ScrollableWidgetConfigurationActivity.this, new TeamSettingsActivity.TeamSettingsActivityIntent(
                            sport), 19);
                }
            });
            ok = (Button) findViewById(R.id.widget_configure_ok);
            // The OK button's first state comes from the teams already saved for this widget.
            ok.setEnabled(areAnyItemsEnabled());
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SimpleProgressTask(ScrollableWidgetConfigurationActivity.this) {
                        @Override
                        protected void doInBackground() throws Exception {
                            // Runs off the UI thread and saves the current selection, including
                            // every toggle made on this screen.
                            scoresWidgetManager.get().saveNewLargeWidgetInfo(widgetId, existingTeamCsnIds);
                        }

                        @Override
                        protected void onPostExecute(Exception exception) {
                            // On failure only a toast appears and the activity stays open, so the
                            // user can press OK again.
                            if (exception != null) {
                                SLog.w(exception, "unable to add large widget");
                                Toast.makeText(ScrollableWidgetConfigurationActivity.this,
                                        getResources().getString(R.string.widget_failed), Toast.LENGTH_SHORT).show();
                            } else {
                                SLog.v("Saved widget info for %d", widgetId);
                                Intent resultValue = new Intent();
                                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                                // RESULT_OK carrying the widget id tells the host to keep the new
                                // widget.
                                setResult(RESULT_OK, resultValue);
                                finish();
                            }
                        }
                    }.execute();
                } 
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // re-build the team dataset (user may have added/removed some)
        buildAndSetTeamAdapter();
        // The favorites may have changed while team settings was open. The list reload itself is
        // asynchronous.
        ok.setEnabled(areAnyItemsEnabled());
    }

    private void buildAndSetTeamAdapter() {
        // A fresh adapter is built on every call. It is attached to the list only once the
        // background fetch returns at least one favorite.
        adapter = new TogglableCheckBoxAdapter<TeamMVO>(this) {
            @Override
            protected String getLabel(TeamMVO item) {
                // A team in an NCAA sport is labeled with its name followed by that sport's short
                // name in parentheses. Only the first NCAA sport in its list is used; other teams
                // show just the name.
                for (Sport sport : item.getSports()){
                    if (sport.isNCAA()){
                        return item.getName() + " ("+
                        getResources().getString(sport.getShortNameRes()) +")";
                    }
                }
                return item.getName();
            }
                
            @Override
            protected boolean isChecked(TeamMVO item) {
                // The checked state comes from the set, not from the row view, so
                // notifyDataSetChanged after a toggle redraws the boxes correctly.
                return existingTeamCsnIds.contains(item.getCsnid());
            }
        };
        
        // The dialog blocks the screen until onPostExecute dismisses it, which happens on both
        // outcomes.
        final ProgressDialog progressDialog = ProgressDialog.show(this, 
                getResources().getString(R.string.retrieve_faves), 
                getResources().getString(R.string.faves_wait));
        new AsyncTaskSafe<Set<TeamMVO>>() {

            @Override
            protected Set<TeamMVO> doInBackground(Map<String, Object> params) throws Exception {
                // initialize the data needed for widget configuration
                appInit.get().doInitForWidgetConfig();
                return faveService.get().getFavorites();
            }
            @Override
            protected void onPostExecute(Map<String, Object> params, AsyncPayload<Set<TeamMVO>> payload) {        
                progressDialog.dismiss();
                TextView noFavesAddedTxt = (TextView) findViewById(R.id.no_faves_text);           
                View teamsList = findViewById(R.id.widget_configure_teams_list);      
                Set<TeamMVO> faveTeams = payload.getData();
               
                // No data or an empty set shows the "no favorites" text and hides the list.
                if(faveTeams == null || faveTeams.isEmpty()){
                    noFavesAddedTxt.setVisibility(View.VISIBLE);
                    teamsList.setVisibility(View.GONE);
                }
                else{
                    noFavesAddedTxt.setVisibility(View.GONE);
                    teamsList.setVisibility(View.VISIBLE);
                    adapter.updateItems(faveTeams);     
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(ScrollableWidgetConfigurationActivity.this);
                    listView.setItemsCanFocus(false);
                    // The list's own choice state is not used for saving; the selection lives only
                    // in existingTeamCsnIds.
                    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                }
            };
        }.execute();
    }
    
    /**
     * True once at least one team CSN id is selected.
     */
    private boolean areAnyItemsEnabled(){
        return !existingTeamCsnIds.isEmpty();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            TeamMVO team = adapter.getItem(position);
            // The checkbox shown on the tapped row decides which way to toggle: a ticked box means
            // this tap removes the team's id, and an unticked box means it adds it.
            CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkBox);
            if (checkbox.isChecked()) {
                existingTeamCsnIds.remove(team.getCsnid());
            }else{
                existingTeamCsnIds.add(team.getCsnid());
            }
            // keep the OK button disabled if they havent picked a team
            ok.setEnabled(areAnyItemsEnabled());
            adapter.notifyDataSetChanged();
        }
        catch (Exception e) {
            SLog.e(e);
        }
    }

    @Override
    public CSApplicationBase app() {
        return null;
    }

    @Override
    public Activity getActivity() {
        return null;
    }
}
