/*
 * Holds one kicker's field-goal and extra-point figures, converts them to and from JSON, and turns
 * them into a row of display strings that includes a derived points total.
 */
package com.zaldedex.sportacular.data.football;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.sportacular.data.HasStats;

import org.json.JSONObject;

public class FootballKickingStat extends BaseObject implements JSONSerializable, HasStats {
    private int extraPointAttempts;
    private int extraPoints;
    private int fieldGoalAttempts;
    private int fieldGoals;
    private String firstName;
    private String lastName;
    /**
     * Read from and written to the "FieldGoalLong" key.
     */
    private int longestFieldGoal;

    public boolean fromJSON(JSONObject json) {
        try {
            this.firstName = JSUtl.getString(json, "@FirstName", "");
            this.lastName = JSUtl.getString(json, "@LastName", "");
            this.fieldGoals = JSUtl.getInt(json, "FieldGoals", 0);
            this.fieldGoalAttempts = JSUtl.getInt(json, "FieldGoalAttempts", 0);
            // Defaults to 0 when absent, the same value as a kicker who made no field goal.
            this.longestFieldGoal = JSUtl.getInt(json, "FieldGoalLong", 0);
            this.extraPoints = JSUtl.getInt(json, "ExtraPoints", 0);
            this.extraPointAttempts = JSUtl.getInt(json, "ExtraPointAttempts", 0);
            return true;
        } catch (Exception e) {
            log().error( e, "Unable to create FootballKickingStats");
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
            JSUtl.putInt(object, "FieldGoals", this.fieldGoals);
            JSUtl.putInt(object, "FieldGoalAttempts", this.fieldGoalAttempts);
            JSUtl.putInt(object, "FieldGoalLong", this.longestFieldGoal);
            JSUtl.putInt(object, "ExtraPoints", this.extraPoints);
            JSUtl.putInt(object, "ExtraPointAttempts", this.extraPointAttempts);
        } catch (Exception e) {
            log().error( e, "Unable to create FootballKickingStats");
        }
        return object;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public int getFieldGoals() {
        return this.fieldGoals;
    }

    public int getFieldGoalAttempts() {
        return this.fieldGoalAttempts;
    }

    public int getLongestFieldGoal() {
        return this.longestFieldGoal;
    }

    public int getExtraPoints() {
        return this.extraPoints;
    }

    public int getExtraPointAttempts() {
        return this.extraPointAttempts;
    }

    public String[] getValues() {
        // Takes the first character of the first name, so fromJSON's default of "" for a missing
        // first name makes this throw.
        String name = String.format("%s. %s", new Object[]{this.firstName.substring(0, 1), this.lastName});
        // Columns are name, made/attempted field goals, longest field goal, made/attempted extra
        // points, and points, computed as extra points plus three per field goal; 2 of 3 field
        // goals with 3 of 3 extra points gives "2/3", "3/3" and "9".
        return new String[]{name, String.format("%d/%d", new Object[]{Integer.valueOf(this.fieldGoals), Integer.valueOf(this.fieldGoalAttempts)}), String.valueOf(this.longestFieldGoal), String.format("%d/%d", new Object[]{Integer.valueOf(this.extraPoints), Integer.valueOf(this.extraPointAttempts)}), String.valueOf(this.extraPoints + (this.fieldGoals * 3))};
    }
}
