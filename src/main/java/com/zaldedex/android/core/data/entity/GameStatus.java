/*
 * Names the phases a game can be in, with a lookup from numeric status ids and a predicate for
 * each phase.
 */
package com.zaldedex.android.core.data.entity;

public enum GameStatus {

	UNKNOWN, PREGAME, INGAME, POSTGAME, NOGAME;

	/**
	 * Ids 1 to 4 map to PREGAME, INGAME, POSTGAME and NOGAME. Any other id, such as 0, 5 or a
	 * negative, gives UNKNOWN. The receiver is never read, so the result is the same whichever
	 * constant the call is made on.
	 */
	public GameStatus fromId(int statusId) {
		GameStatus gameStatus;
		switch (statusId) {
		case 1:
			gameStatus = GameStatus.PREGAME;
			break;
		case 2:
			gameStatus = GameStatus.INGAME;
			break;
		case 3:
			gameStatus = GameStatus.POSTGAME;
			break;
		case 4:
			gameStatus = GameStatus.NOGAME;
			break;
		default:
			gameStatus = GameStatus.UNKNOWN;
			break;
		}
		return gameStatus;
	}

	public boolean isPreGame() {
		return this == GameStatus.PREGAME;
	}

	public boolean isInGame() {
		return this == GameStatus.INGAME;
	}

	public boolean isPostGame() {
		return this == GameStatus.POSTGAME;
	}

	public boolean isNoGame() {
		return this == GameStatus.NOGAME;
	}

	public boolean isUnknown() {
		return this == GameStatus.UNKNOWN;
	}

}
