package com.yahoo.citizen.vdata.data;

/**
 * Exposes only emptiness. The stats themselves come from implementing types.
 */
public interface GameStats {

    /**
     * @return true if this object has no player/team stats
     */
    public boolean isEmpty();

}
