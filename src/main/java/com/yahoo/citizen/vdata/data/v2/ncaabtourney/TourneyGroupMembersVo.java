/*
 * Groups a pool's data for a standings view: the group, its member brackets, its settings and the
 * subset of brackets flagged as owned by the current login. That subset is computed once in the
 * constructor and kept alongside the full list.
 */
package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;

/**
 *
 * Holds team standings for a group
 *
 */
public class TourneyGroupMembersVo extends BaseObject
{
    private final TourneyGroupYql                                         group;
    private final List<TourneyBracketYql>                                 teams;
    private final TourneyGroupSettingsYql                                 settings;
    private final List<TourneyBracketYql>                                 myTeams;

    public TourneyGroupMembersVo(
            TourneyGroupYql group,
            List<TourneyBracketYql> teams,
            TourneyGroupSettingsYql settings )
    {
        this.group = group;
        this.teams = teams;
        this.settings = settings;

        // Filtered once at construction in the order of teams, so later changes to the list or its
        // flags are not reflected; a null teams list throws NullPointerException here.
        this.myTeams = Lists.newArrayList();
        for ( TourneyBracketYql s : teams ) {
            if ( s.isMine() ) {
                myTeams.add( s );
            }
        }
    }

    public TourneyGroupSettingsYql getSettings()
    {
        return settings;
    }

    public TourneyGroupYql getGroup()
    {
        return group;
    }

    public List<TourneyBracketYql> getTeams()
    {
        return teams;
    }

    public List<TourneyBracketYql> getMyTeams()
    {
        return myTeams;
    }

    /**
     * Counts the precomputed list: five brackets with two flagged mine gives 2.
     */
    public int getNumberOfMyTeams()
    {
        return myTeams.size();
    }

    @Override
    public String toString()
    {
        // Leaves myTeams out, since it is derived from teams.
        return "BracketGroupMembersVo [teams=" + teams
                + ", settings=" + settings + ", group=" + group + "]";
    }
}
