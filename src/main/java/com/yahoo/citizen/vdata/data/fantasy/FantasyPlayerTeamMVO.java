/*
 * Fantasy entry for a whole team, chosen by the deserializer when "Type" is "team"; it adds only
 * the team name to the base fields.
 */
package com.yahoo.citizen.vdata.data.fantasy;

public class FantasyPlayerTeamMVO extends FantasyPlayerMVO{
    private String teamName;
    
    public String getTeamName() {
        return teamName;
    }

    @Override
    public String toString() {
        return "FantasyPlayerTeamMVO [teamName=" + teamName + ", super=" + super.toString() + "]";
    }
}
