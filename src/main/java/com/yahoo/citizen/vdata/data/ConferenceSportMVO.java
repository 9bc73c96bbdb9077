/*
 * A SportMVO carrying a ConferenceScheduleVO. Because hasGameSchedule returns false,
 * newGameSchedule returns null for it. toString prints the schedule followed by the SportMVO
 * string.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.mobile.ysports.data.GameSchedule;

public class ConferenceSportMVO extends SportMVO {
    private ConferenceScheduleVO schedule;

    @Override
    public String toString() {
        return "DailySportYVO [schedule=" + schedule + ", toString()=" + super.toString() + "]";
    }


    @Override
    public GameSchedule newGameSchedule() {
        return hasGameSchedule() ? new GameSchedule(this) : null;
    }

    @Override
    public boolean hasGameSchedule() {
        return false;
    }

}
