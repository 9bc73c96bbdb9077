/*
 * Betting odds for a game held as numbers. The away and home lines are Integer, while the away and
 * home points, the over/under value and the over and under lines are BigDecimal. The favorite and
 * the line are text.
 */
package com.yahoo.citizen.vdata.data.v2.game;

import java.math.BigDecimal;

public class OddsMVO {

    /**
     * Every field is an object type and may be null; BigDecimal keeps decimal values such as 2.5
     * exact where a double would not.
     */
    private Integer awayLine;
    private BigDecimal awayPoints;
    private Integer homeLine;
    private BigDecimal homePoints;
    private BigDecimal overLine;
    private BigDecimal overUnder;
    private BigDecimal underLine;
    private String favorite;
    private String line;

    public String getFavorite() {
        return favorite;
    }

    public Integer getAwayLine() {
        return awayLine;
    }

    public BigDecimal getAwayPoints() {
        return awayPoints;
    }

    public Integer getHomeLine() {
        return homeLine;
    }

    public BigDecimal getHomePoints() {
        return homePoints;
    }

    public BigDecimal getOverLine() {
        return overLine;
    }

    public BigDecimal getOverUnder() {
        return overUnder;
    }

    public BigDecimal getUnderLine() {
        return underLine;
    }

    public String getLine() {
        return line;
    }

    @Override
    public String toString() {
        return "OddsMVO [awayLine=" + awayLine + ", awayPoints=" + awayPoints + ", homeLine=" + homeLine + ", homePoints="
                + homePoints + ", overLine=" + overLine + ", overUnder=" + overUnder + ", underLine=" + underLine + ", favorite="
                + favorite + ", line=" + line + "]";
    }

}
