package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;

/**
 * A team's won-lost record of one kind (overall, conference...). Ties and overtime losses are
 * boxed and stay null where the sport has none.
 */
public class TeamRecordMVO extends BaseObject
{
    /**
     * Matched by constant name by Gson.
     */
    public static enum RecordType
    {
        OVERALL, CONFERENCE, DIVISION, HOME, AWAY
    }

    private RecordType type;
    private Integer wins;
    private Integer losses;
    private Integer ties;
    private Integer otl;

    public RecordType getType()
    {
        return type;
    }

    public Integer getWins()
    {
        return wins;
    }

    public Integer getLosses()
    {
        return losses;
    }

    public Integer getTies()
    {
        return ties;
    }

    public Integer getOtl()
    {
        return otl;
    }

    /**
     * Wins, losses, ties and overtime losses added up; a missing count adds nothing.
     */
    public int getNumGamesPlayed()
    {
        return toInt(wins) + toInt(losses) + toInt(ties) + toInt(otl);
    }

    private static int toInt(Integer val)
    {
        return val == null ? 0 : val;
    }

    @Override
    public String toString()
    {
        return "TeamRecordMVO [type=" + type + ", wins=" + wins + ", losses=" + losses + ", ties=" + ties + ", otl=" + otl + "]";
    }
}
