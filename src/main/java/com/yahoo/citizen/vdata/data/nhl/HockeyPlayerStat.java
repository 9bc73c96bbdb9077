/*
 * Holds one hockey player's stat line, mostly as raw strings, and supplies the table columns that
 * display it. Each column is a StatDef that pairs two string resources with a Function; the
 * Function reads one getter on a HockeyPlayerStat and formats its value through Formatter or
 * StrUtl. Some getters derive a value instead of returning a field: points, save percent, time on
 * ice and the faceoff integers. The static column getters call initialize() first, because the
 * shared STAT_DEF fields start null. They then build four lists once, split into two skater lists
 * and two goalie lists, and return the cached list on every later call.
 */
package com.yahoo.citizen.vdata.data.nhl;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.PlayerStat;
import com.yahoo.citizen.vdata.data.StatDef;
import com.yahoo.citizen.vdata.data.StatHeaderDef;
import com.yahoo.citizen.vdata.data.StatsRecordType;
import com.yahoo.citizen.vdata.util.FunctionsV;
import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One class carries both skater fields (goals, faceoffs, shots on goal) and goalie fields (saves,
 * wins, shutouts). xsiType tells which group applies to an instance.
 */
public class HockeyPlayerStat extends PlayerStat {

    /**
     * Fixed by the constructor and only exposed through getRecordType; no column in this class
     * reads it.
     */
    private final StatsRecordType recordType;

    /**
     * isGoalie calls equals on this value, so it must be non-null before isGoalie is used.
     */
    private XsiType xsiType;

    /**
     * Counts are kept as the text they arrive in, so display columns can show them unchanged. The
     * *Int and *Integer getters parse them on demand and map unparseable text to 0 or null.
     */
    private String goals;
    private String assists;
    private String plusMinus;
    private String shotsOnGoal;
    private String penaltyMinutes;
    /**
     * Zero is treated as "no time recorded": getTimeOnIce returns null instead of formatting it.
     */
    private int playTime;
    private String powerPlayMinutes;
    private String shortMinutes;
    private String faceoffsWon;
    private String faceoffsLost;
    /**
     * Primitive, so an unset count reads as 0, and the games column shows "0" rather than any
     * dash.
     */
    private int games;
    private String powerPlayGoals;
    private String powerPlayAssists;
    private String shortGoals;
    private String shortAssists;
    /**
     * Serves as the denominator of getSavePercent, and the shots-against column also shows it
     * directly.
     */
    private String shotsAgainst;
    private String blocks;
    /**
     * Exposed under the name getGoalsAllowed, which is what the goals-allowed column reads.
     */
    private String goalsAgainst;
    private String saves;
    private String wins;
    private String shutOuts;
    private String losses;
    /**
     * Stored already computed as text; nothing in this class recomputes it from goals and games.
     */
    private String goalsAgainstAvg;

    /**
     * recordType is the only state set here; every stat field keeps its default (null or 0) until
     * assigned elsewhere.
     */
    public HockeyPlayerStat(StatsRecordType type) {
        this.recordType = type;
    }

    /**
     * Static and shared by all instances; true once every STAT_DEF field below has been assigned.
     */
    private static AtomicBoolean initialized = new AtomicBoolean();

