/*
 * Android settings screen that shows alert options and alert categories as two titled sections of
 * one list. On start it checks whether the alert manager has its subscriptions loaded; if not, it
 * loads them in a background task behind a loading dialog. Only then does it build the sectioned
 * adapter, fill both sections and log a view event. Row clicks go to the clicked row's own
 * onClick, so each row holds its behaviour. Checkbox rows write their setting to the alert
 * manager, refresh the list and log a tracking event. The categories section is cleared and
 * rebuilt after all alerts are removed or the breaking news subscription changes.
 */
package com.zaldedex.sportacular.activities.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zaldedex.android.activities.banner.SportacularActivityChromeCast;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeBasic;
import com.zaldedex.sportacular.adapter.SimpleOnClickAdapter;
import com.zaldedex.sportacular.adapter.SimpleOnClickRenderer;
import com.zaldedex.sportacular.adapter.TitleAndCheckboxListItemRenderer;
import com.zaldedex.sportacular.adapter.TitleOnlyListItemRenderer;
import com.zaldedex.sportacular.service.UpdaterManager;
import com.zaldedex.sportacular.service.alert.AlertManager;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.adapter.SeparatedListAdapter;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.android.core.handler.Worker;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSafe;
import com.yahoo.citizen.android.ui.adapter.SectionHeaderTitleAdapter;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.extern.messaging.MessagingManager;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The activity is its own list click listener, and doAfterInit registers it as such.
 */
public class AlertSettingsActivity extends SportacularActivityChromeCast implements AdapterView.OnItemClickListener {

    /**
     * Set in buildContentView and used by doAfterInit, so the content view must be built before
     * initialisation finishes.
     */
    private ListView listView;
    /**
     * Holds both sections in the order they were added; onItemClick looks up clicked positions in
     * this adapter.
     */
    private SeparatedListAdapter<String> mainAdapter;
    private final Lazy<AlertManager> alertManager = Lazy.attain(this, AlertManager.class);
    private final Lazy<UpdaterManager> updaterManager = Lazy.attain(this, UpdaterManager.class);
    private final Lazy<RTConf> rtConf = Lazy.attain(this, RTConf.class);    
    /**
     * Options section: alerts enabled, audible, vibrate and send test rows, built once per
     * initialisation.
     */
    private SimpleOnClickAdapter optionsAdapter;
    /**
     * Categories section, the only one that rePopuplateAlertsAdapter empties and rebuilds.
     */
    private SimpleOnClickAdapter alertsAdapter;
    private final Lazy<SportTracker> tracker = Lazy.attain(this, SportTracker.class);
    private final Lazy<MessagingManager> messagingManager = Lazy.attain(this, MessagingManager.class);
    
    /** sports that we are currently loading the subscription for */
    private final Set<Sport> busySports = new CopyOnWriteArraySet<>();

    @Override
    @SuppressLint("InflateParams")
    public ViewGroup buildContentView() {
        // Inflated with no parent, which is why the lint warning is suppressed; the returned root
        // is used as the content view.
        ViewGroup view = (ViewGroup) getLayoutInflater().inflate(R.layout.listview_fill_with_empty_view, null);
        listView = (ListView) view.findViewById(R.id.listview);
        return view;
    }

    @Override
    public void onStartInit() {
        super.onStartInit();

        // If subscriptions are already loaded, the list is built at once on the calling thread;
        // otherwise it is built after the background load succeeds.
        if (alertManager.get().isInitialized()) {
            doAfterInit();
        } else {
            new SimpleProgressTask(this, getString(R.string.loading), true) {
                @Override
                protected void doInBackground() throws Exception {
                    alertManager.get().ensureAlertSubscriptions();
                }

                @Override
                protected void onPostExecute(Exception e) {
                    // On failure doAfterInit is never reached, so the list gets no adapter and the
                    // error goes to the shared handler.
                    if (e != null) {
                        SLog.w(e, "failed to load alerts");
                        CoreExceptionHandler.handleError(AlertSettingsActivity.this.getActivity(), e);
                    } else {
                        doAfterInit();
                    }
                }
            }.execute();
        }
    }

