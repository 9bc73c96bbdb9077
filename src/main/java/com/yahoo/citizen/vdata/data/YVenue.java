/*
 * Enum of venues, each carrying an id and a source string; its single constant uses the same text
 * for both.
 */
package com.yahoo.citizen.vdata.data;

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
