/*
 * Holds one standing row as read by Gson: team key, group key and score fields, most of which
 * arrive as strings. The rank, correct picks and possible points getters parse their strings and
 * give 0 on any failure, while points is read directly as an int. ToTeamKey and ToGroupKey extract
 * keys for grouping or indexing lists of standings.
 */
package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.kiwi.base.Function;

public class TourneyStandingYql extends BaseObject { 

    @SerializedName("team_key")
    private String teamKey;
    @SerializedName("group_key")
    private String groupKey;
    /**
     * Stored as a raw string and parsed on every call to its getter; possible points, rank and
     * rank change are also stored as strings.
     */
    @SerializedName("correct_picks")
    private String correctPicks;
    @SerializedName("possible_points")
    private String possiblePoints;
    
    private int points;
    private String rank;
    private String percentile;
    @SerializedName("rank_change")
    private String rankChange;

    public String getGroupKey() {
        return groupKey;
    }

    public String getTeamKey() {
        return teamKey;
    }

    public int getCorrectPicks() {
        return getIntegerZeroByDefault(correctPicks); 
    }
    
    public int getPoints() {
        return points;
    }

    public int getRank() {
        return getIntegerZeroByDefault(rank);
    }

    /**
     * Returned unparsed, unlike rank.
     */
    public String getPercentile() {
        return percentile;
    }

    public String getRankChange() {
        return rankChange;
    }

    public int getPossiblePoints() {
        return getIntegerZeroByDefault(possiblePoints);
    }

    /**
     * Any exception, including the one from a null value, yields 0: "12" gives 12, while null,
     * "12a", " 5" or "3000000000" (too large for an int) all give 0.
     */
    private int getIntegerZeroByDefault(String val) {
        int i = 0;
        try {
            i = Integer.valueOf(val); 
        } catch(Exception ex) {}
        return i;
    }
    
    @Override
    public String toString() {
        return "BracketStandingYql [groupKey=" + groupKey + ", teamKey=" + teamKey + ", correctPicks="
                + correctPicks + ", possiblePoints=" + possiblePoints + ", points=" + points + ", rank=" + rank
                + ", percentile=" + percentile + ", rankChange=" + rankChange
                + "]";
    }
    

    public static class ToTeamKey implements Function<TourneyStandingYql, String> {

        @Override
        public String apply(TourneyStandingYql in) {
            return in.getTeamKey();
        }
        
    }

    public static class ToGroupKey implements Function<TourneyStandingYql, String> {

        @Override
        public String apply(TourneyStandingYql in) {
            return in.getGroupKey();
        }
        
    }

}
