/*
 * Hosts a drill-down of settings screens in R.id.container: a league list, then a conference list
 * for NCAA sports, then a team list for the chosen sport and conference. A row click on one screen
 * builds the next screen and destroys the earlier screen of that kind. onBackPressed steps back
 * one level by checking which screen the container currently holds. Team row clicks go to the
 * listener set through setTeamSettingsRowClickListener.
 */
package com.yahoo.citizen.android.ui.team;

import android.content.Context;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.ui.UIViewComponent;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ConferenceMVO;

import java.util.List;

import org.json.JSONObject;

@Deprecated
public class LeagueConfTeamSettingsComp extends UIViewComponent {

    private final List<Sport> sports;
    private Sport initialSport;
    private LeagueSettingsSelectorComp leagueComp;
    private TeamSettingsSelectorComp teamComp;
    /**
     * Read each time a team screen is built, so it must be set before then; a later change does
     * not reach a teamComp that already exists.
     */
    private TeamSettingsSelectorComp.TeamSettingsRowClickListener teamSettingsRowClickListener;
    private ConfSettingsSelectorComp confComp;
    /**
     * A league tap opens the conference list for NCAA sports and the team list for all other
     * sports.
     */
    private final LeagueSettingsSelectorComp.LeagueSettingsRowClickListener leagueClick = new LeagueSettingsSelectorComp.LeagueSettingsRowClickListener() {

        @Override
        public void onItemClick(int position, Sport sport) {
            activateNewTeamOrConfComp(sport);
        }
    };
    /**
     * Passes the tapped conference on to a new team screen.
     */
    private final ConfSettingsSelectorComp.ConfSettingsRowClickListener confClick = new ConfSettingsSelectorComp.ConfSettingsRowClickListener() {

        @Override
        public void onItemClick(int position, Sport sport, ConferenceMVO c) {
            activateNewTeamComp(sport, c);
        }
    };

    public LeagueConfTeamSettingsComp(Context context, List<Sport> sports, Sport initialSport) {
        super(context, R.layout.default_linearlayout_vertical_wf);
        this.sports = sports;
        this.initialSport = initialSport;
    }

    private void activateNewTeamOrConfComp(Sport sport) {
        if (sport.isNCAA()) {
            activateNewConfComp(sport);
        } else {
            activateNewTeamComp(sport, null);
        }
    }

    @Override
    protected void onCreate(JSONObject savedInstanceState, long savedInstanceStateAge) {
        super.onCreate(savedInstanceState, savedInstanceStateAge);
        // With an initial sport that is in the list, the league screen is created but not shown,
        // so back navigation still has it to return to. Otherwise the league list is the first
        // screen.
        if (initialSport != null && sports.contains(initialSport)) {
            leagueComp = new LeagueSettingsSelectorComp(getContext(), sports);
            leagueComp.setRowClickListener(leagueClick);
            activateNewTeamOrConfComp(initialSport);
        } else {
            activateNewLeagueComp(sports);
        }

    }

    /**
     * Returns true if it had a sub-screen it could go back to. False else
     */
    @Override
    public boolean onBackPressed() {
        // The component currently in the container is compared by identity. An NCAA team screen
        // goes back to conferences, and any other team screen or the conference screen goes back
        // to leagues. The league screen returns false so the caller handles back.
        boolean ret = true;
        if (teamComp == getCompMgr().findByContainerResId(R.id.container)) {
            if (teamComp.getSport().isNCAA()) {
                getCompMgr().activateAndReplace(R.id.container, confComp);
            } else {
                getCompMgr().activateAndReplace(R.id.container, leagueComp);
            }
        } else if (confComp == getCompMgr().findByContainerResId(R.id.container)) {
            getCompMgr().activateAndReplace(R.id.container, leagueComp);
        } else {
            ret = false;
        }
        return ret;
    }

    private void activateNewLeagueComp(List<Sport> sports) {
        leagueComp = new LeagueSettingsSelectorComp(getContext(), sports);
        leagueComp.setRowClickListener(leagueClick);
        getCompMgr().activateAndPutToViewTree(R.id.container, leagueComp);
    }

    /**
     * The previous conference screen is destroyed before its replacement is built.
     */
    private void activateNewConfComp(Sport sport) {
        getCompMgr().destroy(confComp);
        confComp = new ConfSettingsSelectorComp(getContext(), sport);
        confComp.setRowClickListener(confClick);
        getCompMgr().activateAndSwap(R.id.container, confComp);
    }

    /**
     * Non-NCAA sports pass a null conference.
     */
    private void activateNewTeamComp(Sport sport, ConferenceMVO conf) {
        getCompMgr().destroy(teamComp);
        teamComp = new TeamSettingsSelectorComp(getContext(), sport, conf);
        teamComp.setRowClickListener(teamSettingsRowClickListener);
        getCompMgr().activateAndSwap(R.id.container, teamComp);
    }

    public void setTeamSettingsRowClickListener(
            TeamSettingsSelectorComp.TeamSettingsRowClickListener teamSettingsRowClickListener) {
        this.teamSettingsRowClickListener = teamSettingsRowClickListener;
    }
}
