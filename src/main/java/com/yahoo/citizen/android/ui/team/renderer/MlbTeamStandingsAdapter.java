/*
 * Standings adapter with wins, losses, win percentage and games back in slots 0 to 3, plus
 * last-ten and streak slots only on wide screens. Unlike MlbPlayoffRaceAdapter, it puts
 * getGamesBack in the last fixed slot instead of first and does not call showAndSetRank.
 */
package com.yahoo.citizen.android.ui.team.renderer;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.zaldedex.sportacular.R;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.LeagueTeamStandingMVO;
import com.yahoo.citizen.vdata.data.StandingsYVO;

public class MlbTeamStandingsAdapter extends TeamStandingsAdapter {

    private final int LAST_10_WIDTH  = 30;
    private final int STREAK_WIDTH   = 30;
    /**
     * Chosen once at construction: a screen 400 dip wide passes both the 350 and 380 tests and
     * gets six slots, while a 340-dip screen gets four.
     */
    private final boolean showLast10;
    private final boolean showStreak;

    public MlbTeamStandingsAdapter(Context context, Sport sport) {
        super(context, sport);
        double width = ViewTK.getScreenWidthInDip(getContext());
        showLast10 = width > 350;
        showStreak = width > 380;
    }

    @Override
    protected void renderDivision(String divName, View view) {
        super.renderDivision(divName, view);
        Resources res = view.getResources();

        try {
            // Header slots and widths mirror renderTeam, so edit both together.
            setField(view, 0, 25, res.getString(R.string.wins_abbrev));
            setField(view, 1, 25, res.getString(R.string.loss_abbrev));
            setField(view, 2, 35, res.getString(R.string.pct_abbrev));
            setField(view, 3, 30, res.getString(R.string.games_back_abbrev));
            
            if (showLast10) {
                setField(view, 4, LAST_10_WIDTH, res.getString(R.string.last_ten_abbrev));
            }
            
            if (showStreak) {
                setField(view, 5, STREAK_WIDTH, res.getString(R.string.streak_abbrev));
            }
        }

        catch (Exception e) {
            SLog.e(e);
        }
    }

    @Override
    protected void renderTeam(LeagueTeamStandingMVO team, String rank, View view) {
        super.renderTeam(team, rank, view);
        try {
            // An exception, for example from a null standings object, is logged and stops filling
            // this row.
            StandingsYVO standings = team.getStandings();
            setField(view, 0, 25, standings.getWins());
            setField(view, 1, 25, standings.getLosses());
            setField(view, 2, 35, standings.getWinPct());
            setField(view, 3, 30, standings.getGamesBack());
            if (showLast10) {
                setField(view, 4, LAST_10_WIDTH, standings.getRecordLast10());
            }
            
            if (showStreak) {
                setField(view, 5, STREAK_WIDTH, standings.getStreak());
            }
        }

        catch (Exception e) {
            SLog.e(e);
        }
    }

    @Override
    public Integer getFooterTextResourceId() {
        // Uses the same legend as MlbPlayoffRaceAdapter.
        return R.array.mlb_standings_legend;
    }


}
