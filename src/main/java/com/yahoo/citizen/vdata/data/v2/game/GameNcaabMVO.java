/*
 * Subclass for two Sport values that adds a quarter, nullable home and away ranks, and a second id
 * string for each team. The quarter serves as the period, and getLosingTeamYahooId maps the base
 * loser CSN id onto that second id.
 */
package com.yahoo.citizen.vdata.data.v2.game;

public class GameNcaabMVO extends GameMVO {

    private String quarter;

    private Integer homeRank;
    private Integer awayRank;

    private String homeTeamYahooId;
    private String awayTeamYahooId;

    public String getQuarter() {
        return quarter;
    }

    @Override
    public String getPeriod() {
        return getQuarter();
    }

    public Integer getHomeRank() {
        return homeRank;
    }

    public Integer getAwayRank() {
        return awayRank;
    }

    public String getHomeTeamYahooId() {
        return homeTeamYahooId;
    }

    public String getAwayTeamYahooId() {
        return awayTeamYahooId;
    }

    /**
     * The Yahoo id of the team that lost, or null while the game has no loser (not final, or
     * tied).
     */
    public String getLosingTeamYahooId() {
        // Reuses the base loser rule, so it is null unless the game is final with unequal scores.
        String losingCsnid = getLosingTeamCsnid();
        if (losingCsnid == null) {
            return null;
        }
        // If the loser matches the home CSN id, the home team's id is returned, otherwise the away
        // team's; for example an away win makes the home team's id the result.
        return losingCsnid.equals(getHomeTeamCsnId()) ? homeTeamYahooId : awayTeamYahooId;
    }

    @Override
    public String toString() {
        return "GameNcaabMVO [quarter=" + quarter + ", homeRank=" + homeRank + ", awayRank=" + awayRank + ", homeTeamYahooId=" + homeTeamYahooId
                + ", awayTeamYahooId=" + awayTeamYahooId + ", super=["
                + super.toString() + "]]";
    }
}
