package com.zaldedex.sportacular.data;

import com.zaldedex.android.core.data.AwayHome;

/**
 * Implemented by classes that have game specific info
 *
 */
public interface HasPlayerStats <PlayerStatsType extends GameStats> {
	 /**
	  * Returns a stats object given the team
	  * @param awayHome
	  * @return GameStats object for the team
	  */
	 public PlayerStatsType getPlayerStats(AwayHome awayHome);
}
