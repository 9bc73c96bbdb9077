/*
 * A team's place within a named group, with a flag marking the primary one.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;

public class TeamPositionMVO extends BaseObject
{
    private String groupType;
    private String groupName;
    private int position;
    /**
     * Boxed, so it can be null; StandingsMVO.getPrimaryPosition unboxes it, and such entries are
     * logged and skipped.
     */
    private Boolean primary;

    public String getGroupType()
    {
        return groupType;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public int getPosition()
    {
        return position;
    }

    public Boolean isPrimary()
    {
        return primary;
    }

    @Override
    public String toString()
    {
        return "TeamPositionMVO [groupType=" + groupType + ", groupName=" + groupName + ", position=" + position + ", primary=" + primary + "]";
    }
}
