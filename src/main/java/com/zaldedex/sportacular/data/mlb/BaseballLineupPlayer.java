/*
 * Holds one batter's line in a baseball lineup: identity, batting order, position, a stat string,
 * runs, RBIs and a float batting average. fromJSON reads these from attribute-style keys and
 * replaces a stat containing a decimal point with "0 - 0", and toJSON writes them back. getValues
 * builds display strings and formats the average through one formatter shared by the whole class.
 */
package com.zaldedex.sportacular.data.mlb;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.sportacular.data.HasStats;

import java.text.NumberFormat;

import org.json.JSONObject;

/**
 * Represents a single player in a baseball lineup
 */
public class BaseballLineupPlayer extends BaseObject implements JSONSerializable, HasStats {

    private static final String DEFAULT_STAT = "0 - 0";
    /**
     * NumberFormat.getInstance() follows the default locale, so the decimal separator depends on
     * it. The static block fixes exactly three fraction digits and no integer digits, so 0.3
     * prints as .300.
     */
    private static final NumberFormat BA_FORMATTER = NumberFormat.getInstance();
    static{
        BA_FORMATTER.setMaximumIntegerDigits(0);
        BA_FORMATTER.setMinimumFractionDigits(3);
        BA_FORMATTER.setMaximumFractionDigits(3);
    }
    
    private long playerId;
    private int battingOrder;
    private String position;
    private String firstName;
    private String lastName;
    private String stat; // doubles as both an hit number, ie 3, and as
                         // atBats/hits
    private String runs;
    private String rbis;
    /**
     * Read with getFloat and written raw by toJSON; only getAverageFormatted applies the
     * three-digit format.
     */
    private float average;

    @Override
    public JSONObject toJSON() {
        JSONObject obj = new JSONObject();
        JSUtl.putLong(obj, "@PlayerID", playerId);
        JSUtl.putInt(obj, "@BattingOrder", battingOrder);
        JSUtl.putString(obj, "@Position", position);
        JSUtl.putString(obj, "@FirstName", firstName);
        JSUtl.putString(obj, "@LastName", lastName);
        JSUtl.putString(obj, "@Stat", stat);
        JSUtl.putString(obj, "@Runs", runs);
        JSUtl.putString(obj, "@RBIs", rbis);
        JSUtl.putFloat(obj, "@BattingAvg", average);
        return obj;
    }

    @Override
    public boolean fromJSON(JSONObject obj) {
        boolean success = false;
        try {
            // The inner call is evaluated first, and its "@PlayerId" result is the fallback when
            // "@PlayerID" is absent, giving 0 if neither key is present.
            playerId = JSUtl.getLong(obj, "@PlayerID", JSUtl.getLong(obj, "@PlayerId", 0));
            battingOrder = JSUtl.getInt(obj, "@BattingOrder", 0);
            position = JSUtl.getString(obj, "@Position", "");

            firstName = JSUtl.getString(obj, "@FirstName", "");
            lastName = JSUtl.getString(obj, "@LastName", "");

            stat = JSUtl.getString(obj, "@Stat", DEFAULT_STAT);
            runs = JSUtl.getString(obj, "@Runs", "");
            rbis = JSUtl.getString(obj, "@RBIs", "");
            average = JSUtl.getFloat(obj, "@BattingAvg", 0f);

            // mismatch
            if (stat.contains(".")) {
                // Any "." replaces the value, so "0.250" becomes "0 - 0" while "2 - 4" is kept.
                stat = DEFAULT_STAT;
            }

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
     * @return the battingOrder
     */
    public int getBattingOrder() {
        return battingOrder;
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

    public String getPosition() {
        return position;
    }

    public String getStat() {
        return stat;
    }

    public String getRuns() {
        return runs;
    }

    public String getRbis() {
        return rbis;
    }

    public float getAverage() {
        return average;
    }

    // Formats the average with three decimals and no leading zero, e.g. .300
    public String getAverageFormatted() {
        return BA_FORMATTER.format(average);
    }

    @Override
    public String[] getValues() {
        // Prefixes the position and needs a non-empty firstName for substring; "SS", "Alex" and
        // "Smith" give "SS A. Smith". That entry is followed by stat, runs, RBIs and the formatted
        // average.
        return new String[] { String.format("%s %s. %s", position, firstName.substring(0, 1), lastName), stat, runs,
                rbis, getAverageFormatted() };
    }

    @Override
    public String toString() {
        return "BaseballLineupPlayer [playerId=" + playerId + ", battingOrder=" + battingOrder + ", firstName="
                + firstName + ", lastName=" + lastName + ", position=" + position + ", stat=" + stat + ", runs=" + runs
                + ", rbis=" + rbis + ", average=" + average + "]";
    }
}
