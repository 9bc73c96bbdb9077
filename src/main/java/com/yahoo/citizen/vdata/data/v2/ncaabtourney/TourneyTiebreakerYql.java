/*
 * Read-only pair of a tiebreaker type and an Integer value, with getters but no setters or
 * constructor.
 */
package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

import com.yahoo.citizen.common.BaseObject;

public class TourneyTiebreakerYql extends BaseObject {
    private String type;
    private Integer value;
    
    public String getType() {
        return type;
    }

    public Integer getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "BracketTiebreakerYql [type=" + type + ", value=" + value + "]";
    }
}
