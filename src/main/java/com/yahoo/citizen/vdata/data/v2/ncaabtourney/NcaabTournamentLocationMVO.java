/*
 * Pairs a section label with a location string for a round; both are read-only and printed by
 * toString.
 */
package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

public class NcaabTournamentLocationMVO {

    private String section;

    private String location;

    public String getSection() {
        return section;
    }

    public String getLocation() {
        return location;
    }

    @Override
    public String toString() {
        return "NcaabTournamentLocationMVO [section=" + section + ", location=" + location + "]";
    }

}
