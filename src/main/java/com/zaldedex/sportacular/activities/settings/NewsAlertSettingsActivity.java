/*
 * Lists the league news alerts a user can toggle, with one NewsAlertRenderer per eligible sport.
 * If the alert manager reports it is initialized, onStartInit builds the list right away.
 * Otherwise a progress task first loads the alert subscriptions, builds the list only on success,
 * and hands any failure to the error handler, leaving the list empty. All rows share one adapter
 * and one busySports set, which each row uses to show itself busy while its subscription change is
 * pending.
 */
package com.zaldedex.sportacular.activities.settings;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaldedex.android.activities.banner.SportacularActivityChromeCast;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeBasic;
import com.zaldedex.sportacular.adapter.SimpleOnClickAdapter;
import com.zaldedex.sportacular.service.alert.AlertManager;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.SportMVO;
import com.yahoo.mobile.ysports.manager.StartupValuesManager;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Shows a list of supported leagues and allows the user to select which ones they want to subscribe
 */
public class NewsAlertSettingsActivity extends SportacularActivityChromeCast {
    
    private final Lazy<AlertManager> alertManager = Lazy.attain(this, AlertManager.class);
    private final Lazy<StartupValuesManager> startupValuesManager = Lazy.attain(this, StartupValuesManager.class);
    /**
     * Shared by all rows; a CopyOnWriteArraySet lets rows add and remove entries while the set is
     * being iterated, without a ConcurrentModificationException.
     */
    private final Set<Sport> busySports = new CopyOnWriteArraySet<>();

    private ListView listView;
    private SimpleOnClickAdapter adapter;
    
    public NewsAlertSettingsActivity() {
        super();
    }
    
    @Override
    public ViewGroup buildContentView() {
        // The screen is a bare ListView, which has no adapter until doAfterInit runs.
        listView = new ListView(this);
        return listView;
    }

    @Override
    public void onStartInit() {
        super.onStartInit();
        if(alertManager.get().isInitialized()) {
            doAfterInit();
        } else {
            // Loads the subscriptions under a loading dialog so that populateAdapter reads
            // subscription state only after the load has finished.
            new SimpleProgressTask(this, getString(R.string.loading), true) {
                @Override
                protected void doInBackground() throws Exception {
                    alertManager.get().ensureAlertSubscriptions();
                }
                @Override
                protected void onPostExecute(final Exception ex) {
                    if(ex != null) {
                        SLog.w(ex, "failed to load alerts");
                        CoreExceptionHandler.handleError(getActivity(), ex);
                    } else {
                        doAfterInit();
                    }
                }
            }.execute();
        }
    }
    
    private void doAfterInit() {
        try {
            // set up adapter
            adapter = new SimpleOnClickAdapter(this);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(adapter);
            listView.setItemsCanFocus(false);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            
            // populate the list
            listView.setDividerHeight(0);        
            populateAdapter();
        } 
        catch(Exception ex) {            
            // handle exception
            SLog.e(ex);
            lch().sendErrorResults(ex);            
        }
    }

    private void populateAdapter() throws Exception {

        // for all sports
        for(final Sport sport : Sport.values()) {
            if(sport.isRealSport()) {
                
                // show sports if they aren't disabled (or are subscribed)
                final SportMVO sportMVO = startupValuesManager.get().getSportMVO(sport);
                // A sport is listed if the startup values know it and it is not disabled, or if
                // the user is already subscribed, so an existing subscription can still be turned
                // off. For example, a disabled sport with a subscription is shown checked, while a
                // disabled sport without one is left out.
                final boolean show = (sportMVO != null && !sportMVO.isDisabled());
                
                // The lookup uses the league symbol rather than the Sport value; the result sets
                // the row's initial check state.
                boolean isSubscribed = alertManager.get().isSportSubscribedToLeagueAlerts(sport.getCSNLeagueSymbol());
                if(show || isSubscribed) {
                    adapter.add(new NewsAlertRenderer(this, 
                            getString(sport.getLongNameRes()),
                            isSubscribed, sport, busySports, adapter));
                }
            }
        }
        // One refresh after all rows are added, rather than one per row.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initActionBar(final SportacularActionBar actionbar) {
        actionbar.setActionMode(new TitleModeBasic(this)
            .setTitle(getString(R.string.alerts_news_alerts))
        );
    }

    
    public static class NewsAlertSettingsIntent extends SportacularIntent {
        public NewsAlertSettingsIntent(final Sport sport) {
            super(NewsAlertSettingsActivity.class, sport);
        }
        protected NewsAlertSettingsIntent(final Intent in) {
            super(in);
        }
    }
}
