/*
 * Holds one player's rushing, receiving and fumble totals and builds the columns that render them
 * as text. Each static Function casts its input to this class and turns one stat into a string,
 * and each StatDef pairs a Function with an abbreviated and a full string resource.
 * getGameStatsList is the single public entry point: it runs initialize, which must create the
 * Functions before the StatDefs, then caches two groups, receiving plus fumbles and rushing. All
 * of this state is static, shared by every instance, built once and then reused.
 */
package com.yahoo.citizen.vdata.data.football;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.StatDef;
import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FootballPlayerStatsRunnerReceiverXMVO extends FootballPlayerStatsXMVO {
    /**
     * Guards the one-time build of the Functions and StatDefs. It is set only after both steps
     * finish, so a call that throws partway leaves it false and the next call rebuilds everything.
     */
    private static AtomicBoolean initialized = new AtomicBoolean();

    /**
     * Each FUNCTION field starts null and is assigned in initializeFunctions. Its paired STAT
     * field captures the Function object when the StatDef is constructed, so the Functions must be
     * built first.
     */
    private static       Function<FootballPlayerStatsXMVO, String> FUNCTION_Receiving_Receptions    = null;
    private static       StatDef<FootballPlayerStatsXMVO>         STAT_Receiving_Receptions;
    private static       Function<FootballPlayerStatsXMVO, String> FUNCTION_Receiving_Yards        = null;
    private static       StatDef<FootballPlayerStatsXMVO>         STAT_Receiving_Yards;
    private static       Function<FootballPlayerStatsXMVO, String> FUNCTION_Receiving_Avg          = null;
    private static       StatDef<FootballPlayerStatsXMVO>         STAT_Receiving_Avg;
    private static       Function<FootballPlayerStatsXMVO, String> FUNCTION_Receiving_TDs          = null;
    private static       StatDef<FootballPlayerStatsXMVO>         STAT_Receiving_TDs;
    private static       Function<FootballPlayerStatsXMVO, String> FUNCTION_Receiving_Long         = null;
    private static       StatDef<FootballPlayerStatsXMVO>         STAT_Receiving_Long;
    private static       Function<FootballPlayerStatsXMVO, String> FUNCTION_Fumbles                = null;
    private static       StatDef<FootballPlayerStatsXMVO>         STAT_Fumbles;
    private static       Function<FootballPlayerStatsXMVO, String> FUNCTION_Rushing_Attempts       = null;
    private static       StatDef<FootballPlayerStatsXMVO>         STAT_Rushing_Attempts;
    private static       Function<FootballPlayerStatsXMVO, String> FUNCTION_Rushing_Yards          = null;
    private static       StatDef<FootballPlayerStatsXMVO>         STAT_Rushing_Yards;
    private static       Function<FootballPlayerStatsXMVO, String> FUNCTION_Rushing_Avg            = null;
    private static       StatDef<FootballPlayerStatsXMVO>         STAT_Rushing_Avg;
    private static       Function<FootballPlayerStatsXMVO, String> FUNCTION_Rushing_TDs            = null;
    private static       StatDef<FootballPlayerStatsXMVO>         STAT_Rushing_TDs;
    private static       Function<FootballPlayerStatsXMVO, String> FUNCTION_Rushing_Long           = null;
    private static       StatDef<FootballPlayerStatsXMVO>         STAT_Rushing_Long;

    /**
     * Lazily filled caches. Once a list is built it is returned unchanged on later calls, so it
     * holds whatever StatDef values existed at that moment.
     */
    private static List<? extends StatDef<FootballPlayerStatsXMVO>> STAT_DEFS = null;
    private static List<? extends StatDef<FootballPlayerStatsXMVO>> STAT_DEFS2 = null;
    private static List<List<? extends StatDef<FootballPlayerStatsXMVO>>> GAME_STATS_LIST = null;

    /**
     * Boxed so a stat missing from the data stays null. No setters exist: values arrive through
     * the Gson deserializer in FootballPlayerStatsXMVO, which maps the FootballRunnerReceiverStats
     * type to this class.
     */
    private Integer rushingAttempts;
    private Integer rushingYards;
    private Integer rushingTDs;
    private Integer rushingLong;
    private Integer receptions;
    private Integer receivingYards;
    private Integer receivingTDs;
    private Integer receivingLong;
    private Integer fumbles;

    public Integer getRushingAttempts() {
        return rushingAttempts;
    }


    public Integer  getRushingYards() {
        return rushingYards;
    }


    public Integer  getRushingTDs() {
        return rushingTDs;
    }


    public Integer getRushingLong() {
        return rushingLong;
    }


    public Integer getReceptions() {
        return receptions;
    }


    public Integer getReceivingYards() {
        return receivingYards;
    }


    public Integer getReceivingTDs() {
        return receivingTDs;
    }


    public Integer getReceivingLong() {
        return receivingLong;
    }


    public Integer getFumbles() {
        return fumbles;
    }


    /**
     * Lists only this class's nine stat fields; inherited fields such as played and gamesPlayed
     * are not included.
     */
    @Override
    public String toString() {
        return "FootballPlayerStatsRunnerReceiverXMVO [rushingAttempts=" + rushingAttempts + ", rushingYards=" + rushingYards + ", rushingTDs="
                + rushingTDs + ", rushingLong=" + rushingLong + ", receptions=" + receptions + ", receivingYards=" + receivingYards + ", receivingTDs="
                + receivingTDs + ", receivingLong=" + receivingLong + ", fumbles=" + fumbles + "]";
    }


    /**
     * Creates all eleven column Functions. Each one casts its argument to this class, so they must
     * only be applied to runner/receiver stats; any other FootballPlayerStatsXMVO subtype throws
     * ClassCastException. Receptions, fumbles and rushing attempts are printed as they are, while
     * the other receiving and rushing columns are guarded by the reception or attempt count.
     */
    private static void initializeFunctions() {
        // Unlike the other receiving columns, receptions has no guard, so a zero count goes
        // straight to the Formatter call like any other value.
        FUNCTION_Receiving_Receptions = new Function<FootballPlayerStatsXMVO, String>() {
            public String apply(FootballPlayerStatsXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(((FootballPlayerStatsRunnerReceiverXMVO) in).getReceptions());
            }
        };
        FUNCTION_Receiving_Yards = new Function<FootballPlayerStatsXMVO, String>() {
            public String apply(FootballPlayerStatsXMVO in) {
                FootballPlayerStatsRunnerReceiverXMVO stats = (FootballPlayerStatsRunnerReceiverXMVO) in;
                // Receptions is checked for null before comparing to 0, which unboxes it. With
                // zero or missing receptions the column shows a dash instead of yards.
                return (stats.getReceptions() == null || stats.getReceptions() == 0) ? "-" : Formatter.getStringFromIntegerDefaultDash(stats.getReceivingYards());
            }
        };
        FUNCTION_Receiving_Avg = new Function<FootballPlayerStatsXMVO, String>() {
            public String apply(FootballPlayerStatsXMVO in) {
                FootballPlayerStatsRunnerReceiverXMVO receiver = (FootballPlayerStatsRunnerReceiverXMVO) in;
                // The guard also keeps the division from running with a zero or missing divisor.
                // Example: 45 receiving yards on 4 receptions passes 11.25f to
                // getNumberStringWithPrecision with precision 1, while 0 receptions returns a dash
                // before any division.
                return (receiver.getReceptions() == null || receiver.getReceptions() == 0) ? "-" :
                       StrUtl.getNumberStringWithPrecision((float) receiver.getReceivingYards() / (float) receiver.getReceptions(), 1, true);
            }
        };
        // Touchdowns and long gain follow the same receptions rule, so a player with 0 receptions
        // shows a dash rather than 0 in these columns.
        FUNCTION_Receiving_TDs = new Function<FootballPlayerStatsXMVO, String>() {
            public String apply(FootballPlayerStatsXMVO in) {
                FootballPlayerStatsRunnerReceiverXMVO stats = (FootballPlayerStatsRunnerReceiverXMVO) in;
                return (stats.getReceptions() == null || stats.getReceptions() == 0) ? "-" : Formatter.getStringFromIntegerDefaultDash(stats.getReceivingTDs());
            }
        };
        FUNCTION_Receiving_Long = new Function<FootballPlayerStatsXMVO, String>() {
            public String apply(FootballPlayerStatsXMVO in) {
                FootballPlayerStatsRunnerReceiverXMVO stats = (FootballPlayerStatsRunnerReceiverXMVO) in;
                return (stats.getReceptions() == null || stats.getReceptions() == 0) ? "-" : Formatter.getStringFromIntegerDefaultDash(stats.getReceivingLong());
            }
        };
        // Fumbles has no guard, since it does not depend on receptions or attempts.
        FUNCTION_Fumbles = new Function<FootballPlayerStatsXMVO, String>() {
            public String apply(FootballPlayerStatsXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(((FootballPlayerStatsRunnerReceiverXMVO) in).getFumbles());
            }
        };
        // Rushing attempts is printed without a guard; it is itself the count that the rushing
        // columns below test.
        FUNCTION_Rushing_Attempts = new Function<FootballPlayerStatsXMVO, String>() {
            public String apply(FootballPlayerStatsXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(((FootballPlayerStatsRunnerReceiverXMVO)in).getRushingAttempts());
            }
        };
        FUNCTION_Rushing_Yards = new Function<FootballPlayerStatsXMVO, String>() {
            public String apply(FootballPlayerStatsXMVO in) {
                FootballPlayerStatsRunnerReceiverXMVO stats = (FootballPlayerStatsRunnerReceiverXMVO) in;
                // The rushing columns follow the same rule keyed on rushing attempts, which may
                // be null.
                return (stats.getRushingAttempts() == null || stats.getRushingAttempts() == 0) ? "-" : Formatter.getStringFromIntegerDefaultDash(stats.getRushingYards());
            }
        };
        FUNCTION_Rushing_Avg = new Function<FootballPlayerStatsXMVO, String>() {
            public String apply(FootballPlayerStatsXMVO in) {
                FootballPlayerStatsRunnerReceiverXMVO runner = (FootballPlayerStatsRunnerReceiverXMVO) in;
                // Divides yards by attempts as floats. Example: 37 yards on 8 carries gives
                // 4.625f, passed with precision 1, while 0 or null attempts returns a dash with no
                // division.
                return (runner.getRushingAttempts() == null || runner.getRushingAttempts() == 0) ? "-" :
                       StrUtl.getNumberStringWithPrecision((float) runner.getRushingYards() / (float) runner.getRushingAttempts(), 1, true);
            }
        };
        // Touchdowns and long follow the same attempts rule, so 0 attempts shows a dash even if a
        // rushing TD or long value is present.
        FUNCTION_Rushing_TDs = new Function<FootballPlayerStatsXMVO, String>() {
            public String apply(FootballPlayerStatsXMVO in) {
                FootballPlayerStatsRunnerReceiverXMVO stats = (FootballPlayerStatsRunnerReceiverXMVO) in;
                return (stats.getRushingAttempts() == null || stats.getRushingAttempts() == 0) ? "-" : Formatter.getStringFromIntegerDefaultDash(stats.getRushingTDs());
            }
        };
        FUNCTION_Rushing_Long = new Function<FootballPlayerStatsXMVO, String>() {
            public String apply(FootballPlayerStatsXMVO in) {
                FootballPlayerStatsRunnerReceiverXMVO stats = (FootballPlayerStatsRunnerReceiverXMVO) in;
                return (stats.getRushingAttempts() == null || stats.getRushingAttempts() == 0) ? "-" : Formatter.getStringFromIntegerDefaultDash(stats.getRushingLong());
            }
        };
    }

    /**
     * Wraps each Function in a StatDef with an abbreviated and a full label resource. This must
     * run after initializeFunctions, because each StatDef receives the current FUNCTION field
     * value; run earlier, every StatDef would hold null. The receiving and rushing columns share
     * the yards, average, touchdown and long abbreviations and differ only in the full label.
     */
    private static void initializeStatDefs() {
        STAT_Receiving_Receptions = new StatDef<FootballPlayerStatsXMVO>(R.string.receptions_abbrev, R.string.receptions, FUNCTION_Receiving_Receptions);
        STAT_Receiving_Yards = new StatDef<FootballPlayerStatsXMVO>(R.string.yards_abbrev, R.string.rec_yds, FUNCTION_Receiving_Yards);
        STAT_Receiving_Avg = new StatDef<FootballPlayerStatsXMVO>(R.string.avg_abbrev, R.string.rec_avg, FUNCTION_Receiving_Avg);
        STAT_Receiving_TDs = new StatDef<FootballPlayerStatsXMVO>(R.string.touchdowns_abbrev, R.string.rec_td, FUNCTION_Receiving_TDs);
        STAT_Receiving_Long = new StatDef<FootballPlayerStatsXMVO>(R.string.longest_abbrev, R.string.rec_lng, FUNCTION_Receiving_Long);
        STAT_Fumbles = new StatDef<FootballPlayerStatsXMVO>(R.string.fumbles_abbrev, R.string.fumbles, FUNCTION_Fumbles);
        STAT_Rushing_Attempts = new StatDef<FootballPlayerStatsXMVO>(R.string.rush_abbrev, R.string.rush_att, FUNCTION_Rushing_Attempts);
        STAT_Rushing_Yards = new StatDef<FootballPlayerStatsXMVO>(R.string.yards_abbrev, R.string.rushing_yards, FUNCTION_Rushing_Yards);
        STAT_Rushing_Avg = new StatDef<FootballPlayerStatsXMVO>(R.string.avg_abbrev, R.string.yds_carry, FUNCTION_Rushing_Avg);
        STAT_Rushing_TDs = new StatDef<FootballPlayerStatsXMVO>(R.string.touchdowns_abbrev, R.string.rush_td, FUNCTION_Rushing_TDs);
        STAT_Rushing_Long = new StatDef<FootballPlayerStatsXMVO>(R.string.longest_abbrev, R.string.rush_lng, FUNCTION_Rushing_Long);
    }


    /**
     * Builds the first group: five receiving columns followed by fumbles, in display order. It is
     * only reached through getGameStatsList after initialize, because a call before the StatDefs
     * exist would cache a list of null entries.
     */
    private static List<? extends StatDef<FootballPlayerStatsXMVO>> getStatDefs() {
        if (STAT_DEFS == null) {
            STAT_DEFS = Lists.newArrayList(new StatDef[]{
                    STAT_Receiving_Receptions,
                    STAT_Receiving_Yards,
                    STAT_Receiving_Avg,
                    STAT_Receiving_TDs,
                    STAT_Receiving_Long,
                    STAT_Fumbles
            });
        }
        return STAT_DEFS;
    }


    /**
     * Builds the second group: the five rushing columns in display order, with the same caching
     * and precondition as getStatDefs.
     */
    private static List<? extends StatDef<FootballPlayerStatsXMVO>> getStatDefs2() {
        if (STAT_DEFS2 == null) {
            STAT_DEFS2 = Lists.newArrayList(new StatDef[]{
                    STAT_Rushing_Attempts,
                    STAT_Rushing_Yards,
                    STAT_Rushing_Avg,
                    STAT_Rushing_TDs,
                    STAT_Rushing_Long
            });
        }
        return STAT_DEFS2;
    }


    /**
     * Returns the receiving/fumbles group at index 0 and the rushing group at index 1. initialize
     * runs first on every call so the StatDefs exist before either group is cached; the outer list
     * is then built once, and the same list object is returned afterwards.
     */
    public static List<List<? extends StatDef<FootballPlayerStatsXMVO>>> getGameStatsList() {
        initialize();
        if (GAME_STATS_LIST == null) {
            GAME_STATS_LIST = Lists.newArrayList(new List[]{getStatDefs(), getStatDefs2()});
        }
        return GAME_STATS_LIST;
    }


    /**
     * Runs the two build steps in the required order, Functions then StatDefs, and sets the flag
     * only afterwards. Once the flag is set, later calls do nothing.
     */
    private static void initialize() {
        if (!initialized.get()) {
            initializeFunctions();
            initializeStatDefs();
            initialized.set(true);
        }
    }
}
