/*
 * Runs the first-launch onboarding screen, where the user picks favorite teams from their own
 * list, from suggestions and from a league picker, then finishes with a done or skip button. The
 * constructor builds three child components, and onCreate attaches them, registers with the
 * favorites service, starts a location-based suggestion load, seeds default sports and sets the
 * search and sign-in rows. Adding or removing a favorite updates the shared suggester state, flips
 * the action-bar button and may load more suggestions. refreshSuggestions redraws both lists from
 * that state. onDoneClick subscribes alerts in the background, then restarts the app, and
 * onDestroy undoes the registration made in onCreate.
 */
package com.zaldedex.sportacular.component.onboard;

import android.view.View;
import android.widget.Button;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.component.team.TeamFavoritingComponent;
import com.zaldedex.sportacular.service.LocationService;
import com.zaldedex.sportacular.service.OnboardTrackerService;
import com.zaldedex.sportacular.service.alert.AlertManager;
import com.zaldedex.sportacular.service.alert.AlertSyncService;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.android.core.data.webdao.FavoritesSportsDao;
import com.yahoo.citizen.android.core.lang.YCSIntent;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.android.core.tracking.EventConstants;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSafe;
import com.yahoo.citizen.android.core.util.AsyncTaskSimple;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.lang.Pair;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.kiwi.collect.Sets;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.config.LocaleSportsLists;
import com.yahoo.mobile.ysports.config.YConfigManager;
import com.yahoo.mobile.ysports.manager.ScoresContextFactory;
import com.yahoo.mobile.ysports.service.FirstRunService;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * This component is the entire view for onboarding. Favorites and suggestions
 * are coordinated through a FavoriteTeamsSuggester.
 */
public class OnboardingComponent extends UIViewComponent2 implements FavoriteTeamsService.FavoriteTeamsListener
{
    /**
     * The action bar must hold a Button carrying this tag, because setDoneButton finds its button
     * only by this tag.
     */
    public static final String DONE_BUTTON_TAG = "actionBarDoneButton";
    
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private final Lazy<SportTracker> tracker = Lazy.attain(this, SportTracker.class);
    private final Lazy<FavoriteTeamsService> favesService = Lazy.attain(this, FavoriteTeamsService.class);
    /**
     * The suggester holds the favorites, suggestions and sub-labels that every handler here reads
     * or updates, so it is the shared state between the async loads and the list views.
     */
    private final Lazy<FavoriteTeamsSuggester> favesSuggester = Lazy.attain(this, FavoriteTeamsSuggester.class);
    private final Lazy<AlertManager> alertManager = Lazy.attain(this, AlertManager.class);
    private final Lazy<LocationService> locationService = Lazy.attain(this, LocationService.class); 
    private final Lazy<GenericAuthService> auth = Lazy.attain(this, GenericAuthService.class);
    private final Lazy<LocaleSportsLists> localeSportsLists = Lazy.attain(this, LocaleSportsLists.class);
    private final Lazy<FavoritesSportsDao> faveSportsDao = Lazy.attain(this, FavoritesSportsDao.class);
    private final Lazy<FirstRunService> firstRunService = Lazy.attain(this, FirstRunService.class);
    private final Lazy<YConfigManager> configManager = Lazy.attain(this, YConfigManager.class); 
    private final Lazy<OnboardTrackerService> onboardTracker = Lazy.attain(this, OnboardTrackerService.class);
    private final Lazy<ScoresContextFactory> scoresContextFactory = Lazy.attain(this, ScoresContextFactory.class);
    private final Lazy<RTConf> rtConf = Lazy.attain(this, RTConf.class);
    
    private final LeagueToTeamSelector leagueToTeamSelector;
    
    /**
     * Shows the user's current favorites; suggestionsComp shows suggested teams, and both are
     * filled only through refreshSuggestions.
     */
    private final TeamFavoritingComponent myTeamsComp;
    private final TeamFavoritingComponent suggestionsComp;
    
    
    
    
    
    public OnboardingComponent(SportacularActivity activity, YCSIntent inNextActivityIntent) 
    {
        // The children are only built here, and they are attached into the layout later in
        // onCreate.
        super(activity, R.layout.onboard);
        
        this.leagueToTeamSelector = new LeagueToTeamSelector(getActivity());
        this.myTeamsComp = new TeamFavoritingComponent(getActivity(), false);
        this.suggestionsComp = new TeamFavoritingComponent(getActivity(), false);    
    }
    
    
    
    
    
