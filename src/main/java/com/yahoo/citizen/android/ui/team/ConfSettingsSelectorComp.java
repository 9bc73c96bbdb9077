/*
 * Shows one row per conference of the given sport. Each row has the first favorite team's logo, a
 * "+N" count for the other favorites, and an alarm icon that is active when a team in this sport
 * with alerts belongs to that conference. Each resume asks for a refresh, which runs a background
 * task. The task loads conferences, favorites and alert teams and matches them by conference id
 * into row data. It then replaces the adapter contents and switches the layout between loading,
 * no-results, results and failure states. For NCAA sports with breaking news support it also shows
 * a checkbox that subscribes to league alerts, and row taps go to the listener set through
 * setRowClickListener.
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
import com.yahoo.android.comp.ViewTK;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.adapter.OldSimpleListAdapter;
import com.yahoo.citizen.android.core.data.persistence.ConferenceManager;
import com.yahoo.citizen.android.core.data.webdao.CoreTeamWebDao;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.android.core.lang.ViewFinder;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.ui.UIViewComponent;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ConferenceMVO;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.extern.messaging.MessagingTopicManager;

import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

@Deprecated
public class ConfSettingsSelectorComp extends UIViewComponent {

    /**
     * Binds each row from its ConfSettingsRowData: conference name, alarm icon, and up to MAX_FAVS
     * team logos that are inflated fresh on every call.
     */
    private static class TeamSettingsRowAdapter extends OldSimpleListAdapter<ConfSettingsRowData> {

        /**
         * Caps the logos drawn per row; with 1, a row with three favorites shows one logo and the
         * text "+2".
         */
        private static final int MAX_FAVS = 1;
        private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);

        public TeamSettingsRowAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so a reused view still holds the previous row's logos and
            // overflow text; both are reset below before this row is filled in.
            if (convertView == null) {
                convertView = getInflater().inflate(
                        R.layout.teamsettingsselectorrow, null);
            }

            final ConfSettingsRowData row = getItem(position);
            ((TextView) ViewFinder.find(convertView, R.id.row_label))
                    .setText(row.conf.getConferenceName());
            final ViewGroup interestingTeams = (ViewGroup) ViewFinder.find(
                    convertView, R.id.interesting_teams);
            // Removes logos added when this view last showed another conference.
            interestingTeams.removeAllViews();

            final ImageView alertImg = (ImageView) ViewFinder.find(convertView, R.id.alert_img);
            alertImg.setImageResource(row.hasAlerts ? R.drawable.icon_alarm_active : R.drawable.icon_alarm_inactive);

            // Hidden first so a recycled view never keeps an old count; INVISIBLE keeps its space
            // in the layout.
            ViewFinder.find(convertView, R.id.overflow_text).setVisibility(View.INVISIBLE);
            if (row.teams != null) {

                // Example: three favorites give "+2", while a single favorite leaves the label
                // hidden.
                if (row.teams.size() > 1) {
                    ViewFinder.find(convertView, R.id.overflow_text).setVisibility(View.VISIBLE);
                    ((TextView) ViewFinder.find(convertView, R.id.overflow_text)).setText("+" +  (row.teams.size() - 1));
                }

                int counter = 0;
                for (final TeamMVO team : row.teams) {

                    // The counter is raised before the check, so the first MAX_FAVS teams are
                    // drawn and the next one ends the loop.
                    ++counter;
                    if (counter > MAX_FAVS) {
                        break;
                    }

                    final ImageView img = (ImageView) getInflater().inflate(
                            R.layout.teamsettingsimage, null);
                    // The image is inflated without a parent, so it has no layout params until it
                    // is added here; adding it first lets the lines below resize it and cast its
                    // params to LinearLayout.LayoutParams.
                    interestingTeams.addView(img);
                    // The logo is 28dp square with a 5dp gap on its right, converted to pixels for
                    // this device.
                    img.getLayoutParams().width =  ViewTK.dipToPixel(getContext(), 28);
                    img.getLayoutParams().height =  ViewTK.dipToPixel(getContext(), 28);
                    ((LinearLayout.LayoutParams) img.getLayoutParams()).rightMargin = ViewTK.dipToPixel(getContext(), 5);
                    img.setVisibility(View.VISIBLE);
                    // A failed image load is only logged, so the row still gets its label and
                    // icon.
                    try {
                        imgHelper.get().loadTeamImageAsync(team.getCsnid(), img,
                                true, R.dimen.spacing_teamImage_3x);
                    } catch (Exception e) {
                        SLog.e(e);
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * Row model built on the background thread. teams stays null until a favorite matches, and
     * hasAlerts stays false until an alert team matches.
     */
    private static class ConfSettingsRowData {
        private boolean hasAlerts;
        private List<TeamMVO> teams = null;
        private final Sport sport;
        private final ConferenceMVO conf;

        public ConfSettingsRowData(Sport sport, ConferenceMVO conf) {
            this.sport = sport;
            this.conf  = conf;
        }

        /**
         * Creates the list on first use, so rows with no matching favorites keep teams null, which
         * getView checks for.
         */
        protected void addTeam(TeamMVO team) {
            if (teams == null)
                teams = Lists.newArrayList();
            teams.add(team);
        }
    }

    /**
     * Receives the tapped row's position together with the sport and conference that row was built
     * for.
     */
    public interface ConfSettingsRowClickListener {
        void onItemClick(int position, Sport sport, ConferenceMVO conf);
    }

    private final Lazy<FavoriteTeamsService> faveService = Lazy
            .attain(this, FavoriteTeamsService.class);
    private final Lazy<AlertManager> alertManager = Lazy.attain(this, AlertManager.class);
    private final Lazy<CoreTeamWebDao> teamWebDao = Lazy.attain(this, CoreTeamWebDao.class);
    private final Lazy<ConferenceManager> confManager = Lazy.attain(this, ConferenceManager.class);
    private final Sport sport;
    private final Lazy<MessagingTopicManager> messagingTopicManager = Lazy.attain(this,
            MessagingTopicManager.class);
    /**
     * Created in onCreate; each completed refresh replaces its whole contents.
     */
    private TeamSettingsRowAdapter adapter;

    /**
     * Null until setRowClickListener is called; taps before then are ignored.
     */
    private ConfSettingsRowClickListener listener;

    public ConfSettingsSelectorComp(Context context, Sport sport) {
        super(context, R.layout.listview_with_checkbox_and_text);
        this.sport = sport;
    }

    @Override
    protected void onCreate(JSONObject savedInstanceState, long savedInstanceStateAge) {
        super.onCreate(savedInstanceState, savedInstanceStateAge);
        adapter = new TeamSettingsRowAdapter(getContext());
        final ListView listview = lutl().findListViewById(R.id.listview);
        listview.setDividerHeight(0);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    final ConfSettingsRowData data = ((TeamSettingsRowAdapter) parent.getAdapter()).getItem(position);
                    listener.onItemClick(position, data.sport, data.conf);
                }
            }
        });
        // The list stays disabled under the loading overlay until the first refresh result
        // arrives.
        showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume asks for a refresh, so favorites or alerts changed on other screens show up
        // when this one returns.
        fireRefreshEvent();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        SLog.e("HEY YO -- Remember to take out getTeamByCsnID FUGLY");
        if (hasContextChanged()) {
            // Background work fills data off the UI thread; onPostExecute then updates the views
            // with that data or with the thrown exception.
            new SimpleProgressTask(getContext()) {
                private List<ConfSettingsRowData> data;
                private List<ConferenceMVO> confs;

                @Override
                protected void doInBackground() throws Exception {
                    confs = confManager.get().getRealConferences(sport);
                    data = Lists.newArrayList();
                    Collection<TeamMVO> favTeams = faveService.get()
                        .getFavorites();
                    Collection<TeamMVO> alertTeams = alertManager.get().getTeamsWithAlerts();
                    if (SLog.isDebug()) {
                        SLog.d("ATH CONF: alerts: %s", alertTeams.size());
                    }

                    // One row per conference, in the order getRealConferences returns. Favorites
                    // in other sports or without a conference id are not added to any row.
                    for (ConferenceMVO conf : confs) {
                        if (SLog.isDebug()) {
                            SLog.d("ATH CONF: %s, %s", conf.getConferenceName(), conf.getConferenceId());
                        }
                        // Errors are caught per conference, so a conference whose processing
                        // throws, for example in the team fetch below, is logged and left out
                        // while the others still get rows.
                        try {
                            final ConfSettingsRowData rowData = new ConfSettingsRowData(sport, conf);
                            for (TeamMVO team : favTeams) {
                                if (team.getSports().contains(sport)) {
                                    if(team.getConferenceId() != null) {
                                        if(conf.getConferenceId() == team.getConferenceId()){
                                            rowData.addTeam(team);
                                        }
                                    }
                                }
                            }

                            // The label lets the first match end the scan, because one alert team
                            // in the conference is enough to set the icon.
                            alerting: for (TeamMVO team : alertTeams) {
                                if (!team.getSports().contains(sport)) {
                                    continue;
                                }
                                if(team.getConferenceId() == null){
                                    // the alert team has no conference id, so fetch the full team from the web
                                    SLog.w("forced to make a web call to get Team for confId, team: %s", team.getName());
                                    // The fetched team replaces only the loop variable and is not
                                    // stored, so the fetch happens again for each conference row.
                                    team = teamWebDao.get().getTeamByCsnId(team.getCsnid());


                                }
                                // Checked again because the fetched team may still lack a
                                // conference id; such a team never sets the alert flag.
                                if(team.getConferenceId() != null) {
                                    if(conf.getConferenceId() == team.getConferenceId()){
                                        rowData.hasAlerts = true;
                                        break alerting;
                                    }
                                }

                            }
                            data.add(rowData);
                        } catch (Exception e) {
                            SLog.e(e);
                        }
                    }
                }

                @Override
                protected void onPostExecute(Exception exception) {
                    try {
                        // Rethrowing sends background failures to the same catch as errors on the
                        // UI thread, so both end in the failure state.
                        if (exception != null) {
                            throw exception;
                        }
                        // Checked on every refresh, so the checkbox state is reloaded from the
                        // current subscription each time.
                        if (shouldShowBreakingNewsCheckBox()) {
                            showBreakingNewsCheckBox();
                        }
                        // Emptied first so a refresh never appends to the previous rows.
                        adapter.removeAll();
                        if (data == null || data.isEmpty()) {
                            showNoResults();
                        } else {
                            adapter.addAll(data);
                            showResults();
                        }
                    } catch (Exception e) {
                        showFailure();
                        SLog.e(e);
                        CoreExceptionHandler.handleError(getActivity(), e);
                    }
                }
            }.execute();
        }
    }

    private boolean hasContextChanged() {
        // always reload on refresh
        return true;
    }

    public void setRowClickListener(ConfSettingsRowClickListener l) {
        this.listener = l;
    }

    /**
     * All three must hold: breaking news support in the alert service, a messaging topic for this
     * sport, and an NCAA sport.
     */
    private boolean shouldShowBreakingNewsCheckBox() {
        return alertManager.get().isBreakingNewsSupported()
                && messagingTopicManager.get().isSportSupported(sport) && sport.isNCAA();
    }

    /**
     * Any exception thrown here reaches the catch in onPostExecute, which shows the failure state
     * instead of the list.
     */
    private void showBreakingNewsCheckBox() throws Exception {
        final CheckBox breakingNews = (CheckBox) lutl().findViewById(R.id.league_news_checkbox);
        boolean isSubscribed = alertManager.get().isSportSubscribedToLeagueAlerts(
                sport.getCSNLeagueSymbol());
        breakingNews.setChecked(isSubscribed);
        // The label is the league breaking news string formatted with the sport's short name.
        breakingNews.setText(getContext().getString(R.string.league_breaking_news_alerts,
                getResources().getString(sport.getShortNameRes())));
        breakingNews.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // A CheckBox toggles before its click listener runs, so isChecked is already
                    // the new state. On error the box is set back and the user is told.
                    if (breakingNews.isChecked()) {
                        alertManager.get().subscribeToLeagueAlert(sport);
                    } else {
                        alertManager.get().unsubscribeFromLeagueAlert(sport);
                    }
                } catch (Exception e) {
                    breakingNews.setChecked(!breakingNews.isChecked());
                    SLog.e(e);
                    CoreExceptionHandler.handleError(getActivity(), e);
                }
            }
        });
        // Made visible last, after its checked state and click listener are in place.
        breakingNews.setVisibility(View.VISIBLE);
    }

    /**
     * Each of the show methods sets the overlay, the message text and the list together. The
     * loading state keeps the list on screen but disabled.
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

    /**
     * The no-results and failure states both hide the list and differ only in the message they
     * show.
     */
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

}
