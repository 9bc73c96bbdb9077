/*
 * Holds one team's standings for a single sport and season: position entries, record entries and
 * poll entries, with helpers that each pick one entry out of a list. Record lookups scan records
 * for the first entry whose RecordType matches. Position and poll lookups return the first entry
 * flagged primary. Each lookup returns null rather than throwing when nothing matches or a list is
 * missing.
 */
package com.yahoo.citizen.vdata.data;

import android.support.annotation.Nullable;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;

import java.util.Iterator;
import java.util.List;

public class StandingsMVO extends BaseObject
{
    private String sport;
    private String season;
    List<TeamPositionMVO> positions;
    List<TeamRecordMVO> records;
    List<TeamPollMVO> polls;

    public String getSportString()
    {
        return sport;
    }

    public Sport getSport()
    {
        // Converts the stored sport symbol on every call; the result is not cached.
        return Sport.getSportFromSportacularSymbolModern(sport, null);
    }

    public String getSeason()
    {
        return season;
    }

    public List<TeamPositionMVO> getPositions()
    {
        return positions;
    }

    public List<TeamRecordMVO> getRecords()
    {
        return records;
    }

    public List<TeamPollMVO> getPolls()
    {
        return polls;
    }

    public TeamRecordMVO getOverallRecord()
    {
        return getTeamRecordMVO(TeamRecordMVO.RecordType.OVERALL);
    }

    public TeamRecordMVO getConferenceRecord()
    {
        return getTeamRecordMVO(TeamRecordMVO.RecordType.CONFERENCE);
    }

    /**
     * Returns the first match in list order, so a later entry of the same type is ignored. A null
     * records list throws inside the try, which logs it and returns null.
     */
    @Nullable
    private TeamRecordMVO getTeamRecordMVO(TeamRecordMVO.RecordType type)
    {
        try
        {
            for (TeamRecordMVO r : records)
            {
                if (r.getType() == type)
                {
                    return r;
                }
            }
        }
        catch (Exception e)
        {
            SLog.e(e);
        }
        return null;
    }

    public TeamPositionMVO getPrimaryPosition()
    {
        if (positions != null)
        {
            for (TeamPositionMVO position : positions)
            {
                // The try is per element because isPrimary returns a Boolean, and a null one
                // throws when unboxed; that entry is logged and skipped and the scan goes on.
                try
                {
                    if (position.isPrimary())
                    {
                        return position;
                    }
                }
                catch (Exception e)
                {
                    SLog.e(e);
                }
            }
        }
        // Reached when positions is null, is empty, or has no entry whose flag is true.
        return null;
    }

    public TeamPollMVO getPrimaryPoll()
    {
        if (polls != null)
        {
            for (TeamPollMVO poll : polls)
            {
                // A null element throws here; it is logged and skipped, and the next poll is
                // checked.
                try
                {
                    if (poll.isPrimary())
                    {
                        return poll;
                    }
                }
                catch (Exception e)
                {
                    SLog.e(e);
                }
            }
        }
        return null;
    }

    @Override
    public String toString()
    {
        return "StandingsMVO [sport=" + sport + ", season=" + season + ", positions=" + positions + ", records=" + records + "]";
    }
}
