/*
 * Playoff-race adapter with wins, losses, ties and win percentage, showing a rank on each team
 * row. It narrows the inherited delimiter test so the cutoff row appears only once the current
 * week from StartupValuesManager is past 1.
 */
package com.yahoo.citizen.android.ui.team.renderer;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.LeagueTeamStandingMVO;
import com.yahoo.citizen.vdata.data.StandingsYVO;
import com.yahoo.mobile.ysports.manager.StartupValuesManager;

public class NflPlayoffRaceAdapter extends BasePlayoffRaceAdapter {

    /**
     * Resolved on the first get(), which happens inside shouldShowPlayoffDelimiter's try.
     */
    private final Lazy<StartupValuesManager> startupValuesManager = Lazy.attain(this, StartupValuesManager.class);

    public NflPlayoffRaceAdapter(Context context, Sport sport) {
        super(context, sport);
    }

    @Override
    protected void renderDivision(String divName, View view) {
        super.renderDivision(divName, view);
        Resources res = view.getResources();

        try {
            setField(view, 0, 25, res.getString(R.string.wins_abbrev));
            setField(view, 1, 25, res.getString(R.string.loss_abbrev));
            setField(view, 2, 25, res.getString(R.string.ties_abbrev));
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
            // The rank is set before the standings are read, so it survives a failure below.
            showAndSetRank(view, rank);
            StandingsYVO standings = team.getStandings();
            setField(view, 0, 25, standings.getWins());
            setField(view, 1, 25, standings.getLosses());
            setField(view, 2, 25, standings.getTies());
            setField(view, 3, 35, standings.getWinPct());
        }

        catch (Exception e) {
            SLog.e(e);
        }
    }

    @Override
    public Integer getFooterTextResourceId() {
        return R.array.nfl_standings_legend;
    }

    // The wildcard cutoff is only shown after the first week of the season
    @Override
    protected boolean shouldShowPlayoffDelimiter() {
        boolean shouldShowDivider = false;

        try {
            // Both conditions must hold: in week 1 no delimiter appears whatever the counter,
            // while in week 3 one appears after the team at which rankCounter equals
            // getNumWildCardTeamsPerConference(). A missing sport or week throws, is caught, and
            // leaves the result false.
            shouldShowDivider = (startupValuesManager.get().getSportMVO(sportConfig.getSport()).getWeek().intValue() > 1) && (sportConfig.getNumWildCardTeamsPerConference() == rankCounter);
        }
        catch (Exception ex) {
            SLog.e(ex);
        }

        return shouldShowDivider;
    }
    

}
