/*
 * Records one soccer substitution: the time, the side as AwayHome, and the incoming and outgoing
 * player names. It maps these to and from JSON with the same key style and error handling as
 * SoccerGameEvent. Unlike that class it has setters, so an instance can also be built without
 * JSON. Exceptions in either conversion are logged; fromJSON then returns false and toJSON returns
 * the keys written so far.
 */
package com.yahoo.citizen.vdata.data.soccer;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.util.FunctionsV;

import org.json.JSONObject;

public class SoccerGameSubstitution extends BaseObject implements JSONSerializable, SoccerEvent {

    private int eventTime;
    private AwayHome awayHome;
    private String inPlayerName;
    private String outPlayerName;

    public boolean fromJSON(JSONObject jo) {
        boolean status = false;
        try {
            eventTime = JSUtl.getInt(jo, "EventTime", 0);
            // An absent AwayHome key passes -1 to AwayHome.parseInt.
            awayHome = AwayHome.parseInt(JSUtl.getInt(jo, "AwayHome", -1));
            inPlayerName = JSUtl.getString(jo, "InPlayerName", "");
            outPlayerName = JSUtl.getString(jo, "OutPlayerName", "");
            // Set only after all four reads complete.
            status = true;
        } catch (Exception e) {
            log().error(e);
        }
        return status;
    }

    public JSONObject toJSON() {
        JSONObject jo = new JSONObject();
        try {
            JSUtl.putInt(jo, "EventTime", eventTime);
            // Calls toJsonValue on awayHome, so it needs a non-null value from fromJSON or
            // setAwayHome. Otherwise the exception is logged and both player names are left out of
            // the result.
            JSUtl.putInt(jo, "AwayHome", awayHome.toJsonValue());
            JSUtl.putString(jo, "InPlayerName", inPlayerName);
            JSUtl.putString(jo, "OutPlayerName", outPlayerName);
        } catch (Exception e) {
            log().error(e);
        }
        return jo;
    }

    public String getEventTimeAsTimeRemaining() {
        // Same short cast as for events: times above 32767 change value before formatting.
        return FunctionsV.timeRemainingString((short) this.eventTime);
    }
    
    
    public int getEventTime() {
        return eventTime;
    }

    public void setEventTime(int eventTime) {
        this.eventTime = eventTime;
    }


    public AwayHome getAwayHome() {
        return awayHome;
    }

    public void setAwayHome(AwayHome awayHome) {
        this.awayHome = awayHome;
    }

    public String getInPlayerName() {
        return inPlayerName;
    }

    public void setInPlayerName(String playerName) {
        this.inPlayerName = playerName;
    }
    
    
    public String getOutPlayerName() {
        return outPlayerName;
    }

    public void setOutPlayerName(String outPlayerName) {
        this.outPlayerName = outPlayerName;
    }

    public String[] getValues() {
        return null;
    }

}
