/*
 * Deprecated drill-down bar that narrows player stats by league, then team, then stat type, using
 * spinners from the drill_down_bar layout. onCreate hides the fourth spinner and builds the league
 * spinner, whose list is loaded from the web DAO in a progress task. Every selection listener
 * stores its choice in a selected field and calls onDataChanged, which builds the team spinner
 * once a league is chosen. Each adapter begins with a null entry drawn as the "All ..." option.
 * Loaded lists are cached in the data fields, so a spinner with cached data skips its load.
 */
package com.yahoo.citizen.android.ui.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.inject.Inject;
import com.yahoo.citizen.android.core.adapter.SpinnerListAdapter;
import com.yahoo.citizen.android.core.data.webdao.CoreWebDao;
import com.yahoo.citizen.android.ui.R;
import com.yahoo.citizen.android.ui.UIViewComponent;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.Division;
import com.yahoo.citizen.vdata.data.League;
import com.yahoo.citizen.vdata.data.PlayerStatType;
import com.yahoo.citizen.vdata.data.Team;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Deprecated
public abstract class PlayerStatsLeagueTeamDrillDown extends UIViewComponent {

    /**
     * A null in any selected field means the matching "All ..." entry is chosen or nothing has
     * been picked yet.
     */
    private Team selectedTeam;
    private League selectedLeague;
    private PlayerStatType selectedStat;
    /**
     * A null teamSpinner means the team spinner must be rebuilt for the current league.
     */
    private Spinner leagueSpinner, teamSpinner, statTypeSpinner;
    private SpinnerListAdapter<League> leagueAdapter;
    private SpinnerListAdapter<Team> teamAdapter;
    private SpinnerListAdapter<PlayerStatType> statAdapter;
    private Sport sport;
    /**
     * A null teamAdapterData means teams for the current league are not loaded yet; each league
     * selection resets it.
     */
    private List<Team>          teamAdapterData;
    private List<League>        leagueAdapterData;
    private List<PlayerStatType> statAdapterData;
    
    /**
     * Used only to load the league list.
     */
    @Inject private CoreWebDao dao;

    public PlayerStatsLeagueTeamDrillDown(Context context, Sport sport) {
        super(context, R.layout.drill_down_bar);
        this.sport = sport;
    }

    @Override
    protected void onCreate(JSONObject savedInstanceState, long secsOld) {
        super.onCreate(savedInstanceState, secsOld);
        // Only three levels exist, so the fourth spinner in the layout is hidden.
        lutl().setGone(R.id.spinner4);

        // The league spinner is built right away; the team spinner waits for a league to be
        // chosen.
        onCreateLeagueSpinner();
    }

    public Sport getSport() {
        return sport;
    }

    /**
     * Runs after any selection. A newly chosen league builds the team spinner. "All
     * Leagues" drops the team selection and leaves the team list holding only its null "All Teams"
     * entry.
     */
    public void onDataChanged() {
        log().debug("onDataChanged() %s, %s, %s", selectedLeague, selectedTeam, selectedStat);
        if (selectedLeague != null) {
            // teamSpinner also serves as the "already built" flag. Picking another league clears
            // it, so the spinner is rebuilt for that league.
            if (teamSpinner == null) {
                onCreateTeamSpinner();
            }
        }
        else {
            selectedTeam = null;
            teamSpinner = null;
            // The adapter is shared, so it is emptied and reseeded with its null entry rather than
            // dropped.
            getTeamAdapter().removeAll();
            getTeamAdapter().add(null);
        }
    }

