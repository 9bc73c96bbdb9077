/*
 * Loads playoff race standings for the component's sport in a background task and fills the
 * sport's playoff race adapter with header and team rows. onPreExecute picks the loading or
 * results view and captures the sport, and doInBackground builds the adapter from the web DAO
 * standings. onPostExecute then installs the adapter, restores the scroll position and ends the
 * refresh cycle, or shows the failure state. Depending on the adapter, each conference is split
 * into division leaders and wildcard teams, or each standing group is listed as one division.
 */
package com.yahoo.citizen.android.ui.team;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.webdao.CoreWebDao;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.android.ui.team.renderer.TeamStandingsAdapter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.LeagueStandingMVO;
import com.yahoo.citizen.vdata.data.LeagueTeamStandingMVO;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;

public class PlayoffRaceComp extends TeamStandingsListBaseComp {

    public PlayoffRaceComp(SportacularActivity context, Sport sport) {
        super(context, sport);
    }

    /*****************************************************************************************************************
	 * DATA LOADING/REFRESH
	 *****************************************************************************************************************/
    @Override
    protected void doRefresh() {
        try {
            new SimpleProgressTask(getContext()) {
                private Sport sport;
                private TeamStandingsAdapter adapter;
                private final Lazy<CoreWebDao> webDao = Lazy.attain(this, CoreWebDao.class);

                @Override
                protected void onPreExecute() {
                    // An empty list shows the loading overlay; a list that already has rows stays
                    // visible while it reloads.
                    if (!(refreshingListView.getRefreshableView().getCount() > 0)) {
                        showLoading();
                    } else {
                        showResults();
                    }
                    // Read on the UI thread before the background work, so the adapter and the DAO
                    // call use the same sport.
                    sport = getSport();
                }

                @Override
                protected void doInBackground() throws Exception {
                    // A new adapter is built on each refresh, so rows never carry over between
                    // refreshes.
                    adapter = getCompFactory(sport).getPlayoffRaceAdapter(getContext());

                    List<LeagueStandingMVO> standings = webDao.get().getPlayoffRaceStandings(sport);

                    // Each conference becomes a leaders section and a wildcard section; leaders
                    // are added with false and the other teams with true as addTeam's second
                    // argument.
                    if (adapter.showDivisionLeadersSeparateFromWildcard()) {
                        for (LeagueStandingMVO conf : standings) {
                            List<LeagueTeamStandingMVO> divLeaders = conf.getDivisionLeaders();
                            if (divLeaders != null && !divLeaders.isEmpty()) {
                                adapter.addDivision(getResources().getString(R.string.leaders, conf.getAbbr()));
                                for (LeagueTeamStandingMVO team : divLeaders) {
                                    adapter.addTeam(team, false);
                                }
                            }

                            // Leaders are removed from a copy of the conference's teams so each
                            // team appears once: 15 teams with 3 leaders give 3 leader rows and 12
                            // wildcard rows.
                            List<LeagueTeamStandingMVO> divWildCard = Lists.newArrayList(conf.getTeams());
                            if (divLeaders != null) {
                                divWildCard.removeAll(divLeaders);
                            }
                            if (divWildCard != null && !divWildCard.isEmpty()) {
                                adapter.addHeader(getResources().getString(R.string.conf_wildcard, conf.getAbbr()));
                                for (LeagueTeamStandingMVO team : divWildCard) {
                                    adapter.addTeam(team, true);
                                }
                            }
                        }
                    } else {
                        for (LeagueStandingMVO div : standings) {
                            adapter.addDivision(div.getName());
                            for (LeagueTeamStandingMVO team : div.getTeams()) {
                                adapter.addTeam(team, true);
                            }
                        }
                    }

                    // The footer row is added only when the adapter reports extra indicators.
                    if (adapter.hasExtraIndicators()) {
                        adapter.addFooter();
                    }
                }

                @Override
                protected void onPostExecute(Exception e) {
                    try {
                        if (e != null) {
                            throw e;
                        }
                        // An empty adapter is not installed; the no-results state is shown
                        // instead.
                        if (adapter.getCount() > 0) {
                            refreshingListView.setAdapter(adapter);
                            // firstVisibleItem restores the earlier scroll position after the
                            // adapter is swapped.
                            refreshingListView.getRefreshableView().setSelection(firstVisibleItem);
                            showResults();
                        } else {
                            showNoResults();
                        }

                        // Only reached on success; on failure the catch below resets the
                        // refreshing list instead.
                        refreshingListView.onRefreshCycleComplete();
                    } catch (Exception ex) {
                        SLog.e(ex);
                        showFailure();
                        resetRefreshingListView(sport);
                    }
                }
            }.execute();
        } catch (Exception e) {
            // Errors while creating or starting the task are only logged.
            SLog.e(e);
        }
    }
}
