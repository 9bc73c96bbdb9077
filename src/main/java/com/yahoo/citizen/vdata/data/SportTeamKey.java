/*
 * Key for one team within one sport, used as a value-equal hash key; the string form joins sport
 * and team id with a colon.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.Sport;

/* Class to represent a unique sport/team combo
 */
@Deprecated
public class SportTeamKey extends BaseObject {
    
    /**
     * Same delimiter that SportTeamKeyHelper splits on.
     */
    private static final String DELIMITER=":";
    
    /**
     * Both fields are public and mutable; changing one after the key is stored in a hash set or
     * map changes its hash and makes it unreachable.
     */
    public Sport sport;
    public Long teamId;
    
    public SportTeamKey(Sport sport, Long teamId) {
        this.sport=sport;
        this.teamId=teamId;
    }
    
    public Sport getSport() {
        return sport;
    }    

    public Long getTeamId() {
        return teamId;
    }
            
    @Override
    public String toString() {
        return sport + DELIMITER + teamId;
    }
 
    /**
     * Null-safe on both fields and consistent with equals. Two keys with a null sport and the same
     * teamId are equal and hash alike.
     */
    @Override
    public int hashCode() {
        final int prime=31;
        int result=1;
        result=prime * result + ((sport == null) ? 0 : sport.hashCode());
        result=prime * result + ((teamId == null) ? 0 : teamId.hashCode());
        return result;
    }

    /**
     * Requires the exact same class, so a subclass instance never equals a SportTeamKey.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        SportTeamKey other=(SportTeamKey) obj;
        if (sport == null) {
            if (other.sport != null) {
                return false;
            }
        }
        else if (!sport.equals(other.sport)) {
            return false;
        }
        if (teamId == null) {
            if (other.teamId != null) {
                return false;
            }
        }
        else if (!teamId.equals(other.teamId)) {
            return false;
        }
        return true;
    }
}
