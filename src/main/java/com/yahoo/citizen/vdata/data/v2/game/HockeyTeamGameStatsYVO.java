/*
 * Per-team hockey counts for one game (shots on goal, power plays and how many were converted,
 * penalty minutes, faceoffs won out of the total, hits and blocked shots), held as read-only int
 * values.
 */
package com.yahoo.citizen.vdata.data.v2.game;

public class HockeyTeamGameStatsYVO {

    /**
     * Primitive ints: a count that is never set keeps Java's default of 0 and can never be null,
     * unlike the Integer fields in the sibling classes.
     */
    private int shotsOnGoal;

    private int powerPlays;

    private int powerPlaysConverted;

    private int penaltyMinutes;

    private int faceoffsWon;

    private int faceoffsTotal;

    private int hits;

    private int blockedShots;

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
        return "HockeyTeamGameStatsYVO [shotsOnGoal=" + shotsOnGoal + ", powerPlays=" + powerPlays + ", powerPlaysConverted="
                + powerPlaysConverted + ", penaltyMinutes=" + penaltyMinutes + ", faceoffsWon=" + faceoffsWon + ", faceoffsTotal="
                + faceoffsTotal + ", hits=" + hits + ", blockedShots=" + blockedShots + "]";
    }

}
