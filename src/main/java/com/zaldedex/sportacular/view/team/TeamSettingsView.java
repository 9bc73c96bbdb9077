/*
 * Shows a team's alert settings as a list of checkbox rows, one for each alert type that fits the
 * team's sports. show() runs a progress task: unless the caller marked the data fresh, it first
 * refreshes alert subscriptions in the background, then rebuilds the adapter on the UI thread with
 * each type's current enabled state. A row's onClick reads the current state from the alert
 * manager and runs a background subscribe or unsubscribe, toasting on failure and redrawing the
 * list. A bad-credentials failure while loading triggers an auth renewal.
 */
package com.zaldedex.sportacular.view.team;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.zaldedex.android.activities.base.Component;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.adapter.SimpleOnClickAdapter;
import com.zaldedex.sportacular.adapter.TitleAndCheckboxListItemRenderer;
import com.zaldedex.sportacular.service.alert.AlertManager;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.handler.Worker;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.common.BadYahooCredentialsException;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.alerts.AlertType;

import java.util.Set;

public class TeamSettingsView extends Component {

    private final TeamMVO team;
    private final Lazy<Sportacular>     app             = Lazy.attain(this, Sportacular.class);
    private final Lazy<AlertManager>      alertManager    = Lazy.attain(this, AlertManager.class);
    private final Lazy<GenericAuthService> auth         = Lazy.attain(this, GenericAuthService.class);
    /**
     * When true, show() skips ensureAlertSubscriptions and lists states from what the alert
     * manager already has; it is set only in the constructor, so it applies to every show() and
     * refresh().
     */
    private       boolean                  dataIsFresh;
    private SimpleOnClickAdapter adapter = null;
    private ListView listView;
    private boolean showAlerts = false;

    public TeamSettingsView(SportacularActivity sActivity, TeamMVO team, boolean dataIsFresh) {
        super(sActivity);
        this.team = team;

        // Gates both the subscription refresh and the row building; if it were false, show() would
        // leave the list empty.
        showAlerts = true;
        adapter = new SimpleOnClickAdapter(getActivity());

        this.listView = new ListView(getActivity());

        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(adapter);
        this.listView.setItemsCanFocus(false);
        this.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        this.listView.setDivider(getResources().getDrawable(R.drawable.list_divider));
        this.listView.setDividerHeight(1);

        this.dataIsFresh = dataIsFresh;
    }

    public void refresh()  {
        show();
    }

    @Override
    public void show() {
        super.show();

        new SimpleProgressTask(getActivity()) {
			@Override
			protected void doInBackground() throws Exception {
				if(!dataIsFresh && showAlerts){
				    alertManager.get().ensureAlertSubscriptions();
				}			
			}

			@Override
			protected void onPostExecute(Exception ex) {
				if (ex == null) {
					// Clearing first keeps repeated show() or refresh() calls from duplicating
					// rows.
					adapter.removeAll();
					if (showAlerts) {
					    // The set of types depends on the team's sports and on whether the device
					    // has GCM.
					    Set<AlertType> alertTypes = alertManager.get()
					                                            .getAlertTypesBySports(
					                                            	team.getSports(), 
					                                            	alertManager.get().deviceHasGcm() );
					    for (AlertType alertType : alertTypes) {
					        boolean alertEnabled = false;
					        // A failed lookup is logged and the row is still added, shown as
					        // unchecked.
					        try {
					            alertEnabled = alertManager.get().isTeamAlertEnabled(team, alertType.getServerAlertType().getServerLabel());
					        } catch (Exception e) {
					            SLog.e(e);
					        }
					        adapter.add(new TeamAlertRenderer(getActivity(),
					                                              getResources().getString(alertType.getLabelRes()), alertEnabled, alertType));
					    }
					}
				}
				else {
					// Renewal failures are only logged; the list stays as it was.
					if (ex instanceof BadYahooCredentialsException) {
						SLog.w("bad yahoo credentials, prompting for login");
						
						try {
							auth.get().renewYahooAuth();
						} catch (Exception e) {
							SLog.e(e, "renewYahooAuth failed");
						}					
					}
					else {
						getActivity().lch().sendErrorResults();
					}
				}
			}
        }.execute();
    }

    @Override
    public View getView() {
        return listView;
    }

    /**
     * isChecked queries the alert manager on each call, so a row's state reflects the manager and
     * not a cached flag.
     */
    private final class TeamAlertRenderer extends TitleAndCheckboxListItemRenderer<AlertType> {

        private TeamAlertRenderer(Context context, String title, boolean initialState, AlertType data) {
            super(context, title, initialState, data);
        }

        @Override
        protected void doWork(final boolean checked) throws Exception {
            final AlertType alertType = getData();

            Worker.exec(getActivity(),
                        new Worker.WorkerDelegate() {
                            @Override
                            public void run() throws Exception {
                                // checked is the state before the tap, so an unchecked alert gets
                                // subscribed and a checked one unsubscribed.
                                if (! checked) {
                                    alertManager.get().subscribeToTeamAlert(team, alertType.getServerAlertType());
                                } else {
                                    alertManager.get().unsubscribeFromTeamAlert(team, alertType.getServerAlertType());
                                }
                                try {
                                    // Runs after either change; its failure is logged and does not
                                    // count as a failed toggle.
                                    alertManager.get().enableAlertsIfNeeded();
                                } catch (Exception e) {
                                    SLog.e(e, "failed calling enableAlertsIfNeeded");
                                }
                            }
                        }, new Worker.FinishedDelegate() {
                            @Override
                            public void finished(boolean onSuccess) {
                                if (!onSuccess) {
                                    // For example, a failed toggle on an alert that was checked
                                    // reports "Failed to remove your ... alert."
                                    String s = checked ? "remove" : "add";
                                    Toast.makeText(app.get(),
                                                   String.format("Failed to %s your %s %s Sportacular alert.", s, team.getName(),
                                                                 getResources().getString(alertType.getLabelRes())),
                                                   Toast.LENGTH_LONG).show();
                                }
                                // Redraws on both outcomes so every row re-reads its state through
                                // isChecked.
                                adapter.notifyDataSetChanged();
                            }
                        });
        }

        @Override
        protected void onError(boolean originalStatus, Exception e) {
            super.onError(originalStatus, e);
            // Reached only when doWork throws before handing the job to Worker; failures inside
            // the job are reported through finished instead.
            Toast.makeText(getActivity(), "Error saving alert", Toast.LENGTH_SHORT).show();
        }

        @Override
        public boolean isChecked(AlertType data) {
            boolean ret = false;
            try {
                ret = alertManager.get().isTeamAlertEnabled(team, data.getServerAlertType().getServerLabel());
            } catch (Exception e) {
                // Any lookup failure makes the row read as unchecked.
                SLog.e("could not do isChecked for team: %s, alertType: %s", team, data);
            }
            return ret;
        }

        public void onClick() {
            // The state is read right before the toggle, so doWork acts on the manager's current
            // value.
            boolean isChecked = isChecked(getData());
            try {
                doWork(isChecked);
            } catch(Exception e) {
                onError(isChecked, e);
            }
        }

    }

}
