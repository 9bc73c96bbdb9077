/*
 * Shows basketball box-score player stats as two stacked tables, starters above bench, inside one
 * vertical layout. The constructor builds and activates both tables, adds their wrappers and hides
 * the module. renderPlayerStats then fills each table from its slice of the game stats and shows
 * the module, and getView returns the layout that holds both tables.
 */
package com.zaldedex.sportacular.component.nba;

import android.view.View;
import android.widget.LinearLayout;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.StatsModule;
import com.zaldedex.sportacular.component.StatsTable;
import com.yahoo.citizen.android.core.util.LayoutUtlOld;
import com.yahoo.citizen.vdata.data.basketball.BasketballBoxScore;
import com.yahoo.citizen.vdata.data.basketball.BasketballGameStat;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

public class BasketballStatsModule extends StatsModule<BasketballBoxScore.BasketballGameStats> {

    private final LinearLayout              innerLayout;
    private final StatsTable<BasketballGameStat> startersTable;
    private final StatsTable<BasketballGameStat> benchTable;

    public BasketballStatsModule(SportacularActivity sActivity, GameYVO game) {
        super(sActivity);

        this.innerLayout = new LinearLayout(sActivity.getActivity());
        this.innerLayout.setLayoutParams(LayoutUtlOld.newLFF());
        this.innerLayout.setOrientation(LinearLayout.VERTICAL);

        // Starters table
        this.startersTable = new StatsTable<BasketballGameStat>(sActivity, game, getResources().getString(R.string.starters), BasketballGameStat.getStatDefs(), BasketballGameStat.getStatDefsFull(), 590);
        sActivity.getMgrComp().activate(this.startersTable);

        // Bench table
        this.benchTable = new StatsTable<BasketballGameStat>(sActivity, game, getResources().getString(R.string.bench), BasketballGameStat.getStatDefs(), BasketballGameStat.getStatDefsFull(), 590);
        sActivity.getMgrComp().activate(this.benchTable);

        // Stuff the wrappers in the main wrapper
        this.innerLayout.addView(this.startersTable.getViewWrapper());
        // The bench wrapper is added second, so the vertical layout places it below the starters
        // table.
        this.innerLayout.addView(this.benchTable.getViewWrapper());

        // Only renderPlayerStats calls show, so the module stays hidden until stats have been
        // rendered.
        hide();
    }

    @Override
    public void renderPlayerStats(BasketballBoxScore.BasketballGameStats stats) {
        // Display the player stats
        this.startersTable.renderPlayerStats(stats.getStarters());
        // stats is used without a null check, so a null argument throws before either table
        // renders; show runs only once both tables are filled.
        this.benchTable.renderPlayerStats(stats.getBench());
        show();
    }

    @Override
    public View getView() {
        return innerLayout;
    }
}
