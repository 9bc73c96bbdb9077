/*
 * Models a tree of team groups, where each group has a name, abbreviation, type, its own teams and
 * nested subgroups. getAllTeams walks the whole tree and gathers every team from this group and
 * all groups below it into a set ordered by the caller's comparator.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.kiwi.collect.Sets;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class TeamGroupMVO extends BaseObject
{
    private String name;
    private String abbr;
    private String type;
    private List<TeamGroupMVO> groups;
    private List<TeamMVO> teams;

    public TeamGroupMVO(String name, String abbr, String type, List<TeamGroupMVO> groups, List<TeamMVO> teams)
    {
        super();
        this.name = name;
        this.abbr = abbr;
        this.type = type;
        this.groups = groups;
        this.teams = teams;
    }

    public String getName()
    {
        return name;
    }

    public String getAbbr()
    {
        return abbr;
    }

    public String getType()
    {
        return type;
    }

    public List<TeamGroupMVO> getGroups()
    {
        return groups;
    }

    public List<TeamMVO> getTeams()
    {
        return teams;
    }

    @Override
    public String toString()
    {
        return "TeamGroupMVO [name=" + name + ", abbr=" + abbr + ", type=" + type + ", groups=" + groups + ", teams=" + teams + "]";
    }

    /**
     * The TreeSet drops teams the comparator calls equal, so a team listed in both a group and its
     * subgroup appears once; equals and hashCode play no part here.
     */
    public Set<TeamMVO> getAllTeams(Comparator<TeamMVO> comparator)
    {
        Set<TeamMVO> out = Sets.newTreeSet(comparator);
        addAllTeams(out);
        return out;
    }

    /**
     * Adds this group's teams first, then recurses depth-first into each subgroup, skipping null
     * lists. A caller can pass any Set to merge teams from several groups.
     */
    public void addAllTeams(Set<TeamMVO> out)
    {
        if (teams != null)
        {
            out.addAll(teams);
        }

        if (getGroups() != null)
        {
            for (TeamGroupMVO teamGroup : getGroups())
            {
                teamGroup.addAllTeams(out);
            }
        }
    }

}
