/*
 * Playoff-race adapter with four slots: getConfGamesBack first at width 38, then wins, losses and
 * win percentage, with a rank on each team row. It extends TeamStandingsAdapter directly, so
 * BasePlayoffRaceAdapter's delimiter row and its showDivisionLeadersSeparateFromWildcard override
 * do not apply here.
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

public class NbaPlayoffRaceAdapter extends TeamStandingsAdapter{

    public NbaPlayoffRaceAdapter(Context context, Sport sport) {
        super(context, sport);
    }

    @Override
    protected void renderDivision(String divName, View view) {
        super.renderDivision(divName, view);
        Resources res = view.getResources();

        try {
            // Slot 0's width of 38 is repeated in renderTeam, so keep the two equal.
            setField(view, 0, 38, res.getString(R.string.games_back_abbrev));
            setField(view, 1, 25, res.getString(R.string.wins_abbrev));
            setField(view, 2, 25, res.getString(R.string.loss_abbrev));
            setField(view, 3, 35, res.getString(R.string.pct_abbrev));   
        }

        catch (Exception e) {
            SLog.e(e);
        }
    }

    @Override
    protected void renderTeam(LeagueTeamStandingMVO team, String rank, View view) {
        super.renderTeam(team, rank, view);
        try {
            // The rank is set before the standings are read, so it still appears if reading them
            // fails.
            showAndSetRank(view, rank);
            StandingsYVO standings = team.getStandings();
            setField(view, 0, 38, standings.getConfGamesBack());
            setField(view, 1, 25, standings.getWins());
            setField(view, 2, 25, standings.getLosses());
            setField(view, 3, 35, standings.getWinPct());
        }

        catch (Exception e) {
            SLog.e(e);
        }
    }

    @Override
    public Integer getFooterTextResourceId() {
        return R.array.nba_standings_legend;
    }
}
