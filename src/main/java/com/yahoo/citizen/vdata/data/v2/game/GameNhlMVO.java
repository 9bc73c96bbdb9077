/*
 * Subclass with a period string and overtime-loss counts. The tie getters return those counts, so
 * the base awayTies and homeTies fields are never read through these getters for these games.
 */
package com.yahoo.citizen.vdata.data.v2.game;

public class GameNhlMVO extends GameMVO {
    
    private String period;
    
    private Integer homeOvertimeLosses;
    private Integer awayOvertimeLosses;
    
	@Override
	public String getPeriod() {
	    return period;
    }
    
	public Integer getHomeOvertimeLosses() {
	    return homeOvertimeLosses;
    }
	
	public Integer getAwayOvertimeLosses() {
	    return awayOvertimeLosses;
    }	

	/**
	 * Anything that reads the record's tie slot, such as a three-field record display, receives
	 * overtime losses here.
	 */
	@Override
	public Integer getAwayTies() {
	    return getAwayOvertimeLosses();
	}

	@Override
	public Integer getHomeTies() {
	    return getHomeOvertimeLosses();
	}
	
	@Override
    public String toString() {
	    return "GameNhlMVO [period=" + period + ", homeOvertimeLosses=" + homeOvertimeLosses + ", awayOvertimeLosses="
	            + awayOvertimeLosses + ", toString()=" + super.toString() + "]";
    }

}
