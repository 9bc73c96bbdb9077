/*
 * Carries one player's id, CSN id, name, stats text and away/home side as final fields set once in
 * the constructor. GameStars.getGameStar builds a new instance from its flat fields on each call.
 */
package com.zaldedex.sportacular.data;

import com.zaldedex.android.core.data.AwayHome;

/**
 * Immutable view of one of the three stars held by GameStars.
 *
 */
public class GameStar
{
	private final long playerId;
	private final long csnPlayerId;
	private final String name;
	private final String stats;
	private final AwayHome awayHome;

	public GameStar(long playerId, long csnPlayerId, String name, String stats, AwayHome awayHome)
	{
		this.playerId = playerId;
		this.csnPlayerId = csnPlayerId;
		this.name = name;
		this.stats = stats;
		this.awayHome = awayHome;
	}
	public long getPlayerId()
	{
		return playerId;
	}
	public long getCsnPlayerId()
	{
		return csnPlayerId;
	}
	public String getName()
	{
		return name;
	}
	public String getStats()
	{
		return stats;
	}
	public AwayHome getAwayHome() {
		return awayHome;
	}
	/**
	 * Leaves out awayHome, so two stars on opposite sides can print alike.
	 */
	@Override
	public String toString()
	{
		return
			"GameStar [csnPlayerId=" + csnPlayerId + ", name=" + name + ", playerId=" + playerId + ", stats=" +
					stats + "]";
	}

}
