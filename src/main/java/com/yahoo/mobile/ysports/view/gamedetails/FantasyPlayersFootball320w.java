/*
 * Football version of the fantasy players panel: it supplies the football stat line provider, the
 * team defense stat line and the football box score service that FantasyPlayers320w works with.
 */
package com.yahoo.mobile.ysports.view.gamedetails;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.format.fantasy.FantasyStatLineProvider;
import com.yahoo.citizen.android.core.util.format.fantasy.FantasyStatLineProviderFootball;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.football.FootballBoxScore;
import com.yahoo.citizen.vdata.data.v2.game.FootballTeamStatsYVO;
import com.yahoo.citizen.vdata.data.v2.game.GameDetailsFootballYVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.mobile.ysports.data.BoxScoreDataSvc;
import com.yahoo.mobile.ysports.data.FootballBoxScoreDataSvc;

public class FantasyPlayersFootball320w extends FantasyPlayers320w<FootballBoxScore> {
    private final Lazy<FootballBoxScoreDataSvc> footballBoxScoreDataSvc =
            Lazy.attain(this, FootballBoxScoreDataSvc.class);

    public FantasyPlayersFootball320w(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected FantasyStatLineProvider<FootballBoxScore> getBoxScoreStatLineProvider(Context context,
            FootballBoxScore fbs) {
        // A new provider wrapping the given box score is built on each call.
        return new FantasyStatLineProviderFootball(context, fbs);
    }

    /**
     * gameIn must be a GameDetailsFootballYVO, or the cast throws ClassCastException. For AWAY it
     * reads the home team's stats and otherwise the away team's, so each side's line is filled
     * with the opposing team's times sacked, interceptions thrown and fumbles lost, in that
     * argument order.
     */
    @Override
    protected String getTeamStatLine(GameYVO gameIn, AwayHome awayOrHome) {
        FootballTeamStatsYVO ftsYVO;
        if (awayOrHome == AwayHome.AWAY) {
            ftsYVO = ((GameDetailsFootballYVO) gameIn).getHomeTeamGameStats();
        } else {
            ftsYVO = ((GameDetailsFootballYVO) gameIn).getAwayTeamGameStats();
        }
        return getContext().getString(R.string.fantasy_football_team_defense, ftsYVO.getTimesSacked(), ftsYVO.getInterceptionsThrown(), ftsYVO.getFumblesLost());
    }

    @Override
    protected BoxScoreDataSvc<FootballBoxScore> getBoxScoreService() {
        return footballBoxScoreDataSvc.get();
    }
}
