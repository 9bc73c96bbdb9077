/*
 * Builds a leaderboard on create from brackets given at construction: one
 * UIBracketLeaderboardRowComp per bracket, marked as owned when its id is in the user's bracket
 * ids, with a HorizontalLine between consecutive rows. Rows are activated under a single
 * MgrComponent; any exception during the build is logged at debug level and leaves the rows
 * already added in place.
 */
package com.yahoo.citizen.android.ui.bracket;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yahoo.android.comp.MgrComponent;
import com.yahoo.citizen.android.core.view.HorizontalLine;
import com.yahoo.citizen.android.ui.R;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabBracketGroupMVO;

import java.util.List;

public class BracketLeaderboardListComp extends UIViewComponent2 {
    
    private List<NcaabBracketGroupMVO> brackets;
    private List<String> userBracketIds;
    private String leaderboardName;
    private MgrComponent mgrComp;

    public BracketLeaderboardListComp(SportacularActivity context, String leaderboardName, List<NcaabBracketGroupMVO> brackets, List<String> userBracketIds) {
        super(context, R.layout.bracket_leaderboardlist);
        this.brackets = brackets;
        this.userBracketIds = userBracketIds;
        this.leaderboardName = leaderboardName;
    }
    
    @Override
    protected void onCreate() {
        super.onCreate();
        
        // mgrComp is still null on a first create, so this only empties the leaderboard container;
        // a repeated onCreate would also tear down the earlier manager.
        clearAllRows();
        
        try {
            vtk().setText(R.id.leaderboardlabel, leaderboardName);
            mgrComp = new MgrComponent(getActivity());
            activate(mgrComp);
            
            ViewGroup leaderboard = vtk().findViewGroupById(R.id.leaderboard);
    
            // counter is the number of rows added so far; with 3 brackets, lines follow rows 1 and
            // 2 (counter 1 and 2 are below 3) but not row 3.
            int counter = 0;
            for (NcaabBracketGroupMVO bracket : brackets) {
                // Ownership is decided per bracket by matching its bracket id against the user's
                // ids with contains.
                boolean isOwner = userBracketIds.contains(bracket.getBracketId());
                UIBracketLeaderboardRowComp row = getCompFactory(Sport.NCAABB).getBracketLeaderboardRowComp(getActivity(), bracket, isOwner);
                mgrComp.activate(row);
                leaderboard.addView(row.getViewWrapper());
                counter++;
                if (counter < brackets.size()) {
                    LinearLayout horiz = new HorizontalLine(getActivity());
                    leaderboard.addView(horiz);
                }
            }
        } catch (Exception e) {
            log().debug(e.getMessage());
        }

    }

    private void clearAllRows(){
        if(mgrComp != null){
            abandon(mgrComp);
            mgrComp.destroy();
        }
        ViewGroup leaderboard = vtk().findViewGroupById(R.id.leaderboard);
        leaderboard.removeAllViews();
    }
}
