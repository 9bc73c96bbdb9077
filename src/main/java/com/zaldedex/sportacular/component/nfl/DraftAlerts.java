/*
 * Shows a checkbox list of every team for a sport so the user can toggle draft alerts per team.
 * init builds a vertical layout that holds a placeholder text view and a hidden list whose checked
 * state is read from AlertSubscriptionManager. render starts loading the teams and returns that
 * layout at once. When loading succeeds, the sorted teams are stored and handed to the adapter,
 * and the list replaces the placeholder. A click flips the team's DRAFT subscription, and the
 * first subscription after each show also turns alerts on and re-evaluates the alert updater
 * service.
 */
package com.zaldedex.sportacular.component.nfl;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldedex.android.activities.base.ISportacularActivity;
import com.zaldedex.android.core.Component;
import com.zaldedex.android.core.EventTask;
import com.zaldedex.android.core.adapter.SimpleListAdapter;
import com.zaldedex.android.core.data.entity.Team;
import com.zaldedex.android.core.handler.Worker;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.settings.TogglableCheckBoxAdapter;
import com.zaldedex.sportacular.data.Division;
import com.zaldedex.sportacular.data.League;
import com.zaldedex.sportacular.data.WebDao;
import com.zaldedex.sportacular.data.alert.AlertSubscriptionManager;
import com.zaldedex.sportacular.data.alert.AlertType;
import com.zaldedex.sportacular.data.alert.DraftSubscription;
import com.zaldedex.sportacular.service.alert.AlertUpdaterService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DraftAlerts extends Component {

	private List<Team> teams;
	private List<League> leagues;

	private AlertSubscriptionManager asm;

	private LinearLayout layout;
	private TextView textView;

	private SimpleListAdapter<Team> adapter;
	private ListView listView;
	private final long sportId;

	/**
	 * Set by the first subscription made since the last show(), so that alerts are enabled and the
	 * service re-evaluated at most once per showing.
	 */
	private boolean didOnce = false;

	private final ISportacularActivity sActivity;

	public DraftAlerts(ISportacularActivity sActivity, long sportId) {
		super(sActivity);
		this.sportId = sportId;
		this.sActivity = sActivity;
		init();
	}

	private void init() {
		try {

			asm = new AlertSubscriptionManager(getBActivity().app());

			layout = (LinearLayout) getLayoutInflater().inflate(R.layout.default_linearlayout_vertical_ff, null);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			textView = (TextView) getLayoutInflater().inflate(R.layout.emptytext, null);
			adapter = new TogglableCheckBoxAdapter<Team>(getActivity(), true) {
				@Override
				protected String getLabel(Team data) {
					return data.getDisplayName();
				}

				@Override
				protected boolean isChecked(Team data) {
					// Checked state is asked of the subscription manager on each call rather than
					// stored in the adapter.
					return asm.hasDraftSubscription(data.getCsnId(), AlertType.DRAFT);
				}
			};
			listView = new ListView(getActivity());
			// The list stays hidden until the teams load, so clicks reach the listener only after
			// teams has been assigned.
			listView.setVisibility(View.GONE);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
                public void onItemClick(AdapterView<?> parent, View convertedView, int position, long id) {
                	try {
	                	// The new state is the inverse of the stored one: a team already
	                	// subscribed to DRAFT is unsubscribed, and any other team is subscribed.
	                	boolean checked = true;
	                	Team data = (Team) teams.get(position);
	                	if (asm.hasDraftSubscription(data.getCsnId(), AlertType.DRAFT)) {
	                		checked = false;
	                	}
	                	
	    				DraftSubscription sub = new DraftSubscription(AlertType.DRAFT, data.getCsnId());
	                	if (checked) {
	                		asm.subscribe(sub);
	                		
	                		if (!didOnce) {
	                    		sActivity.app().dao().setAlertsEnabled(true);
	                			AlertUpdaterService.startStopAlertUpdaterServiceIfItShouldBeRunning(sActivity.app());
	                			didOnce = true;
	                		}
	                	} else {
	                		asm.unsubscribe(sub);
	                	}
	
	                	adapter.notifyDataSetChanged();
                	} catch(Exception e) {
                		log().error(e);
                	}
                }
            });
			layout.addView(textView);
			layout.addView(listView);

		} catch (Exception e) {
			log().error(e);
		}
	}

	@Override
	public View render() throws Exception {
        // Registers a pause task that re-checks whether the alert updater service should be
        // running after the subscription changes made on this screen.
        sActivity.aeMgr().doOnPause(new EventTask() {
			@Override
			public void run() {
    			AlertUpdaterService.startStopAlertUpdaterServiceIfItShouldBeRunning(sActivity.app());
			}
        });

		// Teams are gathered into a local list and assigned to the field only in the finished
		// callback, so a failed load leaves teams and the visible placeholder unchanged.
		final List<Team> loaded = new ArrayList<Team>();
		Worker.exec(new Worker.WorkerDelegate() {
			public void run() throws Exception {
				// Flattens the league, division and team nesting into one list before sorting it
				// with Team.SORT_TEAM_BY_NAME.
				leagues = WebDao.sendGetAllTeamsRequestInline(sActivity.state().getSport());

				for (League league : leagues) {
					for (Division div : league.getDivisions()) {
						for (Team team : div.getTeams()) {
							loaded.add(team);
						}
					}
				}

				Collections.sort(loaded, Team.SORT_TEAM_BY_NAME);
			}
		}, new Worker.FinishedDelegate() {
			public void finished(boolean success) {
				if (success) {
					teams = loaded;
					adapter.updateEvents(teams);
					textView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
			}
		});

		// Returns the layout immediately; the list fills in later, when the load finishes.
		return getView();
	}

	@Override
	public LinearLayout getView() {
		return layout;
	}
	
	@Override
	public void show() {
		getView().setVisibility(View.VISIBLE);
		// Resetting the flag lets the next subscription after this showing enable alerts again.
		didOnce = false;
	}

    
}
