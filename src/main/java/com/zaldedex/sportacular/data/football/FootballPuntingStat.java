/*
 * Holds one player's punting line: fromJSON fills it from a JSON object, toJSON writes the same
 * keys back, and getValues turns it into display strings. fromJSON must run before getValues,
 * because the name fields start out null and getValues needs a non-empty first name.
 */
package com.zaldedex.sportacular.data.football;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.sportacular.data.HasStats;

import org.json.JSONObject;

/**
 * Aggregates all of the punting stats for a player in a game/season
 */
public class FootballPuntingStat extends BaseObject implements JSONSerializable, HasStats {

    private String firstName;
    private String lastName;

    /**
     * Holds the value read from the "Punts" key, and it is the first number getValues emits after
     * the name.
     */
    private int number;
    /**
     * Stored as an int and read with getInt, so the average kept here has no fractional part.
     */
    private int average;
    private int longest;
    private int touchbacks;
    private int inside20;

    public FootballPuntingStat() {
    }

    @Override
    public boolean fromJSON(JSONObject obj) {
        // Becomes true only after every read succeeds. On an exception, fields assigned before the
        // failure keep their new values and the rest keep their old ones.
        boolean success = false;
        try {
            firstName = JSUtl.getString(obj, "@FirstName", "");
            lastName = JSUtl.getString(obj, "@LastName", "");
            number = JSUtl.getInt(obj, "Punts", 0);
            average = JSUtl.getInt(obj, "Avg", 0);
            longest = JSUtl.getInt(obj, "Long", 0);
            touchbacks = JSUtl.getInt(obj, "Touchbacks", 0);
            inside20 = JSUtl.getInt(obj, "Inside20", 0);
            success = true;
        } catch (Exception ex) {
            log().error(ex, "Unable to create FootballPuntingStats");
        }
        return success;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject obj = new JSONObject();
        // A failing put is only logged, so the caller may get back an object holding just the keys
        // written before the failure.
        try {
            JSUtl.putString(obj, "@FirstName", firstName);
            JSUtl.putString(obj, "@LastName", lastName);
            JSUtl.putInt(obj, "Punts", number);
            JSUtl.putInt(obj, "Avg", average);
            JSUtl.putInt(obj, "Long", longest);
            JSUtl.putInt(obj, "Touchbacks", touchbacks);
            JSUtl.putInt(obj, "Inside20", inside20);
        } catch (Exception ex) {
            log().error(ex, "Unable to create FootballPuntingStats");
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
     * @return the number
     */
    public int getNumber() {
        return number;
    }

    /**
     * @return the average
     */
    public int getAverage() {
        return average;
    }

    /**
     * @return the longest
     */
    public int getLongest() {
        return longest;
    }

    /**
     * @return the touchbacks
     */
    public int getTouchbacks() {
        return touchbacks;
    }

    /**
     * @return the inside20
     */
    public int getInside20() {
        return inside20;
    }

    @Override
    public String[] getValues() {
        // Needs a non-null, non-empty firstName, or substring throws; for example, "Alex" and
        // "Smith" give "A. Smith".
        String name = String.format("%s. %s", firstName.substring(0, 1), lastName);
        // The order is name, punts, average, longest, touchbacks, inside-20, and any caller that
        // reads by index relies on it.
        return new String[] { name, String.valueOf(number), String.valueOf(average), String.valueOf(longest),
                String.valueOf(touchbacks), String.valueOf(inside20) };
    }
}
