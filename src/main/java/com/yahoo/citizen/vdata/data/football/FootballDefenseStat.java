/*
 * Describes one defensive player's box-score line and the table columns used to show such lines.
 * The instance part holds read-only counters for tackles, sacks, interceptions, fumbles and
 * deflected passes. The static part builds, on first request, one StatDef per column. Each StatDef
 * pairs two string resources with a function that turns a player line into cell text. From these
 * it assembles two cached column lists, a compact one and a full one. Both public list methods
 * call initialize first and then return the same list on every later call.
 */
package com.yahoo.citizen.vdata.data.football;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.vdata.data.BasicPlayerInfo;
import com.yahoo.citizen.vdata.data.StatDef;
import com.yahoo.citizen.vdata.data.StatHeaderDef;
import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.collect.Lists;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * BasicPlayerInfo is met through the four identity getters below; every other getter is specific
 * to defense.
 */
public class FootballDefenseStat extends BaseObject implements BasicPlayerInfo
{
    private String  firstName;
    private String  lastName;
    private String  playerCsnId;
    /**
     * The counts are plain ints, so a count missing from the data stays 0 and its cell shows 0
     * rather than a blank.
     */
    private int     tackles;
    private int     assists;
    /**
     * This is a BigDecimal rather than an int because a shared sack is split between players, for
     * example 1.5. It is rendered through FootballStatDefs.decimal, not String.valueOf.
     */
    private BigDecimal sacks;
    /**
     * It is read through getSackYards, whose name drops the Defensive suffix.
     */
    private int sackYardsDefensive;
    private int interceptions;
    private int interceptionsYards;
    private int interceptionsTDs;
    private int forcedFumbles;
    private int recoveredFumbles;
    private int passesDeflected;

    @Override
    public String getPlayerCsnId()      { return playerCsnId; }
    /**
     * This always returns null; only the first and last names are stored.
     */
    @Override
    public String getPlayerName()       { return null; }
    @Override
    public String getFirstName()        { return firstName; }
    @Override
    public String getLastName()         { return lastName; }

    public int getTackles() {
        return tackles;
    }

    public int getAssists() {
        return assists;
    }

    public BigDecimal getSacks() {
        return sacks;
    }

    public int getSackYards() {
        return sackYardsDefensive;
    }

    public int getInterceptions() {
        return interceptions;
    }

    public int getInterceptionYards() {
        return interceptionsYards;
    }

    public int getInterceptionTouchdowns() {
        return interceptionsTDs;
    }

    public int getFumblesForced() {
        return forcedFumbles;
    }

    public int getFumblesRecovered() {
        return recoveredFumbles;
    }

    public int getPassesDeflected() {
        return passesDeflected;
    }

    // ////////////////////
    // Stat Definitions
    // ///////////////////
    private static AtomicBoolean initialized = new AtomicBoolean();
    private static StatDef<FootballDefenseStat> STAT_DEF_Name = null;
    private static StatDef<FootballDefenseStat> STAT_DEF_Tackles = null;
    private static StatDef<FootballDefenseStat> STAT_DEF_Assists = null;
    private static StatDef<FootballDefenseStat> STAT_DEF_Sacks = null;
    private static StatDef<FootballDefenseStat> STAT_DEF_Interceptions = null;
    private static StatDef<FootballDefenseStat> STAT_DEF_InterceptionYards = null;
    private static StatDef<FootballDefenseStat> STAT_DEF_InterceptionTouchdowns = null;
    private static StatDef<FootballDefenseStat> STAT_DEF_FumblesForced = null;
    private static StatDef<FootballDefenseStat> STAT_DEF_FumblesRecovered = null;
    private static StatDef<FootballDefenseStat> STAT_DEF_PassesDefended = null;
    /**
     * Each cached list is built on the first call of its getter and then handed out as the same
     * object every time, so a caller that modifies it changes it for every later table.
     */
    private static List<StatHeaderDef<FootballDefenseStat>> STAT_DEFS = null;
    private static List<StatHeaderDef<FootballDefenseStat>> STAT_DEFS_FULL = null;

