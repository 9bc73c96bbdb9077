package com.yahoo.citizen.common.sport;

import com.yahoo.citizen.common.Sport;

/**
 * Everything you should ever need to know about a sports league.
 * NOTE Make sure any changes to this interface are reflected in ISportBase
 */
public interface ISport {
    public boolean is(ISport sport);
    public long getSportId();
    public String getCSNLeagueSymbol();
    public int getLongNameRes();
    public int getShortNameRes();
    public boolean has3FieldRecord();
    public boolean isSoccer();
    public boolean isNCAA();
    public boolean isActive();
    public boolean hasTeams();
    public boolean hasNews();
    public boolean hasPicks();
    public boolean hasTime();
    public boolean isCollectionOfSports();
    /**
     * The backing enum value. ISportBase delegates every final method to it and compares sports by
     * its id.
     */
    public Sport getSport();
}
