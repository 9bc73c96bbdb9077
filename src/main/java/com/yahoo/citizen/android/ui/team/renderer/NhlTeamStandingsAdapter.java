/*
 * Renders the NHL standings table with five stat columns: games played, wins, losses, overtime
 * losses and points. The division header row gets the column labels and each team row gets the
 * values, at the same indices and widths. Unlike the soccer and playoff-race rows, team rows here
 * never call showAndSetRank, so no rank is written into them. Errors while filling a row are
 * logged and the row is left partly filled.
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

public class NhlTeamStandingsAdapter extends TeamStandingsAdapter {

    public NhlTeamStandingsAdapter(Context context, Sport sport) {
        super(context, sport);
    }

    @Override
    protected void renderDivision(String division, View view) {
        super.renderDivision(division, view);
        Resources res = view.getResources();
        try {
            // The widths here (28, 22, 22, 35, 35 dp) must stay equal to those in renderTeam, or
            // the headers drift off their columns.
            setField(view, 0, 28, res.getString(R.string.games_played_abbrev));
            setField(view, 1, 22, res.getString(R.string.wins_abbrev));
            setField(view, 2, 22, res.getString(R.string.loss_abbrev));
            setField(view, 3, 35, res.getString(R.string.overtime_loss_abbrev));
            setField(view, 4, 35, res.getString(R.string.points_abbrev));
        } 
        catch (Exception e) {
            SLog.e(e);
        }

    }

    @Override
    protected void renderTeam(LeagueTeamStandingMVO team, String rank, View view) {
        super.renderTeam(team, rank, view);
        try {
            // The fields are filled in index order, so an exception part way through leaves the
            // later columns as they were.
            StandingsYVO stats = team.getStandings();
            setField(view, 0, 28, stats.getGamesPlayed());
            setField(view, 1, 22, stats.getWins());
            setField(view, 2, 22, stats.getLosses());
            setField(view, 3, 35, stats.getOvertimeLosses());
            setField(view, 4, 35, stats.getPoints());
        }
        catch (Exception e) {
            SLog.e(e);
        }
    }

    @Override
    public Integer getFooterTextResourceId() {
        // This is the same legend array the NHL playoff-race adapter uses, so both tables show the
        // same key.
        return R.array.nhl_standings_legend;
    }
    
}
