/*
 * Holds the basic football state of one game from JSON, extending the base game object: quarter,
 * possession, down and distance, ball spot, timeouts and week. Possession is stored as raw text
 * and converted to AwayHome only when it is read.
 */
package com.yahoo.citizen.vdata.data.v2.game;

import com.yahoo.citizen.vdata.data.AwayHome;

public class GameFootballYVO extends GameYVO {
    private String   quarter;
    private String   possession;
    private Integer  down;
    private Integer  yardsToGo;
    private String   ballSpotField;
    private Integer  ballSpotYard;
    private Integer  awayTimeoutsRemaining;
    private Integer  homeTimeoutsRemaining;
    /**
     * A primitive, so it reads 0 when the payload omits the week.
     */
    private int      week;

    public String getQuarter() {
        return quarter;
    }

    /**
     * Parses the stored text through AwayHome.parseString on every call; toString prints the raw
     * text instead.
     */
    public AwayHome getPossession() {
        return AwayHome.parseString(possession);
    }

    public Integer getDown() {
        return down;
    }

    public Integer getYardsToGo() {
        return yardsToGo;
    }

    public String getBallSpotField() {
        return ballSpotField;
    }

    public Integer getBallSpotYard() {
        return ballSpotYard;
    }

    @Override
    public Integer getAwayTimeoutsRemaining() {
        return awayTimeoutsRemaining;
    }

    @Override
    public Integer getHomeTimeoutsRemaining() {
        return homeTimeoutsRemaining;
    }

    public int getWeek() {
        return week;
    }


    @Override
    public String toString() {
        return "GameFootballYVO [quarter=" + quarter + ", possession=" + possession + ", down=" + down
                + ", yardsToGo=" + yardsToGo + ", ballSpotField=" + ballSpotField + ", ballSpotYard="
                + ballSpotYard + ", awayTimeoutsRemaining=" + awayTimeoutsRemaining
                + ", homeTimeoutsRemaining=" + homeTimeoutsRemaining + ", week=" + week + ", toString()="
                + super.toString() + "]";
    }
}
