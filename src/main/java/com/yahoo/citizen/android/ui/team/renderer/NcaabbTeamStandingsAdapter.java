/*
 * Fills two slots of width 70 with the conference and overall records, after
 * NcaaTeamStandingsAdapter has handled the inline poll rank.
 */
package com.yahoo.citizen.android.ui.team.renderer;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.LeagueTeamStandingMVO;
import com.yahoo.citizen.vdata.data.StandingsYVO;

public class NcaabbTeamStandingsAdapter extends NcaaTeamStandingsAdapter{

    public NcaabbTeamStandingsAdapter(Context context, Sport sport) {
        super(context, sport);
    }
    
    @Override
    protected void renderDivision(String divName, View view) {
        // The parent draws the division name first, and the two column headings are added after
        // it.
        super.renderDivision(divName, view);
        Resources res = view.getResources();

        try {
            setField(view, 0, 70, res.getString(R.string.conf));
            setField(view, 1, 70, res.getString(R.string.overall));
        }

        catch (Exception e) {
            SLog.e(e);
        }
    }
    
    @Override
    protected void renderTeam(LeagueTeamStandingMVO team, String rank, View view) {
        // Calling the parent first keeps the poll-rank handling; failures while reading the poll
        // rank are caught inside it, so these slots are still filled.
        super.renderTeam(team, rank, view);
        try {
            StandingsYVO standings = team.getStandings();
            // Widths repeat those in renderDivision, so changing one requires changing the other.
            setField(view, 0, 70, standings.getRecordConference());
            setField(view, 1, 70, standings.getRecordOverall());
        }

        catch (Exception e) {
            SLog.e(e);
        }
    }
}
