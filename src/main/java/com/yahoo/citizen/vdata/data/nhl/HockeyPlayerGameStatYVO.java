/*
 * Holds one player's hockey game stats and reports the player as having played when the game count
 * is above zero.
 */
package com.yahoo.citizen.vdata.data.nhl;

import com.yahoo.citizen.vdata.data.BasePlayerGameStatYVO;

public class HockeyPlayerGameStatYVO extends BasePlayerGameStatYVO<HockeyPlayerGameStat> {
	private HockeyPlayerGameStat stats;

	@Override
	public HockeyPlayerGameStat getPlayerStats() {
		return stats;
	}

	public boolean getPlayed() {
		return stats.getGames() > 0;
	}
}
