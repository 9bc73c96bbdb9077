/*
 * Builds a two-pane team picker: the upper list shows the teams returned by
 * sportacularDao.getFavoriteOrTeamsWithAlerts, and the lower list steps from sport to conference
 * (NCAA sports only) to team. Each pane loads through Worker.execInProgress. The worker delegate
 * stores its result in a field, and the finished delegate builds a fresh ListView from that field
 * and attaches it. A shared click listener moves displayState forward and loads the next level,
 * while a back-press task moves it back and calls render again. Subclasses decide what a team tap
 * does.
 */
package com.zaldedex.sportacular.component.team;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportConfigFactory;
import com.zaldedex.sportacular.adapter.ConferenceListAdapter;
import com.zaldedex.sportacular.adapter.SportListAdapter;
import com.zaldedex.sportacular.adapter.TeamImgListAdapter;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.zaldedex.sportacular.service.alert.AlertManager;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.core.ActivityEventManager;
import com.yahoo.citizen.android.core.BackPressTask;
import com.yahoo.citizen.android.core.ComponentOld;
import com.yahoo.citizen.android.core.handler.Worker;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ConferenceMVO;
import com.yahoo.citizen.vdata.data.Division;
import com.yahoo.citizen.vdata.data.League;
import com.yahoo.citizen.vdata.data.Team;

import java.util.Collection;
import java.util.List;

/**
 * Abstract because team taps are left to subclasses through onClickLowerTeam and onClickUpperTeam;
 * this class only tracks and renders the navigation state.
 */
public abstract class TeamSelectorComp extends ComponentOld {

	// Modules
	@Inject
	private ActivityEventManager activityEventManager;
	@Inject
	private SportConfigFactory sportConfigFactory;
	@Inject
	private WebDao webDao;
	@Inject
	private SportacularDao sportacularDao;
	@Inject
	private AlertManager alertManager;
	
	// View members
	private ViewGroup layout;
	private ViewGroup upperLayout;
	private ViewGroup lowerLayout;
	private ListView upperList;
	private ListView lowerList;
	/**
	 * One listener serves both lists and tells them apart by comparing the tapped parent with the
	 * current upperList and lowerList references, so every newly built ListView must get this
	 * listener.
	 */
	private AdapterView.OnItemClickListener clickListener;
	
	// Data members
	private final SportacularActivity sActivity;
	/**
	 * Set only when a conference row is tapped; showTeams reads its conference id for NCAA sports,
	 * so it must be set before ShowTeams is reached for an NCAA sport.
	 */
	private ConferenceMVO selectedConf;
	
	// State vars
	private enum DisplayState {ShowSports, ShowConfs, ShowTeams};
	/**
	 * Current level of the lower pane, read by renderLower, the click listener and the back-press
	 * task.
	 */
	private DisplayState displayState;
	/**
	 * Null until the first sport tap; showConfs, showTeams and the back-press task all read it.
	 */
	private Sport selectedSport;
	

	public TeamSelectorComp(SportacularActivity activity) {
		super(activity);
		sActivity = activity;
		init();
	}

	/**
	 * Any failure while inflating or wiring is logged and rethrown, so the constructor fails
	 * instead of leaving a half-built component; navigation always starts at the sport level.
	 */
	private void init() throws IllegalStateException {
		try {
			displayState = DisplayState.ShowSports;
			layout = (ViewGroup) getLayoutInflater().inflate(R.layout.teamselectorcomp, null);
			upperLayout = (ViewGroup)layout.findViewById(R.id.upper_layout);
			lowerLayout = (ViewGroup)layout.findViewById(R.id.lower_layout);
			initClickListener();
			initBackPressHandler();
		} catch (Exception e) {
			log().error(e);
			throw new IllegalStateException(e);
		}
	}

	@Override
	public View render() throws Exception{
		// A hidden component reloads nothing and just returns its current layout.
		if (isVisible()){
			renderUpper();
			renderLower();
		}
		return getView();
	}
	
