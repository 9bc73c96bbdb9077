/*
 * Shows one list row per sport passed in, each with the sport name, an alert icon and the logo of
 * the first favorite team for that sport, plus a breaking-news checkbox. onCreate wires the list,
 * click forwarding and the checkbox, and then shows the loading overlay. onRefresh runs a
 * background task that builds one row-data object per sport from the favorite teams and alert
 * subscriptions, and its onPostExecute copies them into the adapter in the order of the sports
 * list. Checkbox clicks subscribe or unsubscribe through AlertManager right away, and stopping the
 * component starts AlertSyncService.
 */
package com.yahoo.citizen.android.ui.team;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.service.alert.AlertManager;
import com.zaldedex.sportacular.service.alert.AlertSyncService;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.adapter.OldSimpleListAdapter;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.android.core.lang.ViewFinder;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.ui.UIViewComponent;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.kiwi.collect.Sets;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONObject;

@Deprecated
public class LeagueSettingsSelectorComp extends UIViewComponent {
    private LeagueSettingsRowAdapter adapter;
    /**
     * Sports to show, in display order; rows are added to the adapter in this order on each
     * refresh.
     */
    private final List<Sport> sports;
    private LeagueSettingsRowClickListener listener;
    private final Lazy<FavoriteTeamsService> faveService = Lazy.attain(this, FavoriteTeamsService.class);
    private final Lazy<AlertManager> alertManager = Lazy.attain(this, AlertManager.class);
    private CheckBox breakingNewsCheckbox;
    /**
     * Written by the background task and read in its onPostExecute to set the checkbox; false
     * until the first load finishes.
     */
    private boolean breakingNewsSubscribed = false;

    public LeagueSettingsSelectorComp(Context context, List<Sport> sports) {
        super(context, R.layout.league_settings_selector_comp);
        this.sports = sports;
    }

    @Override
    protected void onCreate(JSONObject bundle, long age) {
        super.onCreate(bundle, age);

        // Any setup failure goes to CoreExceptionHandler instead of being thrown out of onCreate.
        try {
            this.adapter = new LeagueSettingsRowAdapter(getContext());
            ListView listView = lutl().findListViewById(R.id.listview);
            listView.setDividerHeight(0);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {

                    // Clicks are ignored until setRowClickListener has been called; the sport
                    // comes from the clicked row's data.
                    if (listener != null) {
                        LeagueSettingsRowData data = ((LeagueSettingsRowAdapter) adapter.getAdapter()).getItem(pos);
                        LeagueSettingsSelectorComp.this.listener.onItemClick(pos, data.sport);
                    }
                }
            });

            breakingNewsCheckbox = (CheckBox) lutl().findViewById(R.id.breaking_news_checkbox);
            // When breaking news is not supported, the checkbox is hidden and gets no click
            // handler, but onPostExecute still sets its checked state.
            if (alertManager.get().isBreakingNewsSupported()) {
                setUpBreakingNewsCheckbox();
            } else {
                breakingNewsCheckbox.setVisibility(View.GONE);
            }

