/*
 * Builds rows that compare basketball team stats, using game details loaded by the base team stats
 * view. The rows cover field goals, free throws, three-pointers, rebounds, assists, turnovers,
 * steals, blocks and fouls. Each row carries a display string and an integer value for each team;
 * shooting rows use a per-mille ratio as the integer. The turnovers and fouls rows pass an extra
 * true flag to TeamStatRow. The rows go to a TeamStatAdapter, which gets team colors only when
 * both primary colors exist, and its views refill the base class's table layout.
 */
package com.yahoo.mobile.ysports.view.gamedetails.basketball;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.ColorUtl;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.v2.game.BasketballTeamGameStatsYVO;
import com.yahoo.citizen.vdata.data.v2.game.GameDetailsBasketballYVO;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.adapter.TeamStatAdapter;
import com.yahoo.mobile.ysports.view.RenderStatus;
import com.yahoo.mobile.ysports.view.gamedetails.BaseTeamStats320w;
import com.yahoo.mobile.ysports.view.row.TeamStatRow;

import java.util.List;

public class BasketballTeamStats320w extends BaseTeamStats320w {

    public BasketballTeamStats320w(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RenderStatus onRender() {
        try {
            if(gameDetails == null) {
                return RenderStatus.FAIL_GONE_RETRY;
            }
            
            final GameDetailsBasketballYVO game = (GameDetailsBasketballYVO) gameDetails;
            // If either team's stats are missing, no table is built at all.
            if(!isVisible() || game.getAwayTeamGameStats() == null || game.getHomeTeamGameStats() == null) {
                return RenderStatus.FAIL_GONE_RETRY;
            }
            
            // The formatter comes from the config for this game's sport.
            final Formatter fmt = sportFactory.get().getConfig(game.getSport())
                    .getCompFactory().getFormatter(getContext());
            final BasketballTeamGameStatsYVO awayTeamStats = game.getAwayTeamGameStats();
            final BasketballTeamGameStatsYVO homeTeamStats = game.getHomeTeamGameStats();

            final List<TeamStatRow> teamStatRows = Lists.newArrayList();
            
            // Field Goals
            final String awayFGString = fmt.getAttemptMadePercentageString(awayTeamStats.getMadeFg(), awayTeamStats.getAttFg());
            final String homeFGString = fmt.getAttemptMadePercentageString(homeTeamStats.getMadeFg(), homeTeamStats.getAttFg());
            // Made times 1000 divided by attempts plus 0.5, truncated: 20 of 45 gives 20000 / 45.5
            // = 439.56, so 439. The added 0.5 makes the divisor a non-zero double, so 0 of 0 gives
            // 0 instead of throwing.
            final int awayFGPct = (int) (( awayTeamStats.getMadeFg() * 1000 ) / (awayTeamStats.getAttFg() + 0.5));
            final int homeFGPct = (int) (( homeTeamStats.getMadeFg() * 1000 ) / (homeTeamStats.getAttFg() + 0.5));
            teamStatRows.add(new TeamStatRow(getResources().getString(R.string.field_goals),
                awayFGString,
                homeFGString,
                awayFGPct, homeFGPct));

            // Free Throws
            final String awayFTString = fmt.getAttemptMadePercentageString(awayTeamStats.getMadeFt(), awayTeamStats.getAttFt());
            final String homeFTString = fmt.getAttemptMadePercentageString(homeTeamStats.getMadeFt(), homeTeamStats.getAttFt());
            final int awayFTPct = (int) (( awayTeamStats.getMadeFt() * 1000 ) / (awayTeamStats.getAttFt() + 0.5));
            final int homeFTPct = (int) (( homeTeamStats.getMadeFt() * 1000 ) / (homeTeamStats.getAttFt() + 0.5));
            teamStatRows.add(new TeamStatRow(getResources().getString(R.string.free_throws),
                awayFTString,
                homeFTString,
                awayFTPct, homeFTPct));

            // 3 pointers
            final String away3PTString = fmt.getAttemptMadePercentageString(awayTeamStats.getMade3p(), awayTeamStats.getAtt3p());
            final String home3PTString = fmt.getAttemptMadePercentageString(homeTeamStats.getMade3p(), homeTeamStats.getAtt3p());
            final int away3PTPct = (int) (( awayTeamStats.getMade3p() * 1000 ) / (awayTeamStats.getAtt3p() + 0.5));
            final int home3PTPct = (int) (( homeTeamStats.getMade3p() * 1000 ) / (homeTeamStats.getAtt3p() + 0.5));
            // The three-pointer ratio is computed the same way as the field goal and free throw
            // ratios.
            teamStatRows.add(new TeamStatRow(
                getResources().getString(R.string.three_pts), 
                away3PTString,
                home3PTString,
                away3PTPct, home3PTPct));
            
            // Rebounds
            teamStatRows.add(new TeamStatRow(
                getResources().getString(R.string.rebounds), 
                Integer.toString(awayTeamStats.getRebounds()),
                Integer.toString(homeTeamStats.getRebounds()),
                awayTeamStats.getRebounds(), 
                homeTeamStats.getRebounds()));
            
            // Assists
            teamStatRows.add(new TeamStatRow(
                getResources().getString(R.string.assist), 
                Integer.toString(awayTeamStats.getAssists()),
                Integer.toString(homeTeamStats.getAssists()),
                awayTeamStats.getAssists(), 
                homeTeamStats.getAssists()));
            
            // Turnovers
            teamStatRows.add(new TeamStatRow(
                getResources().getString(R.string.turnovers), 
                Integer.toString(awayTeamStats.getTurnovers()),
                Integer.toString(homeTeamStats.getTurnovers()),
                awayTeamStats.getTurnovers(), 
                homeTeamStats.getTurnovers(),
                true));
            
            // Steals
            teamStatRows.add(new TeamStatRow(
                getResources().getString(R.string.steals), 
                Integer.toString(awayTeamStats.getSteals()),
                Integer.toString(homeTeamStats.getSteals()),
                awayTeamStats.getSteals(), 
                homeTeamStats.getSteals()));
            
            // Blocks
            teamStatRows.add(new TeamStatRow(
                getResources().getString(R.string.blocks), 
                Integer.toString(awayTeamStats.getBlockedShots()),
                Integer.toString(homeTeamStats.getBlockedShots()),
                awayTeamStats.getBlockedShots(), 
                homeTeamStats.getBlockedShots()));
            
            // Fouls
            teamStatRows.add(new TeamStatRow(
                getResources().getString(R.string.personal_fouls), 
                Integer.toString(awayTeamStats.getPersonalFouls()),
                Integer.toString(homeTeamStats.getPersonalFouls()),
                awayTeamStats.getPersonalFouls(), 
                homeTeamStats.getPersonalFouls(),
                true)); 
            
            // Both display colors are computed before the check below but are used only when both
            // primary colors are present.
            List<Integer> chromeColors = ColorUtl.getDefaultChromeColors(getResources());
            int awayTeamColorInt = ColorUtl.getDisplayColorForTeam(chromeColors, game, AwayHome.AWAY);
            int homeTeamColorInt = ColorUtl.getDisplayColorForTeam(chromeColors, game, AwayHome.HOME);

            // When both primary colors exist, the colored constructor takes the home color before
            // the away color.
            if (game.getHomePrimaryColor() != null && game.getAwayPrimaryColor() != null) {
                teamStatsAdapter = new TeamStatAdapter(teamStatRows, homeTeamColorInt,
                        awayTeamColorInt);
            }
            else {
                teamStatsAdapter = new TeamStatAdapter(teamStatRows);
            }
            
            // Old rows are removed first so each render shows one set; a null convertView means
            // every row gets a new view.
            teamStatsTableLayout.removeAllViews();
            for (int i = 0; i < teamStatsAdapter.getCount(); i++) {
                teamStatsTableLayout.addView(teamStatsAdapter.getView(i, null, BasketballTeamStats320w.this));
            }
     
        }
        catch(Exception e) {
            SLog.e(e);
            // Any exception while building rows, for example from a cast or a stats getter, ends
            // the render with a retry status.
            return RenderStatus.FAIL_GONE_RETRY;
        }
        
        return RenderStatus.SUCCESS; 
    }
    
    
    
}
