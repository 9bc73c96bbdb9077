/*
 * Represents one team as an alert target, built either by copying another instance or from a
 * TeamMVO. Sports are stored as symbol strings and converted back to Sport values on demand.
 * getTeam rebuilds a TeamMVO from the stored fields. createMergeChangeSet wraps this single team
 * in a collection whose game and league lists are empty.
 */
package com.yahoo.citizen.vdata.data.alerts;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.kiwi.collect.Lists;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class AlertTeamMVO extends AlertBaseMVO
{
    private String teamName;
    private String yahooIdFull;
    private Set<String> sports;

    /**
     * Gson fills this from the JSON key "TeamID" rather than from the field name.
     */
    @SerializedName("TeamID")
    private String teamId;
    private Long conferenceId;

    public AlertTeamMVO(AlertTeamMVO in)
    {
        super(in);
        this.teamId = in.getTeamId();
        this.teamName = in.getTeamName();
        this.yahooIdFull = in.getYahooIdFull();
        // Shares the source's set reference, because getSportStrings returns the field itself
        // rather than a copy.
        this.sports = in.getSportStrings();
        this.conferenceId = in.getConferenceId();
    }

    /**
     * Leaves teamId and conferenceId null; only the csnid, name, Yahoo id and sports come from the
     * TeamMVO.
     */
    public AlertTeamMVO(TeamMVO in)
    {
        super(in.getCsnid());
        this.teamName = in.getDisplayName();
        this.yahooIdFull = in.getYahooIdFull();
        this.sports = Sport.newSetOfSymbolsFromSports(in.getSports());
    }

    public String getTeamId()
    {
        return teamId;
    }

    public String getTeamName()
    {
        return teamName;
    }

    public String getYahooIdFull()
    {
        return yahooIdFull;
    }

    public Set<String> getSportStrings()
    {
        return sports;
    }

    /**
     * Builds a new Sport set from the stored symbols on every call.
     */
    public Set<Sport> getSports()
    {
        return Sport.newSetOfSportsFromSymbols(sports);
    }

    public Long getConferenceId()
    {
        return conferenceId;
    }
    
    public TeamMVO getTeam()
    {
        // When this object came from the TeamMVO constructor, the conference id passed here is
        // null.
        return new TeamMVO(getConferenceId(), getSportStrings(), getTeamName(), getCsnid(), getYahooIdFull());
    }

    @Override
    public AlertCollectionMVO createMergeChangeSet()
    {
        List<AlertGameMVO> games = Collections.emptyList();
        List<AlertLeagueMVO> leagues = Collections.emptyList();

        // Gives a change set whose only entry is this team, in the team slot.
        return new AlertCollectionMVO(games, Lists.newArrayList(this), leagues);
    }

    @Override
    public String toString()
    {
        return "AlertTeamMVO [teamId=" + teamId + ", teamName=" + teamName + ", yahooIdFull=" + yahooIdFull + ", sports=" + sports
            + ", conferenceId=" + conferenceId + "]";
    }
}
