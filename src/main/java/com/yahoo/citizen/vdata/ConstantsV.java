/*
 * Collects event type names as string constants, each a slash-separated path: game status changes
 * under "game-status/" (with baseball inning changes under "game-status/mlb/"), betting line moves
 * under "bet-status/", and team or league breaking news.
 */
package com.yahoo.citizen.vdata;

public class ConstantsV {
	/**
	 * Stands apart from the game, bet and news groups; its value has no category prefix.
	 */
	public static final String EVENT_TEST_ALERT = "test-alert";
	public static final String EVENT_GAME_STATUS_LINEUP = "game-status/lineup";
	public static final String EVENT_GAME_STATUS_PRESTART_3HR = "game-status/prestart_3HR";
	public static final String EVENT_GAME_STATUS_START = "game-status/start";
	public static final String EVENT_GAME_STATUS_MLB_INNING_CHANGE = "game-status/mlb/inningChange";
	/**
	 * Differs from the plain inning change only by the "_3" suffix; both sit under the mlb path.
	 */
	public static final String EVENT_GAME_STATUS_MLB_INNING_CHANGE_3 = "game-status/mlb/inningChange_3";
	public static final String EVENT_GAME_STATUS_PERIOD_CHANGE = "game-status/periodChange";
	public static final String EVENT_GAME_STATUS_OVERTIME = "game-status/overtime";
	public static final String EVENT_GAME_STATUS_SCORE_CHANGE = "game-status/scoreChange";
	public static final String EVENT_GAME_STATUS_RECAP = "game-status/recap";
	public static final String EVENT_GAME_STATUS_RED_ZONE = "game-status/redZone";
	public static final String EVENT_GAME_STATUS_END = "game-status/end";
	public static final String EVENT_GAME_STATUS_CLOSE_GAME = "game-status/closeGame";
	public static final String EVENT_BET_STATUS_LINE_MOVE = "bet-status/lineMove";
	public static final String EVENT_NEWS_TEAM = "team/breaking-news";
	public static final String EVENT_NEWS_BREAKING = "league/breaking-news";

}
