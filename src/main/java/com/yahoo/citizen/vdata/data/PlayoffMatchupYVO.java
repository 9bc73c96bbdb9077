/*
 * Holds one playoff pairing: for each of two sides an ID, name, seed and total, plus the winner's
 * ID. Every value is a String and only getters exist, so seeds and totals are not numbers here.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;

public class PlayoffMatchupYVO extends BaseObject {

    private String team1Csnid;
    private String team1Name;
    private String team1Seed;
    private String team1Total;
    private String team2Csnid;
    private String team2Name;
    private String team2Seed;
    private String team2Total;
    /**
     * Nothing here checks that this ID equals team1Csnid or team2Csnid.
     */
    private String winnerCsnid;

    public String getTeam1Csnid() {
        return team1Csnid;
    }

    public String getTeam1Name() {
        return team1Name;
    }

    public String getTeam1Seed() {
        return team1Seed;
    }

    public String getTeam1Total() {
        return team1Total;
    }

    public String getTeam2Csnid() {
        return team2Csnid;
    }

    public String getTeam2Name() {
        return team2Name;
    }

    public String getTeam2Seed() {
        return team2Seed;
    }

    public String getTeam2Total() {
        return team2Total;
    }

    public String getWinnerCsnid() {
        return winnerCsnid;
    }

    @Override
    public String toString() {
        // Labeled PlayoffSeries in the output, not with this class's name.
        return "PlayoffSeries [team1Csnid=" + team1Csnid + ", team1Name=" + team1Name + ", team1Seed=" + team1Seed + ", team1Total=" + team1Total + ", team2Csnid=" + team2Csnid + ", team2Name=" + team2Name + ", team2Seed=" + team2Seed + ", team2Total=" + team2Total + ", winnerCsnid=" + winnerCsnid + "]";
    }

}
