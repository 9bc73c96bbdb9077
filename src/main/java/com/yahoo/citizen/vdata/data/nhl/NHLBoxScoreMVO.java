/*
 * Carries a finished hockey game's teams, scores and per-side skater and goalie lines.
 * getPlayerStats() picks one side's two lists and bundles them in a HockeyGameStats.
 */
package com.yahoo.citizen.vdata.data.nhl;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.GameStats;
import com.yahoo.citizen.vdata.data.HasPlayerStats;

import java.util.Collection;
import java.util.List;

public class NHLBoxScoreMVO extends BaseObject implements HasPlayerStats<NHLBoxScoreMVO.HockeyGameStats> {
	private String awayTeam;
	private String homeTeam;
	private int awayScore;
	private int homeScore;
	private List<HockeySkaterStat> awayPlayerStats;
	private List<HockeySkaterStat> homePlayerStats;
	private List<HockeyGoaltendingStat> awayGoaltendingStats;
	private List<HockeyGoaltendingStat> homeGoaltendingStats;

	public String getAwayTeam() {
		return awayTeam;
	}

	public String getHomeTeam() {
		return homeTeam;
	}

	public int getAwayScore() {
		return awayScore;
	}

	public int getHomeScore() {
		return homeScore;
	}

	public List<HockeySkaterStat> getAwayPlayerStats() {
		return awayPlayerStats;
	}

	public List<HockeySkaterStat> getHomePlayerStats() {
		return homePlayerStats;
	}

	public List<HockeyGoaltendingStat> getAwayGoaltendingStats() {
		return awayGoaltendingStats;
	}

	public List<HockeyGoaltendingStat> getHomeGoaltendingStats() {
		return homeGoaltendingStats;
	}

	/**
	 * Any value other than AWAY, null included, selects the home side. Each call makes a new
	 * HockeyGameStats around the same list objects held in the fields, so it reflects later
	 * changes to those lists.
	 */
	@Override
	public HockeyGameStats getPlayerStats(AwayHome awayHome) {
		return awayHome == AwayHome.AWAY
				? new HockeyGameStats(awayPlayerStats, awayGoaltendingStats)
				: new HockeyGameStats(homePlayerStats, homeGoaltendingStats);
	}

	/**
	 * Pairs one side's skater and goalie stats so callers can read both or test whether the side
	 * has any lines.
	 */
	public static class HockeyGameStats implements GameStats {
		private final Collection<HockeySkaterStat> skaterStats;
		private final Collection<HockeyGoaltendingStat> goalieStats;

		public HockeyGameStats(Collection<HockeySkaterStat> skaterStats, Collection<HockeyGoaltendingStat> goalieStats) {
			this.skaterStats = skaterStats;
			this.goalieStats = goalieStats;
		}

		public Collection<HockeySkaterStat> getSkaterStats() {
			return skaterStats;
		}

		public Collection<HockeyGoaltendingStat> getGoalieStats() {
			return goalieStats;
		}

		/**
		 * True only when both collections are empty; a side with goalies but no skaters is not
		 * empty. A null collection here throws NullPointerException.
		 */
		@Override
		public boolean isEmpty() {
			return skaterStats.isEmpty() && goalieStats.isEmpty();
		}
	}
}
