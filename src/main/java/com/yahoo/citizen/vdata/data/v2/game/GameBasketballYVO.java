/*
 * Adds a quarter String and overrides the GameYVO timeout getters so that, even through a GameYVO
 * reference, they return this class's own boxed fields, which may be null.
 */
package com.yahoo.citizen.vdata.data.v2.game;

public class GameBasketballYVO extends GameYVO{

    private String quarter;
    private Integer awayTimeoutsRemaining;
    private Integer homeTimeoutsRemaining;

    public String getQuarter(){
        return quarter;
    }

    @Override
    public Integer getAwayTimeoutsRemaining(){
        return awayTimeoutsRemaining;
    }

    @Override
    public Integer getHomeTimeoutsRemaining(){
        return homeTimeoutsRemaining;
    }

    @Override
    public String toString(){
        return "GameBasketballYVO [quarter=" + quarter + ", awayTimeoutsRemaining=" + awayTimeoutsRemaining + ", homeTimeoutsRemaining=" + homeTimeoutsRemaining + ", toString()="
                + super.toString() + "]";
    }
}
