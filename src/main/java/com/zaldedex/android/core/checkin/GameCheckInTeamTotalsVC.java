/*
 * Shows a leaderboard of up to ten teams ranked by check-ins, fetched using a game's id. The
 * constructor inflates the layout and hides the component. render hands a fetch to
 * Worker.execInProgress: its worker delegate turns the list from BaseWebDao.sendGetTrendingTeams
 * into numbered ListAdapterData entries in the shared rankings list. Its finished delegate then
 * fills the title bar, the column header and one row view per entry, and shows the component.
 * Errors in either stage are logged and reported via lch().sendErrorResults(), and an error raised
 * before show() leaves the component hidden.
 */
package com.zaldedex.android.core.checkin;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldedex.android.core.CSApplicationBase;
import com.zaldedex.android.core.Colors;
import com.zaldedex.android.core.Component;
import com.zaldedex.android.core.IBaseActivity;
import com.zaldedex.android.core.R;
import com.zaldedex.android.core.data.BaseWebDao;
import com.zaldedex.android.core.data.entity.FanCheckIn;
import com.zaldedex.android.core.data.entity.ISimpleGame;
import com.zaldedex.android.core.handler.Worker;
import com.zaldedex.android.core.lang.Pair;

import java.util.ArrayList;
import java.util.List;

/** This class displays all of the teams that have been checked into
 * in the past 48 hours (between 0 and 10)
 *
 */
public class GameCheckInTeamTotalsVC extends Component {
// ------------------------------ FIELDS ------------------------------
    
    private static final int MAX_ROWS = 10;
    private ViewGroup rootView = null;
    private FanCheckIn postFanCheckIn = null;
    private ISimpleGame game = null;
    
    /**
     * Entries are filled by the worker delegate and read by the finished delegate. Each run of
     * render appends to this list.
     */
    private List<ListAdapterData> rankings = new ArrayList<ListAdapterData>();
    
    /**
     * Row view ids in display order, so index idx shows the entry ranked idx+1. The ten entries
     * match MAX_ROWS, and the run delegate's cap keeps rankings within this many rows.
     */
    private static final int[] rankResIds = {
        R.id.core_rankRow01,
        R.id.core_rankRow02,
        R.id.core_rankRow03,
        R.id.core_rankRow04,
        R.id.core_rankRow05,
        R.id.core_rankRow06,
        R.id.core_rankRow07,
        R.id.core_rankRow08,
        R.id.core_rankRow09,
        R.id.core_rankRow10,
    };
    
// --------------------------- CONSTRUCTORS ---------------------------
    
    public GameCheckInTeamTotalsVC(IBaseActivity<? extends CSApplicationBase> context, ISimpleGame game) {
        super(context);
        this.game = game;
        init();
    }
    
    private void init() {
        try {
        	if (this.game == null) {
                throw new NullPointerException("game is null");
            }
        	
            // create the root view
            this.rootView = (ViewGroup) this.getLayoutInflater().inflate(R.layout.core_league_checkin_totals, null);
            if (this.rootView == null) {
                throw new NullPointerException("rootView is null");
            }
            // Kept hidden until the finished delegate has drawn the rankings and calls show().
            this.hide();
        }
        catch (Exception e) {
            this.log().error(e);
            this.getBActivity().lch().sendErrorResults();
        }
    }
    
// ------------------------ Overrides ------------------------
    
    @Override
    public View render() {
        Worker.execInProgress(this.getBActivity(),
                new Worker.WorkerDelegate() {
                    @SuppressWarnings("SuspiciousMethodCalls")
					@Override
                    public void run() throws Exception {
                        List<Pair<String, Integer>> teams = BaseWebDao.sendGetTrendingTeams(game.getCsnGameId());
                        // Longer lists are cut to their first MAX_ROWS entries. For example, 14
                        // teams keep entries 0 to 9 and drop the last four.
                        if (teams.size() > MAX_ROWS) {
							teams = teams.subList(0, MAX_ROWS);
						}
						// Pre-increment makes ranks start at 1 and follow the order the service
						// returned. Pair.first becomes the team label, and Pair.second is unboxed
						// to the count.
						int rank = 0;
						for (Pair<String, Integer> team : teams) {
							GameCheckInTeamTotalsVC.this.rankings.add(new ListAdapterData(++rank, team.first, team.second));
						}
                    }
                },
                new Worker.FinishedDelegate() {

                    @Override
                    public void finished(boolean success) {
                        try {
                            if (!success) {
                                throw new Exception("WorkerDelegate unsuccessful");
                            }

	    					// The title bar reuses a ranking row's rank, team and total views. The
	    					// title goes in the rank view and the other two are blanked.
	    					View view = rootView.findViewById(R.id.core_rankTopBar);
	    					view.findViewById(R.id.core_middleLayout).setBackgroundColor(Colors.SECTION_HEADER_DEFAULT);
	    					((TextView) view.findViewById(R.id.core_rank)).setText("LEADERBOARD - PAST 48 HOURS");
                            ((TextView) view.findViewById(R.id.core_team)).setText("");
                            ((TextView) view.findViewById(R.id.core_total)).setText("");


	    					// The column header row gets its captions and the same gold text color
	    					// in all three columns.
	    					view = rootView.findViewById(R.id.core_rankHead);
	    					TextView text = (TextView) view.findViewById(R.id.core_rank);
	    					text.setText("Rank");
	    					text.setTextColor(Color.rgb(241, 193, 0));

	    					text = (TextView) view.findViewById(R.id.core_team);
	    					text.setText("Team");
	    					text.setTextColor(Color.rgb(241, 193, 0));
	    					text = (TextView) view.findViewById(R.id.core_total);
	    					text.setText("Check-Ins");
	    					text.setTextColor(Color.rgb(241, 193, 0));

	    					// The smaller of the entry count and the number of row ids. For
	    					// example, 4 entries fill rows 01 to 04 and leave rows 05 to 10 as the
	    					// layout has them.
	    					int maxIdx = 
                            (rankings.size() < rankResIds.length) 
                            	? rankings.size()
                            	: rankResIds.length;
                            for (int idx = 0; idx < maxIdx; idx++) {
    		                    ListAdapterData row = rankings.get(idx);

    		                    view = rootView.findViewById(rankResIds[idx]);
    		                    
                                text = (TextView) view.findViewById(R.id.core_rank);
                                text.setText(String.valueOf(row.rank));

    		                    text = (TextView) view.findViewById(R.id.core_team);
                                text.setText(row.team);

    		                    text = (TextView) view.findViewById(R.id.core_total);
                                text.setText(String.valueOf(row.total));

    		                    // A row is made visible only once it has data written to it.
    		                    view.setVisibility(View.VISIBLE);
    		                }

                            rootView.setVisibility(View.GONE);
                            rootView.invalidate();
                            rootView.setVisibility(View.VISIBLE);
                            GameCheckInTeamTotalsVC.this.show();
                        }
                        catch (Exception e) {
                            GameCheckInTeamTotalsVC.this.log().error(e);
                            getBActivity().lch().sendErrorResults();
                        }
                    }

                });
        // Returns the root view without waiting; the finished delegate fills it in later.
        return this.getView();
    }
    
    @Override
    public View getView() {
        return this.rootView;
    }
    
// ------------------------ Internal ------------------------
    
    private static class ListAdapterData {
        /**
         * One leaderboard line: its 1-based rank, the team label and its check-in count.
         */
        public int rank;
        public String team;
        public int total;
        
        public ListAdapterData(int rank, String team, int total) {
            this.rank = rank;
            this.team = team;
            this.total = total;
        }
    }
}
