/*
 * Fills the header and team rows of an NHL playoff-race table. A division header row gets four
 * column labels (wins, losses, overtime losses, points), and each team row gets its rank and the
 * matching four standings values in the same slots. Any exception while filling a row is logged
 * rather than thrown. The footer legend is read from an NHL legend string-array resource.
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

public class NhlPlayoffRaceAdapter extends BasePlayoffRaceAdapter {

    public NhlPlayoffRaceAdapter(Context context, Sport sport) {
        super(context, sport);
    }

    @Override
    protected void renderDivision(String division, View view) {
        // The superclass renders its part of the header first, and the column labels are then
        // added on top of it.
        super.renderDivision(division, view);
        Resources res = view.getResources();
        try {
            // The widths of 25, 25, 30 and 25 dp match the ones in renderTeam, so each label sits
            // above its value column.
            setField(view, 0, 25, res.getString(R.string.wins_abbrev));
            setField(view, 1, 25, res.getString(R.string.loss_abbrev));
            setField(view, 2, 30, res.getString(R.string.overtime_loss_abbrev));
            setField(view, 3, 25, res.getString(R.string.points_abbrev));
        } 
        catch (Exception e) {
            // If an exception occurs, the fields after the failing one are not set for this row.
            // The error is only logged.
            SLog.e(e);
        }

    }

    @Override
    protected void renderTeam(LeagueTeamStandingMVO team, String rank, View view) {
        super.renderTeam(team, rank, view);
        try {
            // The rank is set before the stats, so a failure while reading standings still leaves
            // the rank visible.
            showAndSetRank(view, rank);
            StandingsYVO stats = team.getStandings();
            setField(view, 0, 25, stats.getWins());
            setField(view, 1, 25, stats.getLosses());
            setField(view, 2, 30, stats.getOvertimeLosses());
            setField(view, 3, 25, stats.getPoints());
        }
        catch (Exception e) {
            SLog.e(e);
        }
    }

    @Override
    public Integer getFooterTextResourceId() {
        // The returned ID names a string array, not a single string. Its entries become the footer
        // lines.
        return R.array.nhl_standings_legend;
    }
    
}
