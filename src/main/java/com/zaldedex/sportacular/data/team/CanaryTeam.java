/*
 * Stands in for "no team selected" as a Team whose getters return fixed values: sport id -100,
 * team and CSN id -1, name Canary, abbreviation CAN, sport UNK and no conference.
 * FavoritesDao.getFavorites removes a CanaryTeam from the teams it reads from prefs.
 */
package com.zaldedex.sportacular.data.team;

import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.data.entity.Team;

/**
 * Quick and dirty way to represent not having a team select. 
 */
public class CanaryTeam extends Team
{
    @Override
    public long getSportId()
    {
        return -100;
    }

    @Override
    public long getTeamId()
    {
        return -1;
    }

    @Override
    public String getDisplayName()
    {
        return "Canary";
    }

    @Override
    public long getCsnId()
    {
        return getTeamId();
    }

    @Override
    public boolean isInGroup()
    {
        return false;
    }

    @Override
    public String getAbbrev()
    {
        return "CAN";
    }

    @Override
    public String getName()
    {
        return getDisplayName();
    }

    @Override
    public Sport getSport()
    {
        return Sport.UNK;
    }

    @Override
    public Long getConfId()
    {
        return null;
    }
}
