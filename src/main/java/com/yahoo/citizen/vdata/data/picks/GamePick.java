/*
 * Holds one game's pick data: the chosen team id plus two team ids with their vote totals. It
 * converts that data to and from a JSONObject through JSUtl under fixed keys. fromJSON fills all
 * five fields, each defaulting to 0, and reports success only when at least one team id came
 * through. toJSON writes the same keys back, so a round trip keeps the values. getTotal and
 * getTotalByTeamId derive counts from the stored totals without changing any state.
 */
package com.yahoo.citizen.vdata.data.picks;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;

import org.json.JSONObject;

/**
 * GamePick MVO -- contains a users choice for a particular game
 */
public class GamePick extends BaseObject implements JSONSerializable {
    /**
     * Id of the chosen team; 0 when unset or when the key is missing from the JSON.
     */
    private long pickTeamId = 0;
    private long team1Id = 0;
    private long team1Total = 0;
    private long team2Id = 0;
    private long team2Total = 0;

    @Override
    public boolean fromJSON(final JSONObject jo) {
        // Stays false if JSUtl throws, so a failed parse returns false, and any fields assigned
        // before the exception keep their new values.
        boolean isValid = false;
        try {
            this.pickTeamId = JSUtl.getLong(jo, "PickTeamID", 0);
            this.team1Id = JSUtl.getLong(jo, "Team1ID", 0);
            this.team1Total = JSUtl.getLong(jo, "Team1Total", 0);
            this.team2Id = JSUtl.getLong(jo, "Team2ID", 0);
            this.team2Total = JSUtl.getLong(jo, "Team2Total", 0);

            // if teams id is zero, then didn't
            // really parse out
            isValid = (team1Id != 0 || team2Id != 0);
        } catch (final Exception e) {
            log().error(e);
        }
        return isValid;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject jo;
        try {
            jo = new JSONObject();

            JSUtl.putLong(jo, "PickTeamID", this.pickTeamId);
            JSUtl.putLong(jo, "Team1ID", this.team1Id);
            JSUtl.putLong(jo, "Team1Total", this.team1Total);
            JSUtl.putLong(jo, "Team2ID", this.team2Id);
            JSUtl.putLong(jo, "Team2Total", this.team2Total);
        } catch (final Exception e) {
            log().error(e);
            // On any exception the partly filled object is dropped and an empty one is returned,
            // so the caller never gets null.
            jo = new JSONObject();
        }
        return jo;
    }

    public long getPickTeamId() {
        return this.pickTeamId;
    }

    public void setPickTeamId(final long pickTeamId) {
        this.pickTeamId = pickTeamId;
    }

    public long getTeam1Id() {
        return this.team1Id;
    }

    public void setTeam1Id(final long team1Id) {
        this.team1Id = team1Id;
    }

    public long getTeam1Total() {
        return this.team1Total;
    }

    public void setTeam1Total(final long team1Total) {
        this.team1Total = team1Total;
    }

    public long getTeam2Id() {
        return this.team2Id;
    }

    public void setTeam2Id(final long team2Id) {
        this.team2Id = team2Id;
    }

    public long getTeam2Total() {
        return this.team2Total;
    }

    public void setTeam2Total(final long team2Total) {
        this.team2Total = team2Total;
    }

    public String[] getValues() {
        return null;
    }

    /**
     * Sum of both team totals, e.g. 120 + 80 gives 200.
     */
    public long getTotal() {
        return team1Total + team2Total;
    }

    /**
     * Gets a total votes for teamId
     * @param teamId id of team
     * @return total votes for a team id. (0 if teamId not found)
     */
    public long getTotalByTeamId(long teamId) {
        // Team 1 is checked first, so if both ids are equal its total wins. An id matching neither
        // team returns 0. E.g. with ids 5 and 9 holding 120 and 80 votes, id 9 gives 80 and id 7
        // gives 0.
        if (teamId == team1Id) {
            return team1Total;
        } else if (teamId == team2Id) {
            return team2Total;
        }
        return 0;
    }
}
