/*
 * A SportMVO variant that builds a GameSchedule from itself and wraps its parent's text form
 * inside its own.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.mobile.ysports.data.GameSchedule;

public class WeeklySportMVO extends SportMVO {
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DailySportYVO [ ");
        builder.append(super.toString());
        builder.append("]");
        return builder.toString();
    }

    @Override
    public GameSchedule newGameSchedule() {
        // Each call creates a new schedule from this object.
        return new GameSchedule(this);
    }
}