    /**
     * Creates one StatDef per column that appears in the four season lists. This must run before
     * any list is built, or each StatHeaderDef would wrap a null def.
     */
    private static void initializeStatDefs() {
         STAT_DEF_ShotsStat = new ShotsFunction<HockeyPlayerStat>();
         STAT_DEF_ShotsAgainstStat = new ShotsAgainstFunction<HockeyPlayerStat>();
         STAT_DEF_GoalsAllowedStat = new GoalsAllowedFunction<HockeyPlayerStat>();
         STAT_DEF_PointsStat = new PointsFunction<HockeyPlayerStat>();
         STAT_DEF_GamesStat = new GamesFunction<HockeyPlayerStat>();
         STAT_DEF_PlusMinusStat = new PlusMinusFunction<HockeyPlayerStat>();
         STAT_DEF_AssistsStat = new AssistsFunction<HockeyPlayerStat>();
         STAT_DEF_GoalsStat = new GoalsFunction<HockeyPlayerStat>();
         STAT_DEF_SavesStat = new SavesFunction<HockeyPlayerStat>();
         STAT_DEF_SavePercentStat = new SavesPercentFunction<HockeyPlayerStat>();
         STAT_DEF_TimeOnIceStat = new TimeOnIceFunction<HockeyPlayerStat>();
         STAT_DEF_PenaltyMinutesStat = new PenaltyMinutesFunction<HockeyPlayerStat>();
         STAT_DEF_WinsStat = new WinsFunction<HockeyPlayerStat>();
         STAT_DEF_LossesStat = new LossesFunction<HockeyPlayerStat>();
         STAT_DEF_ShutoutsStat = new ShutoutsFunction<HockeyPlayerStat>();
         STAT_DEF_GoalsAgainstAverageStat = new GoalsAgainstAverageFunction<HockeyPlayerStat>();
         STAT_DEF_PowerPlayGoalsStat = new PowerPlayGoalsFunction<HockeyPlayerStat>();
         STAT_DEF_PowerPlayAssistsStat = new PowerPlayAssistsFunction<HockeyPlayerStat>();
         STAT_DEF_ShortHandedGoalsStat = new ShortHandedGoalsFunction<HockeyPlayerStat>();
         STAT_DEF_ShortHandedAssistsStat = new ShortHandedAssistsFunction<HockeyPlayerStat>();
    }

    private static void initialize() {
        // The flag is read before building and set only after every def is assigned. A later call
        // that sees true therefore skips rebuilding and keeps the existing instances.
        if (!initialized.get()) {
            initializeStatDefs();
            initialized.set(true);
        }
    }