    private void doAfterInit() {
        try {
            // Sections appear in the order they are added: options first, then categories, each
            // under its header title.
            mainAdapter = new SeparatedListAdapter<>(new SectionHeaderTitleAdapter(this));

            optionsAdapter = new SimpleOnClickAdapter(this);
            mainAdapter.addSection(getString(R.string.alerts_alert_options), optionsAdapter);
            alertsAdapter = new SimpleOnClickAdapter(this);
            mainAdapter.addSection(getString(R.string.alerts_alert_categories), alertsAdapter);

            listView.setDividerHeight(0);
            listView.setAdapter(mainAdapter);
            listView.setOnItemClickListener(this);
            listView.setItemsCanFocus(false);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

            // Any exception from filling the sections lands in the catch below and is reported
            // through lch().
            populateAdapter();

            tracker.get().logEventUserAction("settingsAlertsViewClick");

        } catch (Exception e) {
            SLog.e(e);
            lch().sendErrorResults(e);
        }
    }

    /**
     * Never returns an empty collection: a failed lookup yields only the "failed to load" message,
     * and an empty result yields only the "no alerts set" message. Runs on a background thread
     * from addCurrentAlerts.
     */
    private Collection<String> loadAlertDescriptions() {
        List<String> out = Lists.newArrayList();

        try {
            out.addAll(alertManager.get().getAlertDescriptions());
        } catch (Exception e) {
            out.add(getString(R.string.settings_alerts_failed_to_load));
            SLog.e(e, "failed to load alerts");
        }

        if (out.isEmpty()) {
            out.add(getString(R.string.settings_alerts_no_alerts_set));
        }

        return out;
    }

