package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;

/**
 * A position a player plays, by id with its short and long names.
 */
public class PositionYVO extends BaseObject {

    private String positionId;
    private String abbreviation;
    private String name;

    public String getPositionId() {
        return positionId;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "PositionYVO [positionId=" + positionId + ", abbreviation=" + abbreviation + ", name=" + name + "]";
    }
}
