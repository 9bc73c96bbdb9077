/*
 * Bundles one bracket with its picks, keyed by string, and the two tiebreaker scores. All four
 * fields are final and stored as passed. The map reference itself is kept, so later changes to the
 * caller's map show through getPicks.
 */
package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

import com.yahoo.citizen.common.BaseObject;

import java.io.Serializable;
import java.util.Map;

public class TourneyPicksYql extends BaseObject  implements Serializable {
    
    private final TourneyBracketYql team;    
    private final Map<String, TourneyPickYql> picks; 
    /**
     * Boxed Integers, so either score may be null when none was given.
     */
    private final Integer winnerScore;
    private final Integer loserScore;
    
    public TourneyBracketYql getTeam() {
        return team;
    }
    
    public TourneyPicksYql(TourneyBracketYql team, Map<String, TourneyPickYql> picks, Integer winnerScore, Integer loserScore) {
        this.team = team;
        this.picks = picks;
        this.winnerScore = winnerScore;
        this.loserScore = loserScore;
    }   

    public Integer getWinnerScore() {
        return winnerScore;
    }

    public Integer getLoserScore() {
        return loserScore;
    }


    public Map<String, TourneyPickYql> getPicks() {
        return picks;
    }

    @Override
    public String toString() {
        return "TourneyPicksYql [winnerScore=" + winnerScore + ", loserScore=" + loserScore + ", picks=" + picks + ", team=" + team + "]";
    }    
}
