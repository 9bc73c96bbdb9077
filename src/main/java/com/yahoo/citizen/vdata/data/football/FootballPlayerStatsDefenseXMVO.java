/*
 * Holds one player's defensive game stats and lazily builds the shared column definitions that
 * render them as text. Each column is a StatDef that pairs two string resources with a Function
 * turning a stats object into a display string. getGameStatsList is the only public static method.
 * It runs the one-time setup that creates the functions and then the StatDefs, and caches two
 * groups of columns that later calls return unchanged. Every function casts its input to this
 * class, so these columns fit only defensive stat objects.
 */
package com.yahoo.citizen.vdata.data.football;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.vdata.data.StatDef;
import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.collect.Lists;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Typed on FootballPlayerStatsXMVO so these columns share one element type with other stat kinds,
 * which is why every function below takes the base type and casts.
 */
public class FootballPlayerStatsDefenseXMVO extends FootballPlayerStatsXMVO {
    /**
     * Set only after both setup steps finish, so a true value means every FUNCTION_ and STAT_
     * field below has been assigned.
     */
    private static AtomicBoolean initialized = new AtomicBoolean();
    /**
     * Each FUNCTION_ field pairs with the STAT_ field after it; all start null and are filled by
     * initialize on the first getGameStatsList call, not at class load.
     */
    private static Function<FootballPlayerStatsXMVO, String> FUNCTION_Defense_Tackles = null;
    private static StatDef<FootballPlayerStatsXMVO> STAT_Defense_Tackles = null;
    private static Function<FootballPlayerStatsXMVO, String> FUNCTION_Defense_Assists = null;
    private static StatDef<FootballPlayerStatsXMVO> STAT_Defense_Assists = null;
    private static Function<FootballPlayerStatsXMVO, String> FUNCTION_Defense_Sacks = null;
    private static StatDef<FootballPlayerStatsXMVO> STAT_Defense_Sacks = null;
    private static Function<FootballPlayerStatsXMVO, String> FUNCTION_Defense_SackYardsDefensive = null;
    private static StatDef<FootballPlayerStatsXMVO> STAT_Defense_SackYardsDefensive = null;
    private static Function<FootballPlayerStatsXMVO, String> FUNCTION_Defense_Interceptions = null;
    private static StatDef<FootballPlayerStatsXMVO> STAT_Defense_Interceptions = null;
    private static Function<FootballPlayerStatsXMVO, String> FUNCTION_Defense_InterceptionYards = null;
    /**
     * Built from FUNCTION_Defense_InterceptionYards and placed second in the second column group.
     */
    private static StatDef<FootballPlayerStatsXMVO> STAT_Defense_getInterceptionYards = null;
    private static Function<FootballPlayerStatsXMVO, String> FUNCTION_Defense_InterceptionTDs = null;
    private static StatDef<FootballPlayerStatsXMVO> STAT_Defense_InterceptionTDs = null;
    private static Function<FootballPlayerStatsXMVO, String> FUNCTION_Defense_ForcedFumbles = null;
    private static StatDef<FootballPlayerStatsXMVO> STAT_Defense_ForcedFumbles = null;
    private static Function<FootballPlayerStatsXMVO, String> FUNCTION_Defense_FumblesRecovered = null;
    private static StatDef<FootballPlayerStatsXMVO> STAT_Defense_FumblesRecovered = null;
    private static Function<FootballPlayerStatsXMVO, String> FUNCTION_Defense_PassesDeflected = null;
    private static StatDef<FootballPlayerStatsXMVO> STAT_Defense_PassesDeflected = null;
    /**
     * First column group, built on the first getStatDefs call and then reused as the same list
     * object.
     */
    private static List<StatDef<FootballPlayerStatsXMVO>> STAT_DEFS = null;
    /**
     * Second column group, built on the first getStatDefs2 call and then reused.
     */
    private static List<StatDef<FootballPlayerStatsXMVO>> STAT_DEFS2 = null;
    /**
     * Cached outer list of both groups; once set, getGameStatsList returns this same object every
     * time.
     */
    private static List<List<? extends StatDef<FootballPlayerStatsXMVO>>> GAME_STATS_LIST = null;

    /**
     * Counts are boxed Integers, so a stat can be null; the column functions pass that null to the
     * formatter as is rather than turning it into zero.
     */
    private Integer tackles;
    private Integer assists;
    /**
     * Sacks and sack yards are BigDecimal so fractional values are kept; their columns use the
     * BigDecimal formatter instead of the Integer one.
     */
    private BigDecimal sacks;
    private BigDecimal sackYardsDefensive;
    private Integer forcedFumbles;
    private Integer recoveredFumbles;
    private Integer interceptions;
    private Integer interceptionsTotal;
    private Integer interceptionsYards;
    private Integer interceptionsTDs;
    private Integer interceptionsLong;
    private Integer passesDeflected;

