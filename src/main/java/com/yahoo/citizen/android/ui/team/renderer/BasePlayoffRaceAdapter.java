/*
 * Adds a delimiter row after the team whose addTeam call leaves rankCounter equal to the sport's
 * wildcard count per conference. Subclasses can change that test by overriding
 * shouldShowPlayoffDelimiter.
 */
package com.yahoo.citizen.android.ui.team.renderer;

import android.content.Context;

import com.yahoo.citizen.android.core.adapter.SimpleSectionAdapter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.LeagueTeamStandingMVO;

public class BasePlayoffRaceAdapter extends TeamStandingsAdapter {

    public BasePlayoffRaceAdapter(Context context, Sport sport) {
        super(context, sport);
    }

    @Override
    public void addTeam(LeagueTeamStandingMVO team, boolean showAndIncrementRank) {
        // The parent adds the team first, so the test sees rankCounter as that call left it and
        // the delimiter lands below the team.
        super.addTeam(team, showAndIncrementRank);
        try {
            if (shouldShowPlayoffDelimiter()) {
                add(new SimpleSectionAdapter.RowItem(null, getDelimiterLayout(), "PlayoffDelimiter").addBevel());
            }
        }
        catch (Exception ex) {
            SLog.e(ex);
        }
    }
    
    protected boolean shouldShowPlayoffDelimiter() {
        boolean shouldShowDivider = false;

        try {
            // Only an exact match adds a row; any failed lookup is logged and treated as false, so
            // no delimiter is added.
            shouldShowDivider = sportConfig.getNumWildCardTeamsPerConference() == rankCounter;
        }
        catch (Exception ex) {
            SLog.e(ex);
        }

        return shouldShowDivider;
    }

    @Override
    public boolean showDivisionLeadersSeparateFromWildcard() {
        return true;
    }

}
