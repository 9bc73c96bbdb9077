/*
 * Adds the down, yards to go and ball spot to generic play details, read from and written to
 * "@"-prefixed keys next to the parent's own.
 */
package com.zaldedex.android.core.data.entity;

import com.zaldedex.android.core.data.AwayHome;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.android.core.util.StrUtl;

import org.json.JSONObject;

public class FootballPlayDetails extends PlayDetails implements JSONSerializable {

	private String down;
	private String yardsToGo;
	private String ballSpotYard;
	private AwayHome ballSpotField;

	@Override
    public boolean fromJSON(JSONObject json) {
        try {
            // The parent's parse result is ignored; acceptance depends only on whether a down
            // value was found.
            super.fromJSON(json);
            down = JSUtl.getString(json, "@Down", "");
            yardsToGo = JSUtl.getString(json, "@YardsToGo", "");
            ballSpotYard = JSUtl.getString(json, "@BallSpotYard", "");
            // A missing @BallSpotField is passed to AwayHome.parseInt as -1.
            ballSpotField = AwayHome.parseInt(JSUtl.getInt(json, "@BallSpotField", -1));
            // For example, a play with no @Down gets the empty default and is rejected, although
            // the other fields are still set.
            return !StrUtl.isEmpty(down);
        } catch (Exception e) {
            log().error(e);
        }
        return false;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json;
        try {
            json = super.toJSON();
            JSUtl.putString(json, "@Down", down);
            JSUtl.putString(json, "@YardsToGo", yardsToGo);
            JSUtl.putString(json, "@BallSpotYard", ballSpotYard);
            JSUtl.putInteger(json, "@BallSpotField", ballSpotField.toJsonValue());
        } catch (Exception e) {
            log().error(e);
            // The parent's fields are dropped too, because an empty object replaces the whole
            // result.
            json = new JSONObject();
        }
        return json;
    }

    public String getDown() {
        return down;
    }

    public String getYardsToGo() {
        return yardsToGo;
    }

    public String getBallSpotYard() {
        return ballSpotYard;
    }

    public AwayHome getBallSpotField() {
        return ballSpotField;
    }

    @Override
    public String toString() {
        return "FootballPlayDetails [down=" + down + ", yardsToGo=" + yardsToGo + ", ballSpotYard=" + ballSpotYard + ", ballSpotField=" + ballSpotField + "]";
    }
}
