/*
 * Holds one batter's line for a baseball box score. fromJSON fills the name and eight counting
 * stats from a JSON object, and toJSON writes them back under the same keys. getValues turns them
 * into display strings for a stats row. Missing keys fall back to an empty name or zero counts, so
 * a sparse object still parses.
 */
package com.zaldedex.sportacular.data.mlb;

import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.sportacular.data.HasStats;
import com.zaldedex.sportacular.data.JSONSerializableWithCollections;

import org.json.JSONObject;

public class BattingStat extends JSONSerializableWithCollections implements HasStats {

    private String firstName;
    private String lastName;
    private int atBats;
    private int runs;
    private int hits;
    private int rbis;
    private int homeruns;
    private int walks;
    private int strikeOuts;
    private int stolenBases;

    @Override
    public boolean fromJSON(JSONObject obj) {
        // Stays false unless every read below finishes. On an exception, fields already read keep
        // their new values and the rest keep their old ones.
        boolean result = false;
        try {
            firstName = JSUtl.getString(obj, "@FirstName", "");
            lastName = JSUtl.getString(obj, "@LastName", "");
            atBats = JSUtl.getInt(obj, "AtBats", 0);
            runs = JSUtl.getInt(obj, "Runs", 0);
            hits = JSUtl.getInt(obj, "Hits", 0);
            rbis = JSUtl.getInt(obj, "RBIs", 0);
            homeruns = JSUtl.getInt(obj, "Homeruns", 0);
            walks = JSUtl.getInt(obj, "Walks", 0);
            strikeOuts = JSUtl.getInt(obj, "Strikeouts", 0);
            stolenBases = JSUtl.getInt(obj, "StolenBases", 0);
            result = true;
        } catch (Exception e) {
            log().error(e, "Unable to create BattingStats");
        }
        return result;
    }

    @Override
    public JSONObject toJSON() {
        // The object is returned even if a put fails, holding only the keys written before the
        // exception.
        JSONObject obj = new JSONObject();
        try {
            JSUtl.putString(obj, "@FirstName", firstName);
            JSUtl.putString(obj, "@LastName", lastName);
            JSUtl.putInt(obj, "AtBats", atBats);
            JSUtl.putInt(obj, "Runs", runs);
            JSUtl.putInt(obj, "Hits", hits);
            JSUtl.putInt(obj, "RBIs", rbis);
            JSUtl.putInt(obj, "Homeruns", homeruns);
            JSUtl.putInt(obj, "Walks", walks);
            JSUtl.putInt(obj, "Strikeouts", strikeOuts);
            JSUtl.putInt(obj, "StolenBases", stolenBases);
        } catch (Exception e) {
            log().error(e, "Unable to create BattingStats");
        }
        return obj;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public int getAtBats() {
        return atBats;
    }

    public int getHits() {
        return hits;
    }

    public int getRuns() {
        return runs;
    }

    public int getRbis() {
        return rbis;
    }

    public int getHomeruns() {
        return homeruns;
    }

    public int getWalks() {
        return walks;
    }

    public int getStrikeOuts() {
        return strikeOuts;
    }

    public int getStolenBases() {
        return stolenBases;
    }

    @Override
    public String[] getValues() {
        // The short name is the first character of firstName, a period, a space and lastName, so
        // first name "Tom" and last name "Ray" give "T. Ray". This needs a firstName at least one
        // character long.
        String name =String.format("%s. %s",firstName.substring(0, 1), lastName); 
        // Column order is name, at-bats, runs, hits, RBIs, home runs, walks, strikeouts, stolen
        // bases. Whatever labels these columns must use the same order.
        return new String[]{name,String.valueOf(atBats), String.valueOf(runs), String.valueOf(hits), 
                String.valueOf(rbis), String.valueOf(homeruns), String.valueOf(walks), String.valueOf(strikeOuts), String.valueOf(stolenBases) };
    }
}
