/*
 * Lets the user browse sports, NCAA conferences and teams, then either toggle a team as a favorite
 * or open its alert settings, depending on the mode carried in the launching intent. buildTitleBar
 * reads the mode first. onStart then builds the adapters, fills the options list with sports that
 * have teams, and loads the user's teams into the favorites list through updateFavs. The options
 * list drills down by swapping its adapter: sports, then conferences for NCAA sports, then teams.
 * doBackClick walks that path in reverse. Data loads in Worker run blocks, and adapters are filled
 * only in the matching finished callbacks.
 */
package com.zaldedex.sportacular.activities.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportConfigFactory;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.adapter.TeamImgListAdapter;
import com.zaldedex.sportacular.adapter.TeamListAdapter;
import com.zaldedex.sportacular.adapter.TextListAdapter;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.zaldedex.sportacular.service.alert.AlertManager;
import com.zaldedex.sportacular.titlebar.SimpleTextTitleBar;
import com.zaldedex.sportacular.titlebar.SportacularTitleBar;
import com.zaldedex.sportacular.view.team.TeamSettingsView;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.data.persistence.ConferenceManager;
import com.yahoo.citizen.android.core.data.webdao.FavoritesDao;
import com.yahoo.citizen.android.core.handler.Worker;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.lang.Pair;
import com.yahoo.citizen.vdata.data.ConferenceMVO;
import com.yahoo.citizen.vdata.data.Division;
import com.yahoo.citizen.vdata.data.League;
import com.yahoo.citizen.vdata.data.Team;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Serves as the item click listener for both list views; onItemClick tells the lists apart by
 * comparing adapters by identity.
 */
public class TeamSettingsSelectorActivity extends SportacularActivity implements AdapterView.OnItemClickListener {

	//Annotated DAO's
	@Inject private ConferenceManager conferenceManager;
	@Inject private FavoritesDao      favsDao;
	@Inject private AlertManager      alertManager;
	@Inject private SportacularDao    sportacularDao;
	@Inject private SportConfigFactory    sportConfigFactory;
	@Inject private WebDao            webDao;
	
	@Inject private Sportacular app;

	//Adapters
	private TextListAdapter<Sport>         leaguesAdapter;
	/**
	 * Conferences of the selected NCAA sport, rebuilt by populateNCAAAdapter each time the
	 * conference page is shown.
	 */
	private TextListAdapter<ConferenceMVO> ncaaAdapter;
	/**
	 * Teams of the selected sport or conference; when a load yields nothing it holds a single "No
	 * Teams" placeholder.
	 */
	private TeamImgListAdapter             teamsAdapter;
	/**
	 * Teams taken from favorites, alerts or both according to mode; refreshed only through
	 * updateFavs.
	 */
	private TeamListAdapter                userTeamsAdapter;

	//ListViews
	private ListView     favListView;
	/**
	 * The adapter currently set on this list is the navigation state that doBackClick and
	 * onItemClick inspect.
	 */
	private ListView     optListView;

	//Vars
	private Sport        selectedSport;
	/**
	 * Set by onConfClick and read by populateTeamsNCAA; cleared whenever the conference page is
	 * shown again.
	 */
	private Long         selectedConfId;
	/**
	 * Assigned only in buildTitleBar; onStart, updateFavs and callActionHandler all read it
	 * afterwards.
	 */
	private TeamSettingsSelectorMode mode;
	
	/**
	 * Replaced, never edited in place, by updateFavs with a list that contains no null entries.
	 */
	private Collection<Team>  interestingTeams;
	
	/**
	 * Kept so onDestroy can dismiss a settings dialog that is still showing.
	 */
	private AlertDialog dialog;
	private TextView divider;
	
	@Override
	public ViewGroup buildContentView() {
		ViewGroup out = (ViewGroup) getLayoutInflater().inflate(R.layout.team_settings_selector, null);
		return out;
	}
	
