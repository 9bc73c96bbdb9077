/*
 * Sorts a short list of games into previous, current and next slots by status, then picks one
 * display state from which slots are filled.
 */
package com.zaldedex.android.core.data.entity;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.util.DateUtil;

import java.util.List;

public class ImmediateGames extends BaseObject {
	private final List<Game> games;
	private Game previousGame;
	private Game currentGame;
	private Game nextGame;

	public ImmediateGames(List<Game> games) {
		this.games = games;

		// A longer list is only logged as a warning. Every game is still examined.
		if (games.size() > 3) {
			log().warn("I don't expect more than 3 games, got %d", games.size());
		}

		// A later game in the same category overwrites an earlier one, so each slot keeps the last
		// match. UNKNOWN games fill no slot.
		for (Game game : games) {
			if (game.getStatus().isInGame() || game.getStatus().isNoGame()) {
				currentGame = game;
			} else if (game.getStatus().isPostGame()) {
				previousGame = game;
			} else if (game.getStatus().isPreGame()) {
				nextGame = game;
			}
		}
	}

	public boolean hasPreviouGame() {
		return previousGame != null;
	}

	public boolean hasCurrentGame() {
		return currentGame != null;
	}

	public boolean hasNextGame() {
		return nextGame != null;
	}

	public List<Game> getGames() {
		return games;
	}

	/**
	 * may be null
	 */
	public Game getPreviousGame() {
		return previousGame;
	}

	/**
	 * may be null
	 */
	public Game getCurrentGame() {
		return currentGame;
	}

	/**
	 * may be null
	 */
	public Game getNextGame() {
		return nextGame;
	}

	public boolean isEmpty() {
		return games.isEmpty();
	}

	public enum GameInfoStatus {
		CURRENT, GAME_SOON, PREV_AND_NEXT, PREVIOUS, NEXT, UNKNOWN
	}

	/**
	 * When both neighbours exist and the previous game started today, the result is PREV_AND_NEXT.
	 * Otherwise GAME_SOON applies if the next game is within four days. If neither holds, the
	 * result is PREV_AND_NEXT again.
	 */
	public GameInfoStatus getGameInfoStatus() {
		if (hasCurrentGame()) {
			return GameInfoStatus.CURRENT;
		} else if (hasPreviouGame() && hasNextGame()) {
			if (DateUtil.isToday(previousGame.getStartTimeLocalDate())) {
				return GameInfoStatus.PREV_AND_NEXT;
			} else if (isGameSoon()) {
				return GameInfoStatus.GAME_SOON;
			} else {
				return GameInfoStatus.PREV_AND_NEXT;
			}
		} else if (hasPreviouGame()) {
			return GameInfoStatus.PREVIOUS;
		} else if (hasNextGame()) {
			return GameInfoStatus.NEXT;
		} else {
			return GameInfoStatus.UNKNOWN;
		}
	}

	private boolean isGameSoon() {
		long now = System.currentTimeMillis();
		long nextTime = DateUtil.dateFloor(nextGame.getStartTimeLocalDate()).getTime();
		// This is 345,600,000 ms. A floored start two days ahead gives 172,800,000, which counts
		// as soon. A start already past gives a negative difference and also counts.
		long fourDays = 1000L * 60 * 60 * 24 * 4;
		return nextTime - now <= fourDays;
	}
}
