/*
 * Pairs each venue constant with an id and a source string; the only constant uses the same text
 * for both.
 */
package com.zaldedex.android.core.data.entity;

public enum YVenue {

    YahooLocal( "YahooLocal", "YahooLocal" );

    private String venueId;
    private String venueSource;

    private YVenue( String venueId, String venueSource ) {
        this.venueId = venueId;
        this.venueSource = venueSource;
    }

    public String getVenueId() {
        return venueId;
    }

    public String getVenueSource() {
        return venueSource;
    }
}
