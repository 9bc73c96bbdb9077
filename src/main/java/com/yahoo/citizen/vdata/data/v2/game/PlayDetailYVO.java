/*
 * Common base for play-by-play entries across sports: play text, running home and away score, and
 * scoring flags, with the scores served through HasScore.
 */
package com.yahoo.citizen.vdata.data.v2.game;

import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.HasScore;

import java.math.BigDecimal;

public class PlayDetailYVO implements HasScore {

    private String details;

    private int homeScore;

    private int awayScore;

    private boolean scoringPlay;

    private String scoringTeam;

    public String getDetails() {
        return details;
    }

    @Override
    public int getHomeScore() {
        return homeScore;
    }

    @Override
    public int getAwayScore() {
        return awayScore;
    }

    public boolean isScoringPlay() {
        return scoringPlay;
    }

    public String getScoringTeam() {
        return scoringTeam;
    }

    /**
     * Hook for subclasses. The base returns an empty string here, and getAwayHome and
     * getPlayTimeFrac below return null, so callers holding a plain PlayDetailYVO must handle
     * those defaults.
     */
    public String getPeriodDesc() {
        return "";
    }

    public AwayHome getAwayHome() {
        return null;
    }

    public BigDecimal getPlayTimeFrac() {
        return null;
    }

    @Override
    public String toString() {
        return "PlayDetailYVO [details=" + details + ", homeScore=" + homeScore + ", awayScore=" + awayScore
                + ", scoringPlay=" + scoringPlay + ", scoringTeam=" + scoringTeam + "]";
    }

}
