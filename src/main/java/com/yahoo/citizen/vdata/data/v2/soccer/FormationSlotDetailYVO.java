package com.yahoo.citizen.vdata.data.v2.soccer;

import com.yahoo.citizen.vdata.data.soccer.SoccerEventType;

/**
 * Represents an event, such as when a soccer player scores or is awarded a penalty card
 */
public class FormationSlotDetailYVO {
    private SoccerEventType type;
    private String time;
    private PlayerLiteMVO player;

    /**
     * Get the type of event (such as penalty, goal, etc)
     * @return the type of event
     */
    public SoccerEventType getType() {
        return type;
    }

    /**
     * Get the time (relative to the start of the match) of the event
     * @return the time in the match of the event
     */
    public String getTime() {
        return time;
    }

    /**
     * Get the player that the event pertains to
     * @return the player related to the event
     */
    public PlayerLiteMVO getPlayer() {
        return player;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Fields are mixed in as 31 * result + hash, starting from 1, and a null field adds 0. Any
        // field added to equals must also be added here so that equal objects keep equal hashes.
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        result = prime * result + ((player == null) ? 0 : player.hashCode());
        result = prime * result + ((time == null) ? 0 : time.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact class is compared, so a subclass instance is never equal to a
        // FormationSlotDetailYVO.
        if (getClass() != obj.getClass())
            return false;
        FormationSlotDetailYVO other = (FormationSlotDetailYVO) obj;
        // Type is compared by identity, so two types match only when they are the same instance.
        if (type != other.type)
            return false;
        // Player and time use null-safe equals, so two nulls count as equal.
        if (player == null) {
            if (other.player != null)
                return false;
        } else if (!player.equals(other.player))
            return false;
        if (time == null) {
            if (other.time != null)
                return false;
        } else if (!time.equals(other.time))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "SoccerEventYVO [type=" + type + ", time=" + time + ", player=" + player + "]";
    }
}