    /**
     * First skater table: games, goals, assists, points, plus/minus, shots. The first call builds
     * the list and later calls return that same instance, so any change a caller makes to it is
     * seen by every later caller.
     */
    public static List<StatHeaderDef<HockeyPlayerStat>> getSkaterSeasonStatDefs(){
        initialize();
        // A null list means no call has built it yet. initialize() above has already filled the
        // STAT_DEF fields it reads.
        if(SKATER_SEASON_STAT_DEFS == null) {
            SKATER_SEASON_STAT_DEFS = Lists.newArrayList(new StatHeaderDef<HockeyPlayerStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_GamesStat),
                new StatHeaderDef<HockeyPlayerStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_GoalsStat),
                new StatHeaderDef<HockeyPlayerStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_AssistsStat),
                new StatHeaderDef<HockeyPlayerStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_PointsStat),
                new StatHeaderDef<HockeyPlayerStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_PlusMinusStat),
                new StatHeaderDef<HockeyPlayerStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_ShotsStat));
        }
        return SKATER_SEASON_STAT_DEFS;
    }

    /**
     * Second skater table: penalty minutes, time on ice, power-play goals and assists,
     * short-handed goals and assists. It is built once and cached, like the first list.
     */
    public static List<StatHeaderDef<HockeyPlayerStat>> getSkaterSeasonStatDefs2(){
        initialize();
        if(SKATER_SEASON_STAT_DEFS2 == null) {
            SKATER_SEASON_STAT_DEFS2 = Lists.newArrayList(new StatHeaderDef<HockeyPlayerStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_PenaltyMinutesStat),
                new StatHeaderDef<HockeyPlayerStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_TimeOnIceStat),
                new StatHeaderDef<HockeyPlayerStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_PowerPlayGoalsStat),
                new StatHeaderDef<HockeyPlayerStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_PowerPlayAssistsStat),
                new StatHeaderDef<HockeyPlayerStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_ShortHandedGoalsStat),
                new StatHeaderDef<HockeyPlayerStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_ShortHandedAssistsStat));
        }
        return SKATER_SEASON_STAT_DEFS2;
    }

    /**
     * First goalie table: games, wins, losses, shutouts, goals-against average. It is cached after
     * the first call.
     */
    public static List<StatHeaderDef<HockeyPlayerStat>> getGoalieSeasonStatDefs(){
        initialize();
        if(GOALIE_SEASON_STAT_DEFS == null) {
            GOALIE_SEASON_STAT_DEFS = Lists.newArrayList(new StatHeaderDef<HockeyPlayerStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_GamesStat),
                new StatHeaderDef<HockeyPlayerStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_WinsStat),
                new StatHeaderDef<HockeyPlayerStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_LossesStat),
                new StatHeaderDef<HockeyPlayerStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_ShutoutsStat),
                new StatHeaderDef<HockeyPlayerStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_GoalsAgainstAverageStat));
        }
        return GOALIE_SEASON_STAT_DEFS;
    }

    /**
     * Second goalie table: shots against, goals allowed, saves, save percent, penalty minutes. The
     * penalty-minutes def is the same object the second skater list uses.
     */
    public static List<StatHeaderDef<HockeyPlayerStat>> getGoalieSeasonStatDefs2(){
        initialize();
        if(GOALIE_SEASON_STAT_DEFS2 == null) {
            GOALIE_SEASON_STAT_DEFS2 = Lists.newArrayList(new StatHeaderDef<HockeyPlayerStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_ShotsAgainstStat),
                new StatHeaderDef<HockeyPlayerStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_GoalsAllowedStat),
                new StatHeaderDef<HockeyPlayerStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_SavesStat),
                new StatHeaderDef<HockeyPlayerStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_SavePercentStat),
                new StatHeaderDef<HockeyPlayerStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_PenaltyMinutesStat));
        }
        return GOALIE_SEASON_STAT_DEFS2;
    }

    /**
     * The two kinds of stat record. isGoalie returns true only for HockeyGoaltendingStats.
     */
    public enum XsiType {
        HockeyPlayerStats,
        HockeyGoaltendingStats,
    }

    public XsiType getPlayerType() {
        return xsiType;
    }

    public StatsRecordType getRecordType() {
        return recordType;
    }

    public String getGoals() {
        return goals;
    }

    /**
     * Any parse failure, including a null field, yields 0. For example, "12" gives 12, while null
     * or "abc" gives 0.
     */
    public int getGoalsInt() {
        int i = 0;
        try { i = Integer.parseInt(goals); } catch (Exception e) { };
        return i;
    }

    public String getAssists() {
        return assists;
    }

    /**
     * Same rule as getGoalsInt: unparseable or null text counts as 0.
     */
    public int getAssistsInt() {
        int i = 0;
        try { i = Integer.parseInt(assists); } catch (Exception e) { };
        return i;
    }

    /**
     * Derived from the two parsed counts, so it never returns null. Goals "12" and assists "30"
     * give "42"; null goals with assists "30" give "30"; both missing give "0".
     */
    public String getPoints() {
        return String.valueOf(getGoalsInt() + getAssistsInt());
    }

    public String getPlusMinus() {
        return plusMinus;
    }

    public String getShotsOnGoal() {
        return shotsOnGoal;
    }

    public String getPenaltyMinutes() {
        return penaltyMinutes;
    }

    /**
     * A non-zero playTime is handed to FunctionsV.timeRemainingString for display. A zero playTime
     * returns null, which the time-on-ice column then passes to Formatter.
     */
    public String getTimeOnIce() {
        return playTime == 0 ? null : FunctionsV.timeRemainingString(playTime);
    }

    public int getPlayTime() {
        return playTime;
    }

    public String getPowerPlayMinutes() {
        return powerPlayMinutes;
    }

    public String getShortMinutes() {
        return shortMinutes;
    }

    public String getFaceoffsWon() {
        return faceoffsWon;
    }

    /**
     * Unlike getGoalsInt, a failed parse returns null rather than 0. This lets the faceoff
     * percentage tell "no data" apart from zero wins.
     */
    public Integer getFaceoffsWonInteger() {
        Integer i = null;
        try { i = Integer.parseInt(getFaceoffsWon()); } catch (Exception e) { };
        return i;
    }

    public String getFaceoffsLost() { return faceoffsLost; }

    /**
     * Returns null on a failed parse, matching getFaceoffsWonInteger.
     */
    public Integer getFaceoffsLostInteger() {
        Integer i = null;
        try { i = Integer.parseInt(getFaceoffsLost()); } catch (Exception e) { };
        return i;
    }
    public int getGames() {
        return games;
    }

    public String getPowerPlayGoals() {
        return powerPlayGoals;
    }

    public String getPowerPlayAssists() {
        return powerPlayAssists;
    }

    public String getShortGoals() {
        return shortGoals;
    }

    public String getShortAssists() {
        return shortAssists;
    }

    public String getShotsAgainst() {
        return shotsAgainst;
    }

    public String getBlocks() {
        return blocks;
    }

    /**
     * Returns the goalsAgainst field; only the accessor's name differs.
     */
    public String getGoalsAllowed() {
        return goalsAgainst;
    }

    public String getSaves() {
        return saves;
    }

    /**
     * Divides saves by shots against through StrUtl.getFractionString with 3 as its last argument.
     * Any exception along the way, such as a null or non-numeric field, is logged and turns into
     * "-".
     */
    public String getSavePercent() {
        try {
            // Integer.valueOf throws NumberFormatException for null or non-numeric text; the catch
            // below absorbs it.
            Integer shots = Integer.valueOf(this.shotsAgainst);
            return StrUtl.getFractionString(Integer.valueOf(this.saves), shots, 3);
        } catch (Exception e) {
            // Logs shots against first, then saves, which is the reverse of the fraction's
            // numerator and denominator order.
            SLog.w("could not get SavePercent for %s / %s", this.shotsAgainst, this.saves);
        }
        return "-";
    }

    public String getWins() {
        return wins;
    }

    public String getLosses() {
        return losses;
    }

    public String getShutOuts() {
        return shutOuts;
    }

    public String getGoalsAgainstAvg() {
        return goalsAgainstAvg;
    }

    /**
     * Every nested StatDef follows one pattern. The constructor passes an abbreviation resource, a
     * full-name resource, and a Function that reads one getter. Some also pass a trailing "0" or
     * "-". The type parameter lets the same defs apply to any subclass, while this class creates
     * them for HockeyPlayerStat.
     */
    protected static class ShortHandedAssistsFunction<T extends HockeyPlayerStat> extends StatDef<T> {
        public ShortHandedAssistsFunction() {
            super(R.string.shorthand_ast_abbrev, R.string.shorthand_ast, new Function<T, String>() {
                @Override
                public String apply(T in) {
                    // The raw string goes through Formatter.getStringFromStringDefaultDash, so a
                    // null field still reaches the formatter rather than the table.
                    return Formatter.getStringFromStringDefaultDash(in.getShortAssists());
                }
            },"0");
        }
    }

    protected static class ShortHandedGoalsFunction<T extends HockeyPlayerStat> extends StatDef<T> {
        public ShortHandedGoalsFunction() {
            super(R.string.shorthand_goals_abbrev, R.string.shorthand_goals, new Function<T, String>() {
                @Override
                public String apply(T in) {
                    return Formatter.getStringFromStringDefaultDash(in.getShortGoals());
                }
            },"0");
        }
    }

    protected static class PowerPlayAssistsFunction<T extends HockeyPlayerStat> extends StatDef<T> {
        public PowerPlayAssistsFunction() {
            super(R.string.powerplay_ast_abbrev, R.string.powerplay_ast, new Function<T, String>() {
                @Override
                public String apply(T in) {
                    return Formatter.getStringFromStringDefaultDash(in.getPowerPlayAssists());
                }
            },"0");
        }
    }

    protected static class PowerPlayGoalsFunction<T extends HockeyPlayerStat> extends StatDef<T> {
        public PowerPlayGoalsFunction() {
            super(R.string.powerplay_goals_abbrev, R.string.powerplay_goals, new Function<T, String>() {
                @Override
                public String apply(T in) {
                    return Formatter.getStringFromStringDefaultDash(in.getPowerPlayGoals());
                }
            },"0");
        }
    }

    /**
     * Computes won / (won + lost) with StrUtl.getFractionString. For example, 55 won and 45 lost
     * give a total of 100 and call getFractionString(55, 100, 3).
     */
    protected static class FaceoffPercentFunction<T extends HockeyPlayerStat> extends StatDef<T> {
        public FaceoffPercentFunction() {
            super(R.string.faceoffs_pct_abbrev, R.string.faceoffs_pct, new Function<T, String>() {
                @Override
                public String apply(T in) {

                    Integer i = null;

                    // Both values are checked, because calling intValue on a null Integer would
                    // throw NullPointerException.
                    if ((in.getFaceoffsLostInteger() != null)
                        && (in.getFaceoffsWonInteger() != null)) {

                        // Each getter is called again here, so each string is parsed a second
                        // time; the values cannot differ, because the fields are only read.
                        i = (in.getFaceoffsLostInteger().intValue()
                            + in.getFaceoffsWonInteger().intValue());
                    }

                    // The won count is passed even when it is null, and the total stays null
                    // whenever either count failed to parse. Both cases go straight to
                    // getFractionString.
                    return StrUtl.getFractionString(in.getFaceoffsWonInteger()
                        , i
                        , 3);
                }
            },"-");
        }
    }

    protected static class FaceoffsLostFunction<T extends HockeyPlayerStat> extends StatDef<T> {
        public FaceoffsLostFunction() {
            super(R.string.faceoffs_lost_abbrev, R.string.faceoffs_lost, new Function<T, String>() {
                @Override
                public String apply(T in) {
                    return Formatter.getStringFromStringDefaultDash(in.getFaceoffsLost());
                }
            },"0");
        }
    }

    protected static class FaceoffsWonFunction<T extends HockeyPlayerStat> extends StatDef<T> {
        public FaceoffsWonFunction() {
            super(R.string.faceoffs_won_abbrev, R.string.faceoffs_won, new Function<T, String>() {
                @Override
                public String apply(T in) {
                    return Formatter.getStringFromStringDefaultDash(in.getFaceoffsWon());
                }
            },"0");
        }
    }

    protected static class ShortHandedMinutesFunction<T extends HockeyPlayerStat> extends StatDef<T> {
        public ShortHandedMinutesFunction() {
            super(R.string.shorthand_mins_abbrev, R.string.shorthand_mins, new Function<T, String>() {
                @Override
                public String apply(T in) {
                    return Formatter.getStringFromStringDefaultDash(in.getShortMinutes());
                }
            });
        }
    }

    protected static class PowerPlayMinutesFunction<T extends HockeyPlayerStat> extends StatDef<T> {
        public PowerPlayMinutesFunction() {
            super(R.string.powerplay_mins_abbrev, R.string.powerplay_mins, new Function<T, String>() {
                @Override
                public String apply(T in) {
                    return Formatter.getStringFromStringDefaultDash(in.getPowerPlayMinutes());
                }
            });
        }
    }

    protected static class GoalsAgainstAverageFunction<T extends HockeyPlayerStat> extends StatDef<T> {
        public GoalsAgainstAverageFunction() {
            super(R.string.goals_against_avg_abbrev, R.string.goals_against_avg, new Function<T, String>() {
                @Override
                public String apply(T in) {
                    return Formatter.getStringFromStringDefaultDash(in.getGoalsAgainstAvg());
                }
            });
        }
    }

    protected static class ShutoutsFunction<T extends HockeyPlayerStat> extends StatDef<T> {
        public ShutoutsFunction() {
            super(R.string.shutouts_abbrev, R.string.shutouts, new Function<T, String>() {
                @Override
                public String apply(T in) {
                    return Formatter.getStringFromStringDefaultDash(in.getShutOuts());
                }
            });
        }
    }

    protected static class LossesFunction<T extends HockeyPlayerStat> extends StatDef<T> {
        public LossesFunction() {
            super(R.string.loss_abbrev, R.string.losses, new Function<T, String>() {
                @Override
                public String apply(T in) {
                    return Formatter.getStringFromStringDefaultDash(in.getLosses());
                }
            });
        }
    }

    protected static class WinsFunction<T extends HockeyPlayerStat> extends StatDef<T> {
        public WinsFunction() {
            super(R.string.wins_abbrev, R.string.wins, new Function<T, String>() {
                @Override
                public String apply(T in) {
                    return Formatter.getStringFromStringDefaultDash(in.getWins());
                }
            });
        }
    }

    protected static class PenaltyMinutesFunction<T extends HockeyPlayerStat> extends StatDef<T> {
        public PenaltyMinutesFunction() {
            super(R.string.penalty_mins_abbrev, R.string.penalty_minutes, new Function<T, String>() {
                @Override
                public String apply(T in) {
                    return Formatter.getStringFromStringDefaultDash(in.getPenaltyMinutes());
                }
            }, "0");
        }
    }

    /**
     * getTimeOnIce returns null when playTime is 0, so that null is what the formatter receives
     * here.
     */
    protected static class TimeOnIceFunction<T extends HockeyPlayerStat> extends StatDef<T> {
        public TimeOnIceFunction() {
            super(R.string.icetime_abbrev, R.string.icetime, new Function<T, String>() {
                @Override
                public String apply(T in) {
                    // The string is already formatted by FunctionsV, so the formatter does not
                    // convert it further.
                    return Formatter.getStringFromStringDefaultDash(in.getTimeOnIce());
                }
            }, "-");
        }
    }

    /**
     * getSavePercent already returns "-" whenever either count fails to parse; otherwise it
     * returns the result of getFractionString.
     */
    protected static class SavesPercentFunction<T extends HockeyPlayerStat> extends StatDef<T> {
        public SavesPercentFunction() {
            super(R.string.save_pct_abbrev, R.string.save_pct, new Function<T, String>() {
                @Override
                public String apply(T in) {
                    return Formatter.getStringFromStringDefaultDash(in.getSavePercent());
                }
            }, "-");
        }
    }

    protected static class SavesFunction<T extends HockeyPlayerStat> extends StatDef<T> {
        public SavesFunction() {
            super(R.string.saves_abbrev, R.string.saves, new Function<T, String>() {
                @Override
                public String apply(T in) {
                    return Formatter.getStringFromStringDefaultDash(in.getSaves());
                }
            });
        }
    }

    protected static class GoalsAllowedFunction<T extends HockeyPlayerStat> extends StatDef<T> {
        public GoalsAllowedFunction() {
            super(R.string.goals_allowed_abbrev, R.string.goals_allowed, new Function<T, String>() {
                @Override
                public String apply(T in) {
                    return Formatter.getStringFromStringDefaultDash(in.getGoalsAllowed());
                }
            });
        }
    }

    protected static class ShotsAgainstFunction<T extends HockeyPlayerStat> extends StatDef<T> {
        public ShotsAgainstFunction() {
            super(R.string.shots_against_abbrev, R.string.shots_against, new Function<T, String>() {
                @Override
                public String apply(T in) {
                    return Formatter.getStringFromStringDefaultDash(in.getShotsAgainst());
                }
            });
        }
    }

    /**
     * getPoints always produces a number string, so for this column the formatter never sees null
     * from a missing goal or assist field.
     */
    protected static class PointsFunction<T extends HockeyPlayerStat> extends StatDef<T> {
        public PointsFunction() {
            super(R.string.points_abbrev, R.string.points, new Function<T, String>() {
                @Override
                public String apply(T in) {
                    return Formatter.getStringFromStringDefaultDash(in.getPoints());
                }
            }, "0");
        }
    }

    protected static class BlockedShotsFunction<T extends HockeyPlayerStat> extends StatDef<T> {
        public BlockedShotsFunction() {
            super(R.string.blocked_shot_abbrev, R.string.block_shots, new Function<T, String>() {
                @Override
                public String apply(T in) {
                    return Formatter.getStringFromStringDefaultDash(in.getBlocks());
                }
            }, "0");
        }
    }

    /**
     * Games is an int, so it skips Formatter and uses String.valueOf; an unset value shows "0".
     */
    protected static class GamesFunction<T extends HockeyPlayerStat> extends StatDef<T> {
        public GamesFunction() {
            super(R.string.games_played_abbrev, R.string.games_played, new Function<T, String>() {
                @Override
                public String apply(T in) {
                    return String.valueOf(in.getGames());
                }
            });
        }
    }

    protected static class ShotsFunction<T extends HockeyPlayerStat> extends StatDef<T> {
        public ShotsFunction() {
            super(R.string.shots_abbrev, R.string.shots, new Function<T, String>() {
                @Override
                public String apply(T in) {
                    // Reads shotsOnGoal, the skater's shots, not shotsAgainst, which the goalie
                    // columns use.
                    return Formatter.getStringFromStringDefaultDash(in.getShotsOnGoal());
                }
            }, "0");
        }
    }

    protected static class PlusMinusFunction<T extends HockeyPlayerStat> extends StatDef<T> {
        public PlusMinusFunction() {
            super(R.string.plus_minus_abbrev, R.string.plus_minus, new Function<T, String>() {
                @Override
                public String apply(T in) {
                    // Plus/minus text is shown as stored, with any sign it carries; it is never
                    // parsed.
                    return Formatter.getStringFromStringDefaultDash(in.getPlusMinus());
                }
            }, "-");
        }
    }

    protected static class AssistsFunction<T extends HockeyPlayerStat> extends StatDef<T> {
        public AssistsFunction() {
            super(R.string.assist_abbrev, R.string.assist, new Function<T, String>() {
                @Override
                public String apply(T in) {
                    return Formatter.getStringFromStringDefaultDash(in.getAssists());
                }
            }, "0");
        }
    }

    protected static class GoalsFunction<T extends HockeyPlayerStat> extends StatDef<T> {
        public GoalsFunction() {
            super(R.string.goals_abbrev, R.string.goals, new Function<T, String>() {
                @Override
                public String apply(T in) {
                    return Formatter.getStringFromStringDefaultDash(in.getGoals());
                }
            }, "0");
        }
    }

    /**
     * Null until initializeStatDefs assigns them. The list getters depend on initialize() running
     * first so that they never wrap these nulls.
     */
    private static StatDef<HockeyPlayerStat> STAT_DEF_ShotsStat = null;
    private static StatDef<HockeyPlayerStat> STAT_DEF_ShotsAgainstStat = null;
    private static StatDef<HockeyPlayerStat> STAT_DEF_GoalsAllowedStat = null;
    private static StatDef<HockeyPlayerStat> STAT_DEF_PointsStat = null;
    private static StatDef<HockeyPlayerStat> STAT_DEF_GamesStat = null;
    private static StatDef<HockeyPlayerStat> STAT_DEF_PlusMinusStat = null;
    private static StatDef<HockeyPlayerStat> STAT_DEF_AssistsStat = null;
    private static StatDef<HockeyPlayerStat> STAT_DEF_GoalsStat = null;
    private static StatDef<HockeyPlayerStat> STAT_DEF_SavesStat = null;
    private static StatDef<HockeyPlayerStat> STAT_DEF_SavePercentStat = null;
    private static StatDef<HockeyPlayerStat> STAT_DEF_TimeOnIceStat = null;
    private static StatDef<HockeyPlayerStat> STAT_DEF_PenaltyMinutesStat = null;
    private static StatDef<HockeyPlayerStat> STAT_DEF_WinsStat = null;
    private static StatDef<HockeyPlayerStat> STAT_DEF_LossesStat = null;
    private static StatDef<HockeyPlayerStat> STAT_DEF_ShutoutsStat = null;
    private static StatDef<HockeyPlayerStat> STAT_DEF_GoalsAgainstAverageStat = null;
    private static StatDef<HockeyPlayerStat> STAT_DEF_PowerPlayGoalsStat = null;
    private static StatDef<HockeyPlayerStat> STAT_DEF_PowerPlayAssistsStat = null;
    private static StatDef<HockeyPlayerStat> STAT_DEF_ShortHandedGoalsStat = null;
    private static StatDef<HockeyPlayerStat> STAT_DEF_ShortHandedAssistsStat = null;

    /**
     * Each list stays null until its getter's first call builds it, and that getter caches it from
     * then on.
     */
    private static List<StatHeaderDef<HockeyPlayerStat>> SKATER_SEASON_STAT_DEFS = null;
    private static List<StatHeaderDef<HockeyPlayerStat>> SKATER_SEASON_STAT_DEFS2 = null;
    private static List<StatHeaderDef<HockeyPlayerStat>> GOALIE_SEASON_STAT_DEFS = null;
    private static List<StatHeaderDef<HockeyPlayerStat>> GOALIE_SEASON_STAT_DEFS2 = null;

    /**
     * Compares against HockeyGoaltendingStats, so any other value, including HockeyPlayerStats,
     * counts as a skater. xsiType must be set before this call.
     */
    public boolean isGoalie(){
        return (xsiType.equals(XsiType.HockeyGoaltendingStats));
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