	private void renderUpper() throws Exception{
		// Removes the list from the previous render so repeated renders replace the upper list
		// instead of stacking new ones.
		upperLayout.removeViewInLayout(upperList);
		Worker.execInProgress(getBActivity(), new Worker.WorkerDelegate() {	
			@Override
			public void run() throws Exception {
				// Delegates cannot return values, so the result travels to the finished delegate
				// through the favTeams field.
				favTeams = sportacularDao.getFavoriteOrTeamsWithAlerts(alertManager);
			}
		}, new Worker.FinishedDelegate() {	
			@Override
			public void finished(boolean success) {
				try {
					// On failure or a null result the upper pane stays empty and shows no message,
					// unlike the lower pane.
					if (success && (favTeams != null) ){
						upperList = new ListView(getActivity());
						upperList.setOnItemClickListener(clickListener);
						upperList.setDivider(getResources().getDrawable(R.drawable.gray_20pct));
						upperList.setDividerHeight(1);
						TeamImgListAdapter adapter = new TeamImgListAdapter(getActivity());
						adapter.more(true);
						adapter.addAll(favTeams);
						upperList.setAdapter(adapter);
						upperLayout.addView(upperList);
						hideLowerText();
					}
				} catch (Exception e) {
					log().error(e);
					sActivity.lch().sendErrorResults(e);
				}
			}
		});
	}
	private Collection<Team> favTeams;

	private void renderLower() throws Exception {
		switch (displayState){
			case ShowSports:
				showSports();
				break;
			case ShowConfs:
				showConfs();
				break;
			case ShowTeams:
				showTeams();
				break;
		}
	}

	private void showSports() throws Exception {
		// The loading text stays until the finished delegate either hides it on success or
		// replaces it with an "unavailable" message.
		showLowerText("Loading...");
		lowerLayout.removeViewInLayout(lowerList);
		Worker.execInProgress(getBActivity(), new Worker.WorkerDelegate() {	
			@Override
			public void run() throws Exception {
				sports = Lists.newArrayList();
				// Keeps only sports that are both active and have teams, in enum declaration
				// order.
				for (Sport sport : Sport.values()) {
					if (sport.isActive() && sport.hasTeams() ){
						sports.add(sport);
					}			
				}
			}
		}, new Worker.FinishedDelegate() {	
			@Override
			public void finished(boolean success) {
				try {
					if (success && (sports != null) ){
						lowerList = new ListView(getActivity());
						lowerList.setOnItemClickListener(clickListener);
						lowerList.setDivider(getResources().getDrawable(R.drawable.gray_20pct));
						lowerList.setDividerHeight(1);
						SportListAdapter adapter = new SportListAdapter(getActivity(), sportConfigFactory);
						adapter.more(true);
						adapter.addAll(sports);
						lowerList.setAdapter(adapter);
						lowerLayout.addView(lowerList);
						hideLowerText();
					} else {
						// Reached when the worker reports failure, because run always assigns a
						// non-null list.
						showLowerText("Sports unavailable");
					}
				} catch (Exception e) {
					log().error(e);
					sActivity.lch().sendErrorResults(e);
				}
			}
		});
	}
	private List<Sport> sports;

	private void showConfs() throws Exception {
		showLowerText("Loading...");
		lowerLayout.removeViewInLayout(lowerList);
		Worker.execInProgress(getBActivity(), new Worker.WorkerDelegate() {	
			@Override
			public void run() throws Exception {
				// The conference list is keyed on selectedSport.
				conferences = webDao.getNCAAConferences(selectedSport);
			}
		}, new Worker.FinishedDelegate() {	
			@Override
			public void finished(boolean success) {
				try {
					// Unlike the sport list, this list keeps the ListView's default divider.
					if (success && (conferences != null) ){
						lowerList = new ListView(getActivity());
						lowerList.setOnItemClickListener(clickListener);
						ConferenceListAdapter adapter = new ConferenceListAdapter(getActivity());
						adapter.more(true);
						adapter.addAll(conferences);
						lowerList.setAdapter(adapter);
						lowerLayout.addView(lowerList);
						hideLowerText();
					} else {
						showLowerText("Conferences unavailable");
					}
				} catch (Exception e) {
					log().error(e);
					sActivity.lch().sendErrorResults(e);
				}
			}
		});
	}
	private Collection<ConferenceMVO> conferences;

