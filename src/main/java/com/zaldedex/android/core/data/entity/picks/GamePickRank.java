/*
 * Adds a numeric rank and the total user count to a daily total. Each fromJSON and toJSON calls
 * its parent first, so the day and score fields are handled before these two.
 */
package com.zaldedex.android.core.data.entity.picks;

import com.zaldedex.android.core.util.JSUtl;

import org.json.JSONObject;

public class GamePickRank extends GamePickDailyTotal {

    /**
     * Protected so that subclasses such as GamePickDayRank can print them directly.
     */
    protected long rank;
    protected long totalUsers;
    
    public long getRank() {
        return rank;
    }
    
    public long getTotalUsers() {
        return totalUsers;
    }
    
    @Override
    public boolean fromJSON(JSONObject obj) {
        super.fromJSON(obj);
        // Missing keys give 0, and the method always reports success.
        totalUsers = JSUtl.getLong(obj, "TotalUsers", 0L);
        rank = JSUtl.getLong(obj, "Rank", 0L);
        return true;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject obj = super.toJSON();
        JSUtl.putLong(obj, "TotalUsers", totalUsers);
        JSUtl.putLong(obj, "Rank", rank);
        return obj;
    }
    
    @Override
    public String toString() {
        return "GamePickRank [totalUsers=" + totalUsers + ", rank=" + rank + ", getRank()=" + getRank() + ", getTotalUsers()=" + getTotalUsers() + "]";
    }
    
}
