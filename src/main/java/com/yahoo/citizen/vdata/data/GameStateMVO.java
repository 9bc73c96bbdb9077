/*
 * Holds a live game state: both scores, clock text, period number, a text line and a score type.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.StrUtl;

public class GameStateMVO implements HasScore {
    private int homeScore;
    private int awayScore;
    private String clock;
    private int period;
    private String text;
    private String scoreType;

    @Override
    public int getHomeScore() {
        return homeScore;
    }

    @Override
    public int getAwayScore() {
        return awayScore;
    }

    public String getClock() {
        return clock;
    }

    public int getPeriod() {
        return period;
    }

    public String getText() {
        return text;
    }

    public String getScoreType() {
        return scoreType;
    }

    /**
     * Valid when both scores are non-negative, period is at least 1 and clock is non-empty; period
     * 0 or a null clock fails even with scores 3 and 2.
     */
    public boolean isValid() {
        return homeScore >= 0 && awayScore >= 0 && period > 0 && StrUtl.isNotEmpty(clock);
    }

    @Override
    public String toString() {
        return "GameStateMVO{" + "homeScore=" + homeScore + ", awayScore=" + awayScore + ", clock='" + clock + '\'' + ", period=" + period + ", text='"
                + text + '\'' + ", scoreType='" + scoreType + '\'' + '}';
    }
}
