/*
 * Value object for one formation slot, compared by content. equals and hashCode both use the
 * player and the event list, with null-safe checks, so two slots with equal players and equal
 * event lists match.
 */
package com.yahoo.citizen.vdata.data.v2.soccer;

import java.util.List;

/**
 * One place in a team's formation: the player in it and the events (goals, cards, substitutions)
 * that player had. events is null when the payload has none.
 */
public class FormationSlotYVO {
    private PlayerLiteMVO player;
    private List<FormationSlotDetailYVO> events;

    public PlayerLiteMVO getPlayer() {
        return player;
    }

    public List<FormationSlotDetailYVO> getEvents() {
        return events;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same two fields as equals, with null hashing to 0, so equal slots always get
        // equal hash codes.
        result = prime * result + ((events == null) ? 0 : events.hashCode());
        result = prime * result + ((player == null) ? 0 : player.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) { return true; }
        if (obj == null) { return false; }
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // FormationSlotYVO, even with the same fields.
        if (getClass() != obj.getClass()) { return false; }
        FormationSlotYVO other = (FormationSlotYVO) obj;
        // Two null event lists count as equal, but a null list and an empty list do not.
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
        return "FormationSlotYVO [player=" + player + ", events=" + events + "]";
    }
}
