/*
 * Onboarding screen for picking favorite teams in one sport. It shows a progress view, then
 * fetches every team of the intent's sport on a background task. It then swaps the container's
 * contents for a TeamFavoritingComponent filled with those teams. A failed or empty load shows an
 * error toast and closes the screen. While resumed, it listens to FavoriteTeamsService and reports
 * each add or remove to the onboarding tracker.
 */
package com.zaldedex.sportacular.activities.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zaldedex.android.activities.banner.SportacularActivityChromeCast;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeBasic;
import com.zaldedex.sportacular.component.tabs.TabsComponentOld;
import com.zaldedex.sportacular.component.team.TeamFavoritingComponent;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.zaldedex.sportacular.service.OnboardTrackerService;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.android.core.tracking.EventConstants;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSafe;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.mobile.ysports.view.IViewController;

import java.util.Collection;
import java.util.Map;

/**
 * Activity to choose favorites
 */
public class TeamFavoritingActivity extends SportacularActivityChromeCast implements TabsComponentOld.OnTabChangeListener, FavoriteTeamsService.FavoriteTeamsListener {
	
	private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);
	private final Lazy<FavoriteTeamsService> favesService = Lazy.attain(this, FavoriteTeamsService.class);
	private final Lazy<OnboardTrackerService> onboardTracker = Lazy.attain(this, OnboardTrackerService.class);
	
	@Override
	public ViewGroup buildContentView() {
        // Inflated without a parent; begunLoading and doneLoading both look up
        // R.id.onboard_container inside it.
        ViewGroup container = (ViewGroup)getLayoutInflater().inflate(R.layout.onboard_default_layout, null);
        return container;
    }

	/**
	 * Key under which the sport is passed in the execute call and read back from keyvals in
	 * doInBackground.
	 */
	public static String SPORT = "sport";
	
    public static class TeamFavoritingActivityIntent extends SportacularIntent {
        protected TeamFavoritingActivityIntent(Intent intent) {
            super(intent);
        }

        public TeamFavoritingActivityIntent(Sport sport) {
            super(TeamFavoritingActivity.class, sport);
        }
    }

    @Override
    protected boolean isPartOfOnboarding() {
        // Tells the base activity that this screen belongs to the onboarding flow.
        return true;
    }

    @Override
    protected void onCreateSuccess(Bundle savedInstanceState) {
        super.onCreateSuccess(savedInstanceState);
        // The progress view is added before the fetch starts, so it shows during the load until
        // doneLoading clears the container.
        begunLoading();
        
        try {
            new AsyncTaskSafe<Collection<TeamMVO>>() {

                @Override
                protected Collection<TeamMVO> doInBackground(Map<String, Object> keyvals) throws Exception {
                	// The cast relies on execute having put a Sport value under SPORT.
                	return webDao.get().getAllTeamsBySportFlat((Sport) keyvals.get(SPORT));
                }

                @Override
                protected void onPostExecute(Map<String, Object> params, AsyncPayload<Collection<TeamMVO>> payload) {
                    
                    try { 
                        // A failed fetch is only logged; doneLoading is still called with whatever
                        // getData returns, so a missing list takes its error path.
                        if(payload.hasException()) {
                            SLog.e(payload.getException());
                        }
                        doneLoading(payload.getData());
                    } catch (Exception e) {
                        SLog.e(e);
                    }
                }
            }.execute(SPORT, getSIntent().getSport());
        } catch (Exception e) {
            SLog.e(e);
            CoreExceptionHandler.handleError(getActivity(), e);
        }
    }
    
    @Override
    public void onResumeInit() {
        super.onResumeInit();
        
        // Registration here pairs with the unregistration in onPauseInit, so add and remove
        // callbacks are tracked only while the screen is resumed.
        favesService.get().registerListener(this);
    }
    
    @Override
    public void onPauseInit() {
        super.onPauseInit();
        
        favesService.get().unregisterListener(this);
    }

    public void begunLoading() {
        ViewGroup layout = (ViewGroup)findViewById(R.id.onboard_container);
        // Inflated against the container for its layout parameters but not attached, then added
        // explicitly on the next line.
        View progressView = getLayoutInflater().inflate(R.layout.progress_layout, layout, false);
        layout.addView(progressView);
    }
    
    public void doneLoading(Collection<TeamMVO> teams) {
        // The component is built before the progress view is removed, then attached into the
        // now-empty container.
        TeamFavoritingComponent faveComponent = new TeamFavoritingComponent(TeamFavoritingActivity.this, true);
        ((ViewGroup)findViewById(R.id.onboard_container)).removeAllViews();
        getRootComponent().attachAndActivate(R.id.onboard_container, faveComponent);

        // Example: a list of 30 teams fills the list view, while null or an empty collection shows
        // a long toast and finishes the activity.
        if(teams != null && !teams.isEmpty()) {
            faveComponent.populateListView(teams);
        } else {
            Toast.makeText(app(), getResources().getString(R.string.error_could_not_load_teams_list), Toast.LENGTH_LONG).show();
            finish();
        }
    }
    
    @Override
    public void onTabChanged(IViewController vc) {
		// Any tab switch triggers a refresh, passing null as its argument.
		onRefresh(null);
	}


    @Override
    protected void initActionBar(SportacularActionBar actionbar) {
        Sport sport = getSIntent().getSport();
        TitleModeBasic tm = new TitleModeBasic(this);
        // The title is the long name of the sport from the intent.
        tm.setTitle(getString(sport.getLongNameRes()));
        actionbar.setActionMode(tm);
    }

    @Override
    public void onFavoriteTeamAdded(TeamMVO teamVO) {
        // Both callbacks tag the tracking event with the LEAGUE_DRILL_DOWN source.
        onboardTracker.get().trackAddFavorite(teamVO, EventConstants.OnboardView.OnboardFavoriteSource.LEAGUE_DRILL_DOWN);
        
    }

    @Override
    public void onFavoriteTeamRemoved(TeamMVO teamVO) {
        onboardTracker.get().trackRemoveFavorite(teamVO, EventConstants.OnboardView.OnboardFavoriteSource.LEAGUE_DRILL_DOWN);
    }
}
