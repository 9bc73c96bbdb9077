/*
 * Holds one quarterback's passing line (completions, attempts, yards, touchdowns, interceptions)
 * with round-trip JSON conversion and a row of display strings for a stats table.
 */
package com.zaldedex.sportacular.data.football;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.sportacular.data.HasStats;

import org.json.JSONObject;

public class FootballPassingStat extends BaseObject implements JSONSerializable, HasStats {
    private int attempts;
    private int completions;
    private String firstName;
    private int interceptions;
    private String lastName;
    private int touchdowns;
    private int yards;

    /**
     * Returns false and logs the error if any read throws; fields read before the failure keep
     * their new values.
     */
    public boolean fromJSON(JSONObject json) {
        try {
            this.firstName = JSUtl.getString(json, "@FirstName", "");
            this.lastName = JSUtl.getString(json, "@LastName", "");
            this.completions = JSUtl.getInt(json, "Completions", 0);
            this.attempts = JSUtl.getInt(json, "Attempts", 0);
            this.yards = JSUtl.getInt(json, "Yards", 0);
            // Touchdowns and interceptions use the short keys "TDs" and "INTs", and toJSON writes
            // them back under the same keys.
            this.touchdowns = JSUtl.getInt(json, "TDs", 0);
            this.interceptions = JSUtl.getInt(json, "INTs", 0);
            return true;
        } catch (Exception e) {
            log().error( e, "Unable to create FootballPassingStats");
            return false;
        }
    }

    /**
     * Exceptions while writing are logged and swallowed, so a partly filled object may be
     * returned.
     */
    public JSONObject toJSON() {
        JSONObject object = new JSONObject();
        try {
            JSUtl.putString(object, "@FirstName", this.firstName);
            JSUtl.putString(object, "@LastName", this.lastName);
            JSUtl.putInt(object, "Completions", this.completions);
            JSUtl.putInt(object, "Attempts", this.attempts);
            JSUtl.putInt(object, "Yards", this.yards);
            JSUtl.putInt(object, "TDs", this.touchdowns);
            JSUtl.putInt(object, "INTs", this.interceptions);
        } catch (Exception e) {
            log().error( e, "Unable to create FootballPassingStats");
        }
        return object;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public int getCompletions() {
        return this.completions;
    }

    public int getAttempts() {
        return this.attempts;
    }

    public int getYards() {
        return this.yards;
    }

    public int getTouchdowns() {
        return this.touchdowns;
    }

    public int getInterceptions() {
        return this.interceptions;
    }

    public String[] getValues() {
        // Abbreviates the first name to its initial; an empty first name, which fromJSON stores
        // when the key is missing, makes substring throw.
        String name = String.format("%s. %s", new Object[]{this.firstName.substring(0, 1), this.lastName});
        // Column order is name, completions, attempts, yards, touchdowns, interceptions, all as
        // plain integers with no ratio or percentage worked out.
        return new String[]{name, String.valueOf(this.completions), String.valueOf(this.attempts), String.valueOf(this.yards), String.valueOf(this.touchdowns), String.valueOf(this.interceptions)};
    }
}
