/*
 * Holds one player's punting totals and builds the static column definitions used to show them in
 * a game stats table. Each column is a Function that casts its input to this class and formats one
 * field, wrapped in a StatDef with header and label string resources. getGameStatsList is the
 * public entry point. It runs initialize, which builds the functions and then the stat defs once,
 * and then wraps the six-column list from getStatDefs as the only group in a read-only outer list.
 * All of this state is static and cached after first use.
 */
package com.yahoo.citizen.vdata.data.football;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.vdata.data.StatDef;
import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.collect.Lists;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FootballPlayerStatsPuntingXMVO extends FootballPlayerStatsXMVO  {
    /**
     * Marks that the static functions and stat defs have been built; initialize checks it so they
     * are built only once.
     */
    private static AtomicBoolean initialized = new AtomicBoolean();

    // Functions
    private static Function<FootballPlayerStatsXMVO, String> FUNCTION_Punting_Punts = null;
    /**
     * These functions are typed on the base class, so each one casts its input to this class
     * before reading a field.
     */
    private static Function<FootballPlayerStatsXMVO, String> FUNCTION_Punting_AverageYards = null;
    private static Function<FootballPlayerStatsXMVO, String> FUNCTION_Punting_Longest = null;
    private static Function<FootballPlayerStatsXMVO, String> FUNCTION_Punting_Touchbacks = null;
    private static Function<FootballPlayerStatsXMVO, String> FUNCTION_Punting_In20 = null;
    private static Function<FootballPlayerStatsXMVO, String> FUNCTION_Punting_Blocked = null;

    // Stat Defs
    private static StatDef<FootballPlayerStatsXMVO> STAT_Punting_Punts = null;
    private static StatDef<FootballPlayerStatsXMVO> STAT_Punting_AverageYards = null;
    private static StatDef<FootballPlayerStatsXMVO> STAT_Punting_Longest = null;
    private static StatDef<FootballPlayerStatsXMVO> STAT_Punting_Touchbacks = null;
    private static StatDef<FootballPlayerStatsXMVO> STAT_Punting_In20 = null;
    private static StatDef<FootballPlayerStatsXMVO> STAT_Punting_Blocked = null;
    /**
     * Cached six-column list returned by getStatDefs; its order, not the field order here, sets
     * the column order.
     */
    private static List<? extends StatDef<FootballPlayerStatsXMVO>> STAT_DEFS = null;

    /**
     * Cached outer list of column groups, built by getGameStatsList with a single group, the
     * STAT_DEFS list.
     */
    private static List<List<? extends StatDef<FootballPlayerStatsXMVO>>> GAME_STATS_LIST = null;

    private Integer punts;
    /**
     * The average is held as a String, not a number, so its column formats it with
     * getStringFromStringDefaultDash instead of the integer formatter.
     */
    private String puntAvg;
    private Integer puntLong;
    private Integer puntTouchbacks;
    private Integer puntInside20;
    private Integer puntYards;
    private Integer puntBlocked;

    public Integer getPunts() {
        return punts;
    }

    public String getPuntAvg() {
        return puntAvg;
    }

    public Integer getPuntLong() {
        return puntLong;
    }

    public Integer getPuntTouchbacks() {
        return puntTouchbacks;
    }

    public Integer getPuntInside20() {
        return puntInside20;
    }

    public Integer getPuntYards() {
        return puntYards;
    }

    public Integer getBlocked() {
        return puntBlocked;
    }

    @Override
    public String toString() {
        // Lists all seven data fields in declaration order.
        return "FootballPlayerStatsPuntingXMVO [punts=" + punts + ", puntAvg=" + puntAvg
                + ", puntLong=" + puntLong + ", puntTouchbacks=" + puntTouchbacks
                + ", puntInside20=" + puntInside20 + ", puntYards=" + puntYards
                + ", puntBlocked=" + puntBlocked + "]";
    }

    /**
     * Initialize the stat value functions.
     */
    private static void initializeFunctions() {
        FUNCTION_Punting_Punts = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO input) {
                // The cast requires callers to pass only FootballPlayerStatsPuntingXMVO instances.
                // Any other subtype throws ClassCastException here and in every function below.
                return Formatter
                        .getStringFromIntegerDefaultDash(((FootballPlayerStatsPuntingXMVO) input)
                                .getPunts());
            }
        };
        FUNCTION_Punting_AverageYards = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO input) {
                return Formatter
                        .getStringFromStringDefaultDash(((FootballPlayerStatsPuntingXMVO) input)
                                .getPuntAvg());
            }
        };
        FUNCTION_Punting_Longest = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO input) {
                return Formatter
                        .getStringFromIntegerDefaultDash(((FootballPlayerStatsPuntingXMVO) input)
                                .getPuntLong());
            }
        };
        FUNCTION_Punting_Touchbacks = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO input) {
                return Formatter
                        .getStringFromIntegerDefaultDash(((FootballPlayerStatsPuntingXMVO) input)
                                .getPuntTouchbacks());
            }
        };
        FUNCTION_Punting_In20 = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO input) {
                return Formatter
                        .getStringFromIntegerDefaultDash(((FootballPlayerStatsPuntingXMVO) input)
                                .getPuntInside20());
            }
        };
        FUNCTION_Punting_Blocked = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO input) {
                return Formatter
                        .getStringFromIntegerDefaultDash(((FootballPlayerStatsPuntingXMVO) input)
                                .getBlocked());
            }
        };
    }

    /**
     * Initialize the FootballPlayerStatsPuntingXMVO StatDef instances.
     */
    private static void initializeStatDefs() {
        // The Punts column uses the same string resource for both its header and its label. Unlike
        // the punt-return class, these StatDefs take no fourth argument.
        STAT_Punting_Punts = new StatDef<FootballPlayerStatsXMVO>(R.string.punts, R.string.punts,
                FUNCTION_Punting_Punts);
        STAT_Punting_AverageYards = new StatDef<FootballPlayerStatsXMVO>(R.string.avg_abbrev,
                R.string.punt_avg, FUNCTION_Punting_AverageYards);
        STAT_Punting_Longest = new StatDef<FootballPlayerStatsXMVO>(R.string.longest_abbrev,
                R.string.long_punt, FUNCTION_Punting_Longest);
        STAT_Punting_Touchbacks = new StatDef<FootballPlayerStatsXMVO>(R.string.touchbacks_abbrev,
                R.string.touchbacks, FUNCTION_Punting_Touchbacks);
        STAT_Punting_In20 = new StatDef<FootballPlayerStatsXMVO>(R.string.inside_twenty_abbrev,
                R.string.inside_twenty, FUNCTION_Punting_In20);
        STAT_Punting_Blocked = new StatDef<FootballPlayerStatsXMVO>(R.string.blocks_abbrev,
                R.string.punt_blocked, FUNCTION_Punting_Blocked);
    }

    /**
     * Initialize the functions and stat defs once.
     */
    private static void initialize() {
        // Functions must exist before initializeStatDefs runs, since each StatDef is handed the
        // current value of its function field; in the other order every column would carry null.
        if (!initialized.get()) {
            initializeFunctions();
            initializeStatDefs();

            initialized.set(true);
        }
    }

    /**
     * Does not call initialize itself, so it must only run after initialize; getGameStatsList
     * ensures this. Called first, it would cache a list of six nulls for good.
     */
    private static List<? extends StatDef<FootballPlayerStatsXMVO>> getStatDefs() {
        if (null == STAT_DEFS) {
            // Column order is punts, average, longest, blocked, inside 20, touchbacks, which
            // differs from the order in which the stat defs are built.
            STAT_DEFS = Lists.newArrayList(STAT_Punting_Punts, STAT_Punting_AverageYards,
                    STAT_Punting_Longest, STAT_Punting_Blocked, STAT_Punting_In20,
                    STAT_Punting_Touchbacks);
        }
        return STAT_DEFS;
    }

    public static List<List<? extends StatDef<FootballPlayerStatsXMVO>>> getGameStatsList() {
        initialize();
        // Built on the first call only; later calls return the same cached list.
        if (null == GAME_STATS_LIST) {
            List<List<? extends StatDef<FootballPlayerStatsXMVO>>> tmpList = Lists.newArrayList();
            tmpList.add(getStatDefs());
            // Only the outer list is read-only. The inner list is the modifiable STAT_DEFS list
            // from getStatDefs, shared with that cache.
            GAME_STATS_LIST = Collections.unmodifiableList(tmpList);
        }
        return GAME_STATS_LIST;
    }
}
