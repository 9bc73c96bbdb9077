/*
 * Standings row for NCAA sports that adds a rank kept as text. The deserializer picks this class
 * for any sport whose isNCAA check is true.
 */
package com.yahoo.citizen.vdata.data;

public class TeamNCAAStandingsMVO extends TeamStandingsMVO {

    private String rank;

    public TeamNCAAStandingsMVO() {
    }


    public String getRank() {
        return rank;
    }

    @Override
    public String toString() {
        return "TeamNCAAStandingsMVO [rank=" + rank + " super=[" + super.toString() + "]]";
    }

    
}
