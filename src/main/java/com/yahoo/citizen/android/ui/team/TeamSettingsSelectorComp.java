/*
 * Builds a team list for one sport, or one NCAA conference, where each row shows the team logo,
 * name, an alert icon and a favorite star, and an optional league breaking-news checkbox sits
 * above the list. Every resume and every refresh event runs a progress task that fetches the teams
 * and marks each one as favorite or alerted by matching CSN ids. The task then refills the adapter
 * and switches the view between loading, empty, results and failure states. Tapping a star flips
 * the row at once and calls the favorites service, whose callback notifies the shared observer;
 * the observer fires a refresh, and on error the row is restored from the service. Row taps go to
 * the listener set from outside, together with that same observer.
 */
package com.yahoo.citizen.android.ui.team;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.zaldedex.sportacular.service.alert.AlertManager;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.adapter.OldSimpleListAdapter;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.android.core.lang.ViewFinder;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.android.core.util.ExceptionRunnable;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.ui.UIViewComponent;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.common.BadYahooCredentialsException;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ConferenceMVO;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.kiwi.collect.Iterables;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.extern.messaging.MessagingTopicManager;

import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

/**
 * Provides favorite teams settings selector.
 * Each team is clickable and will fire the appropriate listener
 */
@Deprecated
public class TeamSettingsSelectorComp extends UIViewComponent {
    private final Lazy<WebDao>                    webDao          = Lazy.attain(this, WebDao.class);
    private final Lazy<FavoriteTeamsService>      favesService    = Lazy.attain(this, FavoriteTeamsService.class);
    private final Lazy<AlertManager>              alertManager    = Lazy.attain(this, AlertManager.class);
    private final Lazy<MessagingTopicManager>     messagingTopicManager    = Lazy.attain(this, MessagingTopicManager.class);
    /**
     * Both are fixed at construction; conf only narrows the team query when the sport is NCAA, and
     * is ignored otherwise.
     */
    private final Sport                           sport;
    private final ConferenceMVO                   conf;
    /**
     * May stay null, in which case row taps do nothing; set it through setRowClickListener.
     */
    private TeamSettingsRowClickListener          listener;
    /**
     * Created in onCreate and used by onRefresh's post-execute step, so a refresh must not
     * complete before onCreate has run.
     */
    private TeamSettingsRowAdapter                adapter;

    public TeamSettingsSelectorComp(Context context, Sport sport, ConferenceMVO conf) {
        super(context, R.layout.listview_with_checkbox_and_text);
        this.sport = sport;
        this.conf = conf;
    }

