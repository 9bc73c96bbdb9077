/*
 * Holds one player's receiving line: fromJSON reads it from a JSON object, toJSON writes the same
 * keys back, and getValues turns it into display strings for a row. Call fromJSON before
 * getValues, since the name fields start out null.
 */
package com.zaldedex.sportacular.data.football;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.sportacular.data.HasStats;

import org.json.JSONObject;

/**
 * Aggregates all of the receiving stats for a player in a game/season
 */
public class FootballReceivingStat extends BaseObject implements JSONSerializable, HasStats {

    private String firstName;
    private String lastName;

    private int receptions;
    private int yards;
    private int touchdowns;
    private int longest;

    public FootballReceivingStat() {
    }

    @Override
    public boolean fromJSON(JSONObject obj) {
        // Set true only after all six reads. Any exception leaves it false and may leave the
        // object half-updated, with earlier fields changed and later ones not.
        boolean success = false;
        try {
            firstName = JSUtl.getString(obj, "@FirstName", "");
            lastName = JSUtl.getString(obj, "@LastName", "");
            receptions = JSUtl.getInt(obj, "Receptions", 0);
            yards = JSUtl.getInt(obj, "Yards", 0);
            // Reads the "TDs" key, and toJSON writes it back under the same key.
            touchdowns = JSUtl.getInt(obj, "TDs", 0);
            longest = JSUtl.getInt(obj, "Long", 0);
            success = true;
        } catch (Exception ex) {
            log().error(ex, "Unable to create FootballReceivingStats");
        }
        return success;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject obj = new JSONObject();
        // Exceptions from the puts are logged and swallowed, so a partly filled object can be
        // returned.
        try {
            JSUtl.putString(obj, "@FirstName", firstName);
            JSUtl.putString(obj, "@LastName", lastName);
            JSUtl.putInt(obj, "Receptions", receptions);
            JSUtl.putInt(obj, "Yards", yards);
            JSUtl.putInt(obj, "TDs", touchdowns);
            JSUtl.putInt(obj, "Long", longest);
        } catch (Exception ex) {
            log().error(ex, "Unable to create FootballReceivingStats");
        }
        return obj;
    }

    /**
     * @return the firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * @return the lastName
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * @return the receptions
     */
    public int getReceptions() {
        return receptions;
    }

    /**
     * @return the yards
     */
    public int getYards() {
        return yards;
    }

    /**
     * @return the touchdowns
     */
    public int getTouchdowns() {
        return touchdowns;
    }

    /**
     * @return the longest
     */
    public int getLongest() {
        return longest;
    }

    @Override
    public String[] getValues() {
        // Takes the first letter of firstName, so an empty name makes substring throw; "Alex" plus
        // "Smith" gives "A. Smith".
        String name = String.format("%s. %s", firstName.substring(0, 1), lastName);
        // The columns come out in the order name, receptions, yards, touchdowns, longest.
        return new String[] { name, String.valueOf(receptions), String.valueOf(yards), String.valueOf(touchdowns),
                String.valueOf(longest) };
    }
}
