/*
 * Read-only holder of a team, a uniform number and a team type, all plain Strings; teamType here
 * is text, not the TeamType enum that TeamMVO uses.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;

public class TeamBioYVO extends BaseObject
{
    private String team;
    private String uniformNumber;
    private String teamType;

    public String getTeam()
    {
        return team;
    }

    public String getUniformNumber()
    {
        return uniformNumber;
    }

    public String getTeamType()
    {
        return teamType;
    }

    @Override
    public String toString()
    {
        return "TeamBioYVO [team=" + team + ", uniformNumber=" + uniformNumber + ", teamType=" + teamType + "]";
    }
}
