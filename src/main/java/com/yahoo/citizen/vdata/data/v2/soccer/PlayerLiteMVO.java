/*
 * Value object holding a player's id, display name and shirt number, compared by content. equals
 * and hashCode both use all three string fields with null-safe checks. SoccerPlayerYVO extends it
 * without adding fields.
 */
package com.yahoo.citizen.vdata.data.v2.soccer;

/**
 * The few player facts the formation view shows: id, display name and shirt number.
 */
public class PlayerLiteMVO {
    private String playerId;
    private String displayName;
    private String uniformNumber;

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUniformNumber() {
        return uniformNumber;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Combines displayName, playerId and uniformNumber in that order with the multiplier 31,
        // and a null field adds 0. Equal players therefore always hash alike.
        result = prime * result + ((displayName == null) ? 0 : displayName.hashCode());
        result = prime * result + ((playerId == null) ? 0 : playerId.hashCode());
        result = prime * result + ((uniformNumber == null) ? 0 : uniformNumber.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) { return true; }
        if (obj == null) { return false; }
        // Because the classes must match exactly, a SoccerPlayerYVO never equals a PlayerLiteMVO
        // that has the same id, name and number.
        if (getClass() != obj.getClass()) { return false; }
        PlayerLiteMVO other = (PlayerLiteMVO) obj;
        // A field that is null on both sides counts as a match, and all three fields must match
        // for the result to be true.
        if (displayName == null) {
            if (other.displayName != null) { return false; }
        } else if (!displayName.equals(other.displayName)) { return false; }
        if (playerId == null) {
            if (other.playerId != null) { return false; }
        } else if (!playerId.equals(other.playerId)) { return false; }
        if (uniformNumber == null) {
            if (other.uniformNumber != null) { return false; }
        } else if (!uniformNumber.equals(other.uniformNumber)) { return false; }
        return true;
    }

    @Override
    public String toString() {
        return "PlayerLiteMVO [playerId=" + playerId + ", displayName=" + displayName + ", uniformNumber=" + uniformNumber + "]";
    }
}
