/*
 * Bundles a group, its settings and its bracket standings in one holder filled by a single
 * constructor call. The fields are final, but the standings list is kept as the same reference
 * that was passed in. Later changes to that list therefore show through getStandings.
 */
package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

import com.yahoo.citizen.common.BaseObject;

import java.util.List;

/**
 * A group with its settings and the standing of every bracket in it, in the order given.
 */
public class TourneyGroupStandingsVo extends BaseObject
{
    private final TourneyGroupYql                 group;
    private final List<TourneyGroupStandingVo>    standings;
    private final TourneyGroupSettingsYql         settings;

    /**
     * No argument is checked; a null part is stored and returned as null.
     */
    public TourneyGroupStandingsVo(
            TourneyGroupYql group,
            List<TourneyGroupStandingVo> standings,
            TourneyGroupSettingsYql settings )
    {
        this.group = group;
        this.standings = standings;
        this.settings = settings;
    }

    public TourneyGroupYql getGroup()
    {
        return group;
    }

    public List<TourneyGroupStandingVo> getStandings()
    {
        return standings;
    }

    public TourneyGroupSettingsYql getSettings()
    {
        return settings;
    }

    @Override
    public String toString()
    {
        return "TourneyGroupStandingsVo [group=" + group + ", standings=" + standings + ", settings=" + settings + "]";
    }
}
