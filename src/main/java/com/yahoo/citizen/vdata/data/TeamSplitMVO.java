/*
 * Win-loss record for one split type.
 */
package com.yahoo.citizen.vdata.data;

public class TeamSplitMVO
{
    private String splitType;
    private int wins;
    private int losses;
    /**
     * Boxed unlike wins and losses, so it reads null, not 0, when never set.
     */
    private Integer ties;

    public int getWins()
    {
        return wins;
    }

    public int getLosses()
    {
        return losses;
    }

    public Integer getTies()
    {
        return ties;
    }

    public String getSplitType()
    {
        return splitType;
    }
}
