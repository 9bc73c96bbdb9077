/*
 * Basic facts about one race event: id, name, track, start time and whether it has started, used
 * as the base of the detailed race object.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;

import java.util.Date;

public class RaceMVO extends BaseObject
{
    private long eventCsnid;
    private String eventName;
    private boolean started;
    private String trackLocation;
    private String trackName;
    private JsonDateFullMVO startTime;

    public long getEventCsnid()
    {
        return eventCsnid;
    }

    public String getEventName()
    {
        return eventName;
    }

    /**
     * Returns null instead of throwing when the start time is missing or cannot be converted; a
     * null startTime field raises a NullPointerException, which is caught and logged here.
     */
    public Date getStartTime()
    {
        Date date = null;
        try
        {
            date = startTime.getDate();
        }
        catch (Exception e)
        {
            SLog.e(e);
        }
        return date;
    }

    public boolean isStarted()
    {
        return started;
    }

    public String getTrackLocation()
    {
        return trackLocation;
    }

    public String getTrackName()
    {
        return trackName;
    }

    @Override
    public String toString()
    {
        String retStr = "RaceMVO [eventCsnid=" + eventCsnid + ", eventName=" + eventName + ", started=" + started + ", trackLocation=" +
                trackLocation + ", trackName=" + trackName + ", startTime=" + startTime + "]";
        return retStr;
    }
}
