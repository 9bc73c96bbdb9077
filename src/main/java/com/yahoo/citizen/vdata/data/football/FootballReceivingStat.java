/*
 * Describes one receiver's box-score line and the two column sets used to show receiving tables.
 * The average column is computed at display time from yards and receptions rather than stored.
 * initialize builds the seven definitions once. getStatDefs and getStatDefsFull then each cache a
 * list from those shared objects, and the full list adds longest reception and fumbles lost.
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

public class FootballReceivingStat extends BaseObject implements BasicPlayerInfo
{
    /**
     * The identity fields are returned as they are by the BasicPlayerInfo getters below.
     */
    private String  firstName;
    private String  lastName;
    private String  playerCsnId;
    /**
     * This is the reception count, the divisor for the average column.
     */
    private int     receptions;
    /**
     * This is the receiving yardage, the dividend, so 85 yards on 5 receptions is passed to
     * average as (85, 5).
     */
    private int     receivingYards;
    private int     receivingTDs;
    private int     receivingLong;
    /**
     * Fumbles lost are shown only in the full list.
     */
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

    public int getReceptions() {
        return receptions;
    }

    public int getYards() {
        return receivingYards;
    }

    public int getTouchdowns() {
        return receivingTDs;
    }

    public int getLongest() {
        return receivingLong;
    }

    public int getFumblesLost() {
        return fumblesLost;
    }

    // ////////////////////
    // Stat Definitions
    // ///////////////////
    private static AtomicBoolean initialized = new AtomicBoolean();
    private static StatDef<FootballReceivingStat> STAT_DEF_Name = null;
    private static StatDef<FootballReceivingStat> STAT_DEF_Receptions = null;
    private static StatDef<FootballReceivingStat> STAT_DEF_Yards = null;
    private static StatDef<FootballReceivingStat> STAT_DEF_Average = null;
    private static StatDef<FootballReceivingStat> STAT_DEF_Touchdowns = null;
    private static StatDef<FootballReceivingStat> STAT_DEF_Longest = null;
    private static StatDef<FootballReceivingStat> STAT_DEF_FumblesLost = null;
    /**
     * Both lists are built lazily by their getters and returned as the same instance on every
     * call.
     */
    private static List<StatHeaderDef<FootballReceivingStat>> STAT_DEFS = null;
    private static List<StatHeaderDef<FootballReceivingStat>> STAT_DEFS_FULL = null;

    /**
     * Builds the column definitions once; the flag is set last, so a failure retries next time.
     */
    private static void initialize() {
        if (!initialized.get()) {
            STAT_DEF_Name = FootballStatDefs.nameDef();
            // Counts are rendered with String.valueOf, and since the fields are ints, a count
            // never filled shows as 0.
            STAT_DEF_Receptions = new StatDef<FootballReceivingStat>(R.string.receptions_abbrev, R.string.receptions, new Function<FootballReceivingStat, String>() {
                @Override
                public String apply(FootballReceivingStat in) {
                    return String.valueOf(in.getReceptions());
                }
            });
            STAT_DEF_Yards = new StatDef<FootballReceivingStat>(R.string.yards_abbrev, R.string.rec_yds, new Function<FootballReceivingStat, String>() {
                @Override
                public String apply(FootballReceivingStat in) {
                    return String.valueOf(in.getYards());
                }
            });
            // The argument order is yards, then receptions; with zero receptions, the division
            // case is left to FootballStatDefs.average.
            STAT_DEF_Average = new StatDef<FootballReceivingStat>(R.string.avg_abbrev, R.string.rec_avg, new Function<FootballReceivingStat, String>() {
                @Override
                public String apply(FootballReceivingStat in) {
                    return FootballStatDefs.average(in.getYards(), in.getReceptions());
                }
            });
            STAT_DEF_Touchdowns = new StatDef<FootballReceivingStat>(R.string.touchdowns_abbrev, R.string.rec_td, new Function<FootballReceivingStat, String>() {
                @Override
                public String apply(FootballReceivingStat in) {
                    return String.valueOf(in.getTouchdowns());
                }
            });
            STAT_DEF_Longest = new StatDef<FootballReceivingStat>(R.string.longest_abbrev, R.string.rec_lng, new Function<FootballReceivingStat, String>() {
                @Override
                public String apply(FootballReceivingStat in) {
                    return String.valueOf(in.getLongest());
                }
            });
            // This uses the same fumbles resources for both labels as the rushing table's fumbles
            // column.
            STAT_DEF_FumblesLost = new StatDef<FootballReceivingStat>(R.string.fumbles_abbrev, R.string.fumbles, new Function<FootballReceivingStat, String>() {
                @Override
                public String apply(FootballReceivingStat in) {
                    return String.valueOf(in.getFumblesLost());
                }
            });
            initialized.set(true);
        }
    }

    /**
     * Name, receptions, yards, average and touchdowns. Built once and shared.
     */
    public static List<StatHeaderDef<FootballReceivingStat>> getStatDefs() {
        // This must come before the null check, because the list reads the STAT_DEF fields and
        // would cache nulls if it were built first.
        initialize();
        if (STAT_DEFS == null) {
            // The name goes on the left and every stat on the right.
            STAT_DEFS = Lists.newArrayList(FootballStatDefs.left(STAT_DEF_Name),
                    FootballStatDefs.right(STAT_DEF_Receptions),
                    FootballStatDefs.right(STAT_DEF_Yards),
                    FootballStatDefs.right(STAT_DEF_Average),
                    FootballStatDefs.right(STAT_DEF_Touchdowns));
        }
        return STAT_DEFS;
    }

    /**
     * The compact columns plus longest reception and fumbles lost. Built once and shared.
     */
    public static List<StatHeaderDef<FootballReceivingStat>> getStatDefsFull() {
        // This has the same guard as getStatDefs; each getter calls initialize itself, so either
        // list may be requested first.
        initialize();
        if (STAT_DEFS_FULL == null) {
            // The first five entries are the same StatDef objects as in the compact list, so a
            // formatter change shows in both.
            STAT_DEFS_FULL = Lists.newArrayList(FootballStatDefs.left(STAT_DEF_Name),
                    FootballStatDefs.right(STAT_DEF_Receptions),
                    FootballStatDefs.right(STAT_DEF_Yards),
                    FootballStatDefs.right(STAT_DEF_Average),
                    FootballStatDefs.right(STAT_DEF_Touchdowns),
                    FootballStatDefs.right(STAT_DEF_Longest),
                    FootballStatDefs.right(STAT_DEF_FumblesLost));
        }
        return STAT_DEFS_FULL;
    }
}
