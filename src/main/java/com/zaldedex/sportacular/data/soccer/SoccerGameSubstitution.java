/*
 * Holds one in-game substitution: the clock time, the team side and the names of the players
 * coming on and going off. fromJSON and toJSON move the four fields to and from a JSON object
 * under matching keys. The setters let code build an instance without JSON. The SoccerEvent
 * methods let it be sorted and shown alongside SoccerGameEvent entries.
 */
package com.zaldedex.sportacular.data.soccer;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.AwayHome;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.Functions;
import com.zaldedex.android.core.util.JSUtl;

import org.json.JSONObject;

/** 
 * Represents an in-game substitution in a Soccer Game.
 */
public class SoccerGameSubstitution extends BaseObject implements JSONSerializable, SoccerEvent {
    /** The time of the substitution. */
    private int eventTime;
    
    /** The away/home designator for which team made the in-game substitution. */
    private AwayHome awayHome;
    
    /** The player's name who subbed in. */
    private String inPlayerName;
    
    /** The player's name who subbed out. */
    private String outPlayerName;

    @Override
    public boolean fromJSON(final JSONObject json)
    {
        // Stays false if any read throws; fields read earlier keep the values already assigned.
        boolean result = false;
        try {
            this.eventTime = JSUtl.getInt(json, "EventTime", 0);
            // The side defaults to -1 before AwayHome.parseInt converts it, as in SoccerGameEvent.
            this.awayHome = AwayHome.parseInt(JSUtl.getInt(json, "AwayHome", -1));
            this.inPlayerName = JSUtl.getString(json, "InPlayerName", "");
            this.outPlayerName = JSUtl.getString(json, "OutPlayerName", "");
            result = true;
        } catch (Exception e) {
            log().error(e);
        }
        return result;
    }

    @Override
    public JSONObject toJSON()
    {
        final JSONObject json = new JSONObject();
        try {
            JSUtl.putInt(json, "EventTime", this.eventTime);
            // If awayHome is null, as on an instance built through the setters without
            // setAwayHome, calling toJsonValue throws. The exception is logged, and the returned
            // object lacks both name keys.
            JSUtl.putInt(json, "AwayHome", this.awayHome.toJsonValue());
            JSUtl.putString(json, "InPlayerName", this.inPlayerName);
            JSUtl.putString(json, "OutPlayerName", this.outPlayerName);
        } catch (Exception e) {
            log().error(e);
        }
        return json;
    }

    @Override
    public String getEventTimeAsTimeRemaining()
    {
        // Uses the same short narrowing as SoccerGameEvent, so values beyond the short range wrap
        // before formatting.
        return Functions.timeRemainingString((short) this.eventTime);
    }

    @Override
    public int getEventTime()
    {
        return eventTime;
    }
    
    /**
     * TimeComparator orders events by this value, so changing it after sorting moves the
     * substitution on the next sort.
     */
    public void setEventTime(int eventTime)
    {
        this.eventTime = eventTime;
    }

    @Override
    public AwayHome getAwayHome()
    {
        return awayHome;
    }
    
    public void setAwayHome(AwayHome awayHome)
    {
        this.awayHome = awayHome;
    }

    public String getInPlayerName()
    {
        return inPlayerName;
    }
    
    public void setInPlayerName(String playerName)
    {
        this.inPlayerName = playerName;
    }

    public String getOutPlayerName()
    {
        return outPlayerName;
    }
    
    public void setOutPlayerName(String outPlayerName)
    {
        this.outPlayerName = outPlayerName;
    }

    public String[] getValues()
    {
        return null;
    }
}
