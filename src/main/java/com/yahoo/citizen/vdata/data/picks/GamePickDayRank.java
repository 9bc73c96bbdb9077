/*
 * Adds a game month and year, kept as strings under "GameMonth" and "GameYear", to GamePickRank's
 * JSON mapping. The parent is always called first, so the inherited wins, losses, rank and
 * totalUsers are filled and serialized too.
 */
package com.yahoo.citizen.vdata.data.picks;

import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;

import org.json.JSONObject;

public class GamePickDayRank extends GamePickRank implements JSONSerializable {

    private String month;
    private String year;

    @Override
    public boolean fromJSON(JSONObject json) {
        // Returns true even if the parent parse fails; a missing month or year becomes an empty
        // string.
        super.fromJSON(json);

        this.month = JSUtl.getString(json, "GameMonth", "");
        this.year  = JSUtl.getString(json, "GameYear", "");
        return true;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = super.toJSON();

        JSUtl.putString(json, "GameMonth", month);
        JSUtl.putString(json, "GameYear", year);

        return json;
    }

    public String getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }



    @Override
    public String toString() {
        // Reads rank and totalUsers straight from inherited fields, while wins and losses go
        // through getters.
        return "GamePickRank [month=" + month + ", year=" + year + ", wins=" + getWins() + ", losses="
               + getLosses() + ", rank=" + rank + ", totalUsers=" + totalUsers + "]";
    }


}