	@Override
	protected SportacularTitleBar buildTitleBar() {
		TeamSettingsSelectorIntent sIntent = new TeamSettingsSelectorIntent(getIntent());
		
		String title = "Team Settings";
		// getMode falls back to FavsAndAlerts when the intent carries no mode, so the title then
		// reads "Favorites and Alerts".
		mode = sIntent.getMode();
		
		if(TeamSettingsSelectorMode.Alerts == mode) {
			title = "Team Alerts";
			
		} else if(TeamSettingsSelectorMode.Favs == mode) {
			title = "Favorite Teams";
			
		} else if(TeamSettingsSelectorMode.FavsAndAlerts == mode) {
			title = "Favorites and Alerts";
		}
		
		// The title bar back button first tries to step back within the list pages; the default
		// back handling runs only when doBackClick reports it did nothing.
		return new SimpleTextTitleBar(this, title) {
			@Override
			public void onBackClick() {
				if(!doBackClick()) {
					super.onBackClick();
				}
			}
		};
	}
	
	@Override
	public void onStart() {
		super.onStart();

		try {
			//Create the adapters
			userTeamsAdapter  = new TeamListAdapter(app, sportConfigFactory);		
			
			// Only Favs and Alerts get a right-hand icon; FavsAndAlerts rows show none.
			if(TeamSettingsSelectorMode.Favs == mode) {
				userTeamsAdapter.imgRight(R.drawable.icon_favorite_active, 20, 20);
			} else if(TeamSettingsSelectorMode.Alerts == mode) {
				userTeamsAdapter.imgRight(R.drawable.icon_alarm_active, 20, 20);
			}
			
			leaguesAdapter   = new TextListAdapter<Sport>(app);
			
			ncaaAdapter      = new TextListAdapter<ConferenceMVO>(app);
			teamsAdapter     = new TeamImgListAdapter(this);
			
			teamsAdapter.more(true);
			
			//Pass the adapters into listviews
			divider			 = (TextView)findViewById(R.id.divider_title);
			
			favListView      = (ListView)findViewById(R.id.teamsList);
			// Both lists share this activity as their listener; onItemClick routes by whichever
			// adapter the list holds.
			favListView.setOnItemClickListener(this);
			favListView.setAdapter(userTeamsAdapter);
			
			optListView      = (ListView)findViewById(R.id.optionsList);
			optListView.setOnItemClickListener(this);
			optListView.setAdapter(leaguesAdapter);
			
			//Update UI info
			if(startWithLeagues()) {
				//Add the leagues
				for(Sport sport : sportConfigFactory.getActiveSports()) {
					// Sports without teams are left out, so they can never reach selectSport from
					// this list.
					if(sport.hasTeams()) {
						leaguesAdapter.addItem(sport, sport.getLongName());
					}
				}
				
				updateFavs();
				leaguesAdapter.notifyDataSetChanged();
				showLeaguesInOptListView();			
			} else {
				// Reached only when startWithLeagues returns false, which it never does in this
				// class; the sport is then taken from the intent.
				startWithSportInState();
			}
		} catch(Exception e) {
			// Setup failures are logged and reported rather than propagated out of onStart.
			log().error(e);
			lch().sendErrorResults(e);
		}		
	}
	
	@Override
	public void onDestroy() {
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}
	
	private void startWithSportInState() {
		selectSport(getSIntent().getSport());
	}
	
	protected void populateNCAAAdapter() {
		try {
			// Final so both anonymous delegates share it: run fills it and finished copies it into
			// the adapter.
			final List<ConferenceMVO> conferences = Lists.newArrayList();
			Worker.execInProgress(this, new Worker.WorkerDelegate() {
				@Override
				public void run() throws Exception {
					// The conferences are loaded in run. The adapter is filled and notified once in
					// finished, after loading is done.
					conferences.clear();
					conferences.addAll(conferenceManager.getConferences(selectedSport));
				}
			},
			new Worker.FinishedDelegate() {
				@Override
				public void finished(boolean success) {
					// Clearing first keeps repeated visits to the conference page from stacking
					// duplicate entries.
					ncaaAdapter.removeAll();
					for(ConferenceMVO conference : conferences) {
						ncaaAdapter.addItem(conference, conference.getConferenceName());
					}
					ncaaAdapter.notifyDataSetChanged();
				}
			});
		} catch(Exception e) {
			log().error(e);
			lch().sendErrorResults(e);
		}	
	}
	
