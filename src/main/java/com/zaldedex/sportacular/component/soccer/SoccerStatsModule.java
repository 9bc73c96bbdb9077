/*
 * Builds a vertical panel for a soccer game with a starters table above a substitutes table, and
 * fills them from the game's box score stats. The constructor creates and activates both tables,
 * stacks their wrapper views and calls hide(). renderPlayerStats() passes the starters list and
 * the substitutes list to their tables and only then calls show().
 */
package com.zaldedex.sportacular.component.soccer;

import android.view.View;
import android.widget.LinearLayout;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.StatsModule;
import com.zaldedex.sportacular.component.StatsTable;
import com.yahoo.citizen.android.core.util.LayoutUtlOld;
import com.yahoo.citizen.vdata.data.soccer.SoccerBoxScore;
import com.yahoo.citizen.vdata.data.soccer.SoccerPlayerStat;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

public class SoccerStatsModule extends StatsModule<SoccerBoxScore.SoccerGameStats> {
    private final LinearLayout innerLayout;
    private final StatsTable<SoccerPlayerStat> startsTable;
    private final StatsTable<SoccerPlayerStat> subsTable;

    public SoccerStatsModule(SportacularActivity sActivity, GameYVO game) {
        super(sActivity);

        innerLayout = new LinearLayout(sActivity.getActivity());
        innerLayout.setLayoutParams(LayoutUtlOld.newLFF());
        innerLayout.setOrientation(LinearLayout.VERTICAL);

        //Table
        startsTable = new StatsTable<SoccerPlayerStat>(sActivity, game, getResources().getString(R.string.starters), SoccerPlayerStat.getScorerGameStatHeaderDefs(), SoccerPlayerStat.getScorerGameStatHeaderDefs(), 590, false);
        // Each table is activated through the activity's component manager before its view is
        // added.
        sActivity.getMgrComp().activate(startsTable);
        subsTable = new StatsTable<SoccerPlayerStat>(sActivity, game, getResources().getString(R.string.substitutes), SoccerPlayerStat.getScorerGameStatHeaderDefs(), SoccerPlayerStat.getScorerGameStatHeaderDefs(), 590, false);
        sActivity.getMgrComp().activate(subsTable);

        // Starters are added before substitutes, so they appear above them in the vertical layout.
        innerLayout.addView(startsTable.getViewWrapper());
        innerLayout.addView(subsTable.getViewWrapper());

        hide();
    }

    @Override
    public void renderPlayerStats(SoccerBoxScore.SoccerGameStats stats) {
        startsTable.renderPlayerStats(stats.getStarters());
        subsTable.renderPlayerStats(stats.getSubs());
        // show() runs only after both tables have been given their lists.
        show();
    }

    @Override
    public View getView() {
        return innerLayout;
    }
}
