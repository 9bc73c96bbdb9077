/*
 * Builds a vertical panel with two per-game hockey player tables, one for skaters and one for
 * goalies, and fills them from a box score's game stats. The constructor creates and activates
 * both tables, stacks their wrapper views and then calls hide(). renderPlayerStats() calls show()
 * and then hands the skater list and the goalie list to their own tables. getView() returns the
 * panel that holds both tables.
 */
package com.zaldedex.sportacular.component.nhl;

import android.view.View;
import android.widget.LinearLayout;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.StatsModule;
import com.zaldedex.sportacular.component.StatsTable;
import com.yahoo.citizen.android.core.util.LayoutUtlOld;
import com.yahoo.citizen.vdata.data.nhl.HockeyGoaltendingStat;
import com.yahoo.citizen.vdata.data.nhl.HockeySkaterStat;
import com.yahoo.citizen.vdata.data.nhl.NHLBoxScoreMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

public class NHLStatsModule extends StatsModule<NHLBoxScoreMVO.HockeyGameStats> {
    /**
     * Vertical container returned by getView(); it holds only the two tables' wrapper views.
     */
    private final LinearLayout innerLayout;
    private final StatsTable<HockeyGoaltendingStat> goaliesTable;
    private final StatsTable<HockeySkaterStat> skatersTable;

    public NHLStatsModule(SportacularActivity sActivity, GameYVO game) {
        super(sActivity);
        
        innerLayout = new LinearLayout(sActivity.getActivity());
        innerLayout.setLayoutParams(LayoutUtlOld.newLFF());
        innerLayout.setOrientation(LinearLayout.VERTICAL);

        //Table
        goaliesTable = new StatsTable<HockeyGoaltendingStat>(sActivity, game, getResources().getString(R.string.goalies), HockeyGoaltendingStat.getStatDefs());
        // Each table is activated through the activity's component manager before its wrapper view
        // is added to the panel.
        sActivity.getMgrComp().activate(goaliesTable);
        skatersTable = new StatsTable<HockeySkaterStat>(sActivity, game, getResources().getString(R.string.skaters), HockeySkaterStat.getStatDefs(), HockeySkaterStat.getStatDefsFull(), 590);
        sActivity.getMgrComp().activate(skatersTable);
        
        // Skaters are added first, so they sit above goalies even though the goalie table is built
        // first.
        innerLayout.addView(skatersTable.getViewWrapper());
        innerLayout.addView(goaliesTable.getViewWrapper());
        
        // hide() runs here, and show() is called only from renderPlayerStats().
        hide();
    }

    @Override
    public void renderPlayerStats(NHLBoxScoreMVO.HockeyGameStats stats) {
        show();
        // Each table receives only its own player list from the same game stats object.
        skatersTable.renderPlayerStats(stats.getSkaterStats());
        goaliesTable.renderPlayerStats(stats.getGoalieStats());
    }
    
    @Override
    public View getView() {
        return innerLayout;
    }
}