    @Override
    protected void onCreate(JSONObject savedState, long ageOfSavedStateMs) {
        super.onCreate(savedState, ageOfSavedStateMs);
        // One observer is shared by the adapter (star toggles) and by the row click listener, and
        // every notification reloads the whole list through fireRefreshEvent.
        final TeamSettingsAlertsChangedObserver alertsChangedObserver = new TeamSettingsAlertsChangedObserver() {

            @Override
            public void notifyAlertsChanged() {
                fireRefreshEvent();
            }
        };
        
        adapter = new TeamSettingsRowAdapter(getContext(), alertsChangedObserver);
        ListView lv = lutl().findListViewById(R.id.listview);
        lv.setDividerHeight(0);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                if (listener != null) {
                    // The position indexes straight into the adapter's rows, because no header
                    // views are added to this ListView.
                    final TeamSettingsRowData data = ((TeamSettingsRowAdapter) parent.getAdapter()).getItem(position);
                    listener.onItemClick(position, data.team, alertsChangedObserver);
                }
            }
        });

        // The list starts disabled behind the loading overlay; only showResults enables it again.
        showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up favorite or alert changes made on other screens.
        fireRefreshEvent();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        if (hasContextChanged()) {
            // doInBackground builds the rows into the task's own field, and onPostExecute gets any
            // exception it threw and applies the rows to the views.
            new SimpleProgressTask(getContext()) {
                private List<TeamSettingsRowData> data;

                @Override
                protected void doInBackground() throws Exception {
                    data = Lists.newArrayList();
                    final Collection<TeamMVO> teams = obtainTeams();

                    // Favorites and alert teams are matched by CSN id, not by object identity; for
                    // example, a team whose id is in faveIds gets isFav true even when it is a
                    // different TeamMVO instance.
                    Iterable<String> faveIds = Iterables.transform(favesService.get().getFavorites(), TeamMVO.TO_CsnId);
                    Iterable<String> alertIds = Iterables.transform(alertManager.get().getTeamsWithAlerts(), TeamMVO.TO_CsnId);
                    for (TeamMVO team : teams) {
                        // A failure while building one row is logged and that team is skipped, so
                        // the remaining teams still appear.
                        try {
                            final TeamSettingsRowData rowData = new TeamSettingsRowData(team);
                            if (Iterables.contains(faveIds, team.getCsnid())) {
                                rowData.isFav = true;
                            }
                            
                            if (Iterables.contains(alertIds, team.getCsnid())) {
                                rowData.hasAlerts = true;
                            }
                            
                            data.add(rowData);
                        }
                        catch (Exception e) {
                            SLog.e(e);
                        }
                    }
                }

                @Override
                protected void onPostExecute(final Exception exception) {

                    try {
                        if (exception != null) {
                            // Rethrowing sends a fetch failure to the same catch that shows the
                            // failure text and passes the error to the handler.
                            throw exception;
                        }
                        
                        if (shouldShowBreakingNewsCheckBox()) {
                            showBreakingNewsCheckBox();
                        }
                        // Clearing first keeps repeated refreshes from stacking duplicate rows,
                        // and leaves the list empty when no teams come back.
                        adapter.removeAll();
                        if (data == null || data.size() == 0) {
                            // show no results state
                            showNoResults();
                        }
                        else {
                            adapter.addAll(data);
                            showResults();
                        }
                    }
                    catch (Exception e) {
                        showFailure();
                        CoreExceptionHandler.handleError(getActivity(), e);
                    }
                }
            }.execute();
        }
    }

    private boolean shouldShowBreakingNewsCheckBox() {
        // All three checks must pass; for example, an NCAA sport never shows the checkbox, even
        // when both services support it.
        return alertManager.get().isBreakingNewsSupported()                 // If breaking news alerts are supported
            && messagingTopicManager.get().isSportSupported(sport)          // If messaging engine supports a league topic 
            && !sport.isNCAA();                                             // If league is not college
    }

    private void showBreakingNewsCheckBox() throws Exception {
        final CheckBox breakingNews = (CheckBox) lutl().findViewById(R.id.league_news_checkbox);

        // The initial checked state is looked up by the league symbol, while the click handler
        // subscribes and unsubscribes by the Sport itself.
        boolean subscribed = alertManager.get().isSportSubscribedToLeagueAlerts(sport.getCSNLeagueSymbol());
        breakingNews.setChecked(subscribed);

        breakingNews.setText(getContext().getString(R.string.league_breaking_news_alerts, getResources().getString(sport.getShortNameRes())));
        breakingNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View btn) {
                try {
                    // A CheckBox toggles itself before calling its click listener, so isChecked
                    // here is the new state: checked means subscribe. A failure is only logged,
                    // and the box keeps its new state.
                    if (breakingNews.isChecked()) {
                        alertManager.get().subscribeToLeagueAlert(sport);
                    }
                    else {
                        alertManager.get().unsubscribeFromLeagueAlert(sport);
                    }
                }
                catch (Exception e) {
                    SLog.e(e);
                }
            }
        });
        // The checkbox becomes visible only here, so it stays as the layout defines it whenever
        // shouldShowBreakingNewsCheckBox is false.
        breakingNews.setVisibility(View.VISIBLE);
    }

    private Collection<TeamMVO> obtainTeams() throws Exception {
        Collection<TeamMVO> out = null;
        // The conference filter applies only to an NCAA sport with a non-null conference; its
        // numeric id is passed as a string. Every other case loads all teams for the sport.
        if (sport.isNCAA() && conf != null) {
            out = webDao.get().getAllTeamsBySportAndConfFlat(sport, String.valueOf(conf.getConferenceId()));
        }
        else {
            out = webDao.get().getAllTeamsBySportFlat(sport);
        }
        return out;
    }

    public Sport getSport() {
        return sport;
    }

    public ConferenceMVO getConference() {
        return conf;
    }

    private boolean hasContextChanged() {
        // No change detection for sport or conference yet; always reload.
        return true;
    }

    public void setRowClickListener(TeamSettingsRowClickListener listener) {
        this.listener = listener;
    }

    /**
     * The text is hidden and the list is disabled but left visible behind the overlay.
     */
    private void showLoading() {
        lutl().setVisible(R.id.loadingOverlay);
        lutl().setGone(R.id.text);
        lutl().setDisabled(R.id.listview);
    }

    /**
     * The list is hidden entirely here, unlike in the loading state, so only the message shows.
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

    /**
     * Same layout as the empty state, with a different message.
     */
    private void showFailure() {
        lutl().setGone(R.id.loadingOverlay);
        lutl().setVisible(R.id.text);
        lutl().findTextViewById(R.id.text).setText(R.string.def_no_data);
        lutl().setGone(R.id.listview);
    }

    // -------------------------------------- List View Adaptor --------------------------------------//

    private static class TeamSettingsRowAdapter extends OldSimpleListAdapter<TeamSettingsRowData> {

        private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);
        private final Lazy<FavoriteTeamsService> favesService    = Lazy.attain(this, FavoriteTeamsService.class);
        private final Lazy<GenericAuthService> auth           = Lazy.attain(this, GenericAuthService.class);
        private final TeamSettingsAlertsChangedObserver alertsChangedObserver;
        
        public TeamSettingsRowAdapter(Context context, TeamSettingsAlertsChangedObserver alertsChangedObserver) {
            super(context);
            this.alertsChangedObserver = alertsChangedObserver;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // Row views are recycled, so every property below (logo, alarm, star, visibility and
            // click listener) is set on each bind; otherwise a reused view would keep the previous
            // team's state.
            if (v == null) {
                v = getInflater().inflate(R.layout.teamsettingsselectorrow, null);
            }

            final TeamSettingsRowData row = getItem(position);
            // A failed logo load is logged, and the rest of the row is still bound.
            try {
                final ImageView teamImg = ViewFinder.find(v, R.id.team_img);
                teamImg.setVisibility(View.VISIBLE);

                imgHelper.get().loadTeamImageAsync(row.team.getCsnid(), teamImg, true, R.dimen.spacing_teamImage_3x);
            }
            catch (Exception e) {
                SLog.e(e);
            }
            final TextView team = ViewFinder.find(v, R.id.row_label);
            team.setText(row.team.getName());

            final View overflowText = ViewFinder.find(v, R.id.overflow_text);
            overflowText.setVisibility(View.GONE);

            ImageView imgView = ViewFinder.find(v, R.id.alert_img);
            // The alarm icon reflects hasAlerts as it was at the last refresh.
            imgView.setImageResource(row.hasAlerts ? R.drawable.icon_alarm_active : R.drawable.icon_alarm_inactive);

            final ImageView favImg = ViewFinder.find(v, R.id.fav_img);
            setFaveImage(favImg, row.isFav);
            favImg.setVisibility(View.VISIBLE);
            View favClickArea = ViewFinder.find(v, R.id.favteam_clickarea);
            favClickArea.setVisibility(View.VISIBLE);
            // A new listener is attached on each bind and captures this row and its star view.
            favClickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // toggle the favorite
                        row.isFav = !favesService.get().isFavorite(row.team);
                        // The new value is read from the service, not from the row: if the service
                        // says the team is already a favorite, isFav becomes false and
                        // removeFavorite runs. The star is redrawn before the service call
                        // finishes.
                        setFaveImage(favImg, row.isFav);
                        // run the update
                        final ExceptionRunnable doAfter = new ExceptionRunnable() {

                            @Override
                            public void run(Exception exception) {
                                // The observer is notified on success and on failure alike, so the
                                // component reloads either way.
                                alertsChangedObserver.notifyAlertsChanged();
                                
                                // On error, the flag and star are read back from the service,
                                // which undoes the early toggle.
                                if (exception != null) {
                                    // Reset to correct state if the hand fell short of the cookie jar.
                                    row.isFav = favesService.get().isFavorite(row.team);
                                    setFaveImage(favImg, row.isFav);
                                    if (exception instanceof BadYahooCredentialsException) {
                                        // It appears the user somehow is not authed.  Lets reset auth to see if we can't get them logged in
                                        try {
                                            auth.get().renewYahooAuth();
                                        }
                                        catch (Exception er) {
                                          SLog.e(er, "failed to bring up yahoo auth");
                                        }
                                    }
                                }
                            }
                        };
                        // The branch uses the toggled flag, so true adds the team and false
                        // removes it.
                        if (row.isFav) {
                            favesService.get().addFavorite(row.team, doAfter, getContext());
                        }
                        else {
                          favesService.get().removeFavorite(row.team, doAfter, getContext());
                        }
                    }
                    catch (Exception e) {
                        // Exceptions thrown directly by the service calls are logged and shown as
                        // a long toast.
                        SLog.e(e);
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.fail_save_fave), Toast.LENGTH_LONG).show();
                    }
                }
            });

            return v;
        }

        private void setFaveImage(final ImageView target, final boolean isFave) {
            target.setImageResource(isFave ? R.drawable.icon_favorite_active : R.drawable.icon_favorite_inactive);
        }
    }

    /**
     * The flags are set by the background build and isFav is changed again by star taps; the team
     * reference never changes.
     */
    private static class TeamSettingsRowData {
        private boolean hasAlerts;
        private boolean isFav;
        private final TeamMVO team;
        
        public TeamSettingsRowData(final TeamMVO team) {
            this.team = team;
        }
    }

    // -------------------------------------- TeamSettingsRowClickListener --------------------------------------//

    public static interface TeamSettingsRowClickListener {
        /**
         * The observer is passed along so the receiver can trigger a reload of this list after
         * changing a team's settings.
         */
        void onItemClick(final int rowNum, final TeamMVO team, final TeamSettingsAlertsChangedObserver alertsChangedObserver);
    }
    

    // -------------------------------------- TeamSettingsAlertsChangedObserver --------------------------------------//
    /**
     * Notified when a team's favorite or alert settings change.
     */
    public static interface TeamSettingsAlertsChangedObserver {
        void notifyAlertsChanged();
    }
}
