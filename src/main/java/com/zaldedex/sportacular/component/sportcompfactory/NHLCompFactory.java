/*
 * Hockey factory whose single override creates a new NHLPlaysComp on each call, passing it the
 * activity context, the sport from the constructor and the game.
 */
package com.zaldedex.sportacular.component.sportcompfactory;

import com.zaldedex.android.core.CSApplicationBase;
import com.zaldedex.android.core.IBaseActivity;
import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.sportacular.component.CompFactory;
import com.zaldedex.sportacular.component.nhl.NHLPlaysComp;

/**
 * A NHL comp factory.
 */
public class NHLCompFactory extends CompFactory {
	
	/**
	 * Constructor.
	 */
	public NHLCompFactory(Sport sport) {
		super(sport);
	}
	
	@Override
	public NHLPlaysComp newPlaysComp(IBaseActivity<? extends CSApplicationBase> context, Game game) {
		return new NHLPlaysComp(context, getSport(), game);
	}
}