    protected void onCreateLeagueSpinner() {
        leagueSpinner = lutl().findSpinnerById(R.id.spinner1);
        leagueSpinner.setVisibility(View.VISIBLE);
        leagueSpinner.setAdapter(getLeagueAdapter());
        // Position 0 is the null entry, drawn as "All Leagues".
        getLeagueAdapter().add(null);
        leagueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The items are Leagues or null, so the cast holds; a null pick gives the "All
                // Leagues" branch of onDataChanged.
                selectedLeague = (League) ((Adapter) parent.getAdapter()).getItem(pos);
                // Clearing the team state makes onDataChanged rebuild the team spinner and forces
                // teams to load for the new league.
                selectedTeam = null;
                teamSpinner = null;
                teamAdapterData = null;
                onDataChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // When the league list is already cached, no load runs and the adapter keeps the items it
        // holds.
        if(leagueAdapterData == null) {
            new SimpleProgressTask(getContext(), "Loading...", true) {
                
                @Override
                protected void doInBackground() throws Exception  {
                    // The result goes into the cache field, which onPostExecute then adds to the
                    // adapter.
                    leagueAdapterData = dao.sendGetAllTeamsRequestInline(getSport());
                }
                
                @Override
                protected void onPostExecute(Exception exception) {
                    try {
                        // Rethrowing sends a background failure and an adapter error through the
                        // same log and handleError path.
                        if(exception!=null) { 
                            throw exception; 
                        }
                        leagueAdapter.addAll(leagueAdapterData);
                    } catch(Exception e) { 
                        log().error(e);
                        handleError("Building player stats league spinner", e); 
                    }
                }
            }.execute();
        }
    }

    protected void onCreateTeamSpinner() {
        teamSpinner = lutl().findSpinnerById(R.id.spinner2);
        teamSpinner.setVisibility(View.VISIBLE);
        teamSpinner.setAdapter(getTeamAdapter());
        // Clears teams left from an earlier league before seeding the null "All Teams" entry.
        getTeamAdapter().removeAll();
        getTeamAdapter().add(null);
        teamSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                selectedTeam = (Team) ((Adapter) parent.getAdapter()).getItem(pos);
                onDataChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        if (teamAdapterData == null) {
            // The league and a local list are captured so the task's result stays tied to the
            // league that started it.
            final League league = selectedLeague;
            final List<Team> teams = new ArrayList<Team>();
            new SimpleProgressTask(getContext(), "Loading...", true) {

                @Override
                protected void doInBackground() throws Exception {
                    // Teams are the divisions flattened in order; a league with 2 divisions of 5
                    // teams yields 10 entries after the null entry.
                    for (Division div : league.getDivisions()) {
                        teams.addAll(div.getTeams());
                    }

                }

                @Override
                protected void onPostExecute(Exception exception) {
                    try {
                        if (exception != null) {
                            throw exception;
                        }
                        // Drops stale results. If league A is picked and then league B before A's
                        // load ends, A's task sees selectedLeague is B and returns, so teams from
                        // two leagues never mix. The check uses reference identity.
                        if (league != selectedLeague || teamAdapterData != null) {
                            return;
                        }
                        // Filling the cache here also stops a later duplicate task from adding the
                        // same teams again.
                        teamAdapterData = teams;
                        // The field is non-null here because getTeamAdapter was called while the
                        // spinner was built.
                        teamAdapter.addAll(teamAdapterData);
                    } catch (Exception e) {
                        log().error(e);
                        handleError("Building player stats league spinner", e);
                    }
                }
            }.execute();
        }
    }

    protected void onCreateStatSpinner() {
        statTypeSpinner = lutl().findSpinnerById(R.id.spinner3);
        statTypeSpinner.setVisibility(View.VISIBLE);
        statTypeSpinner.setAdapter(getStatsAdapter());
        // Position 0 is the null entry, drawn as "All Stats".
        getStatsAdapter().add(null);
        statTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // A stat pick changes no league or team state; onDataChanged only acts on the
                // league selection.
                selectedStat = (PlayerStatType) ((Adapter) parent.getAdapter()).getItem(pos);
                onDataChanged();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        if (statAdapterData == null) {
            new SimpleProgressTask(getContext(), "Loading...", true) {

                @Override
                protected void doInBackground() throws Exception {
                    // Stat types come from PlayerStatType for this sport, not from the DAO.
                    statAdapterData = PlayerStatType.getSportTypes(getSport());
                }

                @Override
                protected void onPostExecute(Exception exception) {
                    try {
                        if (exception != null) {
                            throw exception;
                        }
                        // Goes through the getter, so this works even if the stat adapter was not
                        // yet created.
                        getStatsAdapter().addAll(statAdapterData);
                    } catch (Exception e) {
                        log().error(e);
                        handleError("Building player stats league spinner", e);
                    }
                }
            }.execute();
        }

    }

