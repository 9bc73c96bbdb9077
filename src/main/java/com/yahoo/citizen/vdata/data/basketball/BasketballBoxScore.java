/*
 * Holds a basketball game's scores, period and time text, and each side's player lines. It also
 * splits one side's lines into starters and bench on request: getPlayerStats picks the away or
 * home list, sorts its entries by their started and played flags, and wraps the two groups in
 * BasketballGameStats. The isEmpty method of that wrapper reports whether both groups are empty.
 */
package com.yahoo.citizen.vdata.data.basketball;

import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.GameStats;
import com.yahoo.citizen.vdata.data.HasPlayerStats;
import com.yahoo.kiwi.collect.Lists;

import java.util.ArrayList;
import java.util.List;

public class BasketballBoxScore implements HasPlayerStats<BasketballBoxScore.BasketballGameStats> {

    private int awayScore;
    private ArrayList<BasketballGameStat> awayStats;
    private String awayTeam;
    private int homeScore;
    private ArrayList<BasketballGameStat> homeStats;
    private String homeTeam;
    private String quarter;
    private int timeRemaining;

    public BasketballBoxScore() {
    }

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

    public String getQuarter() {
        return quarter;
    }

    public int getTimeRemaining() {
        return timeRemaining;
    }

    public ArrayList<BasketballGameStat> getAwayStats() {
        return awayStats;
    }

    public ArrayList<BasketballGameStat> getHomeStats() {
        return homeStats;
    }

    @Override
    public BasketballGameStats getPlayerStats(AwayHome awayHome) {
        // Capacity 5 is only a starting size; more than five starters still fit.
        List<BasketballGameStat> starters = Lists.newArrayListWithCapacity(5);
        List<BasketballGameStat> trimmedBench = Lists.newArrayList();
        List<BasketballGameStat> toUse;
        // Any value other than AWAY, null included, selects the home list.
        if (awayHome == AwayHome.AWAY) {
            toUse = awayStats;
        } else {
            toUse = homeStats;
        }
        // The chosen list must be non-null, and its order is kept in both groups. A starter is
        // kept whatever its played flag says; a non-starter is kept only if played, so a player
        // who neither started nor played is dropped. For example, lines A(started), B(played) and
        // C(neither) give starters [A] and bench [B].
        for (BasketballGameStat stat : toUse) {
            if (stat.isStarted()) {
                starters.add(stat);
            } else if (stat.isPlayed()) {
                trimmedBench.add(stat);
            }
        }

        return new BasketballGameStats(starters, trimmedBench);
    }
    
    /**
     * Keeps the two lists exactly as passed in, without copying them.
     */
    public static class BasketballGameStats implements GameStats {
		private final List<BasketballGameStat> starters;
    	private final List<BasketballGameStat> bench;
    	
    	public BasketballGameStats(List<BasketballGameStat> starters, List<BasketballGameStat> bench) {
    		this.starters = starters;
    		this.bench = bench;
    	}
    	
		public List<BasketballGameStat> getStarters() {
    		return starters;
    	}
    	
    	public List<BasketballGameStat> getBench() {
    		return bench;
    	}
    	
    	@Override
    	public boolean isEmpty() {
    		// True only when both groups are empty; a side with one bench player is not empty.
    		return starters.isEmpty() && bench.isEmpty();
    	}
    	
    }

}