    @Override
    public void onFavoriteTeamAdded(TeamMVO team)
    {
        // Events arriving from the favorites service listener are tracked as coming from a
        // suggestion.
        this.onFavoriteTeamAdded(team, EventConstants.OnboardView.OnboardFavoriteSource.SUGGESTION);
    }
    
    /*
     * Commonized event handler for when a team is favorited from any other component.
     */
    public void onFavoriteTeamAdded(TeamMVO team, final EventConstants.OnboardView.OnboardFavoriteSource source)
    {
        // The suggester learns of the team before suggestions for it are loaded, so the async
        // result is merged into state that already includes this favorite.
        this.favesSuggester.get().onFavoriteTeamAdded(team);
        this.setDoneButton(true);
        this.loadTeamSuggestions(team);
        // Teams added through the login path in onLoginDone are not tracked as user favorites.
        if (source != EventConstants.OnboardView.OnboardFavoriteSource.LOGIN)
        {
            this.onboardTracker.get().trackAddFavorite(team, source);
        }
    }
    
    @Override
    public void onFavoriteTeamRemoved(TeamMVO team)
    {
        this.favesSuggester.get().onFavoriteTeamRemoved(team);
        
        Set<TeamMVO> favesAndSuggestions = this.favesSuggester.get().getFavoritesAndSuggestions();
        
        // The button goes back to skip only when no cached favorite remains among favorites and
        // suggestions; otherwise it stays on done.
        if (this.favesService.get().hasAtLeastOneFavoriteCachedOnly(favesAndSuggestions) == false)
        {
            this.setDoneButton(false);
        }
        // Removals are always tracked with the suggestion source, whatever removed the team.
        this.onboardTracker.get().trackRemoveFavorite(team, EventConstants.OnboardView.OnboardFavoriteSource.SUGGESTION);
    }
    
    /**
     * Switches the action bar button between "done" and "skip".
     */
    public void setDoneButton(boolean done) 
    {
        Button button = (Button) getActivity().getYActionBar().getView().findViewWithTag(DONE_BUTTON_TAG);
        // Clearing the background leaves only the text and its color to mark the two states: blue
        // "done" or secondary-colored "skip".
        button.setBackgroundDrawable(null);
        if (done)
        {
            button.setText(R.string.done);
            button.setTextColor(getResources().getColor(R.color.ys_blue));
        }
        else
        {
            button.setText(R.string.skip);
            button.setTextColor(getResources().getColor(R.color.secondary));
        }
    }
    
    /*
     * (non-Javadoc)
     * @see com.yahoo.citizen.android.ui.UIViewComponent2#onCreate()
     */
    @Override
    protected void onCreate()
    {
        // The children are attached before the geo load starts, so they exist in the view when
        // refreshSuggestions later populates them.
        super.onCreate();
        
        // Set up the child grids
        this.attachAndActivate(R.id.myTeamsComp, this.myTeamsComp);
        this.attachAndActivate(R.id.suggestionsComp, this.suggestionsComp);
        this.attachAndActivate(R.id.leagueToTeamSelector, this.leagueToTeamSelector);
        
        // shows the league list button
        vtk().findViewById(R.id.leagueListHeader).setVisibility(View.VISIBLE);
        
        // Register for any changes that might occur outside of this fragment
        this.favesService.get().registerListener(this);
        
        // Load up anything else we need to know about before we start
        this.loadGeoSuggestions();
        
        // The calls below only change views and the sports store, so their order among themselves
        // does not matter for the suggestion flow.
        this.setViewBindings();
        this.initializeDefaultFavoriteSports();
        this.setSearchVisibilityFromExperiment();
        this.setSignInVisibilityFromExperiment();
    }
    
    private void setSignInVisibilityFromExperiment()
    {
        // When the sign-in header flag is on, the login bar is hidden whatever the login state;
        // otherwise it shows only for a logged-out user.
        if (this.configManager.get().isOnboardSignInHeader())
        {
            this.hideLoginBar();
        }
        else if (this.auth.get().isLoggedIn())
        {
            this.hideLoginBar();
        }
        else
        {
            this.showLoginBar();
        }
    }
    
