/*
 * Soccer factory whose only override builds plays components: each call returns a new
 * SoccerPlaysComp for the given activity context and game, tagged with the sport this factory was
 * constructed with.
 */
package com.zaldedex.sportacular.component.sportcompfactory;

import com.zaldedex.android.core.CSApplicationBase;
import com.zaldedex.android.core.IBaseActivity;
import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.sportacular.component.CompFactory;
import com.zaldedex.sportacular.component.mlb.SoccerPlaysComp;

/**
 * A soccer comp factory.
 */
public class BaseSoccerCompFactory extends CompFactory {
	
	/**
	 * Constructor.
	 */
	public BaseSoccerCompFactory(Sport sport) {
		super(sport);
	}
	
	@Override
	public SoccerPlaysComp newPlaysComp(IBaseActivity<? extends CSApplicationBase> context, Game game) {
		return new SoccerPlaysComp(context, getSport(), game);
	}
}
