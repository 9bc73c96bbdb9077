/*
 * One team stat and the team's rank on it: category, name, abbreviation and value as text, plus
 * rank out of totalTeams, for example rank 3 of 30.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;

public class TeamStatRankingMVO extends BaseObject
{
    private String category;
    private String name;
    private String abbr;
    private String value;
    private int rank;
    private int totalTeams;

    public String getCategory()
    {
        return category;
    }

    public String getName()
    {
        return name;
    }

    /**
     * The getter is named getAbbrev while the field is abbr.
     */
    public String getAbbrev()
    {
        return abbr;
    }

    public String getValue()
    {
        return value;
    }

    public int getRank()
    {
        return rank;
    }

    public int getTotalTeams()
    {
        return totalTeams;
    }

    @Override
    public String toString()
    {
        return "TeamStatRankingMVO [category=" + category + ", name=" + name + ", abbr=" + abbr + ", value=" + value + ", rank=" + rank + ", totalTeams=" +
                       totalTeams + "]";
    }
}
