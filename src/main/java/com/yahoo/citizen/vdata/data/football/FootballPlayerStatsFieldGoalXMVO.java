/*
 * Holds one kicker's field goal and extra point stats and lazily builds the shared column
 * definitions that render them as text. initialize creates one Function per column and then the
 * StatDefs that wrap them, and getGameStatsList caches a single group of seven columns. Two
 * columns are derived rather than read. Points combine made field goals and extra points, and the
 * percentage comes from made and attempted field goals. Every function casts its input to this
 * class.
 */
package com.yahoo.citizen.vdata.data.football;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.StatDef;
import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.collect.Lists;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Typed on FootballPlayerStatsXMVO so these columns share one element type with other stat kinds;
 * the casts inside each function rely on callers passing this subclass.
 */
public class FootballPlayerStatsFieldGoalXMVO extends FootballPlayerStatsXMVO {
    /**
     * Set only after both setup steps finish, so a true value means every FUNCTION_ and STAT_
     * field below is assigned.
     */
    private static AtomicBoolean initialized = new AtomicBoolean();
    /**
     * Each FUNCTION_ field pairs with the STAT_ field after it; all start null and are filled by
     * initialize on the first getGameStatsList call.
     */
    private static Function<FootballPlayerStatsXMVO, String> FUNCTION_Kicking_FieldGoalsMade = null;
    private static StatDef<FootballPlayerStatsXMVO> STAT_Kicking_FieldGoalsMade = null;
    private static Function<FootballPlayerStatsXMVO, String> FUNCTION_Kicking_FieldGoalAttempts = null;
    private static StatDef<FootballPlayerStatsXMVO> STAT_Kicking_FieldGoalAttempts = null;
    private static Function<FootballPlayerStatsXMVO, String> FUNCTION_Kicking_FieldGoalLongest = null;
    private static StatDef<FootballPlayerStatsXMVO> STAT_Kicking_FieldGoalLongest = null;
    private static Function<FootballPlayerStatsXMVO, String> FUNCTION_Kicking_ExtraPointsMade = null;
    private static StatDef<FootballPlayerStatsXMVO> STAT_Kicking_ExtraPointsMade = null;
    private static Function<FootballPlayerStatsXMVO, String> FUNCTION_Kicking_ExtraPointAttempts = null;
    private static StatDef<FootballPlayerStatsXMVO> STAT_Kicking_ExtraPointAttempts = null;
    private static Function<FootballPlayerStatsXMVO, String> FUNCTION_Kicking_Points = null;
    private static StatDef<FootballPlayerStatsXMVO> STAT_Kicking_Points = null;
    private static Function<FootballPlayerStatsXMVO, String> FUNCTION_Kicking_FieldGoalPercent = null;
    private static StatDef<FootballPlayerStatsXMVO> STAT_Kicking_FieldGoalPercent = null;
    /**
     * Cached single column group, built on the first getStatDefs call and reused afterwards.
     */
    private static List<? extends StatDef<FootballPlayerStatsXMVO>> STAT_DEFS = null;
    /**
     * Cached outer list holding that one group; getGameStatsList returns this same object once it
     * is set.
     */
    private static List<List<? extends StatDef<FootballPlayerStatsXMVO>>> GAME_STATS_LIST = null;

    /**
     * Totals that the columns read; boxed so null can mark a stat with no value.
     */
    private Integer fieldGoals;
    private Integer fieldGoalAttempts;
    private Integer fieldGoalLong;
    private Integer extraPoints;
    private Integer extraPointAttempts;
    /**
     * Made and attempted pairs for the bands named 20, 30, 40, 50 and 50Plus, each with its own
     * getter and printed by toString.
     */
    private Integer made20;
    private Integer attempts20;
    private Integer made30;
    private Integer attempts30;
    private Integer made40;
    private Integer attempts40;
    private Integer made50;
    private Integer attempts50;
    private Integer made50Plus;
    private Integer attempts50Plus;

    public Integer getFieldGoals() {
        return fieldGoals;
    }

    public Integer getFieldGoalAttempts() {
        return fieldGoalAttempts;
    }

    public Integer getFieldGoalLong() {
        return fieldGoalLong;
    }

    public Integer getExtraPoints() {
        return extraPoints;
    }

