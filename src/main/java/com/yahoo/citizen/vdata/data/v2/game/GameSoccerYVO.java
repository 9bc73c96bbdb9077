/*
 * Soccer-specific game value object that adds shootout goal counts and aggregate scores for each
 * side to the fields inherited from GameYVO, exposed only through getters.
 */
package com.yahoo.citizen.vdata.data.v2.game;

public class GameSoccerYVO extends GameYVO {

    /**
     * Boxed Integer, so each of these four values can be null and callers must check before
     * unboxing.
     */
    private Integer awayShootoutGoals;

    private Integer homeShootoutGoals;

    private Integer awayAggregateScore;

    private Integer homeAggregateScore;

    public Integer getAwayShootoutGoals() {
        return awayShootoutGoals;
    }

    public Integer getHomeShootoutGoals() {
        return homeShootoutGoals;
    }

    public Integer getAwayAggregateScore() {
        return awayAggregateScore;
    }

    public Integer getHomeAggregateScore() {
        return homeAggregateScore;
    }

    @Override
    public String toString() {
        // Lists the four soccer fields first, then appends the superclass string after the closing
        // brace.
        return "GameSoccerYVO{" + "awayShootoutGoals="
                + awayShootoutGoals + ", homeShootoutGoals="
                + homeShootoutGoals + ", awayAggregateScore="
                + awayAggregateScore + ", homeAggregateScore="
                + homeAggregateScore + "} " + super.toString();
    }

}
