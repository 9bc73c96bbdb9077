/*
 * Renders a soccer standings table with six columns: games played, wins, draws, losses, goal/point
 * differential and points. Both the header row and each team row take their column widths from one
 * shared table, indexed by field number, so labels and values always line up. Team rows also show
 * the rank that addTeam assigned. Exceptions while filling a row are logged and stop filling that
 * row.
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

public class SoccerTeamStandingsAdapter extends TeamStandingsAdapter {
    /**
     * The entry at index n is the width in dp of field n. The array overload of setField looks it
     * up by that index, so field 4 (the differential) is 30 dp wide.
     */
    private static final int[] WIDTHS_DP  = {22, 22, 22, 22, 30, 27, 27};

    public SoccerTeamStandingsAdapter(Context context, Sport sport) {
        super(context, sport);
    }

    @Override
    protected void renderDivision(String division, View view) {
        super.renderDivision(division, view);
        Resources res = view.getResources();
        try { 
            setField(view, 0, WIDTHS_DP, res.getString(R.string.games_played_abbrev));
            setField(view, 1, WIDTHS_DP, res.getString(R.string.wins_abbrev));
            // The draw column label is paired with getTies in renderTeam.
            setField(view, 2, WIDTHS_DP, res.getString(R.string.draw_abbrev));
            setField(view, 3, WIDTHS_DP, res.getString(R.string.loss_abbrev));
            setField(view, 4, WIDTHS_DP, res.getString(R.string.pt_diff_abbrev));
            setField(view, 5, WIDTHS_DP, res.getString(R.string.points_abbrev));
        }
        catch (Exception e) {
            SLog.e(e);
        }
    }

    @Override
    protected void renderTeam(LeagueTeamStandingMVO team, String rank, View view) {
        super.renderTeam(team, rank, view);
        try {
            // An empty rank, which addTeam stores when ranking is off (for example for favourite
            // teams), hides the rank cell and its divider.
            showAndSetRank(view, rank);
            StandingsYVO stats = team.getStandings();
            setField(view, 0, WIDTHS_DP, stats.getGamesPlayed());
            setField(view, 1, WIDTHS_DP, stats.getWins());
            setField(view, 2, WIDTHS_DP, stats.getTies());
            setField(view, 3, WIDTHS_DP, stats.getLosses());
            setField(view, 4, WIDTHS_DP, stats.getPointsDifferential());
            setField(view, 5, WIDTHS_DP, stats.getPoints());
        }
        catch (Exception e) {
            SLog.e(e);
        }
    }
}
