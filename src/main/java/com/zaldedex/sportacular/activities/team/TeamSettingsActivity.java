/*
 * Team settings screen that lists the active team sports for the device locale through
 * LeagueConfTeamSettingsComp, optionally starting on an initial sport taken from the intent.
 * Tapping a team row stores that team as the activity's current team, which getTeam exposes. The
 * tap also opens a dialog holding TeamSettingsComp, and dismissing that dialog notifies the row's
 * observer that alerts changed.
 */
package com.zaldedex.sportacular.activities.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.zaldedex.android.activities.banner.SportacularActivityChromeCast;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeBasic;
import com.zaldedex.sportacular.component.team.TeamSettingsComp;
import com.yahoo.android.comp.DialogComponent;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.android.ui.team.LeagueConfTeamSettingsComp;
import com.yahoo.citizen.android.ui.team.TeamSettingsSelectorComp;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.TeamMVO;

import java.util.Locale;

public class TeamSettingsActivity extends SportacularActivityChromeCast implements TeamIdentifiable {

	public static final int RETURN_FROM_SETTINGS = 19;

	private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    /**
     * Replaced on each row tap before the dialog opens, so getTeam returns the last tapped team;
     * null until the first tap.
     */
    private TeamMVO team;
    private LeagueConfTeamSettingsComp comp;


    @Override
    protected void initActionBar(SportacularActionBar actionbar) {
        TitleModeBasic tm =new TitleModeBasic(this);
        tm.setTitle(getString(R.string.team_settings_label));
        actionbar.setActionMode(tm);
    }

    @Override
    public ViewGroup buildContentView() {
        return (ViewGroup)getLayoutInflater().inflate(R.layout.default_linearlayout_vertical_wf, null);
    }

    @Override
    protected void onCreateSuccess(Bundle savedInstanceState) {
        super.onCreateSuccess(savedInstanceState);

        try {
            SportacularIntent intent = getSIntent();
            // Only the settings-specific intent can carry an initial sport; any other
            // SportacularIntent yields null here.
            Sport initialSport = intent instanceof TeamSettingsActivityIntent ?
                                 ((TeamSettingsActivityIntent)intent).getInitialSport() :
                                 null;
            // Sports come from the factory filtered for the TEAMS page function and ordered with
            // the default locale first.
            comp = new LeagueConfTeamSettingsComp(this, sportFactory.get().getActiveSportsByLocaleFirstAndPageFunction(Locale.getDefault(), SportFactory.PageFunction.TEAMS), initialSport);
            comp.setTeamSettingsRowClickListener(new TeamSettingsSelectorComp.TeamSettingsRowClickListener() {
                @Override
                public void onItemClick(int position, final TeamMVO team, final TeamSettingsSelectorComp.TeamSettingsAlertsChangedObserver observer) {
                    // Stored before TeamSettingsComp is built, so getTeam reflects the tapped team
                    // while the dialog is open.
                    TeamSettingsActivity.this.team= team;
                    TeamSettingsComp teamSettingsComp = new TeamSettingsComp(TeamSettingsActivity.this);
                    DialogComponent alertComp = new DialogComponent(getActivity(), teamSettingsComp) {
                    	@Override
                        protected void onDismiss() {
                            // Each dismissal notifies the observer, whether or not any setting
                            // changed.
                            observer.notifyAlertsChanged();
                        }
                    };
                    getMgrComp().activate(alertComp);
                }
            });
            // The list component is placed into R.id.container in the layout inflated by
            // buildContentView.
            getCompMgr().activateAndPutToViewTree(R.id.container, comp);
        } catch (Exception e) {
            SLog.e(e);
            CoreExceptionHandler.handleError(getActivity(), e);
        }
    }

    @Override
    public TeamMVO getTeam() {
        return team;
    }

    /**
     * The initial sport is stored as an enum under INITIAL_SPORT; the single-sport constructor
     * leaves it unset, so getInitialSport returns null.
     */
    public static class TeamSettingsActivityIntent extends SportacularIntent {
        public static final String INITIAL_SPORT = "initial_sport";
        
        
        protected TeamSettingsActivityIntent(Intent intent) {
            super(intent);
        }

        public TeamSettingsActivityIntent(Sport sport) {
            super(TeamSettingsActivity.class, sport);
        }

        public TeamSettingsActivityIntent(Sport sport, Sport initialSport) {
            super(TeamSettingsActivity.class, sport);
            putEnum(INITIAL_SPORT, initialSport);
        }
        
        public Sport getInitialSport() {
            return getEnum(INITIAL_SPORT, Sport.class, null);
        }
    }
}
