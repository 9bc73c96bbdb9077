/*
 * Holds a game schedule as a bit string together with its timezone and the first and last days it
 * covers.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;

public class GameScheduleBitsMVO extends BaseObject {

    private String timezone;
    private JsonDateDayOnlyMVO minDate;
    private JsonDateDayOnlyMVO maxDate;
    /**
     * Comma-separated decimal longs, e.g. "0,5"; DefaultSportMVO.getSchedule parses it and hasGame
     * tests one bit per day offset.
     */
    private String bits;

    public String getTimezone() {
        return timezone;
    }
    public JsonDateDayOnlyMVO getMinDate() {
        return minDate;
    }
    public JsonDateDayOnlyMVO getMaxDate() {
        return maxDate;
    }
    public String getBits() {
        return bits;
    }
    @Override
    public String toString() {
        return "GameScheduleBitsMVO [timezone=" + timezone + ", minDate=" + minDate + ", maxDate="
                + maxDate + ", bits=" + bits + "]";
    }    
    
    
}
