/*
 * Models a passer's game line, holding nullable passing, rushing, sack and fumble counts plus a
 * BigDecimal rating, and defines how those numbers become table columns. Static functions convert
 * an instance into display text, and StatDefs pair each function with header and label string
 * resources. getGameStatsList is the only public entry point and the only caller of initialize. It
 * builds the functions, then the StatDefs, then caches two seven-column groups: passing first,
 * then rushing with fumbles and sacks. The functions are typed on the base FootballPlayerStatsXMVO
 * so they fit StatDef<FootballPlayerStatsXMVO>, and each one casts its argument back to this
 * class.
 */
package com.yahoo.citizen.vdata.data.football;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.StatDef;
import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.collect.Lists;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FootballPlayerStatsPasserXMVO extends FootballPlayerStatsXMVO {
    /**
     * Guards the one-time build of the functions and StatDefs, and is set only after both steps
     * complete, so a throw midway leaves it false for a retry.
     */
    private static AtomicBoolean initialized = new AtomicBoolean();
    /**
     * Every public FUNCTION_ and STAT_ field stays null until getGameStatsList has run initialize,
     * so code that reads these fields directly before then gets null.
     */
    public static Function<FootballPlayerStatsXMVO, String> FUNCTION_Passer_PassingCompletions = null;
    public static StatDef<FootballPlayerStatsXMVO> STAT_Passer_PassingCompletions = null;
    public static Function<FootballPlayerStatsXMVO, String> FUNCTION_Passer_PassingAttempts = null;
    public static StatDef<FootballPlayerStatsXMVO> STAT_Passer_PassingAttempts = null;
    public static Function<FootballPlayerStatsXMVO, String> FUNCTION_Passer_CompletionPercent = null;
    public static StatDef<FootballPlayerStatsXMVO> STAT_Passer_CompletionPercent = null;
    public static Function<FootballPlayerStatsXMVO, String> FUNCTION_Passer_PassingYards = null;
    public static StatDef<FootballPlayerStatsXMVO> STAT_Passer_PassingYards = null;
    public static Function<FootballPlayerStatsXMVO, String> FUNCTION_Passer_PassingTds = null;
    public static StatDef<FootballPlayerStatsXMVO> STAT_Passer_PassingTds = null;
    public static Function<FootballPlayerStatsXMVO, String> FUNCTION_Passer_PassingInts = null;
    public static StatDef<FootballPlayerStatsXMVO> STAT_Passer_PassingInts = null;
    public static Function<FootballPlayerStatsXMVO, String> FUNCTION_Passer_PassingRating = null;
    public static StatDef<FootballPlayerStatsXMVO> STAT_Passer_PassingRating = null;
    public static Function<FootballPlayerStatsXMVO, String> FUNCTION_Passer_RushingAttempts = null;
    public static StatDef<FootballPlayerStatsXMVO> STAT_Passer_RushingAttempts = null;
    public static Function<FootballPlayerStatsXMVO, String> FUNCTION_Passer_RushingYards = null;
    public static StatDef<FootballPlayerStatsXMVO> STAT_Passer_RushingYards = null;
    public static Function<FootballPlayerStatsXMVO, String> FUNCTION_Passer_RushingAvg = null;
    public static StatDef<FootballPlayerStatsXMVO> STAT_Passer_RushingAvg = null;
    public static Function<FootballPlayerStatsXMVO, String> FUNCTION_Passer_RushingTds = null;
    public static StatDef<FootballPlayerStatsXMVO> STAT_Passer_RushingTds = null;
    public static Function<FootballPlayerStatsXMVO, String> FUNCTION_Passer_RushingLong = null;
    public static StatDef<FootballPlayerStatsXMVO> STAT_Passer_RushingLong = null;
    public static Function<FootballPlayerStatsXMVO, String> FUNCTION_Passer_Fumbles = null;
    public static StatDef<FootballPlayerStatsXMVO> STAT_Passer_Fumbles = null;
    public static Function<FootballPlayerStatsXMVO, String> FUNCTION_Passer_Sacks = null;
    public static StatDef<FootballPlayerStatsXMVO> STAT_Passer_Sacks = null;

    // Overall lists of stat definitions
    private static List<? extends StatDef<FootballPlayerStatsXMVO>> STAT_DEFS = null;
    /**
     * Holds the second column group (rushing, fumbles, sacks); STAT_DEFS holds the passing group.
     */
    private static List<? extends StatDef<FootballPlayerStatsXMVO>> STAT_DEFS2 = null;
    /**
     * Holds the two groups in display order, passing first and rushing second.
     */
    private static List<List<? extends StatDef<FootballPlayerStatsXMVO>>> GAME_STATS_LIST = null;
    private Integer passingCompletions;
    private Integer passingAttempts;
    private Integer passingYards;
    private Integer passingTds;
    private Integer passingInts;
    private Integer passingLong;
    /**
     * Rating is the only non-integer stat, so its column uses the BigDecimal formatter instead of
     * the Integer one.
     */
    private BigDecimal passingRating;
    private Integer rushingAttempts;
    private Integer rushingYards;
    private Integer rushingTds;
    private Integer rushingLong;
    private Integer passesDeflected;
    private Integer sacks;
    private Integer sackYardsLost;
    private Integer fumbles;

    // ==========================================================================================
    // Accessors
    // ==========================================================================================

    public Integer getPassingCompletions() {
        return passingCompletions;
    }

    public Integer getPassingAttempts() {
        return passingAttempts;
    }

    public Integer getPassingYards() {
        return passingYards;
    }

    public Integer getPassingTds() {
        return passingTds;
    }

    public Integer getPassingInts() {
        return passingInts;
    }

    public Integer getPassingLong() {
        return passingLong;
    }

    public BigDecimal getPassingRating() {
        return passingRating;
    }

    public Integer getPassesDeflected() {
        return passesDeflected;
    }

    public Integer getSacks() {
        return sacks;
    }

    public Integer getSackYardsLost() {
        return sackYardsLost;
    }

    public Integer getRushingAttempts() {
        return rushingAttempts;
    }

    public Integer getRushingYards() {
        return rushingYards;
    }

    public Integer getRushingTds() {
        return rushingTds;
    }

    public Integer getRushingLong() {
        return rushingLong;
    }

    public Integer getFumbles() {
        return fumbles;
    }

    @Override
    public String toString() {
        // Concatenating a null Integer or BigDecimal prints "null", so absent stats read as "null"
        // here rather than as the dash the columns use.
        return "FootballPlayerStatsPasserXMVO [passingCompletions=" + passingCompletions + ", passingAttempts="
                + passingAttempts + ", passingYards=" + passingYards + ", passingTds=" + passingTds + ", passingInts="
                + passingInts + ", passingLong=" + passingLong + ", passingRating=" + passingRating
                + ", passesDeflected=" + passesDeflected + ", sacks=" + sacks + ", sackYardsLost=" + sackYardsLost
                + ", rushingAttempts=" + rushingAttempts + ", rushingYards=" + rushingYards + ", rushingTds="
                + rushingTds + ", rushingLong=" + rushingLong + ", fumbles=" + fumbles + "]";
    }

    // ==========================================================================================
    // Functions
    // ==========================================================================================

    private static void initializeFunctions() {
        // Every function casts its argument to FootballPlayerStatsPasserXMVO. Passing any other
        // FootballPlayerStatsXMVO subclass throws ClassCastException, so these StatDefs only work
        // on passer rows.
        FUNCTION_Passer_PassingCompletions = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO in) {
                return Formatter
                        .getStringFromIntegerDefaultDash(((FootballPlayerStatsPasserXMVO) in).getPassingCompletions());
            }
        };

        FUNCTION_Passer_PassingAttempts = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO in) {
                return Formatter
                        .getStringFromIntegerDefaultDash(((FootballPlayerStatsPasserXMVO) in).getPassingAttempts());
            }
        };

        // Completions are the numerator and attempts the denominator. There is no local guard, so
        // null or zero attempts are handled inside StrUtl.getPercentString.
        FUNCTION_Passer_CompletionPercent = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO in) {
                FootballPlayerStatsPasserXMVO passer = (FootballPlayerStatsPasserXMVO) in;
                return StrUtl.getPercentString(passer.getPassingCompletions(), passer.getPassingAttempts(), 1);
            }
        };

        FUNCTION_Passer_PassingYards = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(((FootballPlayerStatsPasserXMVO) in).getPassingYards());
            }
        };

        FUNCTION_Passer_PassingTds = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(((FootballPlayerStatsPasserXMVO) in).getPassingTds());
            }
        };

        FUNCTION_Passer_PassingInts = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(((FootballPlayerStatsPasserXMVO) in).getPassingInts());
            }
        };

        FUNCTION_Passer_PassingRating = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO in) {
                FootballPlayerStatsPasserXMVO stat = (FootballPlayerStatsPasserXMVO) in;
                return Formatter.getStringFromBigDecimalDefaultDash(stat.getPassingRating());
            }
        };

        FUNCTION_Passer_RushingAttempts = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO in) {
                return Formatter
                        .getStringFromIntegerDefaultDash(((FootballPlayerStatsPasserXMVO) in).getRushingAttempts());
            }
        };

        // Counts such as attempts and touchdowns fall straight to the formatter, but rushing yards
        // depend on the attempt count as well.
        FUNCTION_Passer_RushingYards = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO in) {
                FootballPlayerStatsPasserXMVO stat = (FootballPlayerStatsPasserXMVO) in;
                // Rushing yards show a dash when there were no rushes or the count is absent. The
                // same holds for the average, touchdown and long columns.
                return stat.getRushingAttempts() == null || stat.getRushingAttempts() == 0 ? "-" : Formatter
                        .getStringFromIntegerDefaultDash(stat.getRushingYards());
            }
        };

        // Falls back to "-" when attempts are null or 0, or when yards are null. Because those
        // checks run first, the unboxing on the division line never meets null or a zero divisor.
        FUNCTION_Passer_RushingAvg = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO in) {
                String s;
                FootballPlayerStatsPasserXMVO passer = (FootballPlayerStatsPasserXMVO) in;
                if (passer.getRushingAttempts() == null || passer.getRushingAttempts() == 0
                        || passer.getRushingYards() == null) {
                    s = "-";
                } else {
                    // Both operands are cast to float, so 45 yards on 10 attempts gives 4.5
                    // instead of the integer result 4, and -3 yards on 2 attempts gives -1.5.
                    float avg = (float) passer.getRushingYards() / (float) passer.getRushingAttempts();
                    s = StrUtl.getNumberStringWithPrecision(avg, 1, true);
                }
                return s;
            }
        };

        FUNCTION_Passer_RushingTds = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO in) {
                FootballPlayerStatsPasserXMVO stat = (FootballPlayerStatsPasserXMVO) in;
                // Uses the same rule as rushing yards, so 0 attempts with 1 rushing touchdown
                // still shows "-".
                return stat.getRushingAttempts() == null || stat.getRushingAttempts() == 0 ? "-" : Formatter
                        .getStringFromIntegerDefaultDash(stat.getRushingTds());
            }
        };

        FUNCTION_Passer_RushingLong = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO in) {
                FootballPlayerStatsPasserXMVO passer = (FootballPlayerStatsPasserXMVO) in;
                // The guard reads the passer variable and the formatter call casts in again; both
                // refer to the same object.
                return passer.getRushingAttempts() == null || passer.getRushingAttempts() == 0 ? "-" : Formatter
                        .getStringFromIntegerDefaultDash(((FootballPlayerStatsPasserXMVO) in).getRushingLong());
            }
        };

        // Fumbles and sacks have no attempts guard, so a passer with no rushes still shows these
        // counts in the rushing group.
        FUNCTION_Passer_Fumbles = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO in) {
                FootballPlayerStatsPasserXMVO passer = (FootballPlayerStatsPasserXMVO) in;
                return Formatter.getStringFromIntegerDefaultDash(passer.getFumbles());
            }
        };

        FUNCTION_Passer_Sacks = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(((FootballPlayerStatsPasserXMVO) in).getSacks());
            }
        };
    }

    // ==========================================================================================
    // Stat Definition Initialization
    // ==========================================================================================

    private static void initializeStatDefs() {
        // The passer StatDefs use the three-argument constructor, so unlike the kick-return
        // columns they pass no fourth string.
        STAT_Passer_PassingCompletions = new StatDef<FootballPlayerStatsXMVO>(R.string.completions_abbrev,
                R.string.completions, FUNCTION_Passer_PassingCompletions);
        STAT_Passer_PassingAttempts = new StatDef<FootballPlayerStatsXMVO>(R.string.attempts_abbrev,
                R.string.pass_att, FUNCTION_Passer_PassingAttempts);
        STAT_Passer_CompletionPercent = new StatDef<FootballPlayerStatsXMVO>(R.string.pct_abbrev,
                R.string.complete_percent, FUNCTION_Passer_CompletionPercent);
        STAT_Passer_PassingYards = new StatDef<FootballPlayerStatsXMVO>(R.string.yards_abbrev, R.string.passing_yards,
                FUNCTION_Passer_PassingYards);
        STAT_Passer_PassingTds = new StatDef<FootballPlayerStatsXMVO>(R.string.touchdowns_abbrev, R.string.pass_td,
                FUNCTION_Passer_PassingTds);
        STAT_Passer_PassingInts = new StatDef<FootballPlayerStatsXMVO>(R.string.interceptions_abbrev,
                R.string.interceptions, FUNCTION_Passer_PassingInts);
        STAT_Passer_PassingRating = new StatDef<FootballPlayerStatsXMVO>(R.string.rating_abbrev, R.string.qbr,
                FUNCTION_Passer_PassingRating);
        STAT_Passer_RushingAttempts = new StatDef<FootballPlayerStatsXMVO>(R.string.rush_abbrev, R.string.rushes,
                FUNCTION_Passer_RushingAttempts);
        STAT_Passer_RushingYards = new StatDef<FootballPlayerStatsXMVO>(R.string.yards_abbrev, R.string.rushing_yards,
                FUNCTION_Passer_RushingYards);
        STAT_Passer_RushingAvg = new StatDef<FootballPlayerStatsXMVO>(R.string.avg_abbrev, R.string.rush_avg,
                FUNCTION_Passer_RushingAvg);
        STAT_Passer_RushingTds = new StatDef<FootballPlayerStatsXMVO>(R.string.touchdowns_abbrev, R.string.rush_td,
                FUNCTION_Passer_RushingTds);
        STAT_Passer_RushingLong = new StatDef<FootballPlayerStatsXMVO>(R.string.longest_abbrev, R.string.rush_lng,
                FUNCTION_Passer_RushingLong);
        STAT_Passer_Fumbles = new StatDef<FootballPlayerStatsXMVO>(R.string.fumbles_abbrev, R.string.fumbles,
                FUNCTION_Passer_Fumbles);
        STAT_Passer_Sacks = new StatDef<FootballPlayerStatsXMVO>(R.string.sack, R.string.sacks, FUNCTION_Passer_Sacks);
    }

    // ==========================================================================================
    // Initializer for Static Members
    // ==========================================================================================

    private static void initialize() {
        if (!initialized.get()) {
            // Functions are built before StatDefs because each StatDef is constructed with the
            // current FUNCTION_ value; in the other order every column would get a null function.
            initializeFunctions();
            initializeStatDefs();
            initialized.set(true);
        }
    }

    // ==========================================================================================
    // Stat Definition Getters
    // ==========================================================================================

    private static List<? extends StatDef<FootballPlayerStatsXMVO>> getStatDefs() {
        // This getter does not call initialize. If it ran before initialize, it would cache a list
        // of nulls, and the non-null check would keep that list forever. Only getGameStatsList
        // calls it, after initialize.
        if (STAT_DEFS == null) {
            // The passing group has seven columns: completions, attempts, completion percent,
            // yards, touchdowns, interceptions, rating.
            STAT_DEFS = Lists.newArrayList(STAT_Passer_PassingCompletions, STAT_Passer_PassingAttempts,
                    STAT_Passer_CompletionPercent, STAT_Passer_PassingYards, STAT_Passer_PassingTds,
                    STAT_Passer_PassingInts, STAT_Passer_PassingRating);
        }

        return STAT_DEFS;
    }

    private static List<? extends StatDef<FootballPlayerStatsXMVO>> getStatDefs2() {
        if (STAT_DEFS2 == null) {
            // The second group also has seven columns: rushes, rushing yards, average, touchdowns,
            // long, then fumbles and sacks.
            STAT_DEFS2 = Lists.newArrayList(STAT_Passer_RushingAttempts, STAT_Passer_RushingYards,
                    STAT_Passer_RushingAvg, STAT_Passer_RushingTds, STAT_Passer_RushingLong, STAT_Passer_Fumbles,
                    STAT_Passer_Sacks);
        }

        return STAT_DEFS2;
    }

    public static List<List<? extends StatDef<FootballPlayerStatsXMVO>>> getGameStatsList() {
        // Runs first so the two private getters below see built StatDefs rather than nulls.
        initialize();

        if (GAME_STATS_LIST == null) {
            // Built once, and the same outer list and the same inner lists are returned on every
            // call, so all callers share them.
            GAME_STATS_LIST = Lists.newArrayList(getStatDefs(), getStatDefs2());
        }

        return GAME_STATS_LIST;
    }

}