	private void showTeams() throws Exception {
		showLowerText("Loading...");
		lowerLayout.removeViewInLayout(lowerList);
		Worker.execInProgress(getBActivity(), new Worker.WorkerDelegate() {	
			@Override
			public void run() throws Exception {
				// NCAA sports make one request for the selected conference. Other sports flatten
				// every league's divisions into one list; for example, two leagues with two
				// divisions of five teams each give 20 teams, in league then division order.
				if (selectedSport.isNCAA()){
					teams = webDao.sendGetNCAATeamsRequestInline(selectedSport, selectedConf.getConferenceId());
				}
				else{
					teams = Lists.newArrayList();
					for (League l : webDao.sendGetAllTeamsRequestInline(selectedSport)){
						for (Division d : l.getDivisions()){
							teams.addAll(d.getTeams());
						}
					}
				}
			}
		}, new Worker.FinishedDelegate() {	
			@Override
			public void finished(boolean success) {
				try {
					if (success && (teams != null) ){
						lowerList = new ListView(getActivity());
						lowerList.setOnItemClickListener(clickListener);
						TeamImgListAdapter adapter = new TeamImgListAdapter(getActivity());
						adapter.more(true);
						adapter.addAll(teams);
						lowerList.setAdapter(adapter);
						lowerLayout.addView(lowerList);
						hideLowerText();
					} else {
						showLowerText("Teams unavailable");
					}
				} catch (Exception e) {
					log().error(e);
					sActivity.lch().sendErrorResults(e);
				}
			}
		});	
	}
	private List<Team> teams;

	private void showLowerText(String text) {
		ViewTK.setVisible(layout, R.id.lower_layout_text);
		ViewTK.setText(layout, R.id.lower_layout_text, text);
	}

	private void hideLowerText() {
		ViewTK.setGone(layout, R.id.lower_layout_text);
	}
	
	@Override
	public ViewGroup getView() {
		return layout;
	}

	private void initClickListener() {
		clickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the lower list drives navigation; taps on the upper list go to onClickUpperTeam.
				if ( parent == lowerList){
					if (displayState == DisplayState.ShowSports){
						SportListAdapter adapter = (SportListAdapter)parent.getAdapter();
						Sport sport = adapter.getItem(position);
						// For example, an NCAA sport leads to ShowConfs and any other sport to
						// ShowTeams. The state and selectedSport are set before onClickSport so
						// the loaders and a later render see the new level.
						displayState = sport.isNCAA() ? DisplayState.ShowConfs : DisplayState.ShowTeams;
						selectedSport = sport;
						onClickSport(sport);
					}
					else if (displayState == DisplayState.ShowConfs){
						ConferenceListAdapter adapter = (ConferenceListAdapter)parent.getAdapter();
						displayState = DisplayState.ShowTeams;
						// Stored before onClickConference so the showTeams worker can read its
						// conference id.
						selectedConf = adapter.getItem(position);
						onClickConference();
					}
					else if (displayState == DisplayState.ShowTeams){
						// A team tap leaves displayState unchanged and only hands off to the
						// subclass.
						onClickLowerTeam();
					}
				}
				else if (parent == upperList){
					onClickUpperTeam();
				}
			}
		};
	}
	/**
	 * Branches on the argument, but the loaders read the selectedSport field, so callers outside
	 * the listener should keep the two in agreement.
	 */
	public void onClickSport(Sport sport) {
		try {
			if (sport.isNCAA()){
				showConfs();
			}
			else{
				showTeams();
			}
		} catch (Exception e) {
			log().error(e);
			sActivity.lch().sendErrorResults(e);
		}
	}
	public void onClickConference() {
		try {
			showTeams();
		} catch (Exception e) {
			log().error(e);
			sActivity.lch().sendErrorResults(e);
		}
	}
	public abstract void onClickLowerTeam();
	public abstract void onClickUpperTeam();

	/**
	 * Registers a back-press task that walks the lower pane one level back instead of leaving the
	 * screen.
	 */
	private void initBackPressHandler(){
		activityEventManager.doOnBackPress(new BackPressTask() {	
			@Override
			public boolean runBackPress() {
				try{
					// Consumes the press only when visible and past the sport level. Otherwise, or
					// after a logged exception, it returns false so other back handling proceeds.
					if (isVisible() && (displayState != DisplayState.ShowSports )){
						if (displayState == DisplayState.ShowConfs){
							displayState = DisplayState.ShowSports;
							// render reloads both panes, so the upper list is fetched again as
							// well.
							render();
						}
						else if (displayState == DisplayState.ShowTeams){
							// From teams, an NCAA sport returns to its conference list and keeps
							// selectedConf; any other sport returns straight to sports.
							displayState = selectedSport.isNCAA() ? DisplayState.ShowConfs : DisplayState.ShowSports ;
							render();
						}
						return true;
					}
				} catch (Exception e) {
					log().error(e);
				}
				return false;
			}
		});
	}
}
