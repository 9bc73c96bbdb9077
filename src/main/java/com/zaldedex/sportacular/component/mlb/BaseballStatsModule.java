/*
 * Baseball stats view for a game: a vertical layout stacks a batting table above a pitching table,
 * each a StatsTable given its heading and its stat type's definitions. The module is built hidden.
 * renderPlayerStats hands the batting and pitching lists to the matching tables and then shows it,
 * and getView returns the layout for a caller to place.
 */
package com.zaldedex.sportacular.component.mlb;

import android.view.View;
import android.widget.LinearLayout;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.StatsModule;
import com.zaldedex.sportacular.component.StatsTable;
import com.yahoo.citizen.android.core.util.LayoutUtlOld;
import com.yahoo.citizen.vdata.data.mlb.BaseballBoxScore;
import com.yahoo.citizen.vdata.data.mlb.BattingStat;
import com.yahoo.citizen.vdata.data.mlb.PitchingStat;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

public class BaseballStatsModule extends StatsModule<BaseballBoxScore.BaseballGameStats> {
		
	private final LinearLayout innerLayout;
	private final StatsTable<BattingStat> batterTable;
	private final StatsTable<PitchingStat> pitcherTable;
	
	public BaseballStatsModule(SportacularActivity activity, GameYVO game) {
		super(activity);
		
		innerLayout = new LinearLayout(activity.getActivity());
		innerLayout.setLayoutParams(LayoutUtlOld.newLFF());
		innerLayout.setOrientation(LinearLayout.VERTICAL);
		
		batterTable = new StatsTable<BattingStat>(
		        activity, 
		        game, 
		        getResources().getString(R.string.batting), 
		        BattingStat.getStatDefs());
		// Each table is activated with the activity's manager component before its wrapper view is
		// added to the layout.
		activity.getMgrComp().activate(batterTable);
		
		pitcherTable = new StatsTable<PitchingStat>(
		        activity, 
		        game, 
		        getResources().getString(R.string.pitching), 
		        PitchingStat.getStatDefs());
        activity.getMgrComp().activate(pitcherTable);
		
		innerLayout.addView(batterTable.getViewWrapper());
		innerLayout.addView(pitcherTable.getViewWrapper());
		
		// Hidden because the tables are still empty here; in this class only renderPlayerStats
		// calls show.
		hide();
	}
	
	@Override
	public void renderPlayerStats(BaseballBoxScore.BaseballGameStats gameStats) {
	    batterTable.renderPlayerStats(gameStats.getBattingStats());
	    pitcherTable.renderPlayerStats(gameStats.getPitchingStats());
	    show();
	}
	
	@Override
	public View getView(){
		return innerLayout;
	}
}
