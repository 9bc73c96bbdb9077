/*
 * One poll ranking for a team: the poll key, the rank in it, and whether it is the primary poll.
 * StandingsMVO.getPrimaryPoll returns the first entry flagged primary.
 */
package com.yahoo.citizen.vdata.data;

public class TeamPollMVO
{
    private String key;
    private int rank;
    private boolean primary;

    public String getKey()
    {
        return key;
    }

    public int getRank()
    {
        return rank;
    }

    public boolean isPrimary()
    {
        return primary;
    }

    @Override
    public String toString()
    {
        return "TeamPollMVO{key='" + key + "', rank=" + rank + ", primary=" + primary + "}";
    }
}
