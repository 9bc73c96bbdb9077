/*
 * Playoff-race adapter whose header and team rows share up to six slots: getWcGamesBack first,
 * then wins, losses and win percentage, plus last-ten and streak slots only on screens wide
 * enough. Rows show a rank through showAndSetRank, and the delimiter row comes from
 * BasePlayoffRaceAdapter.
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

public class MlbPlayoffRaceAdapter extends BasePlayoffRaceAdapter {
    
    private final int LAST_10_WIDTH  = 30;
    private final int STREAK_WIDTH   = 30;
    
    /**
     * Fixed in the constructor from the screen width in dip: above 350 adds slot 4, and above 380
     * also adds slot 5, so a width of 360 shows last ten but no streak.
     */
    private final boolean showLast10;
    private final boolean showStreak;
    
    public MlbPlayoffRaceAdapter(Context context, Sport sport) {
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
            // Each slot and width repeats the one in renderTeam, so change both together.
            setField(view, 0, 30, res.getString(R.string.games_back_abbrev));
            setField(view, 1, 25, res.getString(R.string.wins_abbrev));
            setField(view, 2, 25, res.getString(R.string.loss_abbrev));
            setField(view, 3, 35, res.getString(R.string.pct_abbrev));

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
        // Uses the same slots as renderDivision; an exception midway is logged and leaves the
        // remaining slots of this row unset.
        super.renderTeam(team, rank, view);
        try {
            showAndSetRank(view, rank);
            StandingsYVO standings = team.getStandings();
            setField(view, 0, 30, standings.getWcGamesBack());
            setField(view, 1, 25, standings.getWins());
            setField(view, 2, 25, standings.getLosses());
            setField(view, 3, 35, standings.getWinPct());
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
        // Uses the same legend as MlbTeamStandingsAdapter.
        return R.array.mlb_standings_legend;
    }


}
