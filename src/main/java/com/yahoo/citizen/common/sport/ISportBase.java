/*
 * Implements every ISport query except getSport by forwarding it to the Sport that subclasses
 * return from getSport, so an instance answers exactly like that Sport value. The forwarding
 * methods are final, so subclasses only choose which Sport to wrap; is() is the one overridable
 * member.
 */
package com.yahoo.citizen.common.sport;

import com.yahoo.citizen.common.BaseObject;

/**
 * A class that is a drop-in replacement for a Sport enum value. Delegates everything to the
 * sport returned by getSport().
 */
abstract public class ISportBase extends BaseObject implements ISport {
    
    /**
     * Two sports count as the same when their IDs match, so a wrapper and the Sport it wraps
     * compare equal; a null argument throws NullPointerException.
     */
    @Override
    public boolean is(ISport sport) {
        boolean is = false;
        if(this.getSportId() == sport.getSportId()) {
            is = true;
        }
        return is;
    }
    
    @Override
    final public long getSportId() {
        // getSport is called afresh on every query, so it must never return null.
        return getSport().getSportId();
    }
    
    @Override
    final public String getCSNLeagueSymbol() {
        return getSport().getCSNLeagueSymbol();
    }
    
    @Override
    final public int getLongNameRes() {
        return getSport().getLongNameRes();
    }
    
    @Override
    final public int getShortNameRes() {
        return getSport().getShortNameRes();
    }
    
    @Override
    final public boolean has3FieldRecord() {
        return getSport().has3FieldRecord();
    }

    @Override
    final public boolean isSoccer() {
        return getSport().isSoccer();
    }

    @Override
    final public boolean isNCAA() {
        return getSport().isNCAA();
    }

    @Override
    final public boolean isActive() {
        return getSport().isActive();
    }

    @Override
    final public boolean hasTeams() {
        return getSport().hasTeams();
    }

    @Override
    final public boolean hasNews() {
        return getSport().hasNews();
    }
    
    @Override
    final public boolean hasPicks() {
        return getSport().hasPicks();
    }

    @Override
    final public boolean hasTime() {
        return getSport().hasTime();
    }

    @Override
    final public boolean isCollectionOfSports() {
        return getSport().isCollectionOfSports();
    }
}
