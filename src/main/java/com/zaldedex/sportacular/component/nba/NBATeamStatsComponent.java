/*
 * Fills the basketball team stats table for the away and home teams of one game. The constructor
 * supplies the basketball layout to the base class, which calls the two hooks from render after
 * loading logos. Each hook casts the game to the basketball details type, reads that team's stats
 * and writes text into views with matching away_ or home_ ids. Shooting lines go through the
 * sport's formatter, and counts are written as plain integers.
 */
package com.zaldedex.sportacular.component.nba;

import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.BaseTeamStatsComponent;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.vdata.data.v2.game.BasketballTeamGameStatsYVO;
import com.yahoo.citizen.vdata.data.v2.game.GameDetailsBasketballYVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

/**
 *
 * Team stats used in live and post game details.
 * 
 */
public class NBATeamStatsComponent extends BaseTeamStatsComponent {
	
    public NBATeamStatsComponent(SportacularActivity activity, GameYVO game) {
        // The layout resource is fixed here, so the base class inflates this table and chooses its
        // formatter from the game's sport.
        super(activity, R.layout.nba_ingame_team_stats, game);
    }
    
    /**
     * Any null field here would throw; NBATeamStatsController calls render only when both teams'
     * stats are non-null.
     */
    @Override
    protected void setAwayTeamStats(GameYVO gameIn) {
		// The formatter and layout are those the base class set up at construction, shared by both
		// hooks.
		Formatter fmt = getFormatter();
        ViewGroup layout = getLayout();
        
        // The cast throws ClassCastException for a game that is not basketball details, so only
        // basketball games may reach this component. Shooting values are passed made first and
        // attempted second, for example 5 made of 12 attempted as (5, 12), and counts such as 42
        // rebounds become the text "42".
        GameDetailsBasketballYVO gameDetails = (GameDetailsBasketballYVO) gameIn;
        // away team columns
        BasketballTeamGameStatsYVO gameStats = gameDetails.getAwayTeamGameStats();
        //abbrev
        ViewTK.setText(layout, R.id.away_team_abbrev, gameDetails.getAwayTeamAbbrev());
        //fg
        ViewTK.setText(layout, R.id.away_team_fg, fmt.getAttemptMadePercentageString(gameStats.getMadeFg(), gameStats.getAttFg()));
        //ft
        ViewTK.setText(layout, R.id.away_team_ft, fmt.getAttemptMadePercentageString(gameStats.getMadeFt(), gameStats.getAttFt()));
        //3pt
        ViewTK.setText(layout, R.id.away_team_3pt, fmt.getAttemptMadePercentageString(gameStats.getMade3p(), gameStats.getAtt3p()));
        //reb
        ViewTK.setText(layout, R.id.away_team_reb, Integer.toString(gameStats.getRebounds()));
        //ast
        ViewTK.setText(layout, R.id.away_team_assists, Integer.toString(gameStats.getAssists()));
        //to
        ViewTK.setText(layout, R.id.away_team_turnover, Integer.toString(gameStats.getTurnovers()));
        //stl
        ViewTK.setText(layout, R.id.away_team_stl, Integer.toString(gameStats.getSteals()));
        //bks
        ViewTK.setText(layout, R.id.away_team_blocks, Integer.toString(gameStats.getBlockedShots()));
        //PF
        ViewTK.setText(layout, R.id.away_team_pf, Integer.toString(gameStats.getPersonalFouls()));
    }

    /**
     * This mirrors the away hook field for field, writing to the home_ ids; a new stat needs a
     * matching change in both hooks and in the layout.
     */
    @Override
    protected void setHomeTeamStats(GameYVO gameIn) {
		Formatter fmt = getFormatter();
        ViewGroup layout = getLayout();
        
        // The same basketball cast applies here, and a null home stats object would throw at the
        // first stat read, not at the abbreviation.
        GameDetailsBasketballYVO gameDetails = (GameDetailsBasketballYVO) gameIn;
        // home team columns
        BasketballTeamGameStatsYVO gameStats = gameDetails.getHomeTeamGameStats();
        //abbrev
        ViewTK.setText(layout, R.id.home_team_abbrev, gameDetails.getHomeTeamAbbrev());
        //fg
        ViewTK.setText(layout, R.id.home_team_fg, fmt.getAttemptMadePercentageString(gameStats.getMadeFg(), gameStats.getAttFg()));
        //ft
        ViewTK.setText(layout, R.id.home_team_ft, fmt.getAttemptMadePercentageString(gameStats.getMadeFt(), gameStats.getAttFt()));
        //3pt
        ViewTK.setText(layout, R.id.home_team_3pt, fmt.getAttemptMadePercentageString(gameStats.getMade3p(), gameStats.getAtt3p()));
        //reb
        ViewTK.setText(layout, R.id.home_team_reb, Integer.toString(gameStats.getRebounds()));
        //ast
        ViewTK.setText(layout, R.id.home_team_assists, Integer.toString(gameStats.getAssists()));
        //to
        ViewTK.setText(layout, R.id.home_team_turnover, Integer.toString(gameStats.getTurnovers()));
        //stl
        ViewTK.setText(layout, R.id.home_team_stl, Integer.toString(gameStats.getSteals()));
        //bks
        ViewTK.setText(layout, R.id.home_team_blocks, Integer.toString(gameStats.getBlockedShots()));
        //PF
        ViewTK.setText(layout, R.id.home_team_pf, Integer.toString(gameStats.getPersonalFouls()));
    }

}
