package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.vdata.data.v2.game.GameStatus;

/**
 * Legacy game status, mapped onto {@link GameStatus} by {@link #asGameStatus()}.
 */
@Deprecated
public enum GameStatusOld {
	/**
	 * asGameStatus maps every constant except UNKNOWN. A new constant falls to the default and
	 * maps to null unless a case is added for it.
	 */
	UNKNOWN, PREGAME, INGAME, POSTGAME, NOGAME;

	/**
	 * Returns the matching {@link GameStatus}, or null for UNKNOWN.
	 */
	public GameStatus asGameStatus() {
		switch (this) {
			case PREGAME:
				return GameStatus.SCHEDULED;
			case INGAME:
				return GameStatus.STARTED;
			case POSTGAME:
				return GameStatus.FINAL;
			case NOGAME:
				return GameStatus.SUSPENDED;
			default:
				return null;
		}
	}
}
