/*
 * Standings row with no extra fields, used for every sport the other two subclasses don't take.
 */
package com.yahoo.citizen.vdata.data;

public class TeamStandingsBasicMVO extends TeamStandingsMVO {


    public TeamStandingsBasicMVO() {
    }

    @Override
    public String toString() {
        return "TeamMvoDeserializer [toString()=" + super.toString() + "]";
    }
}
