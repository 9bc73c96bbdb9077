/*
 * Writes the hockey team stats into the layout, separately for the away side and the home side.
 * The values written are the team abbreviation, shots on goal, penalty minutes, faceoffs, hits and
 * blocked shots. The two overrides mirror each other and differ only in which side's stats object
 * and which view ids they use. Each one reads one HockeyTeamGameStatsYVO and writes each value
 * into a view found by id.
 */
package com.zaldedex.sportacular.component.nhl;

import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.BaseTeamStatsComponent;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.vdata.data.v2.game.GameDetailsHockeyYVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.citizen.vdata.data.v2.game.HockeyTeamGameStatsYVO;

/**
 * Hockey team stats component, including the faceoffs stat
 */
public class NHLTeamStatsComponent extends BaseTeamStatsComponent {

	public NHLTeamStatsComponent(SportacularActivity sActivity, GameYVO gameIn) {
		// The hockey-specific layout resource is handed to the base class, so every id the setters
		// write to must exist in it.
		super(sActivity, R.layout.nhl_ingame_team_stats, gameIn);
	}

	@Override
	protected void setAwayTeamStats(GameYVO gameIn) {
		Formatter fmt = getFormatter();
		ViewGroup layout = getLayout();
		// The cast requires a GameDetailsHockeyYVO; any other GameYVO subtype throws
		// ClassCastException here.
		GameDetailsHockeyYVO hockeyGame = (GameDetailsHockeyYVO) gameIn;
		HockeyTeamGameStatsYVO gameStats = hockeyGame.getAwayTeamGameStats();
		ViewTK.setText(layout, R.id.away_team_abbrev, hockeyGame.getAwayTeamAbbrev());
		// Counts are shown as plain decimal strings; for example, 31 shots on goal is shown as
		// "31".
		ViewTK.setText(layout, R.id.away_team_sog, Integer
				.toString(gameStats.getShotsOnGoal()));
		ViewTK.setText(layout, R.id.away_team_penaltymin, Integer
				.toString(gameStats.getPenaltyMinutes()));
		// Faceoffs are the only value built from two numbers, won and total, and the shared
		// formatter turns that pair into a fraction.
		ViewTK.setText(layout, R.id.away_team_faceoffs, fmt.getFraction(gameStats.getFaceoffsWon(), gameStats.getFaceoffsTotal()));
		ViewTK.setText(layout, R.id.away_team_hits, Integer.toString(gameStats.getHits()));
		ViewTK.setText(layout, R.id.away_team_blockshots, Integer.toString(gameStats
				.getBlockedShots()));
	}

	@Override
	protected void setHomeTeamStats(GameYVO gameIn) {
		Formatter fmt = getFormatter();
		ViewGroup layout = getLayout();
		// This is the same cast and precondition as the away side, but it reads the home team's
		// stats object.
		GameDetailsHockeyYVO hockeyGame = (GameDetailsHockeyYVO) gameIn;
		HockeyTeamGameStatsYVO gameStats = hockeyGame.getHomeTeamGameStats();
		ViewTK.setText(layout, R.id.home_team_abbrev, hockeyGame.getHomeTeamAbbrev());
		ViewTK.setText(layout, R.id.home_team_sog, Integer
				.toString(gameStats.getShotsOnGoal()));
		ViewTK.setText(layout, R.id.home_team_penaltymin, Integer
				.toString(gameStats.getPenaltyMinutes()));
		// The home faceoffs use the same won-and-total fraction formatting as the away side.
		ViewTK.setText(layout, R.id.home_team_faceoffs, fmt.getFraction(gameStats.getFaceoffsWon(), gameStats.getFaceoffsTotal()));
		ViewTK.setText(layout, R.id.home_team_hits, Integer.toString(gameStats.getHits()));
		ViewTK.setText(layout, R.id.home_team_blockshots, Integer.toString(gameStats
				.getBlockedShots()));
	}

}
