/*
 * Baseball factory with two overrides, one for the current-game team component and one for the
 * plays component, each returning a fresh instance per call.
 */
package com.zaldedex.sportacular.component.sportcompfactory;

import com.zaldedex.android.core.CSApplicationBase;
import com.zaldedex.android.core.IBaseActivity;
import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.sportacular.component.CompFactory;
import com.zaldedex.sportacular.component.mlb.MLBPlaysComp;
import com.zaldedex.sportacular.component.mlb.MLBTeamCurrGameComp;
import com.zaldedex.sportacular.component.team.TeamCurrGameComp;

/**
 * A MLB comp factory.
 */
public class MLBCompFactory extends CompFactory {
	
	/**
	 * Constructor.
	 */
	public MLBCompFactory(Sport sport) {
		super(sport);
	}

	/**
	 * Returns the MLB subclass under the general TeamCurrGameComp type; unlike the plays
	 * component, it receives only the context, with no sport or game.
	 */
	@Override
	public TeamCurrGameComp newTeamCurrGameComp(IBaseActivity<? extends CSApplicationBase> context) {
	    return new MLBTeamCurrGameComp(context);
	}
	
	
	@Override
	public MLBPlaysComp newPlaysComp(IBaseActivity<? extends CSApplicationBase> context, Game game) {
		return new MLBPlaysComp(context, getSport(), game);
	}
}
