/*
 * Baseball play that adds a period label and a summary flag to the common play fields; it does not
 * override getPeriodDesc, so that still returns the base empty string.
 */
package com.yahoo.citizen.vdata.data.v2.game;

public class PlayDetailBaseballYVO extends PlayDetailYVO {

    private String period;

    private boolean summary;

    public String getPeriod() {
        return period;
    }

    public boolean isSummary() {
        return summary;
    }

    @Override
    public String toString() {
        return "PlayDetailBaseballYVO [period=" + period + ", summary=" + summary + ", toString()=" + super.toString() + "]";
    }

}
