/*
 * Holds one pitcher's line for a baseball box score, in the same pattern as the batting row.
 * fromJSON reads the names and stats with empty or zero defaults, and toJSON writes them back
 * under the same keys. getValues renders a display row. Innings is the one float field and goes
 * through the float helpers in both directions.
 */
package com.zaldedex.sportacular.data.mlb;

import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.sportacular.data.HasStats;
import com.zaldedex.sportacular.data.JSONSerializableWithCollections;

import org.json.JSONObject;

public class PitchingStat extends JSONSerializableWithCollections implements HasStats {

    private String firstName;
    private String lastName;
    private float innings;
    private int hits;
    private int runs;
    private int earnedRuns;
    private int walks;
    private int strikeOuts;
    private int pitches;


    public PitchingStat() {

    }

    @Override
    public boolean fromJSON(JSONObject obj) {

        // Set to true only after the last field is read, so a failure partway returns false while
        // the fields read earlier stay updated.
        boolean result = false;
        try {
            firstName = JSUtl.getString(obj, "@FirstName", "");
            lastName = JSUtl.getString(obj, "@LastName", "");
            // Innings arrive as a float under "InningsPitched"; a missing key gives 0.0.
            innings = JSUtl.getFloat(obj, "InningsPitched", 0f);
            hits = JSUtl.getInt(obj, "Hits", 0);
            runs = JSUtl.getInt(obj, "Runs", 0);
            earnedRuns = JSUtl.getInt(obj, "EarnedRuns", 0);
            walks = JSUtl.getInt(obj, "Walks", 0);
            strikeOuts = JSUtl.getInt(obj, "Strikeouts", 0);
            // The value is stored in pitches but keyed as "PitchCount" in JSON, and toJSON uses
            // the same key so a round trip holds.
            pitches = JSUtl.getInt(obj, "PitchCount", 0);
            result = true;

        } catch (Exception e) {
            log().error(e, "Unable to create PitchingStats");
        }

        return result;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject obj = new JSONObject();
        try {
            JSUtl.putString(obj, "@FirstName", firstName);
            JSUtl.putString(obj, "@LastName", lastName);
            JSUtl.putFloat(obj, "InningsPitched", innings);
            JSUtl.putInt(obj, "Hits", hits);
            JSUtl.putInt(obj, "Runs", runs);
            JSUtl.putInt(obj, "EarnedRuns", earnedRuns);
            JSUtl.putInt(obj, "Walks", walks);
            JSUtl.putInt(obj, "Strikeouts", strikeOuts);
            JSUtl.putInt(obj, "PitchCount", pitches);
        } catch (Exception e) {
            log().error(e, "Unable to create PitchingStats");
        }
        return obj;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public float getInnings() {
        return innings;
    }

    public int getHits() {
        return hits;
    }

    public int getRuns() {
        return runs;
    }

    public int getEarnedRuns() {
        return earnedRuns;
    }

    public int getWalks() {
        return walks;
    }

    public int getStrikeOuts() {
        return strikeOuts;
    }

    public int getPitches() {
        return pitches;
    }

    @Override
    public String[] getValues() {
        // Same short name as the batting row: the first letter of firstName, a period, a space and
        // lastName. A non-empty firstName is required.
        String name =String.format("%s. %s",firstName.substring(0, 1), lastName);
        // Columns are name, innings, hits, runs, earned runs, walks, strikeouts, pitches.
        // String.valueOf on a float prints 7 innings as "7.0" and 6.1 as "6.1".
        return new String[]{name, String.valueOf(innings), String.valueOf(hits), String.valueOf(runs), String.valueOf(earnedRuns), 
                String.valueOf(walks), String.valueOf(strikeOuts), String.valueOf(pitches)};
    }

}
