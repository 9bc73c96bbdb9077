/*
 * Holds one team's hockey box-score counts for a game, filled from a JSONObject by fromJSON and
 * then read through plain getters. fromJSON must run before any getter gives real data; until then
 * every count is 0, the Java default for int fields.
 */
package com.yahoo.citizen.vdata.data.nhl;

import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;

import org.json.JSONObject;

public class TeamGameStatsHockey implements JSONSerializable {
    private int shotsOnGoal;
    private int powerPlays;
    private int powerPlaysConverted;
    private int penaltyMinutes;
    /**
     * faceoffsWon and faceoffsTotal are kept as two counts, not as a ratio, so a caller computing
     * a faceoff percentage divides by faceoffsTotal and must handle it being 0.
     */
    private int faceoffsWon;
    private int faceoffsTotal;
    private int hits;
    private int blockedShots;

    /**
     * Each count is read as an integer from a key prefixed with @, with 0 passed as the fallback,
     * so an absent attribute leaves that count at 0 instead of failing; the method always returns
     * true.
     */
    public boolean fromJSON(final JSONObject obj) {
        shotsOnGoal = JSUtl.getInteger(obj, "@ShotsOnGoal", 0);
        powerPlays = JSUtl.getInteger(obj, "@PowerPlays", 0);
        powerPlaysConverted = JSUtl.getInteger(obj, "@PowerPlaysConverted", 0);
        penaltyMinutes = JSUtl.getInteger(obj, "@PenaltyMinutes", 0);
        faceoffsWon = JSUtl.getInteger(obj, "@FaceoffsWon", 0);
        faceoffsTotal = JSUtl.getInteger(obj, "@FaceoffsTotal", 0);
        hits = JSUtl.getInteger(obj, "@Hits", 0);
        blockedShots = JSUtl.getInteger(obj, "@BlockedShots", 0);
        return true;
    }

    public JSONObject toJSON() {
        return new JSONObject();
    }

    public int getShotsOnGoal() {
        return shotsOnGoal;
    }

    public int getPowerPlays() {
        return powerPlays;
    }

    public int getPowerPlaysConverted() {
        return powerPlaysConverted;
    }

    public int getPenaltyMinutes() {
        return penaltyMinutes;
    }

    public int getFaceoffsWon() {
        return faceoffsWon;
    }

    public int getFaceoffsTotal() {
        return faceoffsTotal;
    }

    public int getHits() {
        return hits;
    }

    public int getBlockedShots() {
        return blockedShots;
    }

    @Override
    public String toString() {
        return "TeamGameStatsHockey [shotsOnGoal=" + shotsOnGoal + ", powerPlays=" + powerPlays + ", powerPlaysConverted=" + powerPlaysConverted + ", penaltyMinutes=" + penaltyMinutes + ", faceoffsWon=" + faceoffsWon + ", faceoffsTotal=" + faceoffsTotal + ", hits=" + hits + ", blockedShots=" + blockedShots + "]";
    }
}
