/*
 * Holds one player's soccer numbers for a game and defines the box-score columns that display
 * them. Each column is a StatDef built from two string resource ids and a Function that formats
 * one getter's value. initialize() creates the shared StatDef instances once into static fields.
 * The header and row-list getters then assemble lists from those same instances and cache them,
 * which is why every public getter calls initialize() first. Scorers and goalies get different
 * column sets, and getPlayed uses the same started and substituted-in flags that SoccerBoxScore
 * groups by.
 */
package com.yahoo.citizen.vdata.data.soccer;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.vdata.data.HasPlayerGameInfoOld;
import com.yahoo.citizen.vdata.data.PlayerStat;
import com.yahoo.citizen.vdata.data.StatDef;
import com.yahoo.citizen.vdata.data.StatHeaderDef;
import com.yahoo.citizen.vdata.data.StatHeaderDef.Alignment;
import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.collect.Lists;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SoccerPlayerStat extends PlayerStat implements HasPlayerGameInfoOld{
    /**
     * Set to true only after initializeStatDefs() has filled the STAT_DEF_ fields, so later calls
     * skip rebuilding them.
     */
    private static AtomicBoolean initialized = new AtomicBoolean();

    /**
     * Each StatDef stays null until initialize() runs, and the cached lists below copy these
     * references, so a list built earlier would hold nulls.
     */
    private static StatDef<SoccerPlayerStat> STAT_DEF_TimePlayed = null;
    private static StatDef<SoccerPlayerStat> STAT_DEF_NameStat = null;
    private static StatDef<SoccerPlayerStat> STAT_DEF_GoalsStat = null;
    private static StatDef<SoccerPlayerStat> STAT_DEF_AssistsStat = null;
    private static StatDef<SoccerPlayerStat> STAT_DEF_ShotsOnGoalStat = null;
    private static StatDef<SoccerPlayerStat> STAT_DEF_RedCardStat = null;
    private static StatDef<SoccerPlayerStat> STAT_DEF_YellowCardStat = null;
    private static StatDef<SoccerPlayerStat> STAT_DEF_GoalsAgainstStat = null;
    private static StatDef<SoccerPlayerStat> STAT_DEF_GoalsSavedStat = null;

    /**
     * Each list is built on its first request and returned unchanged on every later call.
     */
    private static List<? extends StatDef<SoccerPlayerStat>> SCORER_GAME_STAT_DEFS = null;
    private static List<? extends StatDef<SoccerPlayerStat>> GOALIE_GAME_STAT_DEFS = null;
    private static List<StatHeaderDef<SoccerPlayerStat>> SCORER_GAME_STAT_HEADER_DEFS = null;
    private static List<StatHeaderDef<SoccerPlayerStat>> GOALIE_GAME_STAT_HEADER_DEFS = null;
    private static List<List<? extends StatDef<SoccerPlayerStat>>> SCORER_GAME_STATS_LIST = null;
    private static List<List<? extends StatDef<SoccerPlayerStat>>> GOALIE_GAME_STATS_LIST = null;

    
    private long athleteCsnid;    
    /**
     * started and substitutedIn decide both getPlayed and the starter/substitute grouping in
     * SoccerBoxScore.
     */
    private boolean started;
    private boolean substitutedIn;
    private boolean substitutedOut;
    /**
     * Held in seconds; TimePlayedFunction hands the value to Formatter for display.
     */
    private int secondsPlayed;
    private int goals;
    /**
     * Shown in the goalie goals-against column.
     */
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
    
    public boolean isStarted() {
        return started;
    }
    
    /**
     * SoccerBoxScore checks this only for players whose started flag is false.
     */
    public boolean isSubstitutedIn() {
        return substitutedIn;
    }
    
    public boolean isSubstitutedOut() {
        return substitutedOut;
    }
    
    public int getSecondsPlayed() {
        return secondsPlayed;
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

    @Override
    public String toString() {
        // Covers only the fields declared in this class, not any inherited from PlayerStat.
        return "SoccerPlayerStat [athleteCsnid=" + athleteCsnid + ", started=" + started + ", substitutedIn=" + substitutedIn + ", substitutedOut=" + substitutedOut + ", secondsPlayed=" + secondsPlayed + ", goals=" + goals + ", goalsConceded=" + goalsConceded + ", assists=" + assists + ", shots=" + shots + ", shotsOnGoal=" + shotsOnGoal + ", penaltyKicksMade=" + penaltyKicksMade + ", penaltyKicksMissed=" + penaltyKicksMissed + ", foulsCommited=" + foulsCommited + ", foulsSuffered=" + foulsSuffered + ", saves=" + saves + ", yellowCards=" + yellowCards + ", redCards=" + redCards + "]";
    }

    /**
     * Creates one instance per column. The scorer and goalie layouts share the time played, red
     * card and yellow card instances. The name column comes from
     * PlayerStat.NameAndPositionFunction.
     */
    private static void initializeStatDefs() {
        STAT_DEF_TimePlayed = new TimePlayedFunction<SoccerPlayerStat>();
        STAT_DEF_NameStat = new PlayerStat.NameAndPositionFunction<SoccerPlayerStat>();
        STAT_DEF_GoalsStat = new GoalsFunction<SoccerPlayerStat>();
        STAT_DEF_AssistsStat = new AssistsFunction<SoccerPlayerStat>();
        STAT_DEF_ShotsOnGoalStat = new Scorer_ShotsOnGoalFunction<SoccerPlayerStat>();
        STAT_DEF_RedCardStat = new RedCardFunction<SoccerPlayerStat>();
        STAT_DEF_YellowCardStat = new YellowCardFunction<SoccerPlayerStat>();
        STAT_DEF_GoalsAgainstStat = new Goalie_GoalsAgainstFunction<SoccerPlayerStat>();
        STAT_DEF_GoalsSavedStat = new Goalie_SavesFunction<SoccerPlayerStat>();
    }

    private static void initialize() {
        // Only the first call runs the builder; after the flag is set, later calls return at once.
        if(!initialized.get()) {
            initializeStatDefs();
            initialized.set(true);
        }
    }

    /**
     * Built on first call and cached. This is private and reached only through
     * getScorerGameStatsList, which has already run initialize(). The array order is the cell
     * order of a scorer row: time, goals, assists, shots on goal, red cards, yellow cards.
     */
    private static List<? extends StatDef<SoccerPlayerStat>> getScorerGameStatDefs() {
        if(SCORER_GAME_STAT_DEFS == null) {
            SCORER_GAME_STAT_DEFS = Lists.newArrayList(
                    new StatDef[] { 
                            STAT_DEF_TimePlayed, 
                            STAT_DEF_GoalsStat, 
                            STAT_DEF_AssistsStat, 
                            STAT_DEF_ShotsOnGoalStat, 
                            STAT_DEF_RedCardStat, 
                            STAT_DEF_YellowCardStat
                            });
        }
        return SCORER_GAME_STAT_DEFS;
    }

    /**
     * Like the scorer version, this caches whatever the STAT_DEF_ fields hold on its first call,
     * so it is reached only through getGoalieGameStatsList after initialize(). Goalie row order:
     * time, goals against, saves, red cards, yellow cards.
     */
    private static List<? extends StatDef<SoccerPlayerStat>> getGoalieGameStatDefs() {
        if(GOALIE_GAME_STAT_DEFS == null) {
            GOALIE_GAME_STAT_DEFS = Lists.newArrayList(
                    new StatDef[] { 
                            STAT_DEF_TimePlayed, 
                            STAT_DEF_GoalsAgainstStat, 
                            STAT_DEF_GoalsSavedStat, 
                            STAT_DEF_RedCardStat, 
                            STAT_DEF_YellowCardStat
                            });
        }
        return GOALIE_GAME_STAT_DEFS;
    }

    /**
     * The header has one more column than the row defs. A left-aligned name-and-position column
     * comes first, then the six scorer stats right-aligned, seven entries in all.
     */
    public static List<StatHeaderDef<SoccerPlayerStat>> getScorerGameStatHeaderDefs() {
        initialize();
        if(SCORER_GAME_STAT_HEADER_DEFS == null) {
            SCORER_GAME_STAT_HEADER_DEFS = Lists.newArrayList(
                    new StatHeaderDef[] { 
                            new StatHeaderDef<SoccerPlayerStat>(Alignment.LEFT, STAT_DEF_NameStat), 
                            new StatHeaderDef<SoccerPlayerStat>(Alignment.RIGHT, STAT_DEF_TimePlayed), 
                            new StatHeaderDef<SoccerPlayerStat>(Alignment.RIGHT, STAT_DEF_GoalsStat), 
                            new StatHeaderDef<SoccerPlayerStat>(Alignment.RIGHT, STAT_DEF_AssistsStat), 
                            new StatHeaderDef<SoccerPlayerStat>(Alignment.RIGHT, STAT_DEF_ShotsOnGoalStat),
                            new StatHeaderDef<SoccerPlayerStat>(Alignment.RIGHT, STAT_DEF_RedCardStat),
                            new StatHeaderDef<SoccerPlayerStat>(Alignment.RIGHT, STAT_DEF_YellowCardStat)
                    });
        }
        return SCORER_GAME_STAT_HEADER_DEFS;
    }

    /**
     * Same pattern for goalies: the name column plus the five goalie stats gives six entries.
     */
    public static List<StatHeaderDef<SoccerPlayerStat>> getGoalieGameStatHeaderDefs() {
        initialize();
        if(GOALIE_GAME_STAT_HEADER_DEFS == null) {
            GOALIE_GAME_STAT_HEADER_DEFS = Lists.newArrayList(
                    new StatHeaderDef[] { 
                            new StatHeaderDef<SoccerPlayerStat>(Alignment.LEFT, STAT_DEF_NameStat), 
                            new StatHeaderDef<SoccerPlayerStat>(Alignment.RIGHT, STAT_DEF_TimePlayed), 
                            new StatHeaderDef<SoccerPlayerStat>(Alignment.RIGHT, STAT_DEF_GoalsAgainstStat), 
                            new StatHeaderDef<SoccerPlayerStat>(Alignment.RIGHT, STAT_DEF_GoalsSavedStat),
                            new StatHeaderDef<SoccerPlayerStat>(Alignment.RIGHT, STAT_DEF_RedCardStat),
                            new StatHeaderDef<SoccerPlayerStat>(Alignment.RIGHT, STAT_DEF_YellowCardStat)
                    });
        }
        return GOALIE_GAME_STAT_HEADER_DEFS;
    }

    /**
     * Get all the stats for the scorer box score table, as a list of lists of stat definitions, where the subsequent lists are the lines for
     * multiple row stat categories
     */
    public static List<List<? extends StatDef<SoccerPlayerStat>>> getScorerGameStatsList() {
        initialize();
        // The outer list holds a single inner list, so each player takes one line in the scorer
        // table. Only the outer list is wrapped as unmodifiable; the inner one is the cached defs
        // list itself.
        if(SCORER_GAME_STATS_LIST == null) {
            List<List<? extends StatDef<SoccerPlayerStat>>> tmp = Lists.newArrayList();
            tmp.add(getScorerGameStatDefs());
            SCORER_GAME_STATS_LIST = Collections.unmodifiableList(tmp);
        }
        return SCORER_GAME_STATS_LIST;
    }

    public static List<List<? extends StatDef<SoccerPlayerStat>>> getGoalieGameStatsList() {
        initialize();
        // Same one-line structure, built from the goalie defs.
        if(GOALIE_GAME_STATS_LIST == null) {
            List<List<? extends StatDef<SoccerPlayerStat>>> tmp = Lists.newArrayList();
            tmp.add(getGoalieGameStatDefs());
            GOALIE_GAME_STATS_LIST = Collections.unmodifiableList(tmp);
        }
        return GOALIE_GAME_STATS_LIST;
    }

    /**
     * Each nested StatDef passes four things to the StatDef constructor: an abbreviation resource,
     * a full-name resource, a formatter that reads one getter, and "0".
     */
    protected static class Scorer_ShotsOnGoalFunction<T extends SoccerPlayerStat> extends StatDef<T> {
        public Scorer_ShotsOnGoalFunction() {
            super(R.string.shots_on_goal_abbrev, R.string.shots_on_goal, new Function<T, String>(){
                @Override
                public String apply(SoccerPlayerStat in) {
                    // For example, 3 shots on goal yields the string "3".
                    return Integer.toString(in.getShotsOnGoal());
                }
            }, "0");
        }
    }

    /**
     * Appears only in the goalie column set.
     */
    protected static class Goalie_SavesFunction<T extends SoccerPlayerStat> extends StatDef<T> {
        public Goalie_SavesFunction() {
            super(R.string.saves_abbrev, R.string.saves, new Function<T, String>(){
                @Override
                public String apply(SoccerPlayerStat in) {
                    return Integer.toString(in.getSaves());
                }
            }, "0");
        }
    }

    /**
     * Labelled as goals against, but the value comes from goalsConceded.
     */
    protected static class Goalie_GoalsAgainstFunction<T extends SoccerPlayerStat> extends StatDef<T> {
        public Goalie_GoalsAgainstFunction() {
            super(R.string.goals_against_abbrev, R.string.goals_against, new Function<T, String>(){
                @Override
                public String apply(SoccerPlayerStat in) {
                    return Integer.toString(in.getGoalsConceded());
                }
            }, "0");
        }
    }

    /**
     * Appears only in the scorer column set.
     */
    protected static class GoalsFunction<T extends SoccerPlayerStat> extends StatDef<T> {
        public GoalsFunction() {
            super(R.string.goals_abbrev, R.string.goals, new Function<T, String>(){
                @Override
                public String apply(SoccerPlayerStat in) {
                    return Integer.toString(in.getGoals());
                }
            }, "0");
        }
    }

    protected static class AssistsFunction<T extends SoccerPlayerStat> extends StatDef<T> {
        public AssistsFunction() {
            super(R.string.assist_abbrev, R.string.assist, new Function<T, String>(){
                @Override
                public String apply(SoccerPlayerStat in) {
                    return Integer.toString(in.getAssists());
                }
            }, "0");
        }
    }

    protected static class YellowCardFunction<T extends SoccerPlayerStat> extends StatDef<T> {
        public YellowCardFunction() {
            super(R.string.yellowcards_abbrev, R.string.yellowcards, new Function<T, String>(){
                @Override
                public String apply(SoccerPlayerStat in) {
                    return Integer.toString(in.getYellowCards());
                }
            }, "0");
        }
    }

    /**
     * Appears in both the scorer and goalie column sets, as does the yellow card column.
     */
    protected static class RedCardFunction<T extends SoccerPlayerStat> extends StatDef<T> {
        public RedCardFunction() {
            super(R.string.redcards_abbrev, R.string.redcards, new Function<T, String>(){
                @Override
                public String apply(SoccerPlayerStat in) {
                    return Integer.toString(in.getRedCards());
                }
            }, "0");
        }
    }

    protected static class TimePlayedFunction<T extends SoccerPlayerStat> extends StatDef<T> {
        public TimePlayedFunction() {
            super(R.string.minutes_abbrev, R.string.minutes_played, new Function<T, String>(){
                @Override
                public String apply(SoccerPlayerStat in) {
                    // secondsPlayed is passed unchanged, and Formatter turns the seconds into the
                    // minutes text.
                    return Formatter.getMinutesFromSeconds(in.getSecondsPlayed());
                }
            }, "0");
        }
    }


    /**
     * False for a listed player who neither started nor came on, the same players
     * SoccerBoxScore.getPlayerStats leaves out of both groups.
     */
    @Override
    public boolean getPlayed() {
        return started || substitutedIn;
    }
}
