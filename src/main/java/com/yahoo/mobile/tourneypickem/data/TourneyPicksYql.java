/*
 * Groups a bracket's picks map, the two tiebreaker scores and the bracket's team record into one
 * Serializable value. The fields are final and set only in the constructor, and the map reference
 * is stored as given, so later changes to that map show through getPicks. equals and hashCode
 * cover all four fields and so rely on the equality of TourneyPickYql and TourneyBracketYql. diff
 * only logs per-key comparisons and changes nothing.
 */
package com.yahoo.mobile.tourneypickem.data;

import com.yahoo.mobile.tourneypickem.util.TLog;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public class TourneyPicksYql implements Serializable {

    /**
     * picks for your team/bracket
     */
    private final Map<String, TourneyPickYql> picks;
    /**
     * tiebreaker scores
     */
    private final Integer winnerScore;
    /**
     * A nullable Integer, like winnerScore; equals and hashCode both handle null.
     */
    private final Integer loserScore;
    /**
     * team metadata
     */
    private final TourneyBracketYql team;

    public TourneyBracketYql getTeam() {
        return team;
    }

    /**
     * Arguments come in the order team, picks, winnerScore, loserScore, which differs from the
     * order in which the fields are declared.
     */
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

    @Override
    public int hashCode() {
        // A null-safe hash over loserScore, picks, team and winnerScore. The picks part comes from
        // the map's own hashCode and so depends on each pick's hashCode.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((loserScore == null) ? 0 : loserScore.hashCode());
        result = prime * result + ((picks == null) ? 0 : picks.hashCode());
        result = prime * result + ((team == null) ? 0 : team.hashCode());
        result = prime * result + ((winnerScore == null) ? 0 : winnerScore.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Two instances are equal when both scores, the whole picks map and the team record match.
        // Map equality ignores iteration order.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        TourneyPicksYql other = (TourneyPicksYql) obj;
        if (loserScore == null) {
            if (other.loserScore != null)
                return false;
        } else if (!loserScore.equals(other.loserScore))
            return false;
        if (picks == null) {
            if (other.picks != null)
                return false;
        } else if (!picks.equals(other.picks))
            return false;
        if (team == null) {
            if (other.team != null)
                return false;
        } else if (!team.equals(other.team))
            return false;
        if (winnerScore == null) {
            if (other.winnerScore != null)
                return false;
        } else if (!winnerScore.equals(other.winnerScore))
            return false;
        return true;
    }

    public void diff(TourneyPicksYql other) {
        // Only keys in this object's map are walked, so a key present only in other is never
        // reported. When other is non-null, both picks maps must be non-null or the loop throws
        // NullPointerException.
        TLog.d("################### diff start ###################");

        if (other == null) {
            TLog.d("other was null");
        } else {
            TLog.d("winner score: %s, other: %s", this.winnerScore, other.winnerScore);
            TLog.d("loser score: %s, other: %s", this.loserScore, other.loserScore);

            Set<Map.Entry<String, TourneyPickYql>> entrySet = this.picks.entrySet();
            for (Map.Entry<String, TourneyPickYql> entry : entrySet) {
                String key = entry.getKey();
                TourneyPickYql otherPick = other.picks.get(key);
                // For example, if this object has key "s1" and other has none, "other did not
                // exist" is logged and the loop moves on without comparing.
                if (otherPick == null) {
                    TLog.d("other did not exist for %s", key);
                    continue;
                }
                if (otherPick.equals(entry.getValue())) {
                    TLog.d("same for %s - %s", key, otherPick);
                    continue;
                }

                TLog.d("DIFFERENT for %s - %s, %s", key, entry.getValue(), otherPick);
            }
        }

        TLog.d("################### diff end ###################");
    }


}
