/*
 * Holds a bracket's pick progress as Gson reads it from fields such as is_complete and
 * num_picks_made. The two completion flags arrive as integers, and the accessors turn them into
 * booleans by testing for exactly 1. Equality and hashing compare the four raw integers.
 */
package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;

public class TourneyBracketStatusYql  extends BaseObject {

    /**
     * Read as true only when the value is exactly 1, so 0, 2, or a field missing from the input
     * (left at 0) all read as false.
     */
    @SerializedName("is_complete")
    private int complete;

    @SerializedName("is_tiebreakers_complete")
    private int tiebreakersComplete;

    @SerializedName("num_correct_picks")
    private int numCorrectPicks;

    @SerializedName("num_picks_made")
    private int numPicksMade;
    
    public boolean isComplete() {
        return complete == 1;
    }

    public boolean isTiebreakersComplete() {
        return tiebreakersComplete == 1;
    }

    public int getNumCorrectPicks() {
        return this.numCorrectPicks;
    }

    public int getNumPicksMade() {
        return this.numPicksMade;
    }

    /**
     * True only when the count is exactly 63; both 62 and 64 give false.
     */
    public boolean hasAllPicksMade() {
        return this.numPicksMade == 63;
    }
    
    @Override
    public String toString() {
        return "TourneyBracketStatusYql [complete=" + complete + ", tiebreakersComplete=" + tiebreakersComplete
                + ", numCorrectPicks=" + numCorrectPicks + ", numPicksMade=" + numPicksMade + "]";
    }

    /**
     * Built from the raw integers rather than the booleans, so stored flags of 2 and 0 hash
     * differently even though both read as false.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + complete;
        result = prime * result + numCorrectPicks;
        result = prime * result + numPicksMade;
        result = prime * result + tiebreakersComplete;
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
        TourneyBracketStatusYql other = (TourneyBracketStatusYql) obj;
        if (complete != other.complete)
            return false;
        if (numCorrectPicks != other.numCorrectPicks)
            return false;
        if (numPicksMade != other.numPicksMade)
            return false;
        if (tiebreakersComplete != other.tiebreakersComplete)
            return false;
        return true;
    }
}
