/*
 * Subclass for two Sport values that adds a quarter string and returns it as the game's period.
 */
package com.yahoo.citizen.vdata.data.v2.game;

/**
 * for NBA or WNBA
 */
public class GameNbaMVO extends GameMVO {

	private String quarter;

	public String getQuarter() {
		return quarter;
	}
	
	@Override
    public String getPeriod() {
	    return getQuarter();
    }

	@Override
	public String toString() {
		return "GameNbaMVO [quarter=" + quarter + ", toString()=" + super.toString() + "]";
	}

}
