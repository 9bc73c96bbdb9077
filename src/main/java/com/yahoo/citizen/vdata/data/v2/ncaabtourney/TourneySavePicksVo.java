/*
 * Carries a set of picks plus the two tiebreaker scores for saving. fromPicks turns a keyed pick
 * map into the set that the constructor takes.
 */
package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.kiwi.collect.Sets;

import java.util.Map;
import java.util.Set;

public class TourneySavePicksVo extends BaseObject {  
    
    private final Set<TourneyPickYql> picks; 
    private final Integer winnerScore;
    private final Integer loserScore;      
    
    public TourneySavePicksVo(Set<TourneyPickYql> picks, Integer winnerScore, Integer loserScore) {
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


    public Set<TourneyPickYql> getPicks() {
        return picks;
    }

    @Override
    public String toString() {
        return "TourneySavePicksVo [winnerScore=" + winnerScore + ", loserScore=" + loserScore + ", picks=" + picks + "]";
    } 
    
    /**
     * Drops the map keys and copies each pick into a new TourneyPickYql. The HashSet collapses
     * picks that have equal slot and team ids. An empty map yields an empty set, and a null map
     * throws a NullPointerException.
     */
    public static Set<TourneyPickYql> fromPicks(Map<String, TourneyPickYql> in) {
        Set<TourneyPickYql> out = Sets.newHashSet();
        for (TourneyPickYql inPick : in.values()) {
            out.add(new TourneyPickYql(inPick.getSlotId(), inPick.getTeamId()));
        }

        return out;
    }
}
