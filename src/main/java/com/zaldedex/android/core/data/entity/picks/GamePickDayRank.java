/*
 * Extends a pick rank with the game's month and year, both kept as the strings found in JSON.
 */
package com.zaldedex.android.core.data.entity.picks;

import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;

import org.json.JSONObject;

public class GamePickDayRank extends GamePickRank implements JSONSerializable {

    private String month;
    private String year;
    
    @Override
    public boolean fromJSON(JSONObject obj) {
        // Reads the parent's fields first, through the whole chain down to the wins and losses.
        super.fromJSON(obj);
        // Missing "GameMonth" or "GameYear" keys leave empty strings, and the method still reports
        // success.
        month = JSUtl.getString(obj, "GameMonth", "");
        year = JSUtl.getString(obj, "GameYear", "");
        return true;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject obj = super.toJSON();
        JSUtl.putString(obj, "GameMonth", month);
        JSUtl.putString(obj, "GameYear", year);
        return obj;
    }

    
    public String getMonth() {
        return month;
    }
    
    public String getYear() {
        return year;
    }
    
    
    @Override
    public String toString() {
        return "GamePickRank [month=" + month + ", year=" + year + ", wins=" + getWins() + ", losses=" + getLosses() + ", rank=" + rank + ", totalUsers=" + totalUsers + "]";
    }
}
