/*
 * Contract that maps a week index to a parameter value, a display index and a label, and also
 * exposes all labels and the WeekData.
 */
package com.yahoo.citizen.vdata.data.sport;

import com.yahoo.citizen.vdata.data.football.WeekData;

public interface WeekBasedSport{
    public int getWeekParamByWeekIndex(int weekIndex);

    public int getWeekDisplayIndex(int weekIndex);

    public String getWeekDisplayStringByWeekIndex(int weekIndex);

    public String[] getWeekDisplayStrings();

    public WeekData getWeekData();
}
