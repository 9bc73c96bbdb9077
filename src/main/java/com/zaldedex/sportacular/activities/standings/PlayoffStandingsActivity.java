/*
 * Shows a sport's playoff bracket as a list that cannot be selected, with one titled section per
 * round and one row per series showing both teams' names, seeds, series totals and logos. On
 * startup a blocking worker builds a map from team id to CSN id out of every league's teams, loads
 * the playoff rounds, then starts caching logos for the first round's teams. When the worker
 * succeeds, the finished callback adds one section per round to the sectioned adapter, attaches it
 * to the list and hides the status view. The worker writes playoffRounds and teamToTeamIds and the
 * callback reads them, so they hold data only after a successful run.
 */
package com.zaldedex.sportacular.activities.standings;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularSubTabActivity;
import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.adapter.SimpleListAdapter;
import com.zaldedex.android.core.data.entity.Team;
import com.zaldedex.android.core.handler.Worker;
import com.zaldedex.android.core.util.ImgHelper;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.adapter.StringSeparatedListAdapter;
import com.zaldedex.sportacular.data.Division;
import com.zaldedex.sportacular.data.League;
import com.zaldedex.sportacular.data.PlayoffRound;
import com.zaldedex.sportacular.data.PlayoffSeries;
import com.zaldedex.sportacular.data.WebDao;
import com.zaldedex.sportacular.sportcfg.SportUtl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayoffStandingsActivity extends SportacularSubTabActivity {

    private ViewGroup rootLayout;
    private ListView list;
    private ViewGroup statusText;

    /**
     * Index i of this list also picks entry i of the sport's round-name array, so that array needs
     * at least as many names as there are rounds.
     */
    private List<PlayoffRound> playoffRounds;

    /** Maps team ids to their CSN team ids */
    private Map<Long, Long> teamToTeamIds;

    /**
     * Created in onStartup before the worker runs, so the finished callback can add sections to
     * it.
     */
    private StringSeparatedListAdapter mainAdapter;

    @Override
    public short getRootMenuId() {
        return 1;
    }

    @Override
    public ViewGroup buildContentView() {
        // The view is inflated with no parent, and onStartup looks up the status and list views in
        // it, so this must run before onStartup.
        rootLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.default_listview_ff, null);
        return rootLayout;
    }

    @Override
    public void onStartup(Message message) {
        super.onStartup(message);
        statusText = (ViewGroup) rootLayout.findViewById(R.id.status);
        // A subclass that returns false from isEnabled, so no row can be selected.
        mainAdapter = new PlayoffSeriesSeperatedAdapter(getActivity());
        list = (ListView) rootLayout.findViewById(R.id.list);
        // build content
        final Sport sport = state().getSport();

        // make blocking call to build teamToTeamIds map
        Worker.execBlockingWithProgress(this, new Worker.WorkerDelegate() {
            @Override
            public void run() throws Exception {
                //create map to cache Team CSNId and id
                teamToTeamIds = new HashMap<Long, Long>();
                // Only this lookup's teams enter the map; a series team id absent from it maps to
                // null.
                List<League> leagues = WebDao.sendGetAllTeamsRequestInline(sport);
                for (League league : leagues) {
                    // The teams of every division of each league enter the map.
                    for (Division division : league.getDivisions()) {
                        for (Team team : division.getTeams()) {
                            // A team id seen twice keeps the CSN id from the last division
                            // visited, because put overwrites.
                            teamToTeamIds.put(team.getTeamId(), team.getCsnId());
                        }
                    }
                }

                playoffRounds = WebDao.getPlayoffResults(sport);

                // cache all the images
                List<Long> csnTeamIds = new ArrayList<Long>();
                // Only round 0's teams are queued for caching; an unknown team id adds a null
                // entry to csnTeamIds.
                if (!playoffRounds.isEmpty()) {
                    for (PlayoffSeries series : playoffRounds.get(0).getSeries()) {
                        csnTeamIds.add(teamToTeamIds.get(series.getTeam1Id()));
                        csnTeamIds.add(teamToTeamIds.get(series.getTeam2Id()));
                    }
                }
                imgHelper().cacheTeamImagesAsync(csnTeamIds, SportUtl.sportId(sport), ImgHelper.ImgSize.LG, null);
            }
        }, 1000 * 15, new Worker.FinishedDelegate() {
            @Override
            public void finished(boolean success) {
                // On failure nothing is added, the list keeps no adapter and the status view stays
                // visible.
                if (success) {
                    // add one section per round, latest round first
                    for (int i = playoffRounds.size() - 1; i >= 0; i--) {
                        // Throws UnsupportedOperationException for any sport but MLB, NBA, NHL or
                        // NFL. With 4 rounds the loop visits i = 3, 2, 1, 0, so round 3 with name
                        // entry 3 becomes the first section and round 0 the last.
                        String key = getResources().getStringArray(getRoundNamesResourceId(sport))[i];
                        List<PlayoffSeries> series = playoffRounds.get(i).getSeries();
                        // Each round gets its own row adapter holding only that round's series.
                        SimpleListAdapter<PlayoffSeries> playoffAdapter = new PlayoffSeriesAdapter(sport).updateEvents(series);
                        mainAdapter.addSection(key, playoffAdapter);
                    }
                    list.setAdapter(mainAdapter);
                    statusText.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Each supported sport has its own string array of round names, read by index.
     */
    private int getRoundNamesResourceId(Sport sport) {
        int resourceId;
        if (sport == Sport.MLB) {
            resourceId = R.array.mlb_playoff_array;
        } else if (sport == Sport.NBA) {
            resourceId = R.array.nba_playoff_array;
        } else if (sport == Sport.NHL) {
            resourceId = R.array.nhl_playoff_array;
        } else if (sport == Sport.NFL) {
            resourceId = R.array.nfl_playoff_array;
        } else {
            throw new UnsupportedOperationException();
        }
        return resourceId;
    }

    private final class PlayoffSeriesSeperatedAdapter extends StringSeparatedListAdapter {

        public PlayoffSeriesSeperatedAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean isEnabled(int i) {
            // don't allow selection from this list.
            return false;
        }

    }

    private final class PlayoffSeriesAdapter extends SimpleListAdapter<PlayoffSeries> {

        private final Sport sport;

        public PlayoffSeriesAdapter(Sport sport) {
            this.sport = sport;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view;
            // A recycled row keeps the text and colours of the series it last showed, which is why
            // both totals are reset below.
            if (convertView != null) {
                view = convertView;
            } else {
                view = getLayoutInflater().inflate(R.layout.playoff_series, null);
            }

            // fill main row
            PlayoffSeries series = getItem(position);

            TextView homeName = (TextView) view.findViewById(R.id.home_name);
            TextView homeSeriesStatus = (TextView) view.findViewById(R.id.home_series_wins);
            TextView awayName = (TextView) view.findViewById(R.id.away_name);
            TextView awaySeriesStatus = (TextView) view.findViewById(R.id.away_series_wins);

            // Name and seed are joined as "name (seed)"; with name X and seed 3 the text is "X
            // (3)".
            homeName.setText(String.format("%s (%s)", series.getTeam1Name(), series.getTeam1Seed()));
            homeSeriesStatus.setText(series.getTeam1Total());

            awayName.setText(String.format("%s (%s)", series.getTeam2Name(), series.getTeam2Seed()));
            awaySeriesStatus.setText(series.getTeam2Total());

            // Both totals are set to white first, so green left over from a recycled row never
            // shows on the wrong team.
            homeSeriesStatus.setTextColor(getResources().getColor(R.color.solid_white));
            awaySeriesStatus.setTextColor(getResources().getColor(R.color.solid_white));

            // Only the winning side's total turns green; if the winner id matches neither team,
            // both stay white.
            if (series.getWinnerCsnid() == series.getTeam1Csnid()) {
                homeSeriesStatus.setTextColor(getResources().getColor(R.color.solid_green));
            } else if (series.getWinnerCsnid() == series.getTeam2Csnid()) {
                awaySeriesStatus.setTextColor(getResources().getColor(R.color.solid_green));
            }

            // Try and set image
            try {
                // Logos are requested by the CSN ids the series carries, not by the map built in
                // onStartup.
                imgHelper().loadTeamImageAsync(series.getTeam1Csnid(), SportUtl.sportId(sport), ImgHelper.ImgSize.LG, view, R.id.home_logo);
                imgHelper().loadTeamImageAsync(series.getTeam2Csnid(), SportUtl.sportId(sport), ImgHelper.ImgSize.LG, view, R.id.away_logo);
            } catch (Exception e) {
                // A logo failure is only logged, and the row is still returned with its text
                // filled in.
                log().error(e);
            }

            return view;
        }

        @Override
        public boolean isEnabled(int i) {
            return false;
        }
    }
}
