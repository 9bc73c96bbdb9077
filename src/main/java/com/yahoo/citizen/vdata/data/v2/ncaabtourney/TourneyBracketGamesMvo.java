/*
 * Holds a whole bracket: its games keyed by slot id and the ids of teams already out. Lookups go
 * straight to the map and list, so the getters fail with NullPointerException when either was
 * never filled.
 */
package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

import com.yahoo.citizen.common.BaseObject;

import java.util.List;
import java.util.Map;

public class TourneyBracketGamesMvo extends BaseObject
{
    private Map<String, TourneyBracketGameMvo> slots;
    private List<String>                       lostTeamIds;

    public Map<String, TourneyBracketGameMvo> getGamesBySlotIdMap()
    {
        return slots;
    }
    public TourneyBracketGameMvo getGameBySlotId( String slotId )
    {
        // Returns null for a slot id that is not in the map.
        return slots.get( slotId );
    }
    public List<String> getLostTeamIds()
    {
        return lostTeamIds;
    }

    public boolean hasTeamLost( String teamCsnId )
    {
        // Uses list equality, so the id must match a stored id exactly; each call scans the whole
        // list.
        return getLostTeamIds().contains( teamCsnId );
    }

    @Override
    public String toString()
    {
        return "BracketBracketMvo [slots=" + slots + ", lostTeamIds="
                + lostTeamIds + "]";
    }


}