	/**
	 * Fetches every league for the selected sport, flattens league, division and team into one
	 * name-sorted list and shows it. finished runs whether or not the request succeeded, so a
	 * failed load leaves the list empty and the placeholder appears.
	 */
	protected void populateTeamsPro() {
		
		try {
			final List<League> leagues = Lists.newArrayList();
			
			Worker.exec(new Worker.WorkerDelegate() {
				@Override
				public void run() throws Exception {
					leagues.clear();
					leagues.addAll(webDao.sendGetAllTeamsRequestInline(selectedSport));
				}
			},
			new Worker.FinishedDelegate() {
				@Override
				public void finished(boolean success) {
					List<Team> teams = Lists.newArrayList();
					for(League league : leagues) {
						for(Division division : league.getDivisions()) {
							for(Team team : division.getTeams()) {
								teams.add(team);
							}
						}
					}
					Collections.sort(teams, Team.SORT_TEAM_BY_NAME);
					
					// For example, two leagues of two divisions with three teams each give six
					// sorted rows. An empty result gets the single "No Teams" row instead.
					if(!teams.isEmpty()) {							
						//Populate the ListAdapter
						teamsAdapter.removeAll();
						for(Team team : teams) {
							addTeamToChangingAdapter(team);
						}
					} else {
						makeTeamAdapterEmpty();
					}
					
					// The options list switches to teams only after the adapter is filled, in both
					// the populated and the empty case.
					showTeamsInOptListView();								
				}
			});
		} catch(Exception e) {
			log().error(e);
			lch().sendErrorResults(e);
		}
		
	}
	
	/**
	 * Same flow as populateTeamsPro, but the request is narrowed to selectedConfId and returns
	 * teams directly, so no flattening is needed.
	 */
	protected void populateTeamsNCAA() {
		try {
			final List<Team> teams = Lists.newArrayList();
			Worker.exec(new Worker.WorkerDelegate() {
				@Override
				public void run() throws Exception {
					teams.clear();
					teams.addAll(webDao.sendGetNCAATeamsRequestInline(selectedSport, selectedConfId));
				}
			},
			new Worker.FinishedDelegate() {
				@Override
				public void finished(boolean success) {
					if(!teams.isEmpty()) {		
						//Populate the ListAdapter
						teamsAdapter.removeAll();
						Collections.sort(teams, Team.SORT_TEAM_BY_NAME);
						for(Team team : teams) {
							addTeamToChangingAdapter(team);
						}
					} else {
						makeTeamAdapterEmpty();
					}
					
					showTeamsInOptListView();					
				}
			});
		} catch(Exception e) {
			log().error(e);
			lch().sendErrorResults(e);
		}	
	}
		
