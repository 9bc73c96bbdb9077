/*
 * Holds one player's soccer box-score counters and exposes them read-only through getters. Static
 * Function objects each take a SoccerPlayerGameStatsMVO, pull its SoccerPlayerStatsMVO through
 * getPlayerStats, and turn one counter into display text. Each function is paired with a StatDef
 * that also carries two R.string entries. Code holding these StatDef constants can thus render one
 * column per stat for any player's game stats. Only time played goes through FunctionsV
 * formatting; the other functions print the raw integer.
 */
package com.yahoo.citizen.vdata.data.soccer;

import com.zaldedex.sportacular.R;
import com.yahoo.kiwi.base.Function;
import com.yahoo.citizen.vdata.data.SoccerPlayerGameStatsMVO;
import com.yahoo.citizen.vdata.data.StatDef;
import com.yahoo.citizen.vdata.util.FunctionsV;

public class SoccerPlayerStatsMVO {


    /**
     * Formats secondsPlayed with FunctionsV.timeRemainingString instead of printing it as a plain
     * number.
     */
    public static final Function<SoccerPlayerGameStatsMVO, String> FUNCTION_TimePlayed = new Function<SoccerPlayerGameStatsMVO, String>() {
        @Override
        public String apply(SoccerPlayerGameStatsMVO in) {
            SoccerPlayerStatsMVO stats = in.getPlayerStats();
            return FunctionsV.timeRemainingString(stats.getSecondsPlayed());
        }
    };
    /**
     * Pairs two R.string entries with the time-played function; the other STAT_ constants follow
     * the same pattern with their own function.
     */
    public static final StatDef<SoccerPlayerGameStatsMVO> STAT_TimePlayed      = new StatDef<SoccerPlayerGameStatsMVO>(R.string.minutes_abbrev, R.string.minutes_played, FUNCTION_TimePlayed);
    
    public static final Function<SoccerPlayerGameStatsMVO, String> FUNCTION_RedCards = new Function<SoccerPlayerGameStatsMVO, String>() {
        @Override
        public String apply(SoccerPlayerGameStatsMVO in) {
            SoccerPlayerStatsMVO stats = in.getPlayerStats();
            // String.valueOf prints the count as is, e.g. 2 red cards give "2", and zero prints
            // "0" rather than a blank.
            return String.valueOf(stats.getRedCards());
        }
    };
    public static final StatDef<SoccerPlayerGameStatsMVO> STAT_RedCards = new StatDef<SoccerPlayerGameStatsMVO>(R.string.redcards_abbrev, R.string.redcards, FUNCTION_RedCards);
    
    public static final Function<SoccerPlayerGameStatsMVO, String> FUNCTION_YellowCards = new Function<SoccerPlayerGameStatsMVO, String>() {
        @Override
        public String apply(SoccerPlayerGameStatsMVO in) {
            SoccerPlayerStatsMVO stats = in.getPlayerStats();
            // Yellow card count as plain decimal text.
            return String.valueOf(stats.getYellowCards());
        }
    };
    public static final StatDef<SoccerPlayerGameStatsMVO> STAT_YellowCards = new StatDef<SoccerPlayerGameStatsMVO>(R.string.yellowcards_abbrev, R.string.yellowcards, FUNCTION_YellowCards);
    
    public static final Function<SoccerPlayerGameStatsMVO, String> FUNCTION_Scorer_Assists = new Function<SoccerPlayerGameStatsMVO, String>() {
        @Override
        public String apply(SoccerPlayerGameStatsMVO in) {
            SoccerPlayerStatsMVO stats = in.getPlayerStats();
            // Assists count, shown in the column built by STAT_Scorer_Assists.
            return String.valueOf(stats.getAssists());
        }
    };
    public static final StatDef<SoccerPlayerGameStatsMVO> STAT_Scorer_Assists  = new StatDef<SoccerPlayerGameStatsMVO>(R.string.soccer_assist_abbrev, R.string.assist, FUNCTION_Scorer_Assists);

	public static final Function<SoccerPlayerGameStatsMVO, String> FUNCTION_Scorer_Goals = new Function<SoccerPlayerGameStatsMVO, String>() {
		@Override
		public String apply(SoccerPlayerGameStatsMVO in) {
			SoccerPlayerStatsMVO stats = in.getPlayerStats();
			// Goals scored, distinct from goalsConceded, which the goalie column below uses.
			return String.valueOf(stats.getGoals());
		}
	};
  	public static final StatDef<SoccerPlayerGameStatsMVO> STAT_Scorer_Goals    = new StatDef<SoccerPlayerGameStatsMVO>(R.string.goals_abbrev, R.string.goals, FUNCTION_Scorer_Goals);
	
