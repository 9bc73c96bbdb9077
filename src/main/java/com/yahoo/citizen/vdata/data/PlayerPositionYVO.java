/*
 * Holds a player's positions: the ID of the primary one and the full list of PositionYVO entries.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;

import java.util.List;

public class PlayerPositionYVO extends BaseObject {

    /**
     * Stored as an ID, not as a PositionYVO; nothing here checks that it occurs in the list.
     */
    private String primaryPositionId;
    private List<PositionYVO> positions;

    public String getPrimaryPositionId() {
        return primaryPositionId;
    }

    public List<PositionYVO> getPositions() {
        return positions;
    }

    @Override
    public String toString() {
        return "PlayerPositionYVO [primaryPositionId=" + primaryPositionId + ", positions=" + positions + "]";
    }

}
