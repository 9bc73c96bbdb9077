package com.yahoo.citizen.vdata.data.v2.game;

/**
 * Men's and women's college basketball. It adds rankings that stay null when absent.
 */
public class GameNcaabMVO extends GameMVO {

    private String quarter;

    private Integer homeRank;
    private Integer awayRank;

    public String getQuarter() {
        return quarter;
    }

    @Override
    public String getPeriod() {
        return getQuarter();
    }

    public Integer getHomeRank() {
        return homeRank;
    }

    public Integer getAwayRank() {
        return awayRank;
    }

    @Override
    public String toString() {
        return "GameNcaabMVO [quarter=" + quarter + ", homeRank=" + homeRank + ", awayRank=" + awayRank + ", super=["
                + super.toString() + "]]";
    }
}
