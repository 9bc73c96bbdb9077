/*
 * Builds the ten pitching column definitions for a player's game line and returns them as two rows
 * of five through getGameStatsList, its only public method. Nine of the definitions format a
 * single value from a BaseballPlayerXMVO through Formatter, and the tenth collapses wins, losses
 * and saves into one letter. Setup follows a fixed order: the Functions first, then the StatDefs
 * that capture them, then the cached rows. All of these live in static fields that are shared by
 * every caller and built on the first call.
 */
package com.yahoo.citizen.vdata.data.mlb;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.vdata.data.StatDef;
import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BaseballPlayerPitchingStatsXMVO extends BaseballPlayerXMVO {

    /**
     * Becomes true once the Functions and StatDefs exist, which makes later initialize calls
     * no-ops.
     */
    private static AtomicBoolean initialized = new AtomicBoolean();
    /**
     * Each FUNCTION_ field feeds the STAT_ field that follows it and stays null until
     * initializeFunctions runs.
     */
    private static Function<BaseballPlayerXMVO, String> FUNCTION_Pitching_InningsPitched = null;
    private static StatDef<BaseballPlayerXMVO> STAT_Pitching_InningsPitched = null;
    private static Function<BaseballPlayerXMVO, String> FUNCTION_Pitching_Hits = null;
    private static StatDef<BaseballPlayerXMVO> STAT_Pitching_Hits = null;
    private static Function<BaseballPlayerXMVO, String> FUNCTION_Pitching_Runs = null;
    private static StatDef<BaseballPlayerXMVO> STAT_Pitching_Runs = null;
    private static Function<BaseballPlayerXMVO, String> FUNCTION_Pitching_EarnedRuns = null;
    private static StatDef<BaseballPlayerXMVO> STAT_Pitching_EarnedRuns = null;
    private static Function<BaseballPlayerXMVO, String> FUNCTION_Pitching_Walks = null;
    private static StatDef<BaseballPlayerXMVO> STAT_Pitching_Walks = null;
    private static Function<BaseballPlayerXMVO, String> FUNCTION_Pitching_Strikeouts = null;
    private static StatDef<BaseballPlayerXMVO> STAT_Pitching_Strikeouts = null;
    private static Function<BaseballPlayerXMVO, String> FUNCTION_Pitching_Homeruns = null;
    private static StatDef<BaseballPlayerXMVO> STAT_Pitching_Homeruns = null;
    private static Function<BaseballPlayerXMVO, String> FUNCTION_Pitching_PitchCount = null;
    private static StatDef<BaseballPlayerXMVO> STAT_Pitching_PitchCount = null;
    private static Function<BaseballPlayerXMVO, String> FUNCTION_Pitching_BattersFaced = null;
    private static StatDef<BaseballPlayerXMVO> STAT_Pitching_BattersFaced = null;
    private static Function<BaseballPlayerXMVO, String> FUNCTION_Pitching_WinLossSave = null;
    private static StatDef<BaseballPlayerXMVO> STAT_Pitching_WinLossSave = null;

    /**
     * First row: innings pitched, hits, runs, earned runs and walks.
     */
    private static List<? extends StatDef<BaseballPlayerXMVO>> STAT_DEFS = null;
    /**
     * Second row: strikeouts, home runs, pitch count, batters faced and the win/loss/save letter.
     */
    private static List<? extends StatDef<BaseballPlayerXMVO>> STAT_DEFS2 = null;
    /**
     * Cached pair of rows; every call after the first returns this same list object.
     */
    private static List<List<? extends StatDef<BaseballPlayerXMVO>>> GAME_STATS_LIST = null;

    /**
     * Each Function reads one getter of the player record. Hits, runs, walks, strikeouts and home
     * runs use the same getters the batting columns read; only the labels chosen in
     * initializeStatDefs differ.
     */
    private static void initializeFunctions() {
        FUNCTION_Pitching_InningsPitched = new Function<BaseballPlayerXMVO, String>() {
            @Override
            public String apply(final BaseballPlayerXMVO in) {
                // Innings pitched is held as a String, so it goes through the String formatter
                // rather than the Integer one.
                return Formatter.getStringFromStringDefaultDash(in.getInningsPitched());
            }
        };
        FUNCTION_Pitching_Hits = new Function<BaseballPlayerXMVO, String>() {
            @Override
            public String apply(final BaseballPlayerXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(in.getHits());
            }
        };
        FUNCTION_Pitching_Runs = new Function<BaseballPlayerXMVO, String>() {
            @Override
            public String apply(final BaseballPlayerXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(in.getRuns());
            }
        };
        FUNCTION_Pitching_EarnedRuns = new Function<BaseballPlayerXMVO, String>() {
            @Override
            public String apply(final BaseballPlayerXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(in.getEarnedRuns());
            }
        };
        FUNCTION_Pitching_Walks = new Function<BaseballPlayerXMVO, String>() {
            @Override
            public String apply(final BaseballPlayerXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(in.getWalks());
            }
        };
        FUNCTION_Pitching_Strikeouts = new Function<BaseballPlayerXMVO, String>() {
            @Override
            public String apply(final BaseballPlayerXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(in.getStrikeouts());
            }
        };
        FUNCTION_Pitching_Homeruns = new Function<BaseballPlayerXMVO, String>() {
            @Override
            public String apply(final BaseballPlayerXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(in.getHomeruns());
            }
        };
        FUNCTION_Pitching_PitchCount = new Function<BaseballPlayerXMVO, String>() {
            @Override
            public String apply(final BaseballPlayerXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(in.getPitchCount());
            }
        };
        FUNCTION_Pitching_BattersFaced = new Function<BaseballPlayerXMVO, String>() {
            @Override
            public String apply(final BaseballPlayerXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(in.getBattersFaced());
            }
        };
        FUNCTION_Pitching_WinLossSave = new Function<BaseballPlayerXMVO, String>() {
            @Override
            public String apply(final BaseballPlayerXMVO in) {
                // Chooses one letter by priority. A positive win count gives "W" even when losses
                // or saves are also positive; otherwise a positive loss count gives "L", then a
                // positive save count gives "S", and anything else gives "-". Each null check
                // comes before its comparison, so a missing count is skipped instead of unboxed.
                // For example, wins 0, losses 1 and saves 1 give "L", while wins null, losses null
                // and saves 0 give "-".
                return null != in.getWins() && in.getWins() > 0 ? "W" : null != in.getLosses() && in.getLosses() > 0 ? "L" : null != in.getSaves()
                        && in.getSaves() > 0 ? "S" : "-";
            }
        };
    }

    /**
     * Must follow initializeFunctions, because each StatDef receives the FUNCTION_ field's value
     * at this moment and would otherwise get null.
     */
    private static void initializeStatDefs() {
        STAT_Pitching_InningsPitched = new StatDef<BaseballPlayerXMVO>(R.string.ip_abbrev, R.string.ip, FUNCTION_Pitching_InningsPitched);
        // Hits, runs and home runs reuse the batting abbreviations but take "allowed" full labels,
        // while walks and strikeouts reuse both batting labels.
        STAT_Pitching_Hits = new StatDef<BaseballPlayerXMVO>(R.string.hits_abbrev, R.string.hits_allowed, FUNCTION_Pitching_Hits);
        STAT_Pitching_Runs = new StatDef<BaseballPlayerXMVO>(R.string.runs_abbrev, R.string.runs_allowed, FUNCTION_Pitching_Runs);
        STAT_Pitching_EarnedRuns = new StatDef<BaseballPlayerXMVO>(R.string.earned_runs_abbrev, R.string.earned_runs, FUNCTION_Pitching_EarnedRuns);
        STAT_Pitching_Walks = new StatDef<BaseballPlayerXMVO>(R.string.walks_abbrev, R.string.walks, FUNCTION_Pitching_Walks);
        STAT_Pitching_Strikeouts = new StatDef<BaseballPlayerXMVO>(R.string.strikeouts_abbrev, R.string.strikeouts, FUNCTION_Pitching_Strikeouts);
        STAT_Pitching_Homeruns = new StatDef<BaseballPlayerXMVO>(R.string.homer_abbrev, R.string.homer_allowed, FUNCTION_Pitching_Homeruns);
        STAT_Pitching_PitchCount = new StatDef<BaseballPlayerXMVO>(R.string.pitch_count_abbrev, R.string.pitch_count, FUNCTION_Pitching_PitchCount);
        STAT_Pitching_BattersFaced = new StatDef<BaseballPlayerXMVO>(R.string.batters_faced_abbrev, R.string.batters_faced, FUNCTION_Pitching_BattersFaced);
        STAT_Pitching_WinLossSave = new StatDef<BaseballPlayerXMVO>(R.string.winlosssave_abbrev, R.string.winlosssave, FUNCTION_Pitching_WinLossSave);
    }

    /**
     * The order is fixed: Functions, then StatDefs, then the flag.
     */
    private static void initialize() {
        if (!initialized.get()) {
            initializeFunctions();
            initializeStatDefs();
            initialized.set(true);
        }
    }

    /**
     * Caches the STAT_ fields' values at the first call, so it is valid only after initialize has
     * run; getGameStatsList ensures that.
     */
    private static List<? extends StatDef<BaseballPlayerXMVO>> getStatDefs() {
        if (null == STAT_DEFS) {
            STAT_DEFS = Lists.newArrayList(STAT_Pitching_InningsPitched, STAT_Pitching_Hits, STAT_Pitching_Runs, STAT_Pitching_EarnedRuns,
                    STAT_Pitching_Walks);
        }
        return STAT_DEFS;
    }

    private static List<? extends StatDef<BaseballPlayerXMVO>> getStatDefs2() {
        if (null == STAT_DEFS2) {
            STAT_DEFS2 = Lists.newArrayList(STAT_Pitching_Strikeouts, STAT_Pitching_Homeruns, STAT_Pitching_PitchCount, STAT_Pitching_BattersFaced,
                    STAT_Pitching_WinLossSave);
        }
        return STAT_DEFS2;
    }

    /**
     * Entry point. For example, getGameStatsList().get(1).get(4) is the win/loss/save definition
     * and get(0).get(0) is innings pitched.
     */
    public static List<List<? extends StatDef<BaseballPlayerXMVO>>> getGameStatsList() {
        initialize();
        if (null == GAME_STATS_LIST) {
            GAME_STATS_LIST = Lists.newArrayList(getStatDefs(), getStatDefs2());
        }
        return GAME_STATS_LIST;
    }

}
