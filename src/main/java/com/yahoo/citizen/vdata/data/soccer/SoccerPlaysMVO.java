/*
 * Holds a named list of play rows as read from JSON; getRows returns the list itself, so changes
 * made to it show up in this object.
 */
package com.yahoo.citizen.vdata.data.soccer;

import com.yahoo.citizen.common.BaseObject;

import java.util.List;

public class SoccerPlaysMVO extends BaseObject {
    private String name;
    private List<SoccerPlayMVO> rows;

    public String getName() {
        return name;
    }

    public List<SoccerPlayMVO> getRows() {
        return rows;
    }

    @Override
    public String toString() {
        return "SoccerPlaysMVO [name=" + name + ",rows=" + rows + "]";
    }
}
