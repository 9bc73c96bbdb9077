/*
 * Holds one soccer game event whose type is one of the SCORE, YELLOW_CARD or RED_CARD codes, along
 * with its clock time, team side, player, own-goal flag and score text. fromJSON and toJSON move
 * these six fields to and from a JSON object under matching keys. The SoccerEvent methods expose
 * the time for sorting through TimeComparator and for display.
 */
package com.zaldedex.sportacular.data.soccer;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.AwayHome;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.Functions;
import com.zaldedex.android.core.util.JSUtl;

import org.json.JSONObject;

public class SoccerGameEvent extends BaseObject implements JSONSerializable, SoccerEvent
{
    /**
     * Codes stored in eventType; fromJSON keeps whatever int it reads, so other values such as the
     * default 0 are kept as read.
     */
    public static final int SCORE = 1;
    public static final int YELLOW_CARD = 2;
    public static final int RED_CARD = 3;
    
    /** The type of the event. Use the constants in this class for determining type. */
    private int eventType;
    
    /** The time the event occurred. */
    private int eventTime;
    
    /** The away/home designator for which team should receive the scoring event credit. */
    AwayHome awayHome;
    
    /** The player's name for the event. */
    private String playerName;

    /** Whether the event was actually an own goal. */
    private boolean ownGoal;
    
    /** The score after this event. */
    private String score;
    
    @Override
    public boolean fromJSON(final JSONObject json)
    {
        // Stays false if any read throws; fields assigned before the failing read keep their new
        // values, so a false return can leave the object partly updated.
        boolean result = false;
        try {
            this.eventType = JSUtl.getInt(json, "EventType", 0);
            this.eventTime = JSUtl.getInt(json, "EventTime", 0);
            // The side is read as an int defaulting to -1 and converted with AwayHome.parseInt;
            // toJSON writes it back through toJsonValue.
            this.awayHome = AwayHome.parseInt(JSUtl.getInt(json, "AwayHome", -1));
            this.playerName = JSUtl.getString(json, "PlayerName", "");
            this.ownGoal = JSUtl.getBoolean(json, "OwnGoal", false);
            this.score = JSUtl.getString(json, "Score", "");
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
            JSUtl.putInt(json, "EventType", this.eventType);
            JSUtl.putInt(json, "EventTime", this.eventTime);
            JSUtl.putInt(json, "AwayHome", this.awayHome.toJsonValue());
            JSUtl.putString(json, "PlayerName", this.playerName);
            JSUtl.putBoolean(json, "OwnGoal", this.ownGoal);
            JSUtl.putString(json, "Score", this.score);
        } catch (Exception e) {
            // Errors are only logged, so the caller gets an object holding whatever keys were
            // written before the failure.
            log().error(e);
        }
        return json;
    }

    @Override
    public String getEventTimeAsTimeRemaining()
    {
        // The int is narrowed to a short before formatting, so only its low 16 bits reach
        // timeRemainingString.
        return Functions.timeRemainingString((short) this.eventTime);
    }

    public int getEventType()
    {
        return eventType;
    }

    /**
     * SoccerEvent.TimeComparator subtracts these values to put later events first.
     */
    @Override
    public int getEventTime()
    {
        return eventTime;
    }

    @Override
    public AwayHome getAwayHome()
    {
        return awayHome;
    }

    public String getPlayerName()
    {
        return playerName;
    }

    public boolean isOwnGoal()
    {
        return ownGoal;
    }

    public String getScore()
    {
        return score;
    }

    public String[] getValues()
    {
        return null;
    }
}
