package com.yahoo.citizen.vdata.data.v2.soccer;

/**
 * This POJO represents the player formation on one team, as well as the structure of the formation represented by the
 * players
 */
public class TeamFormationYVO {
    /**
     * Formation is kept as a plain string such as 4-4-2. Nothing here checks it against how many
     * rows in players are filled.
     */
    private String formation;
    private TeamFormationRowsYVO players;

    /**
     * Get the formation string (ie 4-4-2)
     * @return the formation
     */
    public String getFormation() {
        return formation;
    }

    /**
     * Get the players in the team.
     * @return the team players
     */
    public TeamFormationRowsYVO getPlayers() {
        return players;
    }

    /**
     * equals and hashCode come from Object, so two instances are equal only when they are the same
     * object.
     */
    @Override
    public String toString() {
        return "SoccerFormationYVO [formation=" + formation + ", players=" + players + "]";
    }
}
