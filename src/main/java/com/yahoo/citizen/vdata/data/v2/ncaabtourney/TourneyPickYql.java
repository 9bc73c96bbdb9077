/*
 * Represents a single pick: the team chosen for one bracket slot, with its JSON keys set by Gson
 * annotations. Both fields are final and set once. equals and hashCode use both fields, so a
 * HashSet of picks keeps one entry for each distinct slot and team pair.
 */
package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;

import java.io.Serializable;

public class TourneyPickYql extends BaseObject implements Serializable {
    
    @SerializedName("selected_team_id")
    private final String teamId;
    
    @SerializedName("slot_id")
    private final String slotId;
    
    /**
     * Takes the slot id first and the team id second, the reverse of the field order. Swapping the
     * arguments yields a different, unequal pick.
     */
    public TourneyPickYql(String slotId, String teamId) {
        this.teamId = teamId;
        this.slotId = slotId;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getSlotId() {
        return slotId;
    }

    @Override
    public String toString() {
        return "TourneyPickYql [teamId=" + teamId + ", slotId=" + slotId + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Combines the slot hash and then the team hash with the 31 multiplier. A null id adds 0.
        result = prime * result + ((slotId == null) ? 0 : slotId.hashCode());
        result = prime * result + ((teamId == null) ? 0 : teamId.hashCode());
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
        TourneyPickYql other = (TourneyPickYql) obj;
        if (slotId == null) {
            if (other.slotId != null)
                return false;
        } else if (!slotId.equals(other.slotId))
            return false;
        if (teamId == null) {
            if (other.teamId != null)
                return false;
        } else if (!teamId.equals(other.teamId))
            return false;
        return true;
    }
    
}
