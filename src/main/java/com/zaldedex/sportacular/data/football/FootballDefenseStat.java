/*
 * Holds one player's defensive line (tackles, assists, sacks, interceptions, forced fumbles) with
 * round-trip JSON conversion and a row of display strings for a stats table.
 */
package com.zaldedex.sportacular.data.football;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.sportacular.data.HasStats;

import org.json.JSONObject;

public class FootballDefenseStat extends BaseObject implements JSONSerializable, HasStats {
    private int assists;
    private String firstName;
    private int fumbles;
    private int interceptions;
    private String lastName;
    /**
     * Kept as a float so fractional values such as 0.5 survive both parsing and toJSON.
     */
    private float sacks;
    private int tackles;

    public boolean fromJSON(JSONObject json) {
        try {
            this.firstName = JSUtl.getString(json, "@FirstName", "");
            this.lastName = JSUtl.getString(json, "@LastName", "");
            this.tackles = JSUtl.getInt(json, "Tackles", 0);
            this.assists = JSUtl.getInt(json, "Assists", 0);
            this.sacks = JSUtl.getFloat(json, "Sacks", 0.0F);
            this.interceptions = JSUtl.getInt(json, "Interceptions", 0);
            // The "ForcedFumbles" key feeds the fumbles field, and toJSON writes it back under the
            // same key.
            this.fumbles = JSUtl.getInt(json, "ForcedFumbles", 0);
            return true;
        } catch (Exception e) {
            log().error( e, "Unable to create FootballPuntingStats");
            return false;
        }
    }

    /**
     * Exceptions while writing are logged and swallowed, so the caller receives whatever keys were
     * written before the failure.
     */
    public JSONObject toJSON() {
        JSONObject object = new JSONObject();
        try {
            JSUtl.putString(object, "@FirstName", this.firstName);
            JSUtl.putString(object, "@LastName", this.lastName);
            JSUtl.putInt(object, "Tackles", this.tackles);
            JSUtl.putInt(object, "Assists", this.assists);
            JSUtl.putFloat(object, "Sacks", this.sacks);
            JSUtl.putInt(object, "Interceptions", this.interceptions);
            JSUtl.putInt(object, "ForcedFumbles", this.fumbles);
        } catch (Exception e) {
            log().error( e, "Unable to create FootballPuntingStats");
        }
        return object;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public int getTackles() {
        return this.tackles;
    }

    public int getAssists() {
        return this.assists;
    }

    public float getSacks() {
        return this.sacks;
    }

    public int getInterceptions() {
        return this.interceptions;
    }

    public int getFumbles() {
        return this.fumbles;
    }

    public String[] getValues() {
        // Abbreviates the first name to its initial, e.g. "Jo" and "Doe" give "J. Doe"; an empty
        // first name, which is fromJSON's default, makes substring throw
        // StringIndexOutOfBoundsException.
        String name = String.format("%s. %s", new Object[]{this.firstName.substring(0, 1), this.lastName});
        // Column order is name, tackles, assists, sacks, interceptions, fumbles; sacks show one
        // decimal in the default locale, so 2.0 reads "2.0" and 1.5 reads "1.5".
        return new String[]{name, String.valueOf(this.tackles), String.valueOf(this.assists), String.format("%.1f", new Object[]{Float.valueOf(this.sacks)}), String.valueOf(this.interceptions), String.valueOf(this.fumbles)};
    }
}
