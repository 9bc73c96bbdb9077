/*
 * Standings adapter with five fixed slots: wins, losses, ties, win percentage and streak. No rank
 * is set and no width check is made, so every screen shows all five.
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

public class NflTeamStandingsAdapter extends TeamStandingsAdapter {
    

    public NflTeamStandingsAdapter(Context context, Sport sport) {
        super(context, sport);
    }
    
    @Override
    protected void renderDivision(String divName, View view) {
        super.renderDivision(divName, view);
        Resources res = view.getResources();

        try {
            // The three count slots are 22 wide here, against 25 in NflPlayoffRaceAdapter, which
            // has no streak slot.
            setField(view, 0, 22, res.getString(R.string.wins_abbrev));
            setField(view, 1, 22, res.getString(R.string.loss_abbrev));
            setField(view, 2, 22, res.getString(R.string.ties_abbrev));
            setField(view, 3, 35, res.getString(R.string.pct_abbrev));   
            setField(view, 4, 40, res.getString(R.string.streak_abbrev));
        }

        catch (Exception e) {
            SLog.e(e);
        }
    }
    
    @Override
    protected void renderTeam(LeagueTeamStandingMVO team, String rank, View view) {
        super.renderTeam(team, rank, view);
        try {
            StandingsYVO standings = team.getStandings();
            // Slots and widths repeat those in renderDivision; a failure is logged and leaves the
            // later slots empty.
            setField(view, 0, 22, standings.getWins());
            setField(view, 1, 22, standings.getLosses());
            setField(view, 2, 22, standings.getTies());
            setField(view, 3, 35, standings.getWinPct());
            setField(view, 4, 40, standings.getStreak());
        }

        catch (Exception e) {
            SLog.e(e);
        }
    }

    @Override
    public Integer getFooterTextResourceId() {
        // Uses the same legend as NflPlayoffRaceAdapter.
        return R.array.nfl_standings_legend;
    }

}
