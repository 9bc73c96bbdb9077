/*
 * Shows one team's screen, with that team identified by the id in the launching intent. On create,
 * a background task behind a loading dialog fetches the team by that id. It then replaces the body
 * with a sliding-tabs view and starts a background schedule fetch for the same team. An
 * unknown-host or socket failure offers a retry that restarts the activity; any other failure goes
 * to the core error handler. The loaded team is exposed through getTeam, which returns null until
 * the fetch has assigned it.
 */
package com.zaldedex.sportacular.activities.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaldedex.android.activities.banner.SportacularActivityChromeCast;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.AlertsDialogYAction;
import com.zaldedex.sportacular.actionbar.RefreshYAction;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeBasic;
import com.zaldedex.sportacular.component.team.TeamSlidingTabsView;
import com.zaldedex.sportacular.data.webdao.TeamWebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.android.core.util.AsyncTaskSimple;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.mobile.ysports.manager.ScreenEventManager;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Map;

public class TeamActivity extends SportacularActivityChromeCast implements TeamIdentifiable {

	/**
	 * Null until the background fetch assigns it; getTeam and preloadTabs both read this field.
	 */
	private TeamMVO team;
	/**
	 * Assigned in buildContentView; the post-execute step clears it and adds the tabs view, so the
	 * content view must already be built by then.
	 */
	private LinearLayout mainBody;
	
	private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private final Lazy<TeamWebDao> teamWebDao = Lazy.attain(this, TeamWebDao.class);
	private final Lazy<ScreenEventManager> screenEvents = Lazy.attain(this, ScreenEventManager.class);

	@Override
	public ViewGroup buildContentView() {
		// Inflated without a parent; only the mainBody child is kept, as the host for the tabs
		// view.
		ViewGroup vg = (ViewGroup) getLayoutInflater().inflate(R.layout.deprecated_default_linearlayout_activity, null);		
        mainBody = (LinearLayout) vg.findViewById(R.id.mainBody);
        return vg;
	}
	
    private TeamActivityIntent         intent;
    
    /**
     * Wraps the launching Intent on first use and caches the wrapper, so onCreateSuccess and
     * initActionBar read the same object.
     */
    public TeamActivityIntent getTeamActivityIntent() {
        if(intent == null) {
            intent = new TeamActivityIntent(getIntent());
        }
        return intent;
    }

    @Override
    protected void onCreateSuccess(Bundle savedInstanceState) {
        super.onCreateSuccess(savedInstanceState);
        try {
            final TeamActivityIntent intent = getTeamActivityIntent();
                
            // With no team held yet, the team is fetched first and the preload follows; with a
            // team already set, only the schedule preload runs.
            if(team == null) {
                new SimpleProgressTask(this, getResources().getString(R.string.loading), true) {

                    @Override
                    protected void doInBackground() throws Exception {
                        // Runs off the main thread; an exception thrown here is handed to
                        // onPostExecute as e instead of propagating.
                        team = teamWebDao.get().getTeamByCsnId(intent.getTeamCsnId());
                    }

                    @Override
                    protected void onPostExecute(Exception e) {
                        try {
                            // Rethrowing the background exception lets the catch clauses below
                            // sort it by type: unknown host and socket errors get the retry
                            // dialog, and anything else goes to CoreExceptionHandler.
                            if(e != null) throw e;
                            
                            // Clearing first keeps exactly one tabs view in the body.
                            mainBody.removeAllViews();
                            TeamSlidingTabsView tabsView = new TeamSlidingTabsView(getContext(), null);
                            mainBody.addView(tabsView);
                            tabsView.render();
                            // The preload starts only after team has been set, because it passes
                            // team to the schedule fetch.
                            preloadTabs();

                        } catch(UnknownHostException uhe) {
                            SLog.e(uhe);
                            showNoDataReloadDialog();
                        } catch(SocketException se) {
                            SLog.e(se);
                            showNoDataReloadDialog();
                        } catch (Exception ex){
                            CoreExceptionHandler.handleError(TeamActivity.this, ex);
                        }
                    }
                }.execute();
            } else {
                preloadTabs();
            }
        } catch (Exception e) {
            // Only failures in setting up or starting the task land here; they are logged and sent
            // through lch().sendErrorResults.
            SLog.e(e);
            lch().sendErrorResults(e);
        }
    }
    
    private void showNoDataReloadDialog() {
        // The retry action asks the application to restart this activity, which runs
        // onCreateSuccess and the team fetch again.
        CSApplicationBase.showNoDataDialogBackOr(getActivity(), getResources().getString(R.string.retry), new Runnable() {

            @Override
            public void run() {
                app.get().restartActivity(getActivity());
            }
        });
    }

    /**
     * Preload tabs
     */
    private void preloadTabs() {
        
        new AsyncTaskSimple<Void>() {

            @Override
            protected Void doInBackground(Map<String, Object> keyvals) throws Exception {
                try {

                    // The returned schedule is discarded here, and any failure is logged and
                    // swallowed so it never reaches the screen.
                    teamWebDao.get().getTeamSchedule(team);
                } catch(Exception e) {
                    SLog.e(e);
                }
                return null;
            }
        }.execute();
    }

	@Override
	public TeamMVO getTeam() {
		// Returns null if the fetch has not finished or has failed.
		return team;
	}  
	


    @Override
    protected void initActionBar(SportacularActionBar actionbar) {
        TitleModeBasic tm = new TitleModeBasic(this);

        TeamActivityIntent teamIntent = getTeamActivityIntent();
        String teamName = teamIntent.getTeamName();
        // When the intent carries an empty or missing team name, the title is left as
        // TitleModeBasic sets it by default.
        if(teamIntent != null && !StrUtl.isEmpty(teamName)) {
            tm.setTitle(teamName);
        }
        actionbar.setActionMode(tm);

        actionbar.addSecondaryMenuOption(new RefreshYAction(getContext()) {
            @Override
            public void onClick() {
                // Runs the base refresh behaviour first, then fires a refresh request through
                // ScreenEventManager with the flag true.
                super.onClick();
                screenEvents.get().fireRefreshRequested(true);
            }
        });
        actionbar.addSecondaryMenuOption(new AlertsDialogYAction(this.getContext()));
    }
    
    @Override
    protected String getBreadcrumbContext() {
        // Uses the intent's toString, so the breadcrumb reads "teamName:…, teamCsnId:…".
        return getSIntent().toString();
    }

    /**
     * Carries the team id and display name as string extras under "teamCsnId" and "teamName".
     */
    public static class TeamActivityIntent extends SportacularIntent {
        protected TeamActivityIntent(Intent intent) {
            super(intent);
        }

        public TeamActivityIntent(Sport sport, String teamCsnId, String teamName) {
            super(TeamActivity.class, sport);
            putString("teamCsnId",teamCsnId);
            setTeamName(teamName);
        }
        public void setTeamName(String name){ putString("teamName", name);}
        public String getTeamName(){return getString("teamName", null);}
        /**
         * A missing name yields null, while a missing id yields an empty string, which
         * getTeamByCsnId then receives.
         */
        public String getTeamCsnId() { return getString("teamCsnId", ""); }

        @Override
        public String toString() {
            return "teamName:" + getTeamName() + ", teamCsnId:" + getTeamCsnId();
        }
    }
}
