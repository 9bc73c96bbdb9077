/*
 * Represents one soccer game event, a goal or a card per the type constants, at a given time for
 * the away or home side. The event is mapped to and from JSON through JSUtl. fromJSON and toJSON
 * both catch and log any exception. After a failure, fromJSON returns false and toJSON returns
 * whatever keys were written before the failure.
 */
package com.yahoo.citizen.vdata.data.soccer;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.util.FunctionsV;

import org.json.JSONObject;

public class SoccerGameEvent extends BaseObject implements JSONSerializable, SoccerEvent {

    /**
     * Values for eventType; a missing EventType parses as 0, which matches none of them.
     */
    public static final int SCORE = 1;
    public static final int YELLOW_CARD = 2;
    public static final int RED_CARD = 3;

    private int eventType;
    private int eventTime;
    AwayHome awayHome;
    private String playerName;
    private boolean ownGoal;
    private String score;

    public boolean fromJSON(JSONObject jo) {
        boolean status = false;
        try {
            eventType = JSUtl.getInt(jo, "EventType", 0);
            eventTime = JSUtl.getInt(jo, "EventTime", 0);
            // When the key is absent, -1 is passed to AwayHome.parseInt.
            awayHome = AwayHome.parseInt(JSUtl.getInt(jo, "AwayHome", -1));
            playerName = JSUtl.getString(jo, "PlayerName", "");
            ownGoal = JSUtl.getBoolean(jo, "OwnGoal", false);
            score = JSUtl.getString(jo, "Score", "");
            // Reached only if every read above succeeded.
            status = true;
        } catch (Exception e) {
            log().error(e);
        }
        return status;
    }

    public JSONObject toJSON() {
        JSONObject jo = new JSONObject();
        try {
            JSUtl.putInt(jo, "EventType", eventType);
            JSUtl.putInt(jo, "EventTime", eventTime);
            JSUtl.putInt(jo, "AwayHome", awayHome.toJsonValue());
            JSUtl.putString(jo, "PlayerName", playerName);
            JSUtl.putBoolean(jo, "OwnGoal", ownGoal);
            JSUtl.putString(jo, "Score", score);
        } catch (Exception e) {
            log().error(e);
        }
        return jo;
    }

    public String getEventTimeAsTimeRemaining() {
        // The cast keeps only the low 16 bits, so event times above 32767 change value before
        // formatting.
        return FunctionsV.timeRemainingString((short) this.eventTime);
    }

    /**
     * @return the eventType
     */
    public int getEventType() {
        return eventType;
    }

    public int getEventTime() {
        return eventTime;
    }

    public AwayHome getAwayHome() {
        return awayHome;
    }

    public String getPlayerName() {
        return playerName;
    }

    public boolean isOwnGoal() {
        return ownGoal;
    }

    public String getScore() {
        return score;
    }

    public String[] getValues() {
        return null;
    }
}
