/*
 * Holds the detailed state of one basketball game parsed from JSON: the scoring, rebound and
 * assist leaders, game stats for each team and the latest plays, on top of the inherited
 * basketball game fields. Each leader is spread over three flat fields (an ID, a name and a count)
 * rather than a nested object. getLatestPlaysGeneric widens the basketball plays to the shared
 * play type, and toString prints the fields followed by the parent's string.
 */
package com.yahoo.citizen.vdata.data.v2.game;

import com.yahoo.kiwi.collect.Lists;

import java.util.List;

public class GameDetailsBasketballYVO extends GameBasketballYVO {

    private Integer                       assistLeaderAssists;
    private String                        assistLeaderId;
    private String                        assistLeaderName;
    private BasketballTeamGameStatsYVO    awayTeamGameStats;
    /**
     * A primitive, so it reads false rather than null when the payload leaves it out; nothing here
     * checks it against latestPlays.
     */
    private boolean                       hasPlays;
    private BasketballTeamGameStatsYVO    homeTeamGameStats;
    private List<PlayDetailBasketballYVO> latestPlays;
    private String                        reboundLeaderId;
    private String                        reboundLeaderName;
    private Integer                       reboundLeaderRebounds;
    private String                        scoringLeaderId;
    private String                        scoringLeaderName;
    private Integer                       scoringLeaderPoints;

    public String getScoringLeaderId() {
        return scoringLeaderId;
    }

    public String getScoringLeaderName() {
        return scoringLeaderName;
    }

    public Integer getScoringLeaderPoints() {
        return scoringLeaderPoints;
    }

    public String getReboundLeaderId() {
        return reboundLeaderId;
    }

    public String getReboundLeaderName() {
        return reboundLeaderName;
    }

    public Integer getReboundLeaderRebounds() {
        return reboundLeaderRebounds;
    }

    public String getAssistLeaderId() {
        return assistLeaderId;
    }

    public String getAssistLeaderName() {
        return assistLeaderName;
    }

    public Integer getAssistLeaderAssists() {
        return assistLeaderAssists;
    }

    public boolean isHasPlays() {
        return hasPlays;
    }

    public BasketballTeamGameStatsYVO getAwayTeamGameStats() {
        return awayTeamGameStats;
    }

    public BasketballTeamGameStatsYVO getHomeTeamGameStats() {
        return homeTeamGameStats;
    }

    /**
     * Returns the field itself rather than a copy, and it is null when the payload omitted it.
     */
    public List<PlayDetailBasketballYVO> getLatestPlays() {
        return latestPlays;
    }

    @Override
    public List<PlayDetailYVO> getLatestPlaysGeneric() {
        // Builds a new list of the shared play type holding the same play objects. latestPlays
        // must be non-null here, because the field is passed straight to addAll with no empty
        // fallback.
        List<PlayDetailYVO> out = Lists.newArrayList();
        out.addAll(latestPlays);
        return out;
    }

    @Override
    public String toString() {
        return "GameDetailsBasketballYVO [scoringLeaderId=" + scoringLeaderId + ", scoringLeaderName="
                + scoringLeaderName + ", scoringLeaderPoints=" + scoringLeaderPoints + ", reboundLeaderId="
                + reboundLeaderId + ", reboundLeaderName=" + reboundLeaderName + ", reboundLeaderRebounds="
                + reboundLeaderRebounds + ", assistLeaderId=" + assistLeaderId + ", assistLeaderName="
                + assistLeaderName + ", assistLeaderAssists=" + assistLeaderAssists + ", hasPlays=" + hasPlays
                + ", awayTeamGameStats=" + awayTeamGameStats + ", homeTeamGameStats=" + homeTeamGameStats
                + ", latestPlays=" + latestPlays + ", toString()=" + super.toString() + "]";
    }
}