    private void setSearchVisibilityFromExperiment()
    {
        // Search shows only when both the remote config and the onboarding flag allow it, and the
        // link and its divider are toggled together.
        boolean showSearch = this.rtConf.get().isSearchEnabled() && this.configManager.get().isOnboardShowSearch();
        int visibility = showSearch? View.VISIBLE : View.GONE;
        vtk().findViewById(R.id.onboardSearchLinkHeaderDivider).setVisibility(visibility);
        vtk().findViewById(R.id.onboardSearchLink).setVisibility(visibility);
    }
    
    /**
     * Gets the default favorite sports based on locale and adds it to the DB. 
     */
    private void initializeDefaultFavoriteSports()
    {
        // A failure while seeding the default sports is only logged, so onCreate still goes on to
        // set the search and sign-in rows.
        try
        {
            // The default sports come from the device's default locale at the time onCreate runs.
            List<Sport> defaultFaveSports = localeSportsLists.get().getOrderedDefaultSportsByLocale(Locale.getDefault());
            faveSportsDao.get().addFavoriteSports(defaultFaveSports, false);
        }
        catch (Exception ex)
        {
            SLog.e(ex);
        }
    }

    private void setViewBindings()
    {   
        vtk().setOnClickListener(R.id.loginBar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });
    }
    
    public void doLogin() {
        // Starts the auth service's login flow from the login bar tap.
        auth.get().doLogin(null, false);
    }    

    public void onDoneClick()
    {
        // The overlay is shown before the background work and is not hidden here, because the
        // activity is finished afterwards.
        vtk().findViewById(R.id.onboardLoadingOverlay).setVisibility(View.VISIBLE);
        (new AsyncTaskSimple<Void>()
        {
            protected Void doInBackground(Map<String, Object> keyvals) throws Exception 
            {
                // A failure saving the scores context is logged and skipped, so the alert
                // subscriptions below still run.
                try
                {
                    // save the user's default scores context
                    scoresContextFactory.get().saveDefaultScoresContext();
                }
                catch(Exception e) {
                    SLog.e(e);
                }

                Map<String, Object> params = Maps.newHashMap();
                // The tracked count is the number of favorites at the moment done is tapped.
                params.put("favTmCnt", favesService.get().getFavorites().size());
                tracker.get().logEventUserAction("onboardDoneClick", params);
                
                // subscribe to alerts and news for the user's favorited teams
                Set<TeamMVO> favTeams = favesService.get().getFavorites();
                // Every favorite team is subscribed to the default alert set, and league news is
                // then subscribed from the same teams.
                alertManager.get().subscribeToTeamAlertsByStrings(favTeams, alertManager.get().getDefaultAlerts());
                alertManager.get().autoSubscribeToLeagueNews(favTeams);
                
                AlertSyncService.startService(app.get(), false);
                
                return null;
            }

            @Override
            protected void onPostExecute(Map<String, Object> keyvals, AsyncPayload<Void> payload) {
                // This runs even when the background work threw. First run is marked, the app is
                // restarted and the activity is closed, so onboarding ends either way.
                try
                {
                    // log any exception from the background work
                    if (payload.hasException()) {
                        SLog.e(payload.getException());
                    }
                    firstRunService.get().markFirstRun();
                    app.get().restartAppSoftClearViewStack();                    
                    
                    // finish the onboarding activity
                    getActivity().finish();
                }
                catch(Exception e) {
                    SLog.e(e);
                }
            }
        }).execute();
    }
    
    /*
     * (non-Javadoc)
     * @see com.yahoo.citizen.android.ui.UIViewComponent2#onDestroy()
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        // Undo registration for changes that might occur outside of this fragment
        this.favesService.get().unregisterListener(this);
    }
    
    /**
     * Called by the host on resume. The button starts as done if any favorite exists, and a later
     * removal can flip it back to skip.
     */
    public void onParentResume()
    {
        // Start with an optimistic assessment of our state.
        this.setDoneButton(!this.favesService.get().getFavorites().isEmpty());
        
        // Make suggestions available.
        this.favesSuggester.get().onResume();
        // The suggester is resumed first so refreshSuggestions reads its current state.
        this.refreshSuggestions();
        this.scrollToTop();
    }
    
    public void onParentPause()
    {
        // Called by the host on pause, pairing with the suggester's onResume above.
        this.favesSuggester.get().onPause();
    }
    
    public void scrollToTop()
    {
        vtk().findViewById(R.id.onboardScroll).scrollTo(0, 0);
    }
    
    /**
     * Gets the device location in the background and loads suggested teams near it.
     */
    private void loadGeoSuggestions()
    {
        // Each showLoadingSymbol raises the action-bar loading count and must be matched by
        // hideLoadingSymbol, which onPostExecute calls.
        this.showLoadingSymbol();
        (new AsyncTaskSafe<Set<TeamMVO>>()
        {
            protected void onPreExecute() 
            {
                // obtain the location service on the calling thread
                OnboardingComponent.this.locationService.get();
            }
            
            protected Set<TeamMVO> doInBackground(Map<String, Object> keyvals) throws Exception 
            {
                // Both pair values are passed in pair order to the geo suggestion lookup, and the
                // linked set keeps the order the service returned.
                Pair<Double, Double> longLat = OnboardingComponent.this.locationService.get().getLongLat();
                return Sets.newLinkedHashSet(OnboardingComponent.this.favesService.get().getSuggestedTeamsByGeo(longLat.getFirst(), longLat.getSecond()));
            }
            
            protected void onPostExecute(Map<String,Object> keyvals, AsyncPayload<Set<TeamMVO>> payload)
            {
                try
                {
                    if (payload.hasException())
                    {
                        SLog.e(payload.getException());
                        // fail silently without showing a message to the user
                    }
                    
                    // If the lookup threw, the data is null and is replaced by an empty set, so
                    // the suggester is still notified and the lists are still redrawn.
                    Set<TeamMVO> suggestedTeams = payload.getData();
                    if (suggestedTeams == null)
                    {
                        suggestedTeams = Sets.newLinkedHashSet();
                    }
                    
                    OnboardingComponent.this.hideLoadingSymbol();
                    OnboardingComponent.this.favesSuggester.get().onGeoSuggestionsLoaded(suggestedTeams);
                    OnboardingComponent.this.refreshSuggestions();
                }
                catch(Exception e)
                {
                    SLog.e(e, "failed to load geo team suggestions");
                }
            };    
            
        }).execute();
    }
    
    private boolean shouldShowSuggestedFaves(Set<TeamMVO> suggestions) {
        // Locale.equals compares language, country and variant. For example, en_US and en_CA match
        // and bare "en" matches ENGLISH, but en_GB matches none of them, so suggestions stay
        // hidden there.
        return !suggestions.isEmpty() && (Locale.getDefault().equals(Locale.US) || Locale.getDefault().equals(Locale.CANADA) || Locale.getDefault().equals(Locale.ENGLISH));        
    }
    
    /**
     * Updates the favorites and suggestions lists and their visibility from the suggester.
     */
    private void refreshSuggestions()
    {
        // All three values are read from the suggester on each call, so this always reflects its
        // latest state.
        Set<TeamMVO> favorites = this.favesSuggester.get().getFavorites();
        Set<TeamMVO> suggestions = this.favesSuggester.get().getSuggestions();
        Map<TeamMVO,String> subLabels = this.favesSuggester.get().getSubLabels();
       
        boolean favesVisible = !favorites.isEmpty();
        boolean suggestionsVisible = shouldShowSuggestedFaves(suggestions);
        
        this.setMyTeamsVisible(favesVisible);
        if(favesVisible) {
            Map<TeamMVO,String> favoritedSubLabels = Maps.newHashMap();
            for(TeamMVO favorite : favorites)
            {
                // Favorites are labeled with their sport names, while suggestions use the
                // sub-labels the suggester built.
                favoritedSubLabels.put(favorite, StrUtl.getSportNames(favorite.getSports(), getContext()));
            }
            // A hidden list is not repopulated, so it keeps its old rows until it becomes visible
            // again.
            this.myTeamsComp.populateListView(favorites, favoritedSubLabels);
        }
        this.setSuggestionsVisible(suggestionsVisible);
        if(suggestionsVisible) {
            this.suggestionsComp.populateListView(suggestions, subLabels);
        }
    }
    
    private void showLoadingSymbol()
    {
        // The action bar keeps a count, so overlapping geo and team loads show the spinner until
        // both have decremented.
        this.getActivity().getYActionBar().incLoading();
    }
    
    private void hideLoadingSymbol()
    {
        this.getActivity().getYActionBar().decLoading();
    }

    
    /**
     * Load up any suggestions related to the given team.
     * @param team favorite team to load suggestions for.
     */
    private void loadTeamSuggestions(final TeamMVO team)
    {
        // If building or starting the task throws, the count raised by showLoadingSymbol is
        // lowered again in the catch.
        try
        {
            this.showLoadingSymbol();
            (new AsyncTaskSafe<List<TeamMVO>>()
            {
                protected List<TeamMVO> doInBackground(Map<String,Object> keyvals) throws Exception
                {
                   // Runs off the main thread and asks the favorites service for teams related to
                   // the newly favorited team.
                   return OnboardingComponent.this.favesService.get().getSuggestedTeamsByTeam(team);
                }
                
                protected void onPostExecute(Map<String,Object> keyvals, AsyncPayload<List<TeamMVO>> payload)
                {
                    try 
                    {
                        if(payload.hasException())
                        {
                            SLog.e(payload.getException());
                            // fail silently without showing a message to the user
                        }

                        OnboardingComponent.this.hideLoadingSymbol();
                        List<TeamMVO> suggestedTeams = payload.getData();
                        // A failed lookup gives null data, which becomes an empty list so the
                        // suggester still records a result for this team.
                        if (suggestedTeams == null)
                        {
                            suggestedTeams = Lists.newArrayList();
                        }
                 
                        Set<TeamMVO> priorSuggestions = favesSuggester.get().getSuggestions();
                        favesSuggester.get().onTeamSuggestionsLoaded(team, suggestedTeams);
                        Set<TeamMVO> newSuggestions = favesSuggester.get().getSuggestions();
                        
                        // This is a reference comparison, so the lists are redrawn only when
                        // getSuggestions returns a different object after the load. An in-place
                        // change to the same set does not trigger a redraw.
                        if (priorSuggestions != newSuggestions)
                        {
                            OnboardingComponent.this.refreshSuggestions();
                        }
                    } 
                    catch (Exception e)
                    {
                        SLog.e(e, "could not load suggested team for %s", team);
                    }
                }
            }).execute();
        }
        catch(Exception e)
        {
            SLog.e(e);
            this.hideLoadingSymbol();
        }
    }
    
    private void hideLoginBar()
    {
        // The login and visibility helpers below only toggle views. Each list helper switches its
        // component, header and divider together.
        vtk().findViewById(R.id.loginBar).setVisibility(View.GONE);
    }
    private void showLoginBar()
    {
        vtk().findViewById(R.id.loginBar).setVisibility(View.VISIBLE);
    }
    private void setMyTeamsVisible(boolean visible)
    {
        vtk().findViewById(R.id.myTeamsComp).setVisibility(visible ? View.VISIBLE : View.GONE);
        vtk().findViewById(R.id.myTeamsHeader).setVisibility(visible ? View.VISIBLE : View.GONE);
        vtk().findViewById(R.id.myTeamsHeaderDivider).setVisibility(!visible ? View.GONE : View.VISIBLE);
    }
    
    private void setSuggestionsVisible(boolean visible)
    {
        vtk().findViewById(R.id.suggestionsComp).setVisibility(visible ? View.VISIBLE : View.GONE);
        vtk().findViewById(R.id.teamSuggestionsHeader).setVisibility(visible ? View.VISIBLE : View.GONE);
        vtk().findViewById(R.id.teamSuggestionsHeaderDivider).setVisibility(!visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Called after a login completes; the login bar is hidden straight away.
     */
    public void onLoginDone() {
        this.hideLoginBar();
        
        //now we need to kick off the updates
        Set<TeamMVO> oldFaves = favesSuggester.get().getFavorites();
        Set<TeamMVO> newFaves = favesService.get().getFavorites();
        // Removing the suggester's favorites from the service's favorites leaves the teams that
        // arrived with the account.
        newFaves.removeAll(oldFaves);
        //only the first few new favorites are handled here
        int limit = 3;
        for(TeamMVO team : newFaves)
        {
            this.onFavoriteTeamAdded(team, EventConstants.OnboardView.OnboardFavoriteSource.LOGIN);
            limit--;
            if(limit <= 0) {
                break;
            }
        }
        // The suggester is then synced with all favorites, including any past the limit, and the
        // lists are redrawn.
        favesSuggester.get().updateSuggestionsAndFavorites();
        refreshSuggestions();
    }

	/**
	 * Re-runs the sign-in check, so after logout the bar shows again unless the sign-in header
	 * flag is on.
	 */
	public void onLogout()
    {
	    // Re-establish whether we should show the signin header.
    	this.setSignInVisibilityFromExperiment();
    }
}
