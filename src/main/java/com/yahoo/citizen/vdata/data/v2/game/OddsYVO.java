/*
 * Carries the same odds fields as OddsMVO but with different types: lines, points and the
 * over/under value are kept as strings, while the over and under lines are Integer, so callers
 * parse or format them themselves.
 */
package com.yahoo.citizen.vdata.data.v2.game;

public class OddsYVO {

    private String awayLine;
    private String awayPoints;
    private String homeLine;
    private String homePoints;
    private String overUnder;
    /**
     * Integer here, where OddsMVO uses BigDecimal for the same-named field, so code copying values
     * between the two classes must convert the types.
     */
    private Integer overLine;
    private Integer underLine;
    private String favorite;
    private String line;

    public String getAwayLine() {
        return awayLine;
    }

    public String getAwayPoints() {
        return awayPoints;
    }

    public String getHomeLine() {
        return homeLine;
    }

    public String getHomePoints() {
        return homePoints;
    }

    public String getOverUnder() {
        return overUnder;
    }

    public Integer getOverLine() {
        return overLine;
    }

    public Integer getUnderLine() {
        return underLine;
    }

    public String getFavorite() {
        return favorite;
    }

    public String getLine() {
        return line;
    }

    @Override
    public String toString() {
        return "OddsYVO [awayLine=" + awayLine + ", awayPoints=" + awayPoints + ", homeLine=" + homeLine
                + ", homePoints=" + homePoints + ", overUnder=" + overUnder + ", overLine=" + overLine
                + ", underLine=" + underLine + ", favorite=" + favorite + ", line=" + line + "]";
    }

}
