/*
 * Standings adapter with five fixed slots: wins, losses, win percentage, games back and last-ten
 * record. Unlike the Mlb adapters, the last-ten slot appears at every screen width, and no rank is
 * set on team rows.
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

public class NbaTeamStandingsAdapter extends TeamStandingsAdapter{

    public NbaTeamStandingsAdapter(Context context, Sport sport) {
        super(context, sport);
    }

    @Override
    protected void renderDivision(String divName, View view) {
        super.renderDivision(divName, view);
        Resources res = view.getResources();

        try {
            // Slots and widths match renderTeam one for one, so change them together.
            setField(view, 0, 25, res.getString(R.string.wins_abbrev));
            setField(view, 1, 25, res.getString(R.string.loss_abbrev));
            setField(view, 2, 35, res.getString(R.string.pct_abbrev));
            setField(view, 3, 30, res.getString(R.string.games_back_abbrev));
            setField(view, 4, 40, res.getString(R.string.last_ten_abbrev));
        }

        catch (Exception e) {
            SLog.e(e);
        }
    }

    @Override
    protected void renderTeam(LeagueTeamStandingMVO team, String rank, View view) {
        super.renderTeam(team, rank, view);
        try {
            // A failure is logged and leaves the later slots of this row unfilled, while earlier
            // ones keep their values.
            StandingsYVO standings = team.getStandings();
            setField(view, 0, 25, standings.getWins());
            setField(view, 1, 25, standings.getLosses());
            setField(view, 2, 35, standings.getWinPct());
            setField(view, 3, 30, standings.getGamesBack());
            setField(view, 4, 40, standings.getRecordLast10());
        }

        catch (Exception e) {
            SLog.e(e);
        }
    }

    @Override
    public Integer getFooterTextResourceId() {
        // Uses the same legend as NbaPlayoffRaceAdapter.
        return R.array.nba_standings_legend;
    }
}
