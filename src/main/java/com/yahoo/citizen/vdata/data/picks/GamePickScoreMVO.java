/*
 * Holds a user's pick record as wins and losses, read from and written to JSON under the keys
 * "Wins" and "Losses", and formats it for display. toJSON writes the same keys fromJSON reads, so
 * a round trip keeps both counts.
 */
package com.yahoo.citizen.vdata.data.picks;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;

import org.json.JSONObject;

public class GamePickScoreMVO extends BaseObject implements JSONSerializable {
    private int wins;

    private int losses;

    /**
     * Absent keys leave the counts at 0, and the method always returns true.
     */
    public boolean fromJSON(JSONObject obj) {
        wins = JSUtl.getInt(obj, "Wins", 0);
        losses = JSUtl.getInt(obj, "Losses", 0);
        return true;
    }
    
    public JSONObject toJSON() {
    	JSONObject obj = new JSONObject();
		JSUtl.putInt(obj, "Wins", wins);
		JSUtl.putInt(obj, "Losses", losses);
		return obj;
	}

    /**
     * False only when both counts are 0 or below.
     */
    public boolean hasPicks() {
        return wins > 0 || losses > 0;
    }

    public int getWins() {
        return wins;
    }

    public int getLosses() {
        return losses;
    }
    
    /**
     * Groups thousands in each count; for example, 1200 wins and 45 losses gives "1,200 - 45".
     */
    public String getWinLossRecord() {
        return String.format("%,d - %,d", wins, losses);
    }
    
    /**
     * Net wins shown with an explicit sign and grouping; for example, 7 and 3 gives "+4", 3 and 7
     * gives "-4", and 1500 and 200 gives "+1,300". A net of zero shows "--".
     */
    public String getScore() {
    	int score = (wins - losses);
    	return score == 0 ? "--" : String.format("%+,d", score);
    }

    @Override
    public String toString() {
        return "GamePickScore [wins=" + wins + ", losses=" + losses + "]";
    }

}
