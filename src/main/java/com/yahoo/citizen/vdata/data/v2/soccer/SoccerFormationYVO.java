/*
 * Pairs a team's formation label with its players grouped by row. It has no equals, so instances
 * compare by identity.
 */
package com.yahoo.citizen.vdata.data.v2.soccer;

public class SoccerFormationYVO {
    private String formation;
    private SoccerPlayersYVO players;

    public String getFormation() { return formation; }

    public SoccerPlayersYVO getPlayers() { return players; }

    @Override
    public String toString() {
        return "SoccerFormationYVO [formation=" + formation + ", players=" + players + "]";
    }
}
