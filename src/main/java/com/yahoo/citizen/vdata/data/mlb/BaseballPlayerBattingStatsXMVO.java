/*
 * Builds the ten batting column definitions for a player's game line and returns them as two rows
 * of five through getGameStatsList, the only public method. Each definition is a StatDef that
 * pairs an abbreviated label resource and a full label resource with a Function. That Function
 * reads one count from a BaseballPlayerXMVO and formats it through Formatter. initialize must
 * create the Functions before the StatDefs that capture them, and the row lists must be built
 * after both; getGameStatsList keeps that order. All of this state is static, is built on the
 * first call and is shared by every caller; the class adds no instance state to its parent.
 */
package com.yahoo.citizen.vdata.data.mlb;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.vdata.data.StatDef;
import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BaseballPlayerBattingStatsXMVO extends BaseballPlayerXMVO  {

    /**
     * Set only after both setup steps finish, so later calls to initialize skip rebuilding the
     * Functions and StatDefs.
     */
    private static AtomicBoolean initialized = new AtomicBoolean();
    /**
     * Each FUNCTION_ field is the extractor for the STAT_ field below it, and all of them stay
     * null until initializeFunctions runs.
     */
    private static Function<BaseballPlayerXMVO, String> FUNCTION_Batting_AtBats = null;
    private static StatDef<BaseballPlayerXMVO> STAT_Batting_AtBats = null;
    private static Function<BaseballPlayerXMVO, String> FUNCTION_Batting_Runs = null;
    private static StatDef<BaseballPlayerXMVO> STAT_Batting_Runs = null;
    private static Function<BaseballPlayerXMVO, String> FUNCTION_Batting_Hits = null;
    private static StatDef<BaseballPlayerXMVO> STAT_Batting_Hits = null;
    private static Function<BaseballPlayerXMVO, String> FUNCTION_Batting_RBIs = null;
    private static StatDef<BaseballPlayerXMVO> STAT_Batting_RBIs = null;
    private static Function<BaseballPlayerXMVO, String> FUNCTION_Batting_Doubles = null;
    private static StatDef<BaseballPlayerXMVO> STAT_Batting_Doubles = null;
    private static Function<BaseballPlayerXMVO, String> FUNCTION_Batting_Triples = null;
    private static StatDef<BaseballPlayerXMVO> STAT_Batting_Triples = null;
    private static Function<BaseballPlayerXMVO, String> FUNCTION_Batting_Homeruns = null;
    private static StatDef<BaseballPlayerXMVO> STAT_Batting_Homeruns = null;
    private static Function<BaseballPlayerXMVO, String> FUNCTION_Batting_StolenBases = null;
    private static StatDef<BaseballPlayerXMVO> STAT_Batting_StolenBases = null;
    private static Function<BaseballPlayerXMVO, String> FUNCTION_Batting_Walks = null;
    private static StatDef<BaseballPlayerXMVO> STAT_Batting_Walks = null;
    private static Function<BaseballPlayerXMVO, String> FUNCTION_Batting_Strikeouts = null;
    private static StatDef<BaseballPlayerXMVO> STAT_Batting_Strikeouts = null;

    /**
     * First row of the table, built lazily from the STAT_ fields: at-bats, runs, hits, RBIs and
     * doubles.
     */
    private static List<? extends StatDef<BaseballPlayerXMVO>> STAT_DEFS = null;
    /**
     * Second row: triples, home runs, stolen bases, walks and strikeouts.
     */
    private static List<? extends StatDef<BaseballPlayerXMVO>> STAT_DEFS2 = null;
    /**
     * Holds the two rows once they are built; every call to getGameStatsList after the first
     * returns this same list object.
     */
    private static List<List<? extends StatDef<BaseballPlayerXMVO>>> GAME_STATS_LIST = null;


    /**
     * Each anonymous Function reads exactly one Integer getter of the player record and returns
     * Formatter's text for it. The getters are declared on BaseballPlayerXMVO, so these functions
     * accept any record, batting or pitching.
     */
    private static void initializeFunctions() {
        FUNCTION_Batting_AtBats = new Function<BaseballPlayerXMVO, String>() {
            @Override
            public String apply(final BaseballPlayerXMVO in) {
                // For a record whose getAtBats returns 4, the cell text is Formatter's rendering
                // of 4; the other nine functions follow the same one-getter pattern.
                return Formatter.getStringFromIntegerDefaultDash(in.getAtBats());
            }
        };
        FUNCTION_Batting_Runs = new Function<BaseballPlayerXMVO, String>() {
            @Override
            public String apply(final BaseballPlayerXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(in.getRuns());
            }
        };
        FUNCTION_Batting_Hits = new Function<BaseballPlayerXMVO, String>() {
            @Override
            public String apply(final BaseballPlayerXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(in.getHits());
            }
        };
        FUNCTION_Batting_RBIs = new Function<BaseballPlayerXMVO, String>() {
            @Override
            public String apply(final BaseballPlayerXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(in.getRBIs());
            }
        };
        FUNCTION_Batting_Doubles = new Function<BaseballPlayerXMVO, String>() {
            @Override
            public String apply(final BaseballPlayerXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(in.getDoubles());
            }
        };
        FUNCTION_Batting_Triples = new Function<BaseballPlayerXMVO, String>() {
            @Override
            public String apply(final BaseballPlayerXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(in.getTriples());
            }
        };
        FUNCTION_Batting_Homeruns = new Function<BaseballPlayerXMVO, String>() {
            @Override
            public String apply(final BaseballPlayerXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(in.getHomeruns());
            }
        };
        FUNCTION_Batting_StolenBases = new Function<BaseballPlayerXMVO, String>() {
            @Override
            public String apply(final BaseballPlayerXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(in.getStolenBases());
            }
        };
        FUNCTION_Batting_Walks = new Function<BaseballPlayerXMVO, String>() {
            @Override
            public String apply(final BaseballPlayerXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(in.getWalks());
            }
        };
        FUNCTION_Batting_Strikeouts = new Function<BaseballPlayerXMVO, String>() {
            @Override
            public String apply(final BaseballPlayerXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(in.getStrikeouts());
            }
        };
    }

    /**
     * Must run after initializeFunctions, because each StatDef is given the current value of its
     * FUNCTION_ field; running this first would hand every StatDef a null extractor.
     */
    private static void initializeStatDefs() {
        STAT_Batting_AtBats = new StatDef<BaseballPlayerXMVO>(R.string.at_bats_abbrev, R.string.at_bats, FUNCTION_Batting_AtBats);
        STAT_Batting_Runs = new StatDef<BaseballPlayerXMVO>(R.string.runs_abbrev, R.string.runs, FUNCTION_Batting_Runs);
        STAT_Batting_Hits = new StatDef<BaseballPlayerXMVO>(R.string.hits_abbrev, R.string.hits, FUNCTION_Batting_Hits);
        STAT_Batting_RBIs = new StatDef<BaseballPlayerXMVO>(R.string.rbi_abbrev, R.string.rbi, FUNCTION_Batting_RBIs);
        STAT_Batting_Doubles = new StatDef<BaseballPlayerXMVO>(R.string.doubles_abbrev, R.string.doubles, FUNCTION_Batting_Doubles);
        STAT_Batting_Triples = new StatDef<BaseballPlayerXMVO>(R.string.triples_abbrev, R.string.triples, FUNCTION_Batting_Triples);
        STAT_Batting_Homeruns = new StatDef<BaseballPlayerXMVO>(R.string.homer_abbrev, R.string.homer, FUNCTION_Batting_Homeruns);
        STAT_Batting_StolenBases = new StatDef<BaseballPlayerXMVO>(R.string.stolen_bases_abbrev, R.string.stolen_bases, FUNCTION_Batting_StolenBases);
        STAT_Batting_Walks = new StatDef<BaseballPlayerXMVO>(R.string.walks_abbrev, R.string.walks, FUNCTION_Batting_Walks);
        STAT_Batting_Strikeouts = new StatDef<BaseballPlayerXMVO>(R.string.strikeouts_abbrev, R.string.strikeouts, FUNCTION_Batting_Strikeouts);
    }

    /**
     * Runs the two setup steps in the required order and then sets the flag, so repeat calls do
     * nothing.
     */
    private static void initialize() {
        if (!initialized.get()) {
            initializeFunctions();
            initializeStatDefs();
            initialized.set(true);
        }
    }




    /**
     * Reads the STAT_ fields as they are at the first call and caches the list, so it is only
     * correct after initialize has run. A call made before that would cache a list of nulls, and
     * later calls would keep returning it.
     */
    private static List<? extends StatDef<BaseballPlayerXMVO>> getStatDefs() {
        if (null == STAT_DEFS) {
            STAT_DEFS = Lists.newArrayList(STAT_Batting_AtBats, STAT_Batting_Runs, STAT_Batting_Hits, STAT_Batting_RBIs, STAT_Batting_Doubles);
        }
        return STAT_DEFS;
    }

    /**
     * Same caching rule as getStatDefs, applied to the second row.
     */
    private static List<? extends StatDef<BaseballPlayerXMVO>> getStatDefs2() {
        if (null == STAT_DEFS2) {
            STAT_DEFS2 = Lists.newArrayList(STAT_Batting_Triples, STAT_Batting_Homeruns, STAT_Batting_StolenBases, STAT_Batting_Walks, STAT_Batting_Strikeouts);
        }
        return STAT_DEFS2;
    }

    /**
     * Entry point; initialize runs first so that both rows are built from filled StatDefs. For
     * example, getGameStatsList().get(0).get(3) is the RBIs definition and get(1).get(4) is
     * strikeouts.
     */
    public static List<List<? extends StatDef<BaseballPlayerXMVO>>> getGameStatsList() {
        initialize();
        if (null == GAME_STATS_LIST) {
            // Built once from the two cached rows, first row then second.
            GAME_STATS_LIST = Lists.newArrayList(getStatDefs(), getStatDefs2());
        }
        return GAME_STATS_LIST;
    }


}