    /**
     * Created lazily once; both views draw a null item as "All Leagues" and any other item by its
     * name.
     */
    protected SpinnerListAdapter<League> getLeagueAdapter() {
        if (leagueAdapter == null) {
            leagueAdapter = new SpinnerListAdapter<League>(getContext()) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        // A layout is inflated only when no recycled view is passed in; otherwise
                        // the recycled view's text is overwritten.
                        convertView = getLayoutInflater().inflate(R.layout.spinner_selected,
                                null);
                    }

                    League       league = getItem(position);

                    if(league != null) {
                        ((TextView)convertView.findViewById(R.id.text)).setText(league.getName());
                    } else {
                        ((TextView)convertView.findViewById(R.id.text)).setText("All Leagues");
                    }
                    return convertView;
                }

                @Override
                public View getDropDownView(int position, View convertView,
                        ViewGroup parent) {
                    // The open list uses the spinner_option layout, while the closed spinner uses
                    // spinner_selected.
                    if (convertView == null) {
                        convertView = getLayoutInflater().inflate(R.layout.spinner_option,
                                null);
                    }

                    League league = getItem(position);

                    if(league != null) {
                        ((TextView)convertView.findViewById(R.id.text)).setText(league.getName());
                    } else {
                        ((TextView)convertView.findViewById(R.id.text)).setText("All Leagues");
                    }

                    return convertView;
                }
            };
        }
        return leagueAdapter;
    }

    /**
     * Same pattern as the league adapter, with null drawn as "All Teams" and teams shown by name.
     */
    protected SpinnerListAdapter<Team> getTeamAdapter() {
        if (teamAdapter == null) {
            teamAdapter = new SpinnerListAdapter<Team>(getContext()) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = getLayoutInflater().inflate(R.layout.spinner_selected,
                                null);
                    }

                    Team team = getItem(position);

                    if(team != null) {
                        ((TextView)convertView.findViewById(R.id.text)).setText(team.getName());
                    } else {
                        ((TextView)convertView.findViewById(R.id.text)).setText("All Teams");
                    }
                    return convertView;
                }

                @Override
                public View getDropDownView(int position, View convertView,
                        ViewGroup parent) {
                    if (convertView == null) {
                        convertView = getLayoutInflater().inflate(R.layout.spinner_option,
                                null);
                    }

                    Team team = getItem(position);

                    if(team != null) {
                        ((TextView)convertView.findViewById(R.id.text)).setText(team.getName());
                    } else {
                        ((TextView)convertView.findViewById(R.id.text)).setText("All Teams");
                    }

                    return convertView;
                }
            };
        }
        return teamAdapter;
    }

    /**
     * Same pattern again, with null drawn as "All Stats".
     */
    protected SpinnerListAdapter<PlayerStatType> getStatsAdapter() {
        if (statAdapter == null) {
            statAdapter = new SpinnerListAdapter<PlayerStatType>(getContext()) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = getLayoutInflater().inflate(R.layout.spinner_selected,
                                null);
                    }

                    PlayerStatType stat = getItem(position);

                    // Stats are shown by abbreviation, not by name.
                    if(stat != null) {
                        ((TextView)convertView.findViewById(R.id.text)).setText(stat.getStatAbbr());
                    } else {
                        ((TextView)convertView.findViewById(R.id.text)).setText("All Stats");
                    }
                    return convertView;
                }

                @Override
                public View getDropDownView(int position, View convertView,
                        ViewGroup parent) {
                    if (convertView == null) {
                        convertView = getLayoutInflater().inflate(R.layout.spinner_option,
                                null);
                    }

                    PlayerStatType team = getItem(position);

                    if(team != null) {
                        ((TextView)convertView.findViewById(R.id.text)).setText(team.getStatAbbr());
                    } else {
                        ((TextView)convertView.findViewById(R.id.text)).setText("All Stats");
                    }

                    return convertView;
                }
            };
        }
        return statAdapter;
    }

}
