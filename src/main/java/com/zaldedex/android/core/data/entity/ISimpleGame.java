package com.zaldedex.android.core.data.entity;

/**
 * A minimal game view. Each game and team has both an in-app id and a separate CSNID, and each
 * getter returns exactly one of the two kinds.
 */
public interface ISimpleGame extends HasStartTimeLocalDate
{
	/**
	 * integral in-app game id
	 */
	long getGameId();

	/**
	 * integral in-app sport id
	 */
	long getSportId();

	/**
	 * integral in-app away team id
	 */
	long getAwayTeamId();

	/**
	 * integral in-app home team id
	 */
	long getHomeTeamId();

	/**
	 * The CSNID of the game
	 */
	long getCsnGameId();

	/**
	 * The CSNID of the home team
	 */
	long getHomeTeamCSNID();

	/**
	 * The CSNID of the away team
	 */
	long getAwayTeamCSNID();

	/**
	 * The utc date/time the game starts in Iso 8601 format
	 */
	String getStartTimeUTC();
	
	String getHomeTeamAbbrev();

	String getAwayTeamAbbrev();

	String getHomeTeam();

	String getAwayTeam();

	String getAwayAtHomeTitle();

	boolean hasTeam(long fantasyOneTeamId, long fantasyTwoTeamId);

	GameStatus getStatus();

}
