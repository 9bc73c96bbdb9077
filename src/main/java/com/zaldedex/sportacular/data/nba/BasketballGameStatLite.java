/*
 * A reduced per-player basketball record: ids, name, side, points and fouls, each read from and
 * written to a JSON key that starts with "@". Points and fouls stay as the raw strings from the
 * JSON and are not parsed as numbers. BasketballGameStatsLite builds a list of these and splits it
 * by position.
 */
package com.zaldedex.sportacular.data.nba;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.AwayHome;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;

import org.json.JSONObject;

public class BasketballGameStatLite extends BaseObject implements JSONSerializable {

    private long playerId;
    private long csnPlayerId;
    private String name;
    private AwayHome awayHome;
    private String points;
    private String fouls;

    @Override
    public boolean fromJSON(JSONObject obj) {
        boolean result;
        try {
            // Missing ids default to 0, and a missing name, points or fouls default to an empty
            // string.
            playerId = JSUtl.getLong(obj, "@PlayerID", 0);
            csnPlayerId = JSUtl.getLong(obj, "@CSNID", 0);
            name = JSUtl.getString(obj, "@PlayerName", "");
            // The side is an int in JSON, -1 when absent, and is turned into an AwayHome here.
            // toJSON converts it back with toJsonValue, so the round trip uses the same integer
            // form.
            awayHome = AwayHome.parseInt(JSUtl.getInt(obj, "@AwayHome", -1));
            points = JSUtl.getString(obj, "@Points", "");
            fouls = JSUtl.getString(obj, "@PersonalFouls", "");
            result = true;
        } catch (Exception e) {
            log().error(e);
            result = false;
        }
        return result;
    }

    @Override
    public JSONObject toJSON() {
        // As in fromJSON, a failure is logged and whatever keys were already written are returned.
        JSONObject json = new JSONObject();
        try {
            JSUtl.putLong(json, "@PlayerID", playerId);
            JSUtl.putLong(json, "@CSNID", csnPlayerId);
            JSUtl.putString(json, "@PlayerName", name);
            JSUtl.putInt(json, "@AwayHome", awayHome.toJsonValue());
            JSUtl.putString(json, "@Points", points);
            JSUtl.putString(json, "@PersonalFouls", fouls);
        } catch (Exception e) {
            log().error(e);
        }
        return json;
    }

    public long getPlayerId() {
        return playerId;
    }

    public long getCsnPlayerId() {
        return csnPlayerId;
    }

    public String getName() {
        return name;
    }

    public AwayHome getAwayHome() {
        return awayHome;
    }

    public String getPoints() {
        return points;
    }

    public String getFouls() {
        return fouls;
    }
}
