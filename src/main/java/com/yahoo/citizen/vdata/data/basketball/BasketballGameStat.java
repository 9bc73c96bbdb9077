/*
 * Extends the basketball player line with starter, played and box-order data used by box scores.
 * It also supplies two lazily built column layouts for box-score tables. initialize creates one
 * StatDef per stat a single time. getStatDefs and getStatDefsFull each call it first, then build
 * and cache their own list. As a result, both layouts share the same StatDef instances, and later
 * calls return the cached lists.
 */
package com.yahoo.citizen.vdata.data.basketball;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.vdata.data.PlayerStat;
import com.yahoo.citizen.vdata.data.StatDef;
import com.yahoo.citizen.vdata.data.StatHeaderDef;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BasketballGameStat extends BasketballPlayerStat {

    private boolean started;
    private boolean played;
    /**
     * Stored as read; nothing in this class sorts by it.
     */
    private int boxOrder;
    
    public boolean isStarted() {
        return started;
    }

    public boolean isPlayed() {
        return played;
    }
    
    public int getBoxOrder(){
        return boxOrder;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    // ////////////////////
    // Stat Definitions
    // ///////////////////
    private static AtomicBoolean initialized = new AtomicBoolean();
    /**
     * Each StatDef field stays null until initialize runs, so a layout built before that would
     * hold null entries.
     */
    private static StatDef<BasketballGameStat> STAT_DEF_NameStat = null;
    private static StatDef<BasketballGameStat> STAT_DEF_MinutesStat = null;
    private static StatDef<BasketballGameStat> STAT_DEF_AssistsStat = null;
    private static StatDef<BasketballGameStat> STAT_DEF_BlocksStat = null;
    private static StatDef<BasketballGameStat> STAT_DEF_FieldGoalsStat = null;
    private static StatDef<BasketballGameStat> STAT_DEF_FoulsStat = null;
    private static StatDef<BasketballGameStat> STAT_DEF_FreeThrowsStat = null;
    private static StatDef<BasketballGameStat> STAT_DEF_OffensiveReboundsStat = null;
    private static StatDef<BasketballGameStat> STAT_DEF_PointsStat = null;
    private static StatDef<BasketballGameStat> STAT_DEF_StealsStat = null;
    private static StatDef<BasketballGameStat> STAT_DEF_ThreePointersStat = null;
    private static StatDef<BasketballGameStat> STAT_DEF_TotalReboundsStat = null;
    private static StatDef<BasketballGameStat> STAT_DEF_TurnoversStat = null;
    /**
     * Caches for the compact and the full layout, each built on its first request and then reused.
     */
    private static List<StatHeaderDef<BasketballGameStat>> STAT_DEFS = null;
    private static List<StatHeaderDef<BasketballGameStat>> STAT_DEFS_FULL = null;

    /**
     * Does its work once: the flag is set only after all thirteen StatDef fields are assigned, so
     * later calls skip the body.
     */
    private static void initialize() {
        if (!initialized.get()) {
            // The name-and-position column comes from the shared PlayerStat function; every other
            // column comes from BasketballPlayerStat.
            STAT_DEF_NameStat = new PlayerStat.NameAndPositionFunction<BasketballGameStat>();
            STAT_DEF_MinutesStat = new BasketballPlayerStat.MinutesFunction<BasketballGameStat>();
            STAT_DEF_AssistsStat = new BasketballPlayerStat.AssistsFunction<BasketballGameStat>();
            STAT_DEF_BlocksStat = new BasketballPlayerStat.BlocksFunction<BasketballGameStat>();
            STAT_DEF_FieldGoalsStat = new BasketballPlayerStat.FieldGoalsFunction<BasketballGameStat>();
            STAT_DEF_FoulsStat = new BasketballPlayerStat.FoulsFunction<BasketballGameStat>();
            STAT_DEF_FreeThrowsStat = new BasketballPlayerStat.FreeThrowsFunction<BasketballGameStat>();
            STAT_DEF_OffensiveReboundsStat = new BasketballPlayerStat.OffensiveReboundsFunction<BasketballGameStat>();
            STAT_DEF_PointsStat = new BasketballPlayerStat.PointsFunction<BasketballGameStat>();
            STAT_DEF_StealsStat = new BasketballPlayerStat.StealsFunction<BasketballGameStat>();
            STAT_DEF_ThreePointersStat = new BasketballPlayerStat.ThreePointersFunction<BasketballGameStat>();
            STAT_DEF_TotalReboundsStat = new BasketballPlayerStat.TotalReboundsFunction<BasketballGameStat>();
            STAT_DEF_TurnoversStat = new BasketballPlayerStat.TurnoversFunction<BasketballGameStat>();
            initialized.set(true);
        }

    }

    /**
     * Returns the compact layout of eight columns. The name is left-aligned, then minutes, points,
     * total rebounds, assists, steals, blocks and fouls are right-aligned. The list is cached and
     * shared, so a change made by one caller is seen by every later caller.
     */
    public static List<StatHeaderDef<BasketballGameStat>> getStatDefs() {
        initialize();
        // initialize must run before this check, or the new list would capture null StatDefs.
        if (STAT_DEFS == null) {
            STAT_DEFS = Lists.newArrayList(
                    new StatHeaderDef<BasketballGameStat>(StatHeaderDef.Alignment.LEFT, STAT_DEF_NameStat), //
                    new StatHeaderDef<BasketballGameStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_MinutesStat), //
                    new StatHeaderDef<BasketballGameStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_PointsStat), //
                    new StatHeaderDef<BasketballGameStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_TotalReboundsStat), //
                    new StatHeaderDef<BasketballGameStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_AssistsStat), //
                    new StatHeaderDef<BasketballGameStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_StealsStat), //
                    new StatHeaderDef<BasketballGameStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_BlocksStat), //
                    new StatHeaderDef<BasketballGameStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_FoulsStat)); //
        }
        return STAT_DEFS;
    }
    /**
     * Returns the full layout of thirteen columns. It adds field goals, three-pointers, free
     * throws, offensive rebounds and turnovers, and moves points to the last column. The order of
     * the arguments is the column order.
     */
    public static List<StatHeaderDef<BasketballGameStat>> getStatDefsFull() {
        initialize();
        if (STAT_DEFS_FULL == null) {
            // Only the blocks column passes an extra string resource,
            // R.string.blocked_shot_abbrev, to its header definition.
            STAT_DEFS_FULL = Lists.newArrayList(
                    new StatHeaderDef<BasketballGameStat>(StatHeaderDef.Alignment.LEFT, STAT_DEF_NameStat), //
                    new StatHeaderDef<BasketballGameStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_MinutesStat), //
                    new StatHeaderDef<BasketballGameStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_FieldGoalsStat), //
                    new StatHeaderDef<BasketballGameStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_ThreePointersStat), //
                    new StatHeaderDef<BasketballGameStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_FreeThrowsStat), //
                    new StatHeaderDef<BasketballGameStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_OffensiveReboundsStat), //
                    new StatHeaderDef<BasketballGameStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_TotalReboundsStat), //
                    new StatHeaderDef<BasketballGameStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_AssistsStat), //
                    new StatHeaderDef<BasketballGameStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_TurnoversStat), //
                    new StatHeaderDef<BasketballGameStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_StealsStat), //
                    new StatHeaderDef<BasketballGameStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_BlocksStat,R.string.blocked_shot_abbrev), //
                    new StatHeaderDef<BasketballGameStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_FoulsStat),
                    new StatHeaderDef<BasketballGameStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_PointsStat));
                   
        }
        return STAT_DEFS_FULL;
    }
}
