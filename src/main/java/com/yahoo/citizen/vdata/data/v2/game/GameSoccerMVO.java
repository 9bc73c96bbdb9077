/*
 * Subclass with a period string and shootout goal counts. It uses shootout goals to break a level
 * final score and derives extra-time and penalty flags from periodNum.
 */
package com.yahoo.citizen.vdata.data.v2.game;

@SuppressWarnings("unused")
public class GameSoccerMVO extends GameMVO {

	private String period;
	private Integer awayShootoutGoals;
	private Integer homeShootoutGoals;

	@Override
	public String getPeriod() {
		return period;
	}

	public Integer getAwayShootoutGoals() {
		return awayShootoutGoals;
	}

	public Integer getHomeShootoutGoals() {
		return homeShootoutGoals;
	}

	@Override
	public String getWinningTeamCsnid() {
		// A non-null base result means unequal final scores and is kept; only a null result,
		// whether from a level or a non-final game, falls through to the shootout counts. For
		// example, 1-1 with shootout goals 4-3 for the away side gives the away CSN id.
		String winnerCsnid = super.getWinningTeamCsnid();
		if (winnerCsnid == null) {
			// If either shootout count is missing, or the counts are equal such as 3-3, the result
			// stays null.
			if ((getAwayShootoutGoals() != null) && (getHomeShootoutGoals() != null)) {
				if (getAwayShootoutGoals() > getHomeShootoutGoals()) {
					winnerCsnid = getAwayTeamCsnId();
				} else {
					if (getHomeShootoutGoals() > getAwayShootoutGoals()) {
						winnerCsnid = getHomeTeamCsnId();
					} else {
						winnerCsnid = null;
					}
				}
			} else {
				winnerCsnid = null;
			}
		}
		return winnerCsnid;
	}
	
	public boolean hadExtraTime() {
		// A periodNum above 2 counts as extra time: 3 gives true and 2 gives false, and null gives
		// false.
		return (getPeriodNum() != null) && (getPeriodNum() > 2);
	}

	public boolean hadPenaltyKicks() {
		// Above 4 counts as penalty kicks: 5 gives true and 4 gives false.
		return (getPeriodNum() != null) && (getPeriodNum() > 4);
	}

	@Override
	public String toString() {
		return "GameSoccerMVO [period=" + period + ", awayShootoutGoals=" + awayShootoutGoals + ", homeShootoutGoals="
		    + homeShootoutGoals + ", toString()=" + super.toString() + "]";
	}

}
