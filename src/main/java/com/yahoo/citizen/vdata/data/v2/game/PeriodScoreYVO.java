/*
 * Score of one period of a game: the period label as text, away and home points as ints, and a
 * Played flag for that period.
 */
package com.yahoo.citizen.vdata.data.v2.game;

import com.yahoo.citizen.vdata.util.FunctionsV;

public class PeriodScoreYVO {

    private String period;

    private int awayScore;

    private int homeScore;

    private Played played;

    @Override
    public String toString() {
        return "PeriodScoreYVO [period=" + period + ", awayScore=" + awayScore + ", homeScore=" + homeScore + ", played=" + played + "]";
    }

    public String getPeriod() {
        return period;
    }

    public int getAwayScore() {
        return awayScore;
    }

    public int getHomeScore() {
        return homeScore;
    }

    public Played getPlayed() {
        return played;
    }

    /**
     * Parses the period label through FunctionsV.parseInt on every call; what a label that is not
     * a plain number gives depends on that helper.
     */
    @Deprecated
    public int getPeriodAsNumber() {
        return FunctionsV.parseInt(period);
    }
}
