/*
 * Combines a group's details from a TourneyGroupYql with a user's standing from a
 * TourneyStandingYql into one value for display. The constructor copies every value it needs, so
 * this object no longer depends on the two sources. Numeric standing values that cannot be parsed
 * arrive as 0 through TourneyStandingYql. Equality and hashing cover every field, including
 * percentile and rankChange.
 */
package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

import com.yahoo.citizen.common.BaseObject;

public class TourneyGroupStandingMvo extends BaseObject {
    
    private final String  groupKey;
    
    private final String groupName;
    
    private final int numTeams;
    
    /**
     * Already reduced to a boolean by TourneyGroupYql, which is true only when the raw value is
     * "1".
     */
    private final boolean isCommissioner;
    
    private final String commissionerNickname;
    
    private final int rank;
    
    /**
     * Not final and not set by the constructor, so it stays at 0 unless assigned; rankChange below
     * works the same way.
     */
    private int percentile;
    
    private int rankChange;
    
    private final int points;
    
    private final int possiblePoints;
    
    private final int correctPicks;

    /**
     * Both arguments must be non-null, because each is dereferenced. Rank, possible points and
     * correct picks are parsed from strings and become 0 when they cannot be parsed, while points
     * is copied as an int.
     */
    public TourneyGroupStandingMvo(TourneyGroupYql group, TourneyStandingYql standingYql) {
        groupKey = group.getGroupKey();
        groupName = group.getName();
        numTeams = group.getNumTeams();
        isCommissioner = group.isCommissioner();
        commissionerNickname = group.getCommissionerNickname();
        rank = standingYql.getRank();
        points = standingYql.getPoints();
        possiblePoints = standingYql.getPossiblePoints();
        correctPicks = standingYql.getCorrectPicks();

    }

    public String getGroupKey() {
        return groupKey;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getRank() {
        return rank;
    }

    @Deprecated
    public int getPercentile() {
        return percentile;
    }

    @Deprecated
    public int getRankChange() {
        return rankChange;
    }

    public int getPoints() {
        return points;
    }

    public int getPossiblePoints() {
        return possiblePoints;
    }

    public int getCorrectPicks() {
        return correctPicks;
    }

    public int getNumTeams() {
        return numTeams;
    }

    public boolean isCommissioner() {
        return isCommissioner;
    }

    public String getCommissionerNickname() {
        return commissionerNickname;
    }

    @Override
    public String toString() {
        return "TourneyGroupStandingMvo [groupKey=" + groupKey + ", groupName=" + groupName + ", numTeams=" + numTeams
                + ", isCommissioner=" + isCommissioner + ", commissionerNickname=" + commissionerNickname + ", rank="
                + rank + ", percentile=" + percentile + ", rankChange=" + rankChange + ", points=" + points
                + ", possiblePoints=" + possiblePoints + ", correctPicks=" + correctPicks + "]";
    }
    
       
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((commissionerNickname == null) ? 0 : commissionerNickname.hashCode());
        result = prime * result + correctPicks;
        result = prime * result + ((groupKey == null) ? 0 : groupKey.hashCode());
        result = prime * result + ((groupName == null) ? 0 : groupName.hashCode());
        // Uses the same constants as Boolean.hashCode: 1231 for true and 1237 for false.
        result = prime * result + (isCommissioner ? 1231 : 1237);
        result = prime * result + numTeams;
        result = prime * result + percentile;
        result = prime * result + points;
        result = prime * result + possiblePoints;
        result = prime * result + rank;
        result = prime * result + rankChange;
        return result;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        TourneyGroupStandingMvo other = (TourneyGroupStandingMvo) obj;
        if (commissionerNickname == null) {
            if (other.commissionerNickname != null)
                return false;
        } else if (!commissionerNickname.equals(other.commissionerNickname))
            return false;
        if (correctPicks != other.correctPicks)
            return false;
        if (groupKey == null) {
            if (other.groupKey != null)
                return false;
        } else if (!groupKey.equals(other.groupKey))
            return false;
        if (groupName == null) {
            if (other.groupName != null)
                return false;
        } else if (!groupName.equals(other.groupName))
            return false;
        if (isCommissioner != other.isCommissioner)
            return false;
        if (numTeams != other.numTeams)
            return false;
        if (percentile != other.percentile)
            return false;
        if (points != other.points)
            return false;
        if (possiblePoints != other.possiblePoints)
            return false;
        if (rank != other.rank)
            return false;
        if (rankChange != other.rankChange)
            return false;
        return true;
    }
}
