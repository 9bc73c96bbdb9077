/*
 * Extends GamePickScoreMVO's JSON mapping with a "Day" string, read after the parent has parsed
 * and written on top of the parent's object.
 */
package com.yahoo.citizen.vdata.data.picks;

import com.yahoo.citizen.common.JSUtl;

import org.json.JSONObject;

public class GamePickDailyTotal extends GamePickScoreMVO {
    private String day;

    public boolean fromJSON(JSONObject json) {
        // The parent's result is ignored; this method returns true whatever was parsed.
        super.fromJSON(json);

        // A missing "Day" leaves an empty string rather than null.
        this.day = JSUtl.getString(json, "Day", "");

        return true;
    }

    public JSONObject toJSON() {
        JSONObject json = super.toJSON();

        JSUtl.putString(json, "Day", this.day);

        return json;
    }

    /**
     * @return Date of game
     */
    public String getDay() {
        return day;
    }

    @Override
    public String toString() {
        return "GamePickDailyTotal [day=" + day + ", super=" + super.toString() + "]";
    }
}
