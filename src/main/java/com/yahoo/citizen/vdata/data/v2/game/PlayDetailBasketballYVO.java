/*
 * Basketball play detail that stores play time, side and period directly and returns them from the
 * PlayDetailYVO hooks; unlike the other sports shown, it also has setters.
 */
package com.yahoo.citizen.vdata.data.v2.game;

import com.yahoo.citizen.vdata.data.AwayHome;

import java.math.BigDecimal;

public class PlayDetailBasketballYVO extends PlayDetailYVO {

    private BigDecimal playTimeFrac;
    private int awayHome;
    private String period;

    @Override
    public BigDecimal getPlayTimeFrac() {
        return playTimeFrac;
    }

    public void setPlayTimeFrac(BigDecimal playTimeFrac) {
        this.playTimeFrac = playTimeFrac;
    }

    /**
     * Converts the stored int with AwayHome.parseInt on each call; the int is 0 when it has never
     * been set.
     */
    @Override
    public AwayHome getAwayHome() {
        return AwayHome.parseInt(awayHome);
    }

    public void setAwayHome(int awayHome) {
        this.awayHome = awayHome;
    }

    public String getPeriod() {
        return period;
    }

    @Override
    public String getPeriodDesc() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    @Override
    public String toString() {
        return "PlayDetailBasketballYVO [playTimeFrac=" + playTimeFrac + ", awayHome=" + awayHome + ", period=" + period + "]";
    }

}
