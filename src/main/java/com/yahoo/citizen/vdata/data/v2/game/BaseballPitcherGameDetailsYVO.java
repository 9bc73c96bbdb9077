/*
 * Per-game pitching figures for one pitcher plus season win and loss totals, all read-only. Every
 * count is a boxed Integer, so an absent stat reads as null rather than 0 and must be checked
 * before unboxing or doing arithmetic.
 */
package com.yahoo.citizen.vdata.data.v2.game;

import java.math.BigDecimal;

public class BaseballPitcherGameDetailsYVO{

    /**
     * BigDecimal keeps the exact decimal digits of the value rather than a binary floating-point
     * approximation.
     */
    private BigDecimal inningsPitched;
    private Integer earnedRuns;
    private Integer hitsAllowed;
    private Integer strikeouts;
    private Integer walksAllowed;
    private Integer seasonWins;
    private Integer seasonLosses;

    public BigDecimal getInningsPitched(){
        return inningsPitched;
    }

    public Integer getEarnedRuns(){
        return earnedRuns;
    }

    public Integer getHitsAllowed(){
        return hitsAllowed;
    }

    public Integer getStrikeouts(){
        return strikeouts;
    }

    public Integer getWalksAllowed(){
        return walksAllowed;
    }

    public Integer getSeasonWins(){
        return seasonWins;
    }

    public Integer getSeasonLosses(){
        return seasonLosses;
    }

    @Override
    public String toString(){
        return "BaseballPitcherGameDetailsYVO [inningsPitched=" + inningsPitched + ", earnedRuns=" + earnedRuns
                + ", hitsAllowed=" + hitsAllowed + ", strikeouts=" + strikeouts + ", walksAllowed=" + walksAllowed
                + ", seasonWins=" + seasonWins + ", seasonLosses=" + seasonLosses + "]";
    }
}
