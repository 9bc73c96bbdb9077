/*
 * Pro football factory that overrides only plays creation, building a FootballPlaysPagerComponent
 * for the given context and game with this factory's sport; every call yields a new instance,
 * exposed only as a Component.
 */
package com.zaldedex.sportacular.component.sportcompfactory;

import com.zaldedex.android.core.CSApplicationBase;
import com.zaldedex.android.core.Component;
import com.zaldedex.android.core.IBaseActivity;
import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.sportacular.component.CompFactory;
import com.zaldedex.sportacular.component.football.FootballPlaysPagerComponent;

/**
 * A NFL comp factory.
 */
public class NFLCompFactory extends CompFactory {
	
	/**
	 * Constructor.
	 */
	public NFLCompFactory(Sport sport) {
		super(sport);
	}

	@Override
	public Component newPlaysComp(IBaseActivity<? extends CSApplicationBase> context, Game game) {
		return new FootballPlaysPagerComponent(context, getSport(), game);
	}

}
