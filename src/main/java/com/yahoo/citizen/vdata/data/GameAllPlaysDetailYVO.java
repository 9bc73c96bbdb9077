/*
 * Holds the list of per-period play details for one game; the list is null if never set.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;

import java.util.List;

public class GameAllPlaysDetailYVO extends BaseObject {

    private List<PeriodPlayDetailsMVO> details;

    public List<PeriodPlayDetailsMVO> getDetails() {
        return details;
    }

    @Override
    public String toString() {
        return "GameAllPlaysDetailYVO [details=" + details+ "]";
    }
    
}