    public Integer getExtraPointAttempts() {
        return extraPointAttempts;
    }

    public Integer getMade20() {
        return made20;
    }

    public Integer getAttempts20() {
        return attempts20;
    }

    public Integer getMade30() {
        return made30;
    }

    public Integer getAttempts30() {
        return attempts30;
    }

    public Integer getMade40() {
        return made40;
    }

    public Integer getAttempts40() {
        return attempts40;
    }

    public Integer getMade50() {
        return made50;
    }

    public Integer getAttempts50() {
        return attempts50;
    }

    public Integer getMade50Plus() {
        return made50Plus;
    }

    public Integer getAttempts50Plus() {
        return attempts50Plus;
    }

    /**
     * Prints every field in declaration order, band counts included; StringBuilder writes a null
     * field as the text null.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("FootballPlayerStatsFieldGoalXMVO [fieldGoals=");
        builder.append(fieldGoals);
        builder.append(", fieldGoalAttempts=");
        builder.append(fieldGoalAttempts);
        builder.append(", fieldGoalLong=");
        builder.append(fieldGoalLong);
        builder.append(", extraPoints=");
        builder.append(extraPoints);
        builder.append(", extraPointAttempts=");
        builder.append(extraPointAttempts);
        builder.append(", made20=");
        builder.append(made20);
        builder.append(", attempts20=");
        builder.append(attempts20);
        builder.append(", made30=");
        builder.append(made30);
        builder.append(", attempts30=");
        builder.append(attempts30);
        builder.append(", made40=");
        builder.append(made40);
        builder.append(", attempts40=");
        builder.append(attempts40);
        builder.append(", made50=");
        builder.append(made50);
        builder.append(", attempts50=");
        builder.append(attempts50);
        builder.append(", made50Plus=");
        builder.append(made50Plus);
        builder.append(", attempts50Plus=");
        builder.append(attempts50Plus);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Creates the seven column functions. Each casts to FootballPlayerStatsFieldGoalXMVO, so
     * rendering them against another stats subclass throws ClassCastException.
     */
    private static void initializeFunctions() {
        FUNCTION_Kicking_FieldGoalsMade = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(((FootballPlayerStatsFieldGoalXMVO) in).getFieldGoals());
            }
        };

        FUNCTION_Kicking_FieldGoalAttempts = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(((FootballPlayerStatsFieldGoalXMVO) in).getFieldGoalAttempts());
            }
        };

        FUNCTION_Kicking_FieldGoalLongest = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO in) {
                FootballPlayerStatsFieldGoalXMVO stats = (FootballPlayerStatsFieldGoalXMVO) in;
                // Shows "-" when attempts are null or zero, testing null first so the == 0
                // unboxing can't throw. For example, 0 attempts with a long of 0 gives "-" rather
                // than a formatted 0, while 4 attempts with a long of 47 passes 47 to the
                // formatter.
                return stats.getFieldGoalAttempts() == null || stats.getFieldGoalAttempts() == 0 ? "-"
                        : Formatter.getStringFromIntegerDefaultDash(stats.getFieldGoalLong());
            }
        };

        FUNCTION_Kicking_ExtraPointsMade = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(((FootballPlayerStatsFieldGoalXMVO) in).getExtraPoints());
            }
        };

        FUNCTION_Kicking_ExtraPointAttempts = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(((FootballPlayerStatsFieldGoalXMVO) in).getExtraPointAttempts());
            }
        };

        FUNCTION_Kicking_Points = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO in) {
                FootballPlayerStatsFieldGoalXMVO stats = (FootballPlayerStatsFieldGoalXMVO) in;
                // Each made field goal counts 3; a null count counts as 0, so a kicker with no
                // data shows "0", never a dash.
                int fg;
                if (stats.getFieldGoals() != null) {
                    fg = stats.getFieldGoals() * 3;
                } else {
                    fg = 0;
                }
                // Adds extra points at 1 each, with null as 0. For example, 2 field goals and 3
                // extra points give 2*3 + 3 = 9, shown as "9" by String.valueOf with no formatter.
                return String.valueOf(fg + (stats.getExtraPoints() != null ? stats.getExtraPoints() : 0));
            }
        };

        FUNCTION_Kicking_FieldGoalPercent = new Function<FootballPlayerStatsXMVO, String>() {
            @Override
            public String apply(FootballPlayerStatsXMVO in) {
                FootballPlayerStatsFieldGoalXMVO stats = (FootballPlayerStatsFieldGoalXMVO) in;
                // Made and attempted field goals go to StrUtl.getPercentString with 1 as the last
                // argument; this function adds no null or zero handling of its own.
                return StrUtl.getPercentString(stats.getFieldGoals(), stats.getFieldGoalAttempts(), 1);
            }
        };
    }

    /**
     * Must run after initializeFunctions: each StatDef receives the current function reference
     * when built, so reversing the order would leave every column with a null function.
     */
    private static void initializeStatDefs() {
        // Arguments are two string resource ids followed by the function that renders this
        // column's value.
        STAT_Kicking_FieldGoalsMade = new StatDef<FootballPlayerStatsXMVO>(R.string.fg_made_abbrev, R.string.fg_made, FUNCTION_Kicking_FieldGoalsMade);
        STAT_Kicking_FieldGoalAttempts = new StatDef<FootballPlayerStatsXMVO>(R.string.fg_att_abbrev, R.string.fg_att, FUNCTION_Kicking_FieldGoalAttempts);
        STAT_Kicking_FieldGoalLongest = new StatDef<FootballPlayerStatsXMVO>(R.string.longest_abbrev, R.string.longest_fg, FUNCTION_Kicking_FieldGoalLongest);
        STAT_Kicking_ExtraPointsMade = new StatDef<FootballPlayerStatsXMVO>(R.string.xp_made_abbrev, R.string.xp_made, FUNCTION_Kicking_ExtraPointsMade);
        STAT_Kicking_ExtraPointAttempts = new StatDef<FootballPlayerStatsXMVO>(R.string.xp_att_abbrev, R.string.xp_att, FUNCTION_Kicking_ExtraPointAttempts);
        STAT_Kicking_Points = new StatDef<FootballPlayerStatsXMVO>(R.string.points_abbrev, R.string.points, FUNCTION_Kicking_Points);
        STAT_Kicking_FieldGoalPercent = new StatDef<FootballPlayerStatsXMVO>(R.string.pct_abbrev, R.string.fg_pct, FUNCTION_Kicking_FieldGoalPercent);
    }

    /**
     * Checks the flag, runs the two setup steps in order, then sets the flag last so it is never
     * true while fields are still null.
     */
    private static void initialize() {
        if (!initialized.get()) {
            initializeFunctions();
            initializeStatDefs();
            initialized.set(true);
        }
    }

    /**
     * Precondition: initialize has run, otherwise the cached list would keep null StatDefs; only
     * getGameStatsList calls this, after initialize.
     */
    private static List<? extends StatDef<FootballPlayerStatsXMVO>> getStatDefs() {
        if (STAT_DEFS == null) {
            // Seven columns in display order: extra points made, extra point attempts, field goals
            // made, field goal attempts, longest, percentage, points. This differs from the order
            // the StatDefs are built in.
            STAT_DEFS = Lists.newArrayList(STAT_Kicking_ExtraPointsMade, STAT_Kicking_ExtraPointAttempts, STAT_Kicking_FieldGoalsMade, STAT_Kicking_FieldGoalAttempts,
                    STAT_Kicking_FieldGoalLongest, STAT_Kicking_FieldGoalPercent, STAT_Kicking_Points);
        }
        return STAT_DEFS;
    }

    /**
     * Returns a list holding exactly one group, the seven-column list.
     */
    public static List<List<? extends StatDef<FootballPlayerStatsXMVO>>> getGameStatsList() {
        // Comes before the null check so the group is built from assigned StatDef fields.
        initialize();
        if (GAME_STATS_LIST == null) {
            List<List<? extends StatDef<FootballPlayerStatsXMVO>>> tmp = Lists.newArrayList();
            tmp.add(getStatDefs());
            // Wraps only the outer list, so callers can't add or remove groups; the group inside
            // is the list cached by getStatDefs.
            GAME_STATS_LIST = Collections.unmodifiableList(tmp);
        }
        return GAME_STATS_LIST;

    }

}
