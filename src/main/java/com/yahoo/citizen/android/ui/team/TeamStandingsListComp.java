/*
 * Loads league standings for the current sport and optional conference in a background task, then
 * fills a pull-to-refresh list with division headers and team rows through a sport-specific
 * TeamStandingsAdapter. The sport, conference and context key are copied into the task before it
 * runs. When the task finishes, the result is applied only if getContextKey() still equals the
 * copied key, so output from an older selection is dropped. updateContext must run after the sport
 * or conference changes for contextKey to reflect them, and a configuration change starts a new
 * refresh.
 */
package com.yahoo.citizen.android.ui.team;

import android.content.res.Configuration;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.webdao.CoreWebDao;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.android.ui.team.renderer.TeamStandingsAdapter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ConferenceMVO;
import com.yahoo.citizen.vdata.data.LeagueStandingMVO;
import com.yahoo.citizen.vdata.data.LeagueTeamStandingMVO;

import java.util.List;

/**
 * Parses a MVO team data structure to prepare data for team standings
 * list rendering in the light of a sport conference setting.
 */
public class TeamStandingsListComp extends TeamStandingsListBaseComp implements HasConference {
    
    /**
     * Key taken at the last updateContext call; doRefresh's task copies it and later compares it
     * with a freshly computed key.
     */
    private String contextKey;
    private ConferenceMVO conf;

    public TeamStandingsListComp(SportacularActivity activity) {
        super(activity);
    }

    /**
     * Recomputes contextKey from the new sport and the current conference, so when both change,
     * setConference should come first.
     */
    protected void updateContext(Sport sport) {

        setSport(sport);
        contextKey = getContextKey();
    }

    /**
     * Builds "sport-conferenceId" and writes null for a missing part; a sport whose name() is S
     * with conference id 12 gives S-12, and no conference gives S-null.
     */
    protected String getContextKey() {
        return String.format("%s-%s", getSport() == null ? "null" : getSport().name(), conf == null ? "null" : ""
                + conf.getConferenceId());
    }

    @Override
    protected void doRefresh() {
        try {
            new SimpleProgressTask(getContext()) {

                private final Lazy<CoreWebDao> webDao = Lazy.attain(this, CoreWebDao.class);
                private String contextKey;
                private Sport sport;
                private ConferenceMVO conf;
                private TeamStandingsAdapter adapter;

                // Keeps existing rows visible if the list already has items, otherwise shows the
                // loading state, then snapshots the outer state so the background step works on
                // fixed values even if the selection changes meanwhile.
                @Override
                protected void onPreExecute() {
                    if (refreshingListView.getRefreshableView().getCount() > 0) {
                        showResults();
                    }
                    else {
                        showLoading();
                    }

                    contextKey = TeamStandingsListComp.this.contextKey;
                    sport = TeamStandingsListComp.this.getSport();
                    conf = TeamStandingsListComp.this.conf;
                }

                @Override
                protected void doInBackground() throws Exception {
                    // Looked up on every refresh; the list only receives it in onPostExecute.
                    adapter = getCompFactory(sport).getTeamStandingsAdapter(TeamStandingsListComp.this.getContext());
                    Long confId = null;

                    if (null != conf) {
                        confId = conf.getConferenceId();
                    }

                    // Rank numbers are shown for every sport except those where isNCAA() is true.
                    boolean showRank = !sport.isNCAA();
                    List<LeagueStandingMVO> standings = webDao.get().getStandings(sport, confId);

                    // With more than one league, every division header gets a label, even in a
                    // league with a single group.
                    boolean moreThanOneLeague = standings.size() > 1;
                    for (LeagueStandingMVO league : standings) {

                        // A league without groups gets one header with its own name, followed by
                        // its teams.
                        if (league.getGroups() == null) {
                            adapter.addDivision(league.getName());
                            for (LeagueTeamStandingMVO team : league.getTeams()) {
                                adapter.addTeam(team, showRank); 
                            }
                        }
                        else {
                            boolean moreThanOneDivision = league.getGroups().size() > 1;
                            for (LeagueStandingMVO div : league.getGroups()) {
                                // One league holding two groups labels both headers, while one
                                // league holding one group still adds a division row but with a
                                // blank label.
                                if (moreThanOneDivision || moreThanOneLeague) {
                                    adapter.addDivision(getDivisionLabel(league, div));
                                }
                                else {
                                    adapter.addDivision("");
                                }
                                for (LeagueTeamStandingMVO team : div.getTeams()) {
                                    adapter.addTeam(team, showRank);
                                }
                            }
                        }
                    }
                    // Appended last so the footer follows every team row.
                    if (adapter.hasExtraIndicators()){
                        adapter.addFooter();
                    }
                }
                
                // Returns the division name alone when isNCAA() is true, otherwise the league
                // abbreviation and the division name, so abbreviation X and division East give "X
                // East".
                private String getDivisionLabel(LeagueStandingMVO league, LeagueStandingMVO div) {
                    if (sport.isNCAA()) {
                        return div.getName();
                    }
                    else {
                        return String.format("%s %s", league.getAbbr(), div.getName());
                    }
                }
 
                @Override
                protected void onPostExecute(Exception exception) {
                    try {
                        // Rethrowing routes a background failure into the catch below, which logs
                        // it, resets the list and shows the failure state.
                        if (null != exception)
                            throw exception;

                        // On a mismatch the new adapter is discarded and the list keeps its
                        // current content.
                        if (TeamStandingsListComp.this.getContextKey().equals(contextKey)) {
                            refreshingListView.setAdapter(adapter);
                            if (0 < adapter.getCount()) {
                                // Restores the position kept in firstVisibleItem so a refresh does
                                // not jump the scroll.
                                refreshingListView.getRefreshableView().setSelection(firstVisibleItem);
                                showResults();
                            }
                            else {
                                showNoResults();
                            }
                        }

                        // Ends the refresh cycle on success, whether or not the results were
                        // applied.
                        refreshingListView.onRefreshCycleComplete();
                    }
                    catch (Exception ex) {
                        SLog.e(ex);
                        resetRefreshingListView(sport);
                        showFailure();
                    }
                }
            }.execute();
        }

        catch (Exception e) {
            SLog.e(e);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each refresh asks getTeamStandingsAdapter again, so if it returns a new instance, width
        // checks such as those in the Mlb adapters' constructors run for the new screen.
        doRefresh();
    }

    @Override
    public ConferenceMVO getConference() {
        return conf;
    }

    @Override
    public void setConference(ConferenceMVO conference) {
        // Only stores the conference; contextKey and the list stay as they are until updateContext
        // or doRefresh runs.
        this.conf = conference;
    }
}
