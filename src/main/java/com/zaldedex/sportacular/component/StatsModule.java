/*
 * Abstract component that renders one player's stats of a single GameStats type through
 * renderPlayerStats.
 */
package com.zaldedex.sportacular.component;

import com.zaldedex.android.activities.base.Component;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.vdata.data.GameStats;

/**
 * Base class for stats module components.
 */
public abstract class StatsModule<T extends GameStats> extends Component {

	public StatsModule(SportacularActivity sActivity) {
		super(sActivity);
	}
	
	public abstract void renderPlayerStats(T playerStats);
}
