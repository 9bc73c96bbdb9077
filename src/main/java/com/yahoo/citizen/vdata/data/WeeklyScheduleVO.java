/*
 * Carries a named schedule span with a start and an end date. Unlike the tournament class, its
 * getters hand back the JsonDateFullMVO wrappers as they are, rather than unwrapping them to Date.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;

public class WeeklyScheduleVO extends com.yahoo.citizen.common.BaseObject {
    private JsonDateFullMVO startDate;
    private JsonDateFullMVO endDate;
    private String name;

    public JsonDateFullMVO getStartDate() {
        return startDate;
    }

    public JsonDateFullMVO getEndDate() {
        return endDate;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "ConferenceScheduleVO [name=" + name + ", startDate=" + startDate + ", endDate=" + endDate + "]";
    }
}
