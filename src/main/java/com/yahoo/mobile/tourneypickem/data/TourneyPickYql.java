/*
 * Holds one bracket pick, pairing a slot id with the team chosen for it; Gson maps the JSON keys
 * slot_id and selected_team_id. Equality and hashing use both ids null-safely, which lets
 * TourneyPicksYql compare whole pick maps.
 */
package com.yahoo.mobile.tourneypickem.data;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.StrUtl;

import java.io.Serializable;

public class TourneyPickYql implements Serializable {

    @SerializedName("selected_team_id")
    private final String teamId;
    @SerializedName("slot_id")
    private final String slotId;

    /**
     * Takes the slot first and the team second, the reverse of the order in which the fields are
     * declared.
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

    /**
     * True only when StrUtl.isNotEmpty accepts the team id, so a pick can hold a slot id without a
     * chosen team.
     */
    public boolean hasTeam() {
        return StrUtl.isNotEmpty(teamId);
    }

}
