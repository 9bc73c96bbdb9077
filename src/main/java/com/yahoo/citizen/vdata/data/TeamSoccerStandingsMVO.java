/*
 * Standings row for soccer sports other than Y_FB_MLS that adds goals scored and goals against.
 * Both are primitives, so they read 0 when the JSON omits them.
 */
package com.yahoo.citizen.vdata.data;

public class TeamSoccerStandingsMVO extends TeamStandingsMVO {

    private int goalsScored;

    private int goalsAgainst;

    public TeamSoccerStandingsMVO() {
    }

    public int getGoalsScored() {
        return goalsScored;
    }

    public int getGoalsAgainst() {
        return goalsAgainst;
    }


    @Override
    public String toString() {
        // Prints both goal counts, then nests the base class's full field dump under super.
        return "TeamSoccerStandingsMVO [goalsScored=" + goalsScored + ", goalsAgainst=" + goalsAgainst + " super=[" + super.toString() + "]]";
    }

}