    public Integer getTackles() {
        return tackles;
    }

    public Integer getAssists() {
        return assists;
    }

    public BigDecimal getSacks() {
        return sacks;
    }

    public BigDecimal getSackYardsDefensive() {
        return sackYardsDefensive;
    }

    public Integer getForcedFumbles() {
        return forcedFumbles;
    }

    public Integer getRecoveredFumbles() {
        return recoveredFumbles;
    }

    public Integer getInterceptions() {
        return interceptions;
    }

    public Integer getInterceptionsTotal() {
        return interceptionsTotal;
    }

    public Integer getInterceptionsYards() {
        return interceptionsYards;
    }

    public Integer getInterceptionsTDs() {
        return interceptionsTDs;
    }

    public Integer getInterceptionsLong() {
        return interceptionsLong;
    }

    public Integer getPassesDeflected() {
        return passesDeflected;
    }

    /**
     * Prints every stat field in declaration order, including ones no column shows; StringBuilder
     * writes a null field as the text null.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("FootballPlayerStatsDefenseXMVO [tackles=");
        builder.append(tackles);
        builder.append(", assists=");
        builder.append(assists);
        builder.append(", sacks=");
        builder.append(sacks);
        builder.append(", sackYardsDefensive=");
        builder.append(sackYardsDefensive);
        builder.append(", forcedFumbles=");
        builder.append(forcedFumbles);
        builder.append(", recoveredFumbles=");
        builder.append(recoveredFumbles);
        builder.append(", interceptions=");
        builder.append(interceptions);
        builder.append(", interceptionsTotal=");
        builder.append(interceptionsTotal);
        builder.append(", interceptionsYards=");
        builder.append(interceptionsYards);
        builder.append(", interceptionsTDs=");
        builder.append(interceptionsTDs);
        builder.append(", interceptionsLong=");
        builder.append(interceptionsLong);
        builder.append(", passesDeflected=");
        builder.append(passesDeflected);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Creates one Function per column. Each casts its argument to FootballPlayerStatsDefenseXMVO,
     * so rendering one of these columns against another stats subclass throws ClassCastException.
     */
    private static void initializeFunctions() {
        FUNCTION_Defense_Tackles = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO in) {
                // The tackles value, null included, goes straight to the Integer formatter; no
                // default is chosen here.
                return Formatter.getStringFromIntegerDefaultDash(((FootballPlayerStatsDefenseXMVO) in).getTackles());
            }
        };

        FUNCTION_Defense_Assists = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(((FootballPlayerStatsDefenseXMVO) in).getAssists());
            }
        };

        FUNCTION_Defense_Sacks = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO in) {
                // Passes the BigDecimal unchanged, so a stored 1.5 reaches the formatter as 1.5
                // with no rounding in this class.
                return Formatter.getStringFromBigDecimalDefaultDash(((FootballPlayerStatsDefenseXMVO) in).getSacks());
            }
        };

        FUNCTION_Defense_SackYardsDefensive = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO in) {
                return Formatter.getStringFromBigDecimalDefaultDash(((FootballPlayerStatsDefenseXMVO) in).getSackYardsDefensive());
            }
        };

        FUNCTION_Defense_Interceptions = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(((FootballPlayerStatsDefenseXMVO) in).getInterceptions());
            }
        };

        FUNCTION_Defense_InterceptionYards = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(((FootballPlayerStatsDefenseXMVO) in).getInterceptionsYards());
            }
        };

        FUNCTION_Defense_InterceptionTDs = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(((FootballPlayerStatsDefenseXMVO) in).getInterceptionsTDs());
            }
        };

        FUNCTION_Defense_ForcedFumbles = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(((FootballPlayerStatsDefenseXMVO) in).getForcedFumbles());
            }
        };

        FUNCTION_Defense_FumblesRecovered = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(((FootballPlayerStatsDefenseXMVO) in).getRecoveredFumbles());
            }
        };

        FUNCTION_Defense_PassesDeflected = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(((FootballPlayerStatsDefenseXMVO) in).getPassesDeflected());
            }
        };
    }

    /**
     * Must run after initializeFunctions: each StatDef receives the current function reference at
     * construction, so building them first would hand every column a null function.
     */
    private static void initializeStatDefs() {
        // Arguments are two string resource ids followed by the function that renders this
        // column's value.
        STAT_Defense_Tackles = new StatDef<FootballPlayerStatsXMVO>(R.string.tackles_abbrev, R.string.solo_tack, FUNCTION_Defense_Tackles);
        STAT_Defense_Assists = new StatDef<FootballPlayerStatsXMVO>(R.string.assist_abbrev, R.string.ast_tack, FUNCTION_Defense_Assists);
        STAT_Defense_Sacks = new StatDef<FootballPlayerStatsXMVO>(R.string.sack, R.string.sacks, FUNCTION_Defense_Sacks);
        STAT_Defense_SackYardsDefensive = new StatDef<FootballPlayerStatsXMVO>(R.string.yards, R.string.sack_yds, FUNCTION_Defense_SackYardsDefensive);
        STAT_Defense_Interceptions = new StatDef<FootballPlayerStatsXMVO>(R.string.interceptions_abbrev, R.string.interceptions,
                FUNCTION_Defense_Interceptions);
        STAT_Defense_getInterceptionYards = new StatDef<FootballPlayerStatsXMVO>(R.string.int_yds_abbrev, R.string.int_yds, FUNCTION_Defense_InterceptionYards);
        STAT_Defense_InterceptionTDs = new StatDef<FootballPlayerStatsXMVO>(R.string.int_td_abbrev, R.string.int_td, FUNCTION_Defense_InterceptionTDs);
        STAT_Defense_ForcedFumbles = new StatDef<FootballPlayerStatsXMVO>(R.string.forced_fumbles_abbrev, R.string.forced_fumbles, FUNCTION_Defense_ForcedFumbles);
        STAT_Defense_FumblesRecovered = new StatDef<FootballPlayerStatsXMVO>(R.string.recover_fumbles_abbrev, R.string.recover_fumbles, FUNCTION_Defense_FumblesRecovered);
        STAT_Defense_PassesDeflected = new StatDef<FootballPlayerStatsXMVO>(R.string.passes_def_abbrev, R.string.passes_def, FUNCTION_Defense_PassesDeflected);
    }

    /**
     * Checks the flag, runs the two setup steps in order, then sets the flag so later calls skip
     * the work; setting it last keeps it false while fields are still null.
     */
    private static void initialize() {
        if (!initialized.get()) {
            initializeFunctions();
            initializeStatDefs();
            initialized.set(true);
        }
    }

    /**
     * Precondition: initialize has run, otherwise the cached list would hold null StatDefs for
     * good; getGameStatsList calls this only after initialize.
     */
    private static List<StatDef<FootballPlayerStatsXMVO>> getStatDefs() {
        if (STAT_DEFS == null) {
            // Six columns in this order: tackles, assists, sacks, sack yards, forced fumbles,
            // fumbles recovered; the interception columns go to the second group.
            STAT_DEFS = Lists.newArrayList(STAT_Defense_Tackles, STAT_Defense_Assists, STAT_Defense_Sacks, STAT_Defense_SackYardsDefensive, STAT_Defense_ForcedFumbles,
                    STAT_Defense_FumblesRecovered);
        }
        return STAT_DEFS;
    }

    /**
     * Same precondition as getStatDefs: the STAT_ fields must already be built, since the list is
     * cached after its first build.
     */
    private static List<StatDef<FootballPlayerStatsXMVO>> getStatDefs2() {
        if (STAT_DEFS2 == null) {
            // Four columns: interceptions, interception yards, interception TDs, passes deflected.
            STAT_DEFS2 = Lists.newArrayList(STAT_Defense_Interceptions, STAT_Defense_getInterceptionYards, STAT_Defense_InterceptionTDs, STAT_Defense_PassesDeflected);
        }
        return STAT_DEFS2;
    }

    /**
     * Returns two groups, first the six-column group and then the four-column group.
     */
    public static List<List<? extends StatDef<FootballPlayerStatsXMVO>>> getGameStatsList() {
        // Comes before the null check so the groups are always built from assigned StatDef fields.
        initialize();
        if (GAME_STATS_LIST == null) {
            List<List<? extends StatDef<FootballPlayerStatsXMVO>>> tmp = Lists.newArrayList();
            tmp.add(getStatDefs());
            tmp.add(getStatDefs2());
            // Only the outer list is wrapped, so callers can't add or remove groups; the groups
            // inside are the lists cached by getStatDefs and getStatDefs2.
            GAME_STATS_LIST = Collections.unmodifiableList(tmp);
        }
        return GAME_STATS_LIST;

    }

}
