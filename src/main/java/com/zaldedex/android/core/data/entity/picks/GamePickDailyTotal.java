/*
 * Adds a day label to the inherited wins and losses, and writes it alongside them in JSON.
 */
package com.zaldedex.android.core.data.entity.picks;

import com.zaldedex.android.core.util.JSUtl;

import org.json.JSONObject;

public class GamePickDailyTotal extends GamePickScore {

    private String day;
    
    
    @Override
    public boolean fromJSON( JSONObject obj ) {
        // The parent's result is not checked, and this always reports success.
        super.fromJSON( obj );
        // A missing "Day" key leaves an empty string rather than null.
        day = JSUtl.getString( obj, "Day", "" );
        return true;
    }
    
    @Override
    public JSONObject toJSON() {
        JSONObject obj = super.toJSON();
        JSUtl.putString( obj, "Day", day );
        return obj;
    }
    
    
    // ------------------------------------------------------------------------
    // Getters
    // ------------------------------------------------------------------------
    
    public String getDay() {
        return day;
    }
 
    
    @Override
    public String toString() {
        return "GamePickDailyTotal [day=" + day + ", wins=" + wins + ", losses=" + losses + "]";
    }
    
}
