/*
 * Adds a played flag to the basketball player line and exposes its stats as two groups of six
 * StatDefs, built lazily and cached in static fields. Each group getter calls initialize before
 * building its list. getGameStatsList joins both groups and relies on those getters for
 * initialization. All lists share the same StatDef instances, which are created once.
 */
package com.yahoo.citizen.vdata.data.basketball;

import com.yahoo.citizen.vdata.data.HasPlayerGameInfoOld;
import com.yahoo.citizen.vdata.data.StatDef;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BasketballPlayerGameStat extends BasketballPlayerStat implements HasPlayerGameInfoOld {

    private boolean played;
    
    /**
     * Implements the interface's played query from the deserialized flag, which is false when
     * absent.
     */
    @Override
    public boolean getPlayed() {
        return played;
    }


    // ////////////////////
    // Stat Definitions
    // ///////////////////
    private static AtomicBoolean initialized = new AtomicBoolean();

    /**
     * Null until initialize runs, so the group getters must call it before reading these fields.
     */
    private static StatDef<BasketballPlayerGameStat> STAT_DEF_AssistsStat = null;
    private static StatDef<BasketballPlayerGameStat> STAT_DEF_BlocksStat = null;
    private static StatDef<BasketballPlayerGameStat> STAT_DEF_FieldGoalsStat = null;
    private static StatDef<BasketballPlayerGameStat> STAT_DEF_FoulsStat = null;
    private static StatDef<BasketballPlayerGameStat> STAT_DEF_FreeThrowsStat = null;
    private static StatDef<BasketballPlayerGameStat> STAT_DEF_MinutesStat = null;
    private static StatDef<BasketballPlayerGameStat> STAT_DEF_OffensiveReboundsStat = null;
    private static StatDef<BasketballPlayerGameStat> STAT_DEF_PointsStat = null;
    private static StatDef<BasketballPlayerGameStat> STAT_DEF_StealsStat = null;
    private static StatDef<BasketballPlayerGameStat> STAT_DEF_ThreePointersStat = null;
    private static StatDef<BasketballPlayerGameStat> STAT_DEF_TotalReboundsStat = null;
    private static StatDef<BasketballPlayerGameStat> STAT_DEF_TurnoversStat = null;

    private static List<? extends StatDef<BasketballPlayerGameStat>> STAT_DEFS = null;
    private static List<? extends StatDef<BasketballPlayerGameStat>> STAT_DEFS2 = null;
 
    /**
     * Cached pair of groups, built from the two cached lists, so it holds the very list objects
     * that getStatDefs and getStatDefs2 return.
     */
    private static List<List<? extends StatDef<BasketballPlayerGameStat>>> GAME_STATS_LIST = null;



    /**
     * Assigns all twelve StatDefs once and sets the flag last, so a second call does nothing.
     */
    private static void initialize() {
        if (!initialized.get()) {
            STAT_DEF_AssistsStat = new BasketballPlayerStat.AssistsFunction<BasketballPlayerGameStat>();
            STAT_DEF_BlocksStat = new BasketballPlayerStat.BlocksFunction<BasketballPlayerGameStat>();
            STAT_DEF_FieldGoalsStat = new BasketballPlayerStat.FieldGoalsFunction<BasketballPlayerGameStat>();
            STAT_DEF_FoulsStat = new BasketballPlayerStat.FoulsFunction<BasketballPlayerGameStat>();
            STAT_DEF_FreeThrowsStat = new BasketballPlayerStat.FreeThrowsFunction<BasketballPlayerGameStat>();
            STAT_DEF_MinutesStat = new BasketballPlayerStat.MinutesFunction<BasketballPlayerGameStat>();
            STAT_DEF_OffensiveReboundsStat = new BasketballPlayerStat.OffensiveReboundsFunction<BasketballPlayerGameStat>();
            STAT_DEF_PointsStat = new BasketballPlayerStat.PointsFunction<BasketballPlayerGameStat>();
            STAT_DEF_StealsStat = new BasketballPlayerStat.StealsFunction<BasketballPlayerGameStat>();
            STAT_DEF_ThreePointersStat = new BasketballPlayerStat.ThreePointersFunction<BasketballPlayerGameStat>();
            STAT_DEF_TotalReboundsStat = new BasketballPlayerStat.TotalReboundsFunction<BasketballPlayerGameStat>();
            STAT_DEF_TurnoversStat = new BasketballPlayerStat.TurnoversFunction<BasketballPlayerGameStat>();
            
           
            initialized.set(true);
        }

    }

    /**
     * First group, in order: minutes, field goals, three-pointers, free throws, offensive rebounds
     * and total rebounds.
     */
    public static List<? extends StatDef<BasketballPlayerGameStat>> getStatDefs() {
        initialize();
        if ( STAT_DEFS == null) {
            STAT_DEFS = Lists.newArrayList(STAT_DEF_MinutesStat,STAT_DEF_FieldGoalsStat,STAT_DEF_ThreePointersStat,STAT_DEF_FreeThrowsStat, STAT_DEF_OffensiveReboundsStat,STAT_DEF_TotalReboundsStat);
        }
        return STAT_DEFS;
    }

    /**
     * Second group, in order: assists, turnovers, steals, blocks, fouls and points.
     */
    public static List<? extends StatDef<BasketballPlayerGameStat>> getStatDefs2() {
        initialize();
        if (STAT_DEFS2 == null) {
            STAT_DEFS2 = Lists.newArrayList(STAT_DEF_AssistsStat,STAT_DEF_TurnoversStat,STAT_DEF_StealsStat,STAT_DEF_BlocksStat,STAT_DEF_FoulsStat,STAT_DEF_PointsStat);
        }
        return STAT_DEFS2;
    }

   



    /**
     * Doesn't call initialize itself; the two getters it calls do. The result always holds the
     * first group, then the second.
     */
    public static List<List<? extends StatDef<BasketballPlayerGameStat>>> getGameStatsList() {
        if (GAME_STATS_LIST == null) {
            GAME_STATS_LIST = Lists.newArrayList(getStatDefs(),getStatDefs2());
        }
        
        
        return GAME_STATS_LIST;
    }

   
}
