/*
 * Fantasy entry for a single athlete. It adds last name, first name and a status string to the
 * shared FantasyPlayerMVO fields, and the deserializer picks this class when the JSON "Type" is
 * "athlete".
 */
package com.yahoo.citizen.vdata.data.fantasy;

public class FantasyPlayerAthleteMVO extends FantasyPlayerMVO {
    private String athleteLastName;
    private String athleteFirstName;
    private String status;
    
    public String getAthleteLastName() {
        return athleteLastName;
    }

    public String getAthleteFirstName() {
        return athleteFirstName;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Appends the parent's text after "super=", so the output shows both the athlete fields and
     * the base fields.
     */
    @Override
    public String toString() {
        return "FantasyPlayerAthleteMVO [athleteLastName=" + athleteLastName + ", athleteFirstName=" + athleteFirstName + ", status=" + status
                + ", super=" + super.toString() + "]";
    }
}
