/*
 * Holds the detailed state of one hockey game from JSON, on top of the inherited hockey fields:
 * game stats for each team, the game stars, a power-play number and the latest plays.
 * getLatestPlaysGeneric widens the plays to the shared play type.
 */
package com.yahoo.citizen.vdata.data.v2.game;

import com.yahoo.kiwi.collect.Lists;

import java.util.List;

public class GameDetailsHockeyYVO extends GameHockeyYVO {

    private HockeyTeamGameStatsYVO     awayTeamGameStats;
    private HockeyStarsYVO             gameStars;
    private HockeyTeamGameStatsYVO     homeTeamGameStats;    
    private List<PlayDetailHockeyYVO> latestPlays;
    /**
     * A primitive int, so it reads 0 when the payload omits it.
     */
    private int                        powerPlay;    

    public List<PlayDetailHockeyYVO> getLatestPlays() {
        return latestPlays;
    }
    
    @Override
	public List<PlayDetailYVO> getLatestPlaysGeneric() {
    	// Builds a new list of the shared type holding the same play objects. latestPlays must be
    	// non-null, since it is passed to addAll unchecked.
    	List<PlayDetailYVO> out = Lists.newArrayList();
    	out.addAll(latestPlays);
		return out;
	}
    
    public HockeyStarsYVO getGameStars() {
        return gameStars;
    }

    public int getPowerPlay() {
        return powerPlay;
    }    

    public HockeyTeamGameStatsYVO getAwayTeamGameStats() {
        return awayTeamGameStats;
    }

    public HockeyTeamGameStatsYVO getHomeTeamGameStats() {
        return homeTeamGameStats;
    }

    @Override
    public String toString() {
        return "GameDetailsHockeyYVO [latestPlays=" + latestPlays + ", gameStars=" + gameStars
                + ", powerPlay=" + powerPlay + ", awayTeamGameStats=" + awayTeamGameStats + ", homeTeamGameStats="
                + homeTeamGameStats + ", toString()=" + super.toString() + "]";
    }
}