    @Override
    public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
        try {

            // Rows that are not SimpleOnClickRenderer instances are ignored, so clicks on them do
            // nothing.
            Object item = mainAdapter.getItem(position);

            if (item instanceof SimpleOnClickRenderer<?>) {
                // The type argument is erased here; the cast exists only to call onClick, which
                // takes no data.
                @SuppressWarnings("unchecked")
                SimpleOnClickRenderer<Object> socr = (SimpleOnClickRenderer<Object>) item;
                socr.onClick();
            }

        } catch (Exception e) {
            SLog.e(e);
            lch().sendErrorResults(e);
        }
    }

    private void populateAdapter() throws Exception {
        // Options are filled first; populateAlertsAdapter is also rerun alone whenever the
        // categories must be rebuilt.
        populateOptionsAdapter();
        populateAlertsAdapter();
    }

    private void populateAlertsAdapter() throws Exception {
     
        // Category rows come in this order: the breaking news toggle, when supported, then Remove
        // All, then the current alert descriptions, which arrive later from a background load.
        if (alertManager.get().isBreakingNewsSupported()) {
            addBreakingNewsToggle();
        }
 
        addRemoveAll();
        addCurrentAlerts();
    }

    private void populateOptionsAdapter() throws Exception {
        addAlertsEnabled();
        addAudibleAlert();
        addVibrate();
        addSendTestAlert();
    }

    @Override
    public void onPauseInit() {
        super.onPauseInit();
    }

    /**
     * Add any existing alerts 
     */
    protected void addCurrentAlerts() {
        // loadAlertDescriptions catches its own lookup errors, so the toast here mostly covers
        // failures while unpacking the result or adding rows.
        new AsyncTaskSafe<Collection<String>>() {
            @Override
            protected Collection<String> doInBackground(Map<String, Object> keyvals) throws Exception {
                return loadAlertDescriptions();
            }

            @Override
            protected void onPostExecute(Map<String, Object> keyvals, AsyncPayload<Collection<String>> payload) {
                try {
                    payload.rethrowIfHasException();
                    for (String alertDescription : payload.getData()) {
                        addToAlertsList(alertDescription);
                    }
                } catch (Exception e) {
                    SLog.e(e, "unable to show alert descriptions");
                    Toast.makeText(AlertSettingsActivity.this.getApplicationContext(), R.string.settings_alerts_could_not_load_alerts,
                            Toast.LENGTH_SHORT).show();

                }
            }
        }.execute();
    }

    /**
     * Each description becomes a row whose onClick does nothing, so tapping it has no effect. The
     * adapter is notified after every single add.
     */
    private void addToAlertsList(String alertDescription) {
        alertsAdapter.add(new TitleOnlyListItemRenderer(this, alertDescription) {
            @Override
            public void bindView(View newView, Void data) {
                super.bindView(newView, data);
                // Applied after super.bindView so the medium text style overrides whatever
                // appearance the base renderer set.
                getTextView().setTextAppearance(AlertSettingsActivity.this.getActivity(), android.R.style.TextAppearance_Medium);
            }

            @Override public void onClick() {
              
            }           

        });
        mainAdapter.notifyDataSetChanged();
    }
    
    private void addBreakingNewsToggle() {
    	
	    try {
	        // The row's initial check state comes from the "USATrending" league subscription. If
	        // reading it throws, the toggle is left out and the error is only logged.
	        boolean enabled = alertManager.get().isSportSubscribedToLeagueAlerts("USATrending");       
	        alertsAdapter.add(new NewsAlertRenderer(this, getString(R.string.breaking_news_alerts), enabled, Sport.TREND, busySports, mainAdapter) {
				@Override
				protected void onSubscriptionsChanged() {
					super.onSubscriptionsChanged();

					rePopuplateAlertsAdapter();
				}
			});
        } catch (Exception e) {
        	SLog.e(e);
        }
    }
    
    /**
     * Row that opens the news alert settings screen for this activity's current sport.
     */
    protected void addNewsAlertsLink() {

    	alertsAdapter.add(new TitleOnlyListItemRenderer(this, R.string.alerts_news_alerts) {
			@Override
			public void onClick() {
				NewsAlertSettingsActivity.NewsAlertSettingsIntent intent = new NewsAlertSettingsActivity.NewsAlertSettingsIntent(AlertSettingsActivity.this.getSport());
				AlertSettingsActivity.this.startActivity(intent.getIntent());
			}
        });
    }


    /**
     * Asks for confirmation first. On OK, removeAllAlerts runs in the background behind a progress
     * indicator. Success rebuilds the categories section; failure sends error results.
     */
    protected void addRemoveAll() {
        alertsAdapter.add(new TitleOnlyListItemRenderer(this, R.string.settings_remove_alerts) {
            @Override
            public void onClick() {

                Sportacular.showMsgDialogPosNeg(AlertSettingsActivity.this,
                        AlertSettingsActivity.this.getString(R.string.settings_alerts_are_you_sure_you_want_to_remove_all_alerts),
                        AlertSettingsActivity.this.getString(R.string.ok), new Runnable() {
                            @Override
                            public void run() {
                                Worker.execInProgress(AlertSettingsActivity.this, new Worker.WorkerDelegate() {
                                    @Override
                                    public void run() throws Exception {
                                        alertManager.get().removeAllAlerts();
                                    }
                                }, new Worker.FinishedDelegate() {
                                    @Override
                                    public void finished(boolean success) {
                                        if (success) {
                                            rePopuplateAlertsAdapter();
                                        } else {
                                            AlertSettingsActivity.this.lch().sendErrorResults();
                                        }
                                    }
                                });
                            }
                        }, AlertSettingsActivity.this.getString(R.string.cancel), null);

                // Logged when the row is tapped, before and regardless of the user's answer in the
                // dialog.
                tracker.get().logEventUserAction("settingsAlertsRemoveAllClick");
            }
        });
    }

    protected void addSendTestAlert() {
        optionsAdapter.add(new TitleOnlyListItemRenderer(this, getString(R.string.settings_alerts_test)) {
            @Override
            public void onClick() {
                Sportacular.showMsgDialogPosNeg(AlertSettingsActivity.this,
                        AlertSettingsActivity.this.getString(R.string.settings_alerts_are_you_sure_you_want_to_send_test),
                        AlertSettingsActivity.this.getString(R.string.ok), new Runnable() {
                            @Override
                            public void run() {
                                // A failed test request is only logged; the user sees no message.
                                Worker.exec(AlertSettingsActivity.this, new Worker.WorkerDelegate() {
                                    @Override
                                    public void run() throws Exception {
                                        alertManager.get().sendTestAlert();
                                    }
                                }, new Worker.FinishedDelegate() {
                                    @Override
                                    public void finished(boolean success) {
                                        if (!success) {
                                            SLog.e("failed sending test alert request to server");
                                        }
                                    }
                                });
                            }
                        }, AlertSettingsActivity.this.getString(R.string.cancel), null);

                tracker.get().logEventUserAction("settingsAlertsSendTestClick");
            }
        });
    }

    /**
     * The initial state is read once when the row is built. A read failure throws out of
     * populateOptionsAdapter, so the rows after it are not added.
     */
    protected void addVibrate() throws Exception {
        final boolean enabled = alertManager.get().isAlertVibrateEnabled();
        optionsAdapter.add(new TitleAndCheckboxListItemRenderer<Void>(this, R.string.settings_alerts_vibrate, enabled,
                null) {
            @Override
            protected void doWork(boolean checked) {
                // Writes the new state first, then refreshes the list and logs the change with the
                // checked value.
                alertManager.get().setAlertVibrateEnabled(checked);
                mainAdapter.notifyDataSetChanged();
                trackSettingChange("settingsAlertsVibrateClick", checked);
            }
        });
    }

    protected void addAudibleAlert() throws Exception {
        final boolean enabled = alertManager.get().isAlertAudibleEnabled();
        optionsAdapter.add(new TitleAndCheckboxListItemRenderer<Void>(this, R.string.settings_alerts_audible, enabled,
                null) {
            @Override
            protected void doWork(boolean checked) {
                alertManager.get().setAlertAudibleEnabled(checked);
                mainAdapter.notifyDataSetChanged();
                trackSettingChange("settingsAlertsAudibleClick", checked);
            }
        });
    }

    /**
     * Unlike the other checkbox rows, this one also overrides isChecked to ask the manager on each
     * call instead of relying on the constructor value.
     */
    protected void addAlertsEnabled() throws Exception {
        final boolean enabled = alertManager.get().isAlertsEnabled();
        optionsAdapter.add(new TitleAndCheckboxListItemRenderer<Void>(this, R.string.settings_alerts_enabled, enabled,
                null) {
            @Override
            protected void doWork(boolean checked) {
                alertManager.get().setAlertsEnabled(checked);
                mainAdapter.notifyDataSetChanged();
                trackSettingChange("settingsAlertsEnabledClick", checked);
            }

            @Override
            public boolean isChecked(Void data) {
                return alertManager.get().isAlertsEnabled();
            }
        });
    }

    @Override
    protected void initActionBar(SportacularActionBar actionbar) {
        actionbar.setActionMode(new TitleModeBasic(this).setTitle(getString(R.string.settings_title_alerts)));
    }

    /**
     * Sends the event name with one "enabled" parameter; for example, unticking vibrate logs
     * "settingsAlertsVibrateClick" with {enabled=false}.
     */
    private void trackSettingChange(String setting, boolean enabled) {
        Map<String, Object> params = Maps.newHashMap();
        params.put("enabled", enabled);
        tracker.get().logEventUserAction(setting, params);
    }
    
    private void rePopuplateAlertsAdapter() {
        // Emptying the section first keeps rows from being duplicated when populateAlertsAdapter
        // adds them again. The options section is left as it is.
        alertsAdapter.removeAll();
        try {
            populateAlertsAdapter();
        } catch (Exception e) {
            SLog.w(e, "could not update alert settings adapter");
            lch().sendErrorResults();
        }
    }

    /**
     * Intent wrapper that targets this activity and carries a sport. The protected constructor
     * wraps an existing Intent.
     */
    public static class AlertSettingsIntent extends SportacularIntent {
        protected AlertSettingsIntent(Intent i) {
            super(i);
        }

        public AlertSettingsIntent(Sport sport) {
            super(AlertSettingsActivity.class, sport);
        }
    }
}