            // The list stays disabled under the loading overlay until a refresh calls showResults
            // or showFailure.
            showLoading();

        } catch (Exception e) {
            CoreExceptionHandler.handleError(getActivity(), e);
        }
    }

    private void setUpBreakingNewsCheckbox() {
        breakingNewsCheckbox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // isChecked reads the state after the click has toggled it, so checked means
                    // breaking news was just turned on and maps to a TREND subscription.
                    boolean usaNewsTrendingCheckboxState = breakingNewsCheckbox.isChecked();
                    if (usaNewsTrendingCheckboxState) {
                        alertManager.get().subscribeToLeagueAlert(Sport.TREND);
                    } else {
                        alertManager.get().unsubscribeFromLeagueAlert(Sport.TREND);
                    }

                } catch (Exception e) {
                    // Errors are only logged, not shown to the user.
                    SLog.e(e);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires a refresh on every resume, not only after creation.
        fireRefreshEvent();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();

        if (hasContextChanged()) {
            // In background, collect favorite teams and alert subscriptions per sport
            new SimpleProgressTask(getContext()) {
                private Set<Sport> sportsSet;
                private Map<Sport, LeagueSettingsRowData> sportToRowData;

                @Override
                protected void doInBackground() throws Exception {
                    // EnumSet.copyOf throws IllegalArgumentException for an empty list, which
                    // becomes the task's exception and leads to the failure message.
                    sportsSet = EnumSet.copyOf(sports);
                    initializeLeagueTeamMap();
                    addFavoriteTeamsToSportRows();
                    setHasAlertsForSports();
                    breakingNewsSubscribed = alertManager.get().isSportSubscribedToLeagueAlerts("USATrending");
                }

                // Creates one empty row per sport before teams and alerts are filled in, so later
                // lookups for any sport in sportsSet find a row.
                private void initializeLeagueTeamMap() {
                    Maps.Builder<Sport, LeagueSettingsRowData> builder = Maps.newBuilder();
                    for (Sport league : sports) {
                        LeagueSettingsRowData rowData = new LeagueSettingsRowData(league);
                        builder.put(league, rowData);
                    }
                    sportToRowData = builder.build();
                }

                private void addFavoriteTeamsToSportRows() {
                    // The TreeSet orders favorites by name, so each row's team list and its shown
                    // logo follow name order; teams the comparator treats as equal are kept once.
                    TreeSet<TeamMVO> favs = Sets.newTreeSet(TeamMVO.SORT_TEAM_BY_NAME);
                    favs.addAll(faveService.get().getFavorites());

                    for (TeamMVO team : favs) {
                        // A team is added only to rows for its sports that are also shown; for
                        // example, a team in two sports with one of them listed goes into one row.
                        Set<Sport> relevantTeamSports = Sets.intersection(sportsSet, team.getSports());

                        for (Sport sport : relevantTeamSports) {
                            LeagueSettingsRowData row = sportToRowData.get(sport);
                            // teams stays null for sports with no favorites, and getView checks
                            // for that.
                            if (row.teams == null) {
                                row.teams = Lists.newArrayList();
                            }
                            row.teams.add(team);
                        }
                    }
                }

                // A row is marked when any team with alerts plays that sport or the sport has news
                // alerts; the intersection drops sports that are not shown.
                private void setHasAlertsForSports() throws Exception {
                    Collection<TeamMVO> teamsWithAlerts = alertManager.get().getTeamsWithAlerts();

                    Set<Sport> sportsWithAlerts = EnumSet.noneOf(Sport.class);
                    for (TeamMVO team : teamsWithAlerts) {
                        sportsWithAlerts.addAll(team.getSports());
                    }
                    sportsWithAlerts.addAll(alertManager.get().getSportsWithNewsAlerts());
                    Set<Sport> relevantTeamSports = Sets.intersection(sportsSet, sportsWithAlerts);
                    for (Sport sport : relevantTeamSports) {
                        sportToRowData.get(sport).hasAlerts = true;
                    }
                }

                @Override
                protected void onPostExecute(Exception e) {
                    try {
                        if (e != null) {
                            // Rethrowing lets one catch handle both background errors and errors
                            // while updating the views.
                            throw e;
                        }
                        breakingNewsCheckbox.setChecked(breakingNewsSubscribed);

                        // Rows are cleared before they are re-added, so repeated refreshes don't
                        // duplicate them.
                        adapter.removeAll();
                        for (Sport sport : sports) {
                            adapter.add(sportToRowData.get(sport));
                        }
                        showResults();
                    } catch (Exception e1) {
                        showFailure();
                        SLog.e(e1);
                        CoreExceptionHandler.handleError(getActivity(), e1);
                    }

                }
            }.execute();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Starts the alert sync service whenever the component stops, after any checkbox changes
        // made while it was shown.
        AlertSyncService.startService(getActivity(), false);
    }

    /**
     * Returns true unconditionally, so every onRefresh starts a new background load.
     */
    private boolean hasContextChanged() {
        return true;
    }

    public void setRowClickListener(LeagueSettingsRowClickListener listener) {
        this.listener = listener;
    }

    /**
     * The loading and message states keep the list in the layout but disabled, while no-results
     * and failure remove it; showResults is the only state that enables it.
     */
    private void showLoading() {
        lutl().setVisible(R.id.loadingOverlay);
        lutl().setGone(R.id.text);
        lutl().setDisabled(R.id.listview);
    }

    private void showMessage(String message) {
        lutl().setGone(R.id.loadingOverlay);
        lutl().setVisible(R.id.text);
        lutl().findTextViewById(R.id.text).setText(message);
        lutl().setDisabled(R.id.listview);
    }

    private void showNoResults() {
        lutl().setGone(R.id.loadingOverlay);
        lutl().setVisible(R.id.text);
        lutl().findTextViewById(R.id.text).setText(R.string.no_stats_yet);
        lutl().setGone(R.id.listview);
    }

    private void showResults() {
        lutl().setGone(R.id.loadingOverlay);
        lutl().setGone(R.id.text);
        lutl().setVisible(R.id.listview);
        lutl().setEnabled(R.id.listview);
    }

    private void showFailure() {
        lutl().setGone(R.id.loadingOverlay);
        lutl().setVisible(R.id.text);
        lutl().findTextViewById(R.id.text).setText(R.string.def_no_data);
        lutl().setGone(R.id.listview);
    }

    /**
     * Per-sport row state filled by the background task: hasAlerts defaults to false, and teams is
     * null when the sport has no favorite team.
     */
    private static class LeagueSettingsRowData {
        private final Sport sport;
        private boolean hasAlerts;
        private List<TeamMVO> teams = null;

        public LeagueSettingsRowData(Sport sport) {
            this.sport = sport;
        }
    }

    private static class LeagueSettingsRowAdapter extends OldSimpleListAdapter<LeagueSettingsRowData> {

        private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);
        /**
         * Number of team logos drawn per row; the remaining favorites are counted in the overflow
         * text.
         */
        private static final int MAX_FAVS = 1;

        public LeagueSettingsRowAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every view set below is reset for the current item.
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.teamsettingsselectorrow, null);
            }
            LeagueSettingsRowData row = getItem(position);
            ((TextView) ViewFinder.find(convertView, R.id.row_label)).setText(convertView.getResources().getString(
                    row.sport.getLongNameRes()));

            ViewGroup interestingTeams = (ViewGroup) ViewFinder.find(convertView, R.id.interesting_teams);
            // Removes logos left over from the item this view showed before.
            interestingTeams.removeAllViews();

            ((ImageView) ViewFinder.find(convertView, R.id.alert_img)).setImageResource(row.hasAlerts ? R.drawable.icon_alarm_active
                    : R.drawable.icon_alarm_inactive);

            // Show not-visible overflow text view in order to maintain spacing
            ViewFinder.find(convertView, R.id.overflow_text).setVisibility(View.INVISIBLE);
            if (row.teams != null) {
                // With more than one favorite, the overflow shows how many are not drawn: 3 teams
                // give one logo and "+2".
                if (row.teams.size() > 1) {
                    ViewFinder.find(convertView, R.id.overflow_text).setVisibility(View.VISIBLE);
                    ((TextView) ViewFinder.find(convertView, R.id.overflow_text)).setText("+" + (row.teams.size() - 1));
                }
                int counter = 0;
                for (TeamMVO team : row.teams) {
                    counter++;
                    // Returns once MAX_FAVS logos have been added; with MAX_FAVS at 1, the second
                    // team ends the loop.
                    if (counter > MAX_FAVS) {
                        return convertView;
                    }
                    ImageView img = (ImageView) getInflater().inflate(R.layout.teamsettingsimage, null);
                    interestingTeams.addView(img);
                    // Size and margin are set after addView, because the image is inflated without
                    // a parent and only gets the LinearLayout params when it is added.
                    img.getLayoutParams().width = ViewTK.dipToPixel(getContext(), 28);
                    img.getLayoutParams().height = ViewTK.dipToPixel(getContext(), 28);
                    ((LinearLayout.LayoutParams) img.getLayoutParams()).rightMargin = ViewTK.dipToPixel(getContext(), 5);
                    img.setVisibility(View.VISIBLE);
                    try {
                        // A failed image load is logged, and the row is still returned.
                        imgHelper.get().loadTeamImageAsync(team.getCsnid(), img, true, R.dimen.spacing_teamImage_3x);
                    } catch (Exception e) {
                        SLog.e(e);
                    }
                }
            }

            return convertView;
        }
    }

    /**
     * Receives the clicked row's list position and sport.
     */
    public interface LeagueSettingsRowClickListener {
        void onItemClick(int pos, Sport sport);
    }
}