    /**
     * Builds the column definitions once; the flag is set last, so a failure retries next time.
     */
    private static void initialize() {
        if (!initialized.get()) {
            // Each stat class calls nameDef itself and stores its own name column, typed for
            // FootballDefenseStat.
            STAT_DEF_Name = FootballStatDefs.nameDef();
            // Each StatDef takes two string resource ids and a formatter. Counts go through
            // String.valueOf, so a line with 7 solo tackles shows as 7.
            STAT_DEF_Tackles = new StatDef<FootballDefenseStat>(R.string.tackles_abbrev, R.string.solo_tack, new Function<FootballDefenseStat, String>() {
                @Override
                public String apply(FootballDefenseStat in) {
                    return String.valueOf(in.getTackles());
                }
            });
            STAT_DEF_Assists = new StatDef<FootballDefenseStat>(R.string.assist_abbrev, R.string.ast_tack, new Function<FootballDefenseStat, String>() {
                @Override
                public String apply(FootballDefenseStat in) {
                    return String.valueOf(in.getAssists());
                }
            });
            // Sacks alone use FootballStatDefs.decimal, because the value is a BigDecimal that is
            // null for a line whose sack value was never set.
            STAT_DEF_Sacks = new StatDef<FootballDefenseStat>(R.string.sack, R.string.sacks, new Function<FootballDefenseStat, String>() {
                @Override
                public String apply(FootballDefenseStat in) {
                    return FootballStatDefs.decimal(in.getSacks());
                }
            });
            STAT_DEF_Interceptions = new StatDef<FootballDefenseStat>(R.string.def_ints_abbrev, R.string.def_ints, new Function<FootballDefenseStat, String>() {
                @Override
                public String apply(FootballDefenseStat in) {
                    return String.valueOf(in.getInterceptions());
                }
            });
            STAT_DEF_InterceptionYards = new StatDef<FootballDefenseStat>(R.string.int_yds_abbrev, R.string.int_yds, new Function<FootballDefenseStat, String>() {
                @Override
                public String apply(FootballDefenseStat in) {
                    return String.valueOf(in.getInterceptionYards());
                }
            });
            STAT_DEF_InterceptionTouchdowns = new StatDef<FootballDefenseStat>(R.string.int_td_abbrev, R.string.int_td, new Function<FootballDefenseStat, String>() {
                @Override
                public String apply(FootballDefenseStat in) {
                    return String.valueOf(in.getInterceptionTouchdowns());
                }
            });
            STAT_DEF_FumblesForced = new StatDef<FootballDefenseStat>(R.string.forced_fumbles_abbrev, R.string.forced_fumbles, new Function<FootballDefenseStat, String>() {
                @Override
                public String apply(FootballDefenseStat in) {
                    return String.valueOf(in.getFumblesForced());
                }
            });
            STAT_DEF_FumblesRecovered = new StatDef<FootballDefenseStat>(R.string.recover_fumbles_abbrev, R.string.recover_fumbles, new Function<FootballDefenseStat, String>() {
                @Override
                public String apply(FootballDefenseStat in) {
                    return String.valueOf(in.getFumblesRecovered());
                }
            });
            // This column is named PassesDefended but reads getPassesDeflected, so deflected and
            // defended refer to the same count here.
            STAT_DEF_PassesDefended = new StatDef<FootballDefenseStat>(R.string.passes_def_abbrev, R.string.passes_def, new Function<FootballDefenseStat, String>() {
                @Override
                public String apply(FootballDefenseStat in) {
                    return String.valueOf(in.getPassesDeflected());
                }
            });
            initialized.set(true);
        }
    }

    /**
     * Name, solo tackles, assisted tackles, sacks and interceptions. Built once and shared.
     */
    public static List<StatHeaderDef<FootballDefenseStat>> getStatDefs() {
        // initialize must run before the list is built. Otherwise the cached list would hold null
        // definitions and, because it is cached, would keep them.
        initialize();
        if (STAT_DEFS == null) {
            // The name column is wrapped with left and every stat column with right, the same as
            // in the other football stat classes.
            STAT_DEFS = Lists.newArrayList(FootballStatDefs.left(STAT_DEF_Name),
                    FootballStatDefs.right(STAT_DEF_Tackles),
                    FootballStatDefs.right(STAT_DEF_Assists),
                    FootballStatDefs.right(STAT_DEF_Sacks),
                    FootballStatDefs.right(STAT_DEF_Interceptions));
        }
        return STAT_DEFS;
    }

    /**
     * The compact columns plus interception yards and touchdowns, forced and recovered fumbles and passes defended. Built once and shared.
     */
    public static List<StatHeaderDef<FootballDefenseStat>> getStatDefsFull() {
        // The full list reuses the same StatDef objects as the compact list rather than copies, so
        // changing one formatter affects both views.
        initialize();
        if (STAT_DEFS_FULL == null) {
            STAT_DEFS_FULL = Lists.newArrayList(FootballStatDefs.left(STAT_DEF_Name),
                    FootballStatDefs.right(STAT_DEF_Tackles),
                    FootballStatDefs.right(STAT_DEF_Assists),
                    FootballStatDefs.right(STAT_DEF_Sacks),
                    FootballStatDefs.right(STAT_DEF_Interceptions),
                    FootballStatDefs.right(STAT_DEF_InterceptionYards),
                    FootballStatDefs.right(STAT_DEF_InterceptionTouchdowns),
                    FootballStatDefs.right(STAT_DEF_FumblesForced),
                    FootballStatDefs.right(STAT_DEF_FumblesRecovered),
                    FootballStatDefs.right(STAT_DEF_PassesDefended));
        }
        return STAT_DEFS_FULL;
    }
}
