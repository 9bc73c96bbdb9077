/*
 * Carries the count of ended and remaining games as Gson reads them from num_games_ended and
 * num_games_remaining. Equality and hashing compare both counts.
 */
package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;

public class TourneyGameStatusYql extends BaseObject {

    @SerializedName("num_games_ended")
    private int numGamesEnded;

    @SerializedName("num_games_remaining")
    private int numGamesRemaining;
    
    public int getNumGamesEnded() {
        return numGamesEnded;
    }

    public int getNumGamesRemaining() {
        return numGamesRemaining;
    }

    
    /**
     * With both counts at 0 the hash is 31 * 31 = 961, since result starts at 1.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + numGamesEnded;
        result = prime * result + numGamesRemaining;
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
        TourneyGameStatusYql other = (TourneyGameStatusYql) obj;
        if (numGamesEnded != other.numGamesEnded)
            return false;
        if (numGamesRemaining != other.numGamesRemaining)
            return false;
        return true;
    }

    
}
