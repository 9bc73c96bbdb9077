/*
 * Basketball formatter for games that carry a rank for each side: it maps the away and home ranks
 * onto team 1 and team 2 by which side team 1 is, and counts two regular periods.
 */
package com.yahoo.citizen.android.core.util.format;

import android.content.Context;

import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameNcaabMVO;

public class FormatterNCAAB extends FormatterBasketball {

	public FormatterNCAAB(Context context) {
		super(context);
	}

	@Override
	public Integer getTeam1Rank(GameMVO gameIn) {
		final GameNcaabMVO game = (GameNcaabMVO) gameIn;
		// If team 1 is the away side, team 1 takes the away rank; otherwise it takes the home
		// rank. The cast fails for any game that is not a GameNcaabMVO.
		return (getTeam1AwayHome() == AwayHome.AWAY) ? game.getAwayRank() : game.getHomeRank();
	}

	@Override
	public Integer getTeam2Rank(GameMVO gameIn) {
		final GameNcaabMVO game = (GameNcaabMVO) gameIn;
		return (getTeam1AwayHome() == AwayHome.AWAY) ? game.getHomeRank() : game.getAwayRank();
	}

	@Override
	protected int getNumRegularPeriods() {
		return 2;
	}
}
