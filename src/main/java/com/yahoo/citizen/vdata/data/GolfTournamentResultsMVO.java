/*
 * Pairs a tournament with the list of its golfers' results.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;

import java.util.List;

public class GolfTournamentResultsMVO extends BaseObject {
    private GolfTournamentMVO tourney;
    private List<GolferResultMVO> results;

    /**
     * Returns the results field under the name golfers; it is null when never set, and toString
     * labels it golfers too.
     */
    public List<GolferResultMVO> getGolfers() {
        return results;
    }

    public GolfTournamentMVO getTourney() {
        return tourney;
    }

    @Override
    public String toString() {
        return "GolfTournamentResults[tourney= " + tourney + ", golfers=" + results + " " + super.toString() + "]";
    }

}