	public static final Function<SoccerPlayerGameStatsMVO, String> FUNCTION_Goalie_GoalsAgainst = new Function<SoccerPlayerGameStatsMVO, String>() {
		@Override
		public String apply(SoccerPlayerGameStatsMVO in) {
			SoccerPlayerStatsMVO stats = in.getPlayerStats();
			// Goals let in, feeding the goals-against column.
			return String.valueOf(stats.getGoalsConceded());
		}
	};
    public static final StatDef<SoccerPlayerGameStatsMVO> STAT_Goalie_GoalsAgainst = new StatDef<SoccerPlayerGameStatsMVO>(R.string.goals_against_abbrev, R.string.goals_against, FUNCTION_Goalie_GoalsAgainst);
    
    public static final Function<SoccerPlayerGameStatsMVO, String> FUNCTION_Goalie_Saves = new Function<SoccerPlayerGameStatsMVO, String>() {
        @Override
        public String apply(SoccerPlayerGameStatsMVO in) {
            SoccerPlayerStatsMVO stats = in.getPlayerStats();
            // Saves counter, paired with the saves entries in STAT_Goalie_Saves.
            return String.valueOf(stats.getSaves());
        }
    };
    public static final StatDef<SoccerPlayerGameStatsMVO> STAT_Goalie_Saves    = new StatDef<SoccerPlayerGameStatsMVO>(R.string.saves_abbrev, R.string.saves, FUNCTION_Goalie_Saves);
    
    public static final Function<SoccerPlayerGameStatsMVO, String> FUNCTION_Scorer_ShotsOnGoal = new Function<SoccerPlayerGameStatsMVO, String>() {
        @Override
        public String apply(SoccerPlayerGameStatsMVO in) {
            SoccerPlayerStatsMVO stats = in.getPlayerStats();
            // Uses shotsOnGoal, not the total shots field.
            return String.valueOf(stats.getShotsOnGoal());
        }
    };
    public static final StatDef<SoccerPlayerGameStatsMVO> STAT_Scorer_ShotsOnGoal   = new StatDef<SoccerPlayerGameStatsMVO>(R.string.shots_on_goal_abbrev, R.string.shots_on_goal, FUNCTION_Scorer_ShotsOnGoal);




    /**
     * These fields are private with getters and no setters. secondsPlayed, goals, goalsConceded,
     * assists, shotsOnGoal, saves, yellowCards and redCards feed the FUNCTION_ objects above.
     * Shots, penalty kicks, fouls, names, position and the start and substitution flags are
     * reachable only through their getters.
     */
    private long athleteCsnid;
    private String firstName;
    private String lastName;
    private boolean started;
    private boolean substitutedIn;
    private boolean substitutedOut;
    /**
     * Passed unchanged to FunctionsV.timeRemainingString by FUNCTION_TimePlayed.
     */
    private int secondsPlayed;
    private String position;
    private int goals;
    private int goalsConceded;
    private int assists;
    private int shots;
    private int shotsOnGoal;
    private int penaltyKicksMade;
    private int penaltyKicksMissed;
    private int foulsCommited;
    private int foulsSuffered;
    private int saves;
    private int yellowCards;
    private int redCards;

    public long getAthleteCsnid() {
        return athleteCsnid;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isSubstitutedIn() {
        return substitutedIn;
    }

    public boolean isSubstitutedOut() {
        return substitutedOut;
    }

    public int getSecondsPlayed() {
        return secondsPlayed;
    }

    public String getPosition() {
        return position;
    }

    public int getGoals() {
        return goals;
    }

    public int getGoalsConceded() {
        return goalsConceded;
    }

    public int getAssists() {
        return assists;
    }

    public int getShots() {
        return shots;
    }

    public int getShotsOnGoal() {
        return shotsOnGoal;
    }

    public int getPenaltyKicksMade() {
        return penaltyKicksMade;
    }

    public int getPenaltyKicksMissed() {
        return penaltyKicksMissed;
    }

    public int getFoulsCommited() {
        return foulsCommited;
    }

    public int getFoulsSuffered() {
        return foulsSuffered;
    }

    public int getSaves() {
        return saves;
    }

    public int getYellowCards() {
        return yellowCards;
    }

    public int getRedCards() {
        return redCards;
    }
}
