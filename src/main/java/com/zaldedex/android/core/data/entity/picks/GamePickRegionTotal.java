/*
 * Holds the pick counts for two teams within one region and state, and turns them into percentages
 * and display strings. fromJSON reads the raw counts with defaults and succeeds only when a region
 * id is present; the convenience methods derive the total, each team's share and its formatted
 * text from those counts. The formatted shares show "--" in place of zero.
 */
package com.zaldedex.android.core.data.entity.picks;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;

import org.json.JSONObject;

public class GamePickRegionTotal extends BaseObject implements JSONSerializable {

    /**
     * Shown in place of a 0% share, and for a team id that is neither of the two teams.
     */
    private static final String NO_VOTES = "--";

    private static final String KEY_REGION_ID = "RegionID";
    private static final String KEY_STATE_ID = "State";
    private static final String KEY_TEAM1_ID = "Team1ID";
    private static final String KEY_TEAM1_TOTAL = "Team1Total";
    private static final String KEY_TEAM2_ID = "Team2ID";
    private static final String KEY_TEAM2_TOTAL = "Team2Total";

    // -----------------------------------------------------------------------------------------------
    // Private
    // -----------------------------------------------------------------------------------------------

    private int region;
    private String state;
    
    private long team1Id;
    private int team1Total;
    
    private long team2Id;
    private int team2Total;

    
    @Override
    public boolean fromJSON(JSONObject obj) {
        // -1 marks a missing region, which fromJSON reports as a failed parse.
        region = JSUtl.getInt(obj, KEY_REGION_ID, -1);
        state = JSUtl.getString(obj, KEY_STATE_ID, "");
        
        team1Id = JSUtl.getLong(obj, KEY_TEAM1_ID, 0L);
        team1Total = JSUtl.getInt(obj, KEY_TEAM1_TOTAL, 0);
        
        team2Id = JSUtl.getLong(obj, KEY_TEAM2_ID, 0L);
        team2Total = JSUtl.getInt(obj, KEY_TEAM2_TOTAL, 0);
        
        // Only the region decides success; missing team ids and totals fall back to 0.
        return region >= 0;
    }

    
    @Override
    public JSONObject toJSON() {
        JSONObject obj = new JSONObject();
        
        JSUtl.putInt(obj, KEY_REGION_ID, region);
        JSUtl.putString(obj, KEY_STATE_ID, state);
        
        JSUtl.putLong(obj, KEY_TEAM1_ID, team1Id);
        JSUtl.putInt(obj, KEY_TEAM1_TOTAL, team1Total);
        
        JSUtl.putLong(obj, KEY_TEAM2_ID, team2Id);
        JSUtl.putInt(obj, KEY_TEAM2_TOTAL, team2Total);
        
        return obj;
    }

    
    // ------------------------------------------------------------------------
    // Getters
    // ------------------------------------------------------------------------
    
    public int getRegion() {
        return region;
    }
    
    public String getState() {
        return state;
    }
    
    
    public long getTeam1Id() {
        return team1Id;
    }
    
    public int getTeam1Total() {
        return team1Total;
    }
    
    
    public long getTeam2Id() {
        return team2Id;
    }
    
    public int getTeam2Total() {
        return team2Total;
    }
    
    
    // ------------------------------------------------------------------------
    // Convenience methods
    // ------------------------------------------------------------------------
    
    public long getTotal() {
        return team1Total + team2Total;
    }
    
    public boolean isEven() {
        // True also when both totals are 0, which is what keeps getTeam1Percent from dividing by
        // zero.
        return team1Total == team2Total;
    }
    
    
    public int getTeam1Percent() {
        // Integer division truncates: totals 1 and 2 give 100 / 3 = 33; totals 30 and 10 give 3000
        // / 40 = 75; equal totals, including 0 and 0, give 50.
        return (int) (isEven() ? 50 : (team1Total * 100) / getTotal());
    }
    
    public int getTeam2Percent() {
        // Derived as the remainder so that the two shares always add up to 100; totals 1 and 2
        // give 67 here.
        return 100 - getTeam1Percent();
    }

    public String getTotalFormatted() {
        // Groups digits with the default locale's separator, so 12345 prints as "12,345" in an
        // English locale.
        return String.format("%,d", getTotal());
    }

    public String getTeam1PercentFormatted() {
        return getFormattedPercent(getTeam1Percent());
    }
    
    public String getTeam2PercentFormatted() {
        return getFormattedPercent(getTeam2Percent());
    }
    
    private String getFormattedPercent(int percent) {
        String s = String.format("%d%%", percent);
        // Only an exact 0% becomes "--"; totals 0 and 5 show "--" for team 1 and "100%" for team
        // 2.
        return s.equals("0%") ? NO_VOTES : s;
    }
    
    public String getTeamPercentFormatted(long teamId) {
        // Team 1 is checked first, so if both ids are equal, team 1's share is returned.
        return teamId == team1Id ? getTeam1PercentFormatted() : (teamId == team2Id ? getTeam2PercentFormatted() : NO_VOTES); 
    }
    
    
    @Override
    public String toString() {
        return "GamePickRegionTotal [region=" + region + ", state=" + state + ", team1Id=" + team1Id + ", team1Total=" + team1Total + ", team2Id=" + team2Id + ", team2Total=" + team2Total + "]";
    }
    
}
