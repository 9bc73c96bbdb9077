/*
 * Extends GameFootballMVO with nullable home and away ranks that stay null when absent; toString
 * wraps the parent's string.
 */
package com.yahoo.citizen.vdata.data.v2.game;

@SuppressWarnings("unused")
public class GameNcaafMVO extends GameFootballMVO {

    private Integer homeRank;
    private Integer awayRank;

    public Integer getHomeRank() {
        return homeRank;
    }

    public Integer getAwayRank() {
        return awayRank;
    }

    @Override
    public String toString() {
        return "GameNcaafMVO [homeRank=" + homeRank + ", awayRank=" + awayRank + ", toString()=" + super.toString()
                + "]";
    }

}
