/*
 * Holds one round's number, start and end dates as strings, venue locations and games in display
 * order. NcaabTournamentDataMVO walks the games list and indexes it by zero-based position.
 */
package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

import java.util.List;

public class NcaabTournamentRoundMVO {

    private int roundNumber;

    private String startDate;

    private String endDate;

    private List<NcaabTournamentLocationMVO> locations;

    /**
     * May be null or empty. getGame then returns null, but init and printDebug iterate it
     * directly.
     */
    private List<NcaabTournamentGameMVO> games;

    public int getRoundNumber() {
        return roundNumber;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public List<NcaabTournamentLocationMVO> getLocations() {
        return locations;
    }

    public List<NcaabTournamentGameMVO> getGames() {
        return games;
    }

    @Override
    public String toString() {
        return "NcaabTournamentRoundMVO [roundNumber=" + roundNumber + ", startDate=" + startDate + ", endDate="
                        + endDate + ", locations=" + locations + ", games=" + games + "]";
    }

}
