/*
 * Value object for one lineup place, compared by content. The player and the event list take part
 * in both equals and hashCode, with null-safe checks.
 */
package com.yahoo.citizen.vdata.data.v2.soccer;

import java.util.List;

/**
 * One place in a lineup: the player in it and the events (goals, cards, substitutions)
 * that player had. events is null when the payload has none.
 */
public class SoccerFormationItemYVO {
    private SoccerPlayerYVO player;
    private List<SoccerEventYVO> events;

    public SoccerPlayerYVO getPlayer() {
        return player;
    }

    public List<SoccerEventYVO> getEvents() {
        return events;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes the same two fields that equals compares, with a null field adding 0, so equal
        // items share a hash code.
        result = prime * result + ((events == null) ? 0 : events.hashCode());
        result = prime * result + ((player == null) ? 0 : player.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) { return true; }
        if (obj == null) { return false; }
        // An exact class match is required, so an instance of a subclass is never equal to a plain
        // SoccerFormationItemYVO.
        if (getClass() != obj.getClass()) { return false; }
        SoccerFormationItemYVO other = (SoccerFormationItemYVO) obj;
        // A missing event list equals only another missing list; an empty list is treated as a
        // different value.
        if (events == null) {
            if (other.events != null) { return false; }
        } else if (!events.equals(other.events)) { return false; }
        if (player == null) {
            if (other.player != null) { return false; }
        } else if (!player.equals(other.player)) { return false; }
        return true;
    }

    @Override
    public String toString() {
        return "SoccerFormationItemYVO [player=" + player + ", events=" + events + "]";
    }
}
