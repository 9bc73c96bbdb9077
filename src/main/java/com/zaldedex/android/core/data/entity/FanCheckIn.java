/*
 * Combines the away team's, home team's and game's check-in stats with three counters for the
 * user's check-in, all read from and written to one JSON object. Each stats part is a separate
 * JSONSerializable under its own key, and the user counters sit in a nested user object. fromJSON
 * needs all three stats objects to parse and treats the user block as optional.
 */
package com.zaldedex.android.core.data.entity;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;

import org.json.JSONObject;

public class FanCheckIn extends BaseObject implements JSONSerializable {

    /**
     * The three stats objects start non-null so that fromJSON can parse into them in place.
     */
    private TeamCheckInStats awayTeam = new TeamCheckInStats();
    private TeamCheckInStats homeTeam = new TeamCheckInStats();
    private GameCheckInStats game = new GameCheckInStats();

    private int userNumFanPtsEarnedForCheckIn = 0;
    private int userNumCheckInsForTeamAndFan = 0;
    private long userCheckInTeamId = 0;

    @Override
    public boolean fromJSON(JSONObject json) {
        try {
            // Each sub-object is fetched with a null default, and a null is handed straight to the
            // matching stats object's own fromJSON.
            JSONObject awayJSON = JSUtl.getJSONObject(json, "awayTeam", null);
            JSONObject homeJSON = JSUtl.getJSONObject(json, "homeTeam", null);
            JSONObject gameJSON = JSUtl.getJSONObject(json, "game", null);
            JSONObject userJSON = JSUtl.getJSONObject(json, "user", null);

            // Evaluated left to right and stops at the first failure, so a failed home parse
            // leaves the away stats already overwritten and the game stats untouched.
            if (awayTeam.fromJSON(awayJSON) && homeTeam.fromJSON(homeJSON) && game.fromJSON(gameJSON)) {
                // Without a user object the three counters keep their current values, which are
                // zero on a new instance.
                if (userJSON != null) {
                    setUserNumFanPtsEarnedForCheckIn(JSUtl.getInt(userJSON, "numFanPtsEarnedForCheckIn", 0));
                    setUserNumCheckInsForTeamAndFan(JSUtl.getInt(userJSON, "numCheckInsForTeamAndFan", 0));
                    setUserCheckInTeamId(JSUtl.getLong(userJSON, "checkinTeamId", 0));
                }
                return true;
            }
        } catch (Exception e) {
            log().error(e);
        }
        return false;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json;
        try {
            json = new JSONObject();
            JSUtl.putJSONSerializable(json, "awayTeam", getAwayTeam());
            JSUtl.putJSONSerializable(json, "homeTeam", getHomeTeam());
            JSUtl.putJSONSerializable(json, "game", getGame());

            // The counters go into a nested user object, the same shape that fromJSON reads back.
            JSONObject userJson = JSUtl.attainJSONObject(json, "user");
            JSUtl.putInt(userJson, "numFanPtsEarnedForCheckIn", getUserNumFanPtsEarnedForCheckIn());
            JSUtl.putInt(userJson, "numCheckInsForTeamAndFan", getUserNumCheckInsForTeamAndFan());
            JSUtl.putLong(userJson, "checkinTeamId", getUserCheckInTeamId());
        } catch (Exception e) {
            log().error(e);
            // Drops any partial output and returns an empty object.
            json = new JSONObject();
        }
        return json;
    }

    public TeamCheckInStats getAwayTeam() {
        return awayTeam;
    }

    public void setAwayTeam(TeamCheckInStats awayTeam) {
        this.awayTeam = awayTeam;
    }

    public TeamCheckInStats getHomeTeam() {
        return homeTeam;
    }

    public void setHomeTeam(TeamCheckInStats homeTeam) {
        this.homeTeam = homeTeam;
    }

    public GameCheckInStats getGame() {
        return game;
    }

    public void setGame(GameCheckInStats game) {
        this.game = game;
    }

    public int getUserNumFanPtsEarnedForCheckIn() {
        return userNumFanPtsEarnedForCheckIn;
    }

    public void setUserNumFanPtsEarnedForCheckIn(int userNumFanPtsEarnedForCheckIn) {
        this.userNumFanPtsEarnedForCheckIn = userNumFanPtsEarnedForCheckIn;
    }

    public int getUserNumCheckInsForTeamAndFan() {
        return userNumCheckInsForTeamAndFan;
    }

    public void setUserNumCheckInsForTeamAndFan(int userNumCheckInsForTeamAndFan) {
        this.userNumCheckInsForTeamAndFan = userNumCheckInsForTeamAndFan;
    }

    public long getUserCheckInTeamId() {
        return userCheckInTeamId;
    }

    public void setUserCheckInTeamId(long userCheckInTeamId) {
        this.userCheckInTeamId = userCheckInTeamId;
    }

    public String[] getValues() {
        return null;
    }
}
