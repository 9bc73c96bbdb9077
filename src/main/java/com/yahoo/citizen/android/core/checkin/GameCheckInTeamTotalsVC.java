/*
 * Shows a ranked table of up to ten trending teams for a game by check-in count. The constructor
 * inflates a layout and hides the component. render starts a background fetch that appends rows to
 * the rankings list and returns the root view at once. The finished callback then writes a header
 * and one row per entry into ten fixed row views from the layout, and shows the component.
 * Failures are logged and sent to the activity's error reporting.
 */
package com.yahoo.citizen.android.core.checkin;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.yahoo.citizen.android.core.ComponentOld;
import com.yahoo.citizen.android.core.CoreActivity;
import com.yahoo.citizen.android.core.data.CheckInWebDao;
import com.yahoo.citizen.android.core.handler.Worker;
import com.yahoo.citizen.android_core.R;
import com.yahoo.citizen.common.lang.Pair;
import com.yahoo.citizen.vdata.data.ISimpleGame;

import java.util.List;

public class GameCheckInTeamTotalsVC extends ComponentOld {

    @Inject
    private CheckInWebDao checkInWebDao;
    private ViewGroup rootView = null;
    private ISimpleGame game   = null;

    /**
     * Written by the worker's run callback and read afterwards by its finished callback, in rank
     * order.
     */
    private List<ListAdapterData> rankings = Lists.newArrayList();
    
    /**
     * One table row: a 1-based rank, a team name and its check-in count.
     */
    private static class ListAdapterData {
        public int rank;
        public String team;
        public int total;
        public ListAdapterData(int rank, String team, int total) {
            this.rank = rank;
            this.team = team;
            this.total = total;
        }
    }
    
    /**
     * Caps the fetched list to the number of row views in rankResIds.
     */
    private static final int MAX_ROWS = 10;
    
    
    /**
     * Row view ids in display order: rankings entry idx is written into rankResIds[idx].
     */
    static final private int[] rankResIds = {
        R.id.core_rankRow01,
        R.id.core_rankRow02,
        R.id.core_rankRow03,
        R.id.core_rankRow04,
        R.id.core_rankRow05,
        R.id.core_rankRow06,
        R.id.core_rankRow07,
        R.id.core_rankRow08,
        R.id.core_rankRow09,
        R.id.core_rankRow10
    };

    public GameCheckInTeamTotalsVC(CoreActivity bActivity, ISimpleGame game) {
        super(bActivity);
        this.game = game;
        init();
    }

    private void init() {
        try {
            if(game == null)      {throw new NullPointerException("game is null");}

            rootView = (ViewGroup)getLayoutInflater().inflate(R.layout.core_league_checkin_totals, null);
            if(rootView == null) { throw new NullPointerException("rootView is null"); }

            // Stays hidden until the finished callback has filled the rows and called show().
            hide();
        
        } catch(Exception ex) {
            log().error(ex);
            getBActivity().lch().sendErrorResults(ex);
        }
    }

    @Override
    public View render() {
        Worker.execInProgress(getBActivity(), new Worker.WorkerDelegate() {
            
            @Override
            public void run() throws Exception {
                List<Pair<String, Integer>> teams = checkInWebDao.sendGetTrendingTeams(game.getCsnGameId());
                // Keeps only the first ten entries. The pre-incremented counter numbers the rows
                // from 1, so three teams get ranks 1, 2 and 3.
                if(teams.size() > MAX_ROWS) { teams = teams.subList(0, MAX_ROWS); }
                int rank = 0;
                for(Pair<String,Integer> team : teams) {
                    rankings.add(new ListAdapterData(++rank, team.getFirst(), team.getSecond()));
                }
            }
        }, new Worker.FinishedDelegate() {
            @Override
            public void finished(boolean success) {
                try {
                    if(!success) { throw new Exception("WorkerDelegate unsuccessful"); }

                    View topBar = rootView.findViewById(R.id.core_rankTopBar);
                    // The top bar is hidden once data has arrived.
                    topBar.setVisibility(View.GONE);

                    View headRowView = rootView.findViewById(R.id.core_rankHead);

                    // The header reuses the same child ids as the data rows, filled with fixed
                    // labels in RGB(241, 193, 0).
                    TextView rankText = (TextView)headRowView.findViewById(R.id.core_rank);
                    rankText.setText("Rank");
                    rankText.setTextColor(Color.rgb(241, 193, 0));
                    TextView teamText = (TextView)headRowView.findViewById(R.id.core_team);
                    teamText.setText("Team");
                    teamText.setTextColor(Color.rgb(241, 193, 0));
                    TextView totalText = (TextView)headRowView.findViewById(R.id.core_total);
                    totalText.setText("Check-Ins");
                    totalText.setTextColor(Color.rgb(241, 193, 0));

                    // maxIdx is the smaller of the row count and the ten row slots, so four teams
                    // fill rows 01 to 04. The remaining rows keep whatever visibility the layout
                    // gives them, since rows are only ever set VISIBLE.
                    int maxIdx;
                    if(rankings.size() < rankResIds.length) {
                        maxIdx = rankings.size();
                    } else {
                        maxIdx = rankResIds.length;
                    }
                    
                    for(int idx = 0; idx < maxIdx; idx++) {
                        ListAdapterData row = rankings.get(idx);
                        View rowView = rootView.findViewById(rankResIds[idx]);
                        TextView r = (TextView)rowView.findViewById(R.id.core_rank);
                        r.setText(String.valueOf(row.rank));
                        TextView t = (TextView)rowView.findViewById(R.id.core_team);
                        t.setText(row.team);
                        TextView n = (TextView)rowView.findViewById(R.id.core_total);
                        n.setText(String.valueOf(row.total));
                        rowView.setVisibility(View.VISIBLE);
                    }
                    
                    // toggle visibility to force a redraw
                    rootView.setVisibility(View.GONE);
                    rootView.invalidate();
                    rootView.setVisibility(View.VISIBLE);
                    // Shows the component that init hid, now that the rows are filled.
                    show();
                    
                } catch(Exception e) {
                    log().error(e);
                    getBActivity().lch().sendErrorResults(e);
                }
            }
        });
        // Returns before the worker finishes, so the caller gets the still-hidden view.
        return getView();
    }

    @Override
    public View getView() {
        return rootView;
    }
   
}
