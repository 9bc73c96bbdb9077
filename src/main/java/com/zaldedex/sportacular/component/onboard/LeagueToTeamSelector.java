/*
 * Onboarding screen that lists the active sports that have a teams page for the default locale.
 * Tapping a sport opens the team favoriting activity for it and logs the tap. A failure while
 * doing that shows a no-data dialog and closes the activity.
 */
package com.zaldedex.sportacular.component.onboard;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.team.TeamFavoritingActivity;
import com.zaldedex.sportacular.adapter.TextListAdapter;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.widget.IListView;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.lang.Pair;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.analytics.SportTracker;

import java.util.Locale;
import java.util.Map;

/**
 * Onboarding step.
 * User selects a league, then is shown the league's teams
 * which they may heart.
 */
public class LeagueToTeamSelector extends UIViewComponent2 {

    private final Lazy<SportTracker> tracker = Lazy.attain(this, SportTracker.class);
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    /**
     * The activity is kept separately because it is the one passed to startActivity and to the
     * no-data dialog.
     */
    private final Activity activity;

    private IListView lvLeagues;
    private TextListAdapter<Sport> leaguesAdapter;

    public LeagueToTeamSelector(SportacularActivity activity) {
        super(activity, R.layout.league_to_team_selector);
        this.activity = activity;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        populateView();
    }

    private void populateView() {
        lvLeagues = (IListView) vtk().findViewById(R.id.leagueList);
        leaguesAdapter = new TextListAdapter<>(getActivity().app(), R.layout.onboard_league_item);
        lvLeagues.setAdapter(leaguesAdapter);
        lvLeagues.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                // Each adapter item pairs a Sport with its display name, and only the sport is
                // used here.
                Pair<Sport, String> pair = leaguesAdapter.getItem(index);
                Sport sport = pair.getFirst();
                // The tap is logged only after the teams screen starts without an exception.
                try {
                    showTeams(sport);
                    Map<String,Object> params = Maps.newHashMap();
                    params.put("sportCsn", sport.getCSNLeagueSymbol());
                    tracker.get().logEventUserAction("onboardClickLeague", params);
                } catch (Exception e) {
                    SLog.e(e);
                    Sportacular.showNoDataDialogAndFinish(activity);
                }
            }
        });
        // The list order is the order the factory returns, and each row shows the sport's
        // long-name resource.
        for (Sport sport : sportFactory.get().getActiveSportsByLocaleFirstAndPageFunction(
                Locale.getDefault(), SportFactory.PageFunction.TEAMS)) {
            leaguesAdapter.addItem(sport, getResources().getString(sport.getLongNameRes()));
        }
        // Rows are added one by one without a refresh, so one notify at the end shows all of them.
        leaguesAdapter.notifyDataSetChanged();
    }

    private void showTeams(Sport sport) {
        getActivity().app().startActivity(activity, new  TeamFavoritingActivity.TeamFavoritingActivityIntent(sport));
    }
    
}
