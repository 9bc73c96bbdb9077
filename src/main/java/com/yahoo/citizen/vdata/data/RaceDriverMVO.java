/*
 * Adds a race finishing rank and points total to a driver; both are boxed and stay null when
 * absent.
 */
package com.yahoo.citizen.vdata.data;

public class RaceDriverMVO extends DriverMVO
{
    private Integer rank;
    private Integer totalPoints;

    public Integer getRank()
    {
        return rank;
    }

    public Integer getTotalPoints()
    {
        return totalPoints;
    }

    @Override
    public String toString()
    {
        return "RaceDriverMVO [rank=" + rank + ", totalPoints=" + totalPoints + " super=" + super.toString() + "]";
    }
}
