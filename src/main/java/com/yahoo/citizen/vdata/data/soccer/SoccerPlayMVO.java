/*
 * Wraps one play row, whose details sit under the JSON field values as a SoccerPlayDescriptionMVO.
 */
package com.yahoo.citizen.vdata.data.soccer;

import com.yahoo.citizen.common.BaseObject;

public class SoccerPlayMVO extends BaseObject { 
    private SoccerPlayDescriptionMVO values;

    public SoccerPlayDescriptionMVO getValues() {
        return values;
    }

    @Override
    public String toString() {
        return "SoccerPlayMVO [values=" + values + "]";
    }
}
