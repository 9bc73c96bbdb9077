/*
 * Describes one rusher's box-score line and the two column sets used to show rushing tables. Yards
 * per carry is computed at display time from yards and attempts, not stored. initialize builds
 * seven definitions once. getStatDefs and getStatDefsFull each cache their own list over those
 * shared objects, and the full list adds longest run and fumbles lost.
 */
package com.yahoo.citizen.vdata.data.football;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.vdata.data.BasicPlayerInfo;
import com.yahoo.citizen.vdata.data.StatDef;
import com.yahoo.citizen.vdata.data.StatHeaderDef;
import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FootballRushingStat extends BaseObject implements BasicPlayerInfo
{
    /**
     * The identity fields are read back by the BasicPlayerInfo getters below.
     */
    private String  firstName;
    private String  lastName;
    private String  playerCsnId;
    /**
     * This is the carry count, the divisor of the average column.
     */
    private int     rushingAttempts;
    /**
     * This is the rushing yardage, the dividend, so 112 yards on 20 carries is passed to average
     * as (112, 20).
     */
    private int     rushingYards;
    private int     rushingTDs;
    /**
     * The longest single run is shown only in the full list.
     */
    private int     rushingLong;
    private int     fumblesLost;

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

    public int getAttempts() {
        return rushingAttempts;
    }

    public int getYards() {
        return rushingYards;
    }

    public int getTouchdowns() {
        return rushingTDs;
    }

    public int getLongest() {
        return rushingLong;
    }

    public int getFumblesLost() {
        return fumblesLost;
    }

    // ////////////////////
    // Stat Definitions
    // ///////////////////
    private static AtomicBoolean initialized = new AtomicBoolean();
    private static StatDef<FootballRushingStat> STAT_DEF_Name = null;
    private static StatDef<FootballRushingStat> STAT_DEF_Attempts = null;
    private static StatDef<FootballRushingStat> STAT_DEF_Yards = null;
    private static StatDef<FootballRushingStat> STAT_DEF_Average = null;
    private static StatDef<FootballRushingStat> STAT_DEF_Touchdowns = null;
    private static StatDef<FootballRushingStat> STAT_DEF_Longest = null;
    private static StatDef<FootballRushingStat> STAT_DEF_FumblesLost = null;
    /**
     * The cached lists are built on the first call of their getters, and later calls hand back the
     * same instance.
     */
    private static List<StatHeaderDef<FootballRushingStat>> STAT_DEFS = null;
    private static List<StatHeaderDef<FootballRushingStat>> STAT_DEFS_FULL = null;

    /**
     * Builds the column definitions once; the flag is set last, so a failure retries next time.
     */
    private static void initialize() {
        if (!initialized.get()) {
            STAT_DEF_Name = FootballStatDefs.nameDef();
            // The attempts column is labeled with the rush resources, while the getter keeps the
            // generic name getAttempts.
            STAT_DEF_Attempts = new StatDef<FootballRushingStat>(R.string.rush_abbrev, R.string.rush_att, new Function<FootballRushingStat, String>() {
                @Override
                public String apply(FootballRushingStat in) {
                    return String.valueOf(in.getAttempts());
                }
            });
            STAT_DEF_Yards = new StatDef<FootballRushingStat>(R.string.yards_abbrev, R.string.rushing_yards, new Function<FootballRushingStat, String>() {
                @Override
                public String apply(FootballRushingStat in) {
                    return String.valueOf(in.getYards());
                }
            });
            // Yards come first and attempts second. A player with zero attempts still reaches
            // average with a zero divisor, so that method decides the cell.
            STAT_DEF_Average = new StatDef<FootballRushingStat>(R.string.avg_abbrev, R.string.rush_avg, new Function<FootballRushingStat, String>() {
                @Override
                public String apply(FootballRushingStat in) {
                    return FootballStatDefs.average(in.getYards(), in.getAttempts());
                }
            });
            STAT_DEF_Touchdowns = new StatDef<FootballRushingStat>(R.string.touchdowns_abbrev, R.string.rush_td, new Function<FootballRushingStat, String>() {
                @Override
                public String apply(FootballRushingStat in) {
                    return String.valueOf(in.getTouchdowns());
                }
            });
            STAT_DEF_Longest = new StatDef<FootballRushingStat>(R.string.longest_abbrev, R.string.rush_lng, new Function<FootballRushingStat, String>() {
                @Override
                public String apply(FootballRushingStat in) {
                    return String.valueOf(in.getLongest());
                }
            });
            // This uses the same fumbles label resources as the receiving table's fumbles column.
            STAT_DEF_FumblesLost = new StatDef<FootballRushingStat>(R.string.fumbles_abbrev, R.string.fumbles, new Function<FootballRushingStat, String>() {
                @Override
                public String apply(FootballRushingStat in) {
                    return String.valueOf(in.getFumblesLost());
                }
            });
            // This is reached only after all seven definitions are set.
            initialized.set(true);
        }
    }

    /**
     * Name, carries, yards, average and touchdowns. Built once and shared.
     */
    public static List<StatHeaderDef<FootballRushingStat>> getStatDefs() {
        // initialize runs before the STAT_DEF fields are touched; a list built earlier would cache
        // null entries for good.
        initialize();
        if (STAT_DEFS == null) {
            // The name is wrapped with left and the stats with right.
            STAT_DEFS = Lists.newArrayList(FootballStatDefs.left(STAT_DEF_Name),
                    FootballStatDefs.right(STAT_DEF_Attempts),
                    FootballStatDefs.right(STAT_DEF_Yards),
                    FootballStatDefs.right(STAT_DEF_Average),
                    FootballStatDefs.right(STAT_DEF_Touchdowns));
        }
        return STAT_DEFS;
    }

    /**
     * The compact columns plus longest run and fumbles lost. Built once and shared.
     */
    public static List<StatHeaderDef<FootballRushingStat>> getStatDefsFull() {
        // Each getter initializes on its own, so either list may be requested first.
        initialize();
        if (STAT_DEFS_FULL == null) {
            // This reuses, rather than copies, the compact list's definitions, so editing one
            // formatter changes both tables.
            STAT_DEFS_FULL = Lists.newArrayList(FootballStatDefs.left(STAT_DEF_Name),
                    FootballStatDefs.right(STAT_DEF_Attempts),
                    FootballStatDefs.right(STAT_DEF_Yards),
                    FootballStatDefs.right(STAT_DEF_Average),
                    FootballStatDefs.right(STAT_DEF_Touchdowns),
                    FootballStatDefs.right(STAT_DEF_Longest),
                    FootballStatDefs.right(STAT_DEF_FumblesLost));
        }
        return STAT_DEFS_FULL;
    }
}
