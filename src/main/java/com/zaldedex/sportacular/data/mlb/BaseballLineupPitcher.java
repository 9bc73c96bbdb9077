package com.zaldedex.sportacular.data.mlb;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.sportacular.data.HasStats;

import org.json.JSONObject;

/**
 * Represents the pitcher in a baseball lineup
 */
public class BaseballLineupPitcher extends BaseObject implements JSONSerializable, HasStats {

    private long playerId;
    private String firstName;
    private String lastName;

    /**
     * These stats are kept as the raw strings from the JSON and are never parsed as numbers.
     */
    private String inningsPitched; // in the form of X.Y where X is the number of
    // whole innings pitched and Y is the number of outs in the
    // incomplete inning
    private String hits;
    private String earnedRuns;
    private String walks;
    private String strikeOuts;

    @Override
    public JSONObject toJSON() {
        JSONObject obj = new JSONObject();
        JSUtl.putLong(obj, "@PlayerID", playerId);
        JSUtl.putString(obj, "@FirstName", firstName);
        JSUtl.putString(obj, "@LastName", lastName);
        JSUtl.putString(obj, "@InningsPitched", inningsPitched);
        JSUtl.putString(obj, "@Hits", hits);
        JSUtl.putString(obj, "@EarnedRuns", earnedRuns);
        JSUtl.putString(obj, "@Walks", walks);
        JSUtl.putString(obj, "@Strikeouts", strikeOuts);
        return obj;
    }

    @Override
    public boolean fromJSON(JSONObject obj) {
        boolean success = false;
        try {
            playerId = JSUtl.getLong(obj, "@PlayerID", JSUtl.getLong(obj, "@PlayerId", 0));
            firstName = JSUtl.getString(obj, "@FirstName", "");
            lastName = JSUtl.getString(obj, "@LastName", "");

            // This is kept as text so that "6.2" means 6 whole innings plus 2 outs, which is 20
            // outs, and not the decimal 6.2.
            inningsPitched = JSUtl.getString(obj, "@InningsPitched", "");
            // A missing key leaves "" in these fields, so display code sees blank cells rather
            // than zeros.
            hits = JSUtl.getString(obj, "@Hits", "");
            earnedRuns = JSUtl.getString(obj, "@EarnedRuns", "");
            walks = JSUtl.getString(obj, "@Walks", "");
            strikeOuts = JSUtl.getString(obj, "@Strikeouts", "");

            success = true;
        } catch (Exception ex) {
            log().error(ex, "Unable to create BaseballLineupPlayer");
        }
        return success;
    }

    /**
     * @return the playerId
     */
    public long getPlayerId() {
        return playerId;
    }

    /**
     * @param playerId the playerId to set
     */
    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    /**
     * @return the firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * @param firstName the firstName to set
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * @return the lastName
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * @param lastName the lastName to set
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * @return the inningsPitched
     */
    public String getInningsPitched() {
        return inningsPitched;
    }

    /**
     * @param inningsPitched the inningsPitched to set
     */
    public void setInningsPitched(String inningsPitched) {
        this.inningsPitched = inningsPitched;
    }

    /**
     * @return the hits
     */
    public String getHits() {
        return hits;
    }

    /**
     * @param hits the hits to set
     */
    public void setHits(String hits) {
        this.hits = hits;
    }

    /**
     * @return the earnedRuns
     */
    public String getEarnedRuns() {
        return earnedRuns;
    }

    /**
     * @param earnedRuns the earnedRuns to set
     */
    public void setEarnedRuns(String earnedRuns) {
        this.earnedRuns = earnedRuns;
    }

    /**
     * @return the walks
     */
    public String getWalks() {
        return walks;
    }

    /**
     * @param walks the walks to set
     */
    public void setWalks(String walks) {
        this.walks = walks;
    }

    /**
     * @return the strikeOuts
     */
    public String getStrikeOuts() {
        return strikeOuts;
    }

    /**
     * @param strikeOuts the strikeOuts to set
     */
    public void setStrikeOuts(String strikeOuts) {
        this.strikeOuts = strikeOuts;
    }

    /**
     * firstName must be non-empty, because substring(0, 1) throws on "". The order is name,
     * innings pitched, hits, earned runs, walks, strikeouts.
     */
    @Override
    public String[] getValues() {
        return new String[] { String.format("%s. %s", firstName.substring(0, 1), lastName), inningsPitched, hits,
                earnedRuns, walks, strikeOuts };
    }

    @Override
    public String toString() {
        return "BaseballLineupPitcher [playerId=" + playerId + ", firstName=" + firstName + ", lastName=" + lastName
                + ", inningsPitched=" + inningsPitched + ", hits=" + hits + ", earnedRuns=" + earnedRuns + ", walks="
                + walks + ", strikeOuts=" + strikeOuts + "]";
    }
}