	/**
	 * Shows the loading symbol, picks the team source by mode, then hides the symbol in finished.
	 * The favorites list is updated only when the load succeeded, so on failure the previous rows
	 * stay.
	 */
	protected void updateFavs() {
		getTitleBar().showLoadingSymbol();
		Worker.exec(new Worker.WorkerDelegate() {
			@Override
			public void run() throws Exception {
				if(TeamSettingsSelectorActivity.this.mode == TeamSettingsSelectorMode.FavsAndAlerts) {
					interestingTeams = sportacularDao.getFavoriteOrTeamsWithAlerts(alertManager);
				} else if(TeamSettingsSelectorActivity.this.mode == TeamSettingsSelectorMode.Favs) {
					interestingTeams = favsDao.getFavorites();
				} else if(TeamSettingsSelectorActivity.this.mode == TeamSettingsSelectorMode.Alerts) {
					interestingTeams = alertManager.getTeamsWithAlerts();
				}
				
				//Protect against null items
				if(interestingTeams == null) {
					interestingTeams = new ArrayList<Team>();
				} else {
					// The entries are copied into a fresh list, so the collection returned by the
					// data source is not modified.
					Collection<Team> tmp = interestingTeams;
					interestingTeams = new ArrayList<Team>();
					for(Team team : tmp) {
						if(team != null) {
							interestingTeams.add(team);
						}
					}
				}
			}
		},
		new Worker.FinishedDelegate() {
			@Override
			public void finished(boolean success) {
				getTitleBar().hideLoadingSymbol();
				if(success) {
					//Populate the ListAdapter
					userTeamsAdapter.updateItems(interestingTeams);
				}
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(parent.getAdapter() == leaguesAdapter) {
			onLeagueClick(parent, view, position, id);
			
		} else if(parent.getAdapter() == ncaaAdapter) {
			onConfClick(parent, view, position, id);
			
		} else if(parent.getAdapter() == teamsAdapter) {
			onTeamClick(parent, view, position, id);
			
		} else if(parent.getAdapter() == userTeamsAdapter) {
			onFavClick(parent, view, position, id);
		}
	}
	
	/**
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	public void onLeagueClick(AdapterView<?> parent, View view, int position, long id) {		
		try {
			// Adapter items are pairs of the value and its display label; only the value is used.
			Pair<Sport, String> pair = leaguesAdapter.getItem(position);
			selectSport(pair.getFirst());
		} catch (Exception e) {
			log().error(e);
			Sportacular.showNoDataDialogAndFinish(this);	
		}		
	}
	
	/**
	 * Shared by league clicks and startWithSportInState. NCAA sports go to the conference page,
	 * which needs a second click before teams load; other sports load all their teams straight
	 * away.
	 */
	protected void selectSport(Sport sport) {
		this.selectedSport = sport;
		if(sport.isNCAA()) {
			//Setup the Conferences page
			showConfInOptListView();
		} else {
			//Get all the teams school
			populateTeamsPro();
		}
	}
	
	/**
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	public void onConfClick(AdapterView<?> parent, View view, int position, long id) {	
		try {
			Pair<ConferenceMVO, String> pair = ncaaAdapter.getItem(position);
			ConferenceMVO conf = pair.getFirst();
			
			// Must be set before populateTeamsNCAA, which reads the field inside its worker.
			selectedConfId = conf.getConferenceId();
			
			//Get all the teams school
			populateTeamsNCAA();
			
		} catch (Exception e) {
			log().error(e);
			Sportacular.showNoDataDialogAndFinish(this);			
		}
	}	
	
	/**
	 * FAV CLICKED
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	private void onFavClick(AdapterView<?> parent, View view, int position, long id) {
		//Go to settings
		try {
			final Team team = (Team) userTeamsAdapter.getItem(position);
			// Null entries are skipped without any feedback.
			if(team != null) {
				callActionHandler(parent, view, position, id, team);
			}
		} catch(Exception e) {
			log().error(e);
			Sportacular.showNoDataDialogAndFinish(this);
		}
	}
	
	/**
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	private void onTeamClick(AdapterView<?> parent, View view, int position, long id) {		
		//Go to settings
		try {
			TeamImgListAdapter adapter = (TeamImgListAdapter) parent.getAdapter();
			final Team team    = (Team)adapter.getItem(position);
			if(team != null) {
				// A team whose id is 0 triggers a step back instead of the action handler.
				if(team.getTeamId() == 0) {
					doBackClick();
				} else {
					callActionHandler(parent, view, position, id, team);
				}
			}
		} catch(Exception e) {
			log().error(e);
			Sportacular.showNoDataDialogAndFinish(this);
		}
	}
	
	/**
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 * @param team
	 */
	protected void callActionHandler(AdapterView<?> parent, View view, int position, long id, final Team team) {				
		// Favs mode toggles the favorite directly. Every other mode refreshes alert subscriptions
		// and then opens the team settings dialog.
		if(TeamSettingsSelectorMode.Favs == mode) {
			//FAVORITE CLICKED - REMOVE from fav?
			try {
				// Removal asks for confirmation first; adding happens immediately with only a
				// toast.
				if(favsDao.isFavorite(team)) {	
					
					CSApplicationBase.showMsgDialogPosNeg(
						getActivity(), 
						"Remove from Favorites?", 
						"Remove",
						new Runnable() {
							@Override
							public void run() {
								try {
									favsDao.removeFavorite(team);
		        					
									Toast.makeText(getActivity(), team.getAbbrev() + " removed from Favorites", Toast.LENGTH_SHORT).show();
		        					
								} catch(Exception e) {
									log().error(e);
									Toast.makeText(getActivity(), team.getAbbrev() + " Error removing from Favorites", Toast.LENGTH_SHORT).show();
								}
	        					// Runs whether or not the removal threw, so the list is reloaded
	        					// from the store either way.
	        					updateFavs();
							}
						},
						"Cancel",
						null
					);
					
				} else {
					//ADD FAV	        		
					favsDao.addFavorite(team);
					
					Toast.makeText(getActivity(), team.getAbbrev() + " added to Favorites", Toast.LENGTH_SHORT).show();
					updateFavs();
				}
			} catch(Exception e) {
				// Failures here are only logged, with no message to the user.
				log().error(e);
			}        		
		} else {  //Alerts Clicked
			//Re-read the alerts
	    	Worker.execInProgress(this,
    		new Worker.WorkerDelegate() {
    			@Override
    			public void run() throws Exception {
    				// Subscriptions are re-read before the settings view is built, so it reflects
    				// the latest alert state.
    				alertManager.refreshAlertSubscriptions();
    			}
    		},
    		new Worker.FinishedDelegate() {
    			@Override
    			public void finished(boolean success) {
    				if(success) {
    					try {
    						TeamSettingsView actionHandler = new TeamSettingsView(
    							TeamSettingsSelectorActivity.this, 
    							team, 
    							false,
    							true
    						);
    						actionHandler.show();
    						
        					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(TeamSettingsSelectorActivity.this);
        					dialogBuilder.setTitle(team.getDisplayName() + " Settings");
        					dialogBuilder.setView(actionHandler.getView());
        					
        					//Set the positive button click listener
        					dialogBuilder.setPositiveButton(
        						android.R.string.ok, 
        						new DialogInterface.OnClickListener() {
        							//Positive button
        							@Override
        							public void onClick(DialogInterface dialog, int whichButton) {
        								// OK reloads the favorites list so that changes made in
        								// the dialog appear there.
        								updateFavs();
        							}
        						});
        					
        					//Show the dialog
        					dialog = dialogBuilder.show();
        					
    					} catch (Exception e) {
    						log().error(e);
    						lch().sendErrorResults(e);
    					}
    				} else {
    					// A failed refresh is reported without an exception and no dialog opens.
    					lch().sendErrorResults();
    				}
    			}
    		});	    	
		}
	}	

	private void showLeaguesInOptListView() {
		optListView.setAdapter(leaguesAdapter);
	}
	
	private void showConfInOptListView() {
		// The conference load is asynchronous, so the list may be shown briefly with the previous
		// contents before finished refills it.
		populateNCAAAdapter();
		
		selectedConfId = null;        	
        	
	    //Hide or show teams
	    optListView.setAdapter(ncaaAdapter);
	}
	
	private void showTeamsInOptListView() {
	    //Hide or show teams
		optListView.setAdapter(teamsAdapter);        
	}
	
	/**
	 * Hook that decides whether the page opens on the sports list and whether back can return to
	 * it.
	 */
	protected boolean startWithLeagues() {
		return true;
	}
	
	@Override
	public boolean onBackPressed(Object eventData) {
		return doBackClick();
	}
	
	/**
	 * Returns true when it moved back a page. For an NCAA sport: teams go back to conferences,
	 * conferences go back to sports, and on sports it returns false so the caller applies default
	 * back. A non-NCAA sport goes from teams straight back to sports. Without a selected sport it
	 * always returns false.
	 */
	private boolean doBackClick() {
		boolean retVal = false;
		try {
			if(null != selectedSport) {        
				boolean ncaa = selectedSport.isNCAA();
				
				if(optListView.getAdapter() == teamsAdapter && null != selectedSport &&ncaa) {
					showConfInOptListView();
					retVal = true;
					
				} else if(startWithLeagues() && (optListView.getAdapter() == ncaaAdapter || optListView.getAdapter() == teamsAdapter)) {
					showLeaguesInOptListView();
					retVal = true;
				}
			}	
		} catch(Exception e) {
			log().error(e);
    	}
        return retVal;
	}
	
	//Wrapper so we can add to the Teams adapter
	//in an arbitrary number of places
	private void addTeamToChangingAdapter(Team team) {
		teamsAdapter.add(team);
	}
	
	/**
	 * The placeholder is an anonymous Team that only overrides getName; it is added like a real
	 * team.
	 */
	private void makeTeamAdapterEmpty() {
		teamsAdapter.removeAll();
		
		Team noTeams = new Team() {
			@Override public String getName() {
				return "No Teams";
			}
		};
		
		teamsAdapter.add(noTeams);
	}

	public TextView getDivider() {
		return divider;
	}

	public ListView getFavListView() {
		return favListView;
	}
	
	@Override
	public short getRootMenuId() {
		return 8;
	}
	
	/**
	 * Click listener that opens this selector in Favs mode for the sport in the hosting activity's
	 * intent, passing RETURN_FROM_SETTINGS as the request code.
	 */
	static public class OnClickGoToTeamSelector implements View.OnClickListener {
		
		public static final int RETURN_FROM_SETTINGS = 20;
		
		private final SportacularActivity sActivity;
		private final Sportacular app;
		
		/**
		 * @param sActivity
		 * @param app
		 */
		public OnClickGoToTeamSelector(SportacularActivity sActivity, Sportacular app) {
			this.sActivity = sActivity;
			this.app       = app;
		}
		
		@Override
		public void onClick(View v) {
    		app.startActivity(
				sActivity.getActivity(), 
				new TeamSettingsSelectorIntent(
					sActivity.getSIntent().getSport(), 
					TeamSettingsSelectorMode.Favs
				),
				RETURN_FROM_SETTINGS
			);
		}
	}
	
	static public class TeamSettingsSelectorIntent extends SportacularIntent {
	    /**
	     * Wraps an incoming intent so getMode can read the stored mode.
	     */
	    protected TeamSettingsSelectorIntent(Intent intent) {
			super(intent);
	    }		
	    
	    /**
	     * 
	     * @param sport
	     * @param mode
	     */
	    public TeamSettingsSelectorIntent(Sport sport, TeamSettingsSelectorMode mode) {
	    	super(TeamSettingsSelectorActivity.class, sport);
			// Stored under "mode", the same key getMode reads.
			putEnum("mode", mode);
	    }
	    
	    public TeamSettingsSelectorMode getMode() {
	    	// Absent mode defaults to FavsAndAlerts.
	    	return getEnum("mode", TeamSettingsSelectorMode.class, TeamSettingsSelectorMode.FavsAndAlerts);
	    }
	}
	
	/**
	 * Chooses the title, the source of the favorites list and the click action: Favs toggles
	 * favorites, while Alerts and FavsAndAlerts open the settings dialog.
	 */
	public static enum TeamSettingsSelectorMode {
		Favs,
		Alerts,
		FavsAndAlerts,
	}
}
