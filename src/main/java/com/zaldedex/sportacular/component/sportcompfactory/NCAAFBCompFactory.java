/*
 * College football factory that overrides only plays creation, returning a new
 * FootballPlaysPagerComponent on each call.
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
 * A NCAAFB comp factory.
 */
public class NCAAFBCompFactory extends CompFactory {
	
	/**
	 * Constructor.
	 */
	public NCAAFBCompFactory(Sport sport) {
		super(sport);
	}

	/**
	 * The NFL factory builds the same pager class with identical arguments, so the Sport given to
	 * this factory's constructor is the only input that differs.
	 */
	@Override
	public Component newPlaysComp(IBaseActivity<? extends CSApplicationBase> context, Game game) {
		return new FootballPlaysPagerComponent(context, getSport(), game);
	}
}
