/*
 * Records one game's pick: the team picked, and each of the two teams' ids and pick totals, read
 * from and written to JSON. Ids and totals default to 0, and fromJSON uses a nonzero team id as
 * its test that the game data was present. The convenience methods combine the two totals.
 */
package com.zaldedex.android.core.data.entity.picks;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;

import org.json.JSONObject;

/**
 * Keeps track of what was picked for each game.
 */
public class GamePick extends BaseObject implements JSONSerializable {
    
    /**
     * 0 means no team was picked, and fromJSON also uses it when the key is missing.
     */
    private long pickTeamId = 0L;
    
    private long team1Id = 0L;
    private long team1Total = 0L;
    
    private long team2Id = 0L;
    private long team2Total = 0L;
    

    
    @Override
    public boolean fromJSON(JSONObject obj) {
        boolean b = false;
        try {
            pickTeamId = JSUtl.getLong(obj, "PickTeamID", 0L);
            team1Id = JSUtl.getLong(obj, "Team1ID", 0L);
            team1Total = JSUtl.getLong(obj, "Team1Total", 0L);
            team2Id = JSUtl.getLong(obj, "Team2ID", 0L);
            team2Total = JSUtl.getLong(obj, "Team2Total", 0L);
            // Success requires at least one nonzero team id, so a pick with only totals reports
            // false.
            b = team1Id != 0L || team2Id != 0L;
        } catch (Exception e) {
            // On an exception b stays false, and fields set before the error keep their new
            // values.
            log().error(e);
        }
        return b;
    }

    
    @Override
    public JSONObject toJSON() {
        JSONObject obj;
        try {
            obj = new JSONObject();
            JSUtl.putLong(obj, "PickTeamID", pickTeamId);
            JSUtl.putLong(obj, "Team1ID", team1Id);
            JSUtl.putLong(obj, "Team1Total", team1Total);
            JSUtl.putLong(obj, "Team2ID", team2Id);
            JSUtl.putLong(obj, "Team2Total", team2Total);
        } catch (Exception e) {
            log().error(e);
            // Replaces a partly filled object, so a failure never returns only some of the keys.
            obj = new JSONObject();
        }
        return obj;
    }
    
    
    // ------------------------------------------------------------------------
    // Getters and setters
    // ------------------------------------------------------------------------
    
    public long getPickTeamId() {
        return pickTeamId;
    }
    public void setPickTeamId(long pickedTeamId) {
        this.pickTeamId = pickedTeamId;
    }
    
    public long getTeam1Id() {
        return team1Id;
    }
    public void setTeam1Id(long team1Id) {
        this.team1Id = team1Id;
    }
    
    public long getTeam1Total() {
        return team1Total;
    }
    public void setTeam1Total(long team1Total) {
        this.team1Total = team1Total;
    }
    
    public long getTeam2Id() {
        return team2Id;
    }
    public void setTeam2Id(long team2Id) {
        this.team2Id = team2Id;
    }
    
    public long getTeam2Total() {
        return team2Total;
    }
    public void setTeam2Total(long team2Total) {
        this.team2Total = team2Total;
    }
    
    
    // ------------------------------------------------------------------------
    // Convenience methods
    // ------------------------------------------------------------------------

    public String[] getValues() {
        return null;
    }
    
    public long getTotal() {
        // Sum of both teams' pick counts, for example 30 plus 10 gives 40.
        return team1Total + team2Total;
    }
    
}
