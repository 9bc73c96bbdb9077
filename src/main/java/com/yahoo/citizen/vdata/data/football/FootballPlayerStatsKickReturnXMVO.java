/*
 * Models one player's kick-return line and the table layout used to display it. The three kickoff
 * counts are boxed Integers that stay null when the input omits them. A set of static functions
 * turns an instance into display strings, and StatDef objects pair each function with a short
 * header resource and a long label resource. getStatDefs is the entry point: it builds the
 * functions once, then the StatDefs, then a cached five-column list that puts the player name on
 * the left and four right-aligned numeric columns after it.
 */
package com.yahoo.citizen.vdata.data.football;

import com.google.gson.annotations.SerializedName;
import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.PlayerXMVO;
import com.yahoo.citizen.vdata.data.StatDef;
import com.yahoo.citizen.vdata.data.StatHeaderDef;
import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FootballPlayerStatsKickReturnXMVO extends FootballPlayerStatsXMVO {
    /**
     * Guards the one-time build of the static functions and StatDefs. It is set only after both
     * build steps finish, so if either step throws, the flag stays false and the next call
     * rebuilds.
     */
    private static AtomicBoolean initialized = new AtomicBoolean();
    /**
     * The name column reuses the player-name function from PlayerXMVO, so unlike the other columns
     * it has no FUNCTION_ partner built in this class.
     */
    private static StatDef<FootballPlayerStatsKickReturnXMVO> STAT_PlayerFLastName = null;
    private static Function<FootballPlayerStatsKickReturnXMVO, String> FUNCTION_KickReturn_KickReturns = null;
    private static StatDef<FootballPlayerStatsKickReturnXMVO> STAT_KickReturn_KickReturns = null;
    private static Function<FootballPlayerStatsKickReturnXMVO, String> FUNCTION_KickReturn_KickReturnYards = null;
    private static StatDef<FootballPlayerStatsKickReturnXMVO> STAT_KickReturn_KickReturnYards = null;
    private static Function<FootballPlayerStatsKickReturnXMVO, String> FUNCTION_KickReturn_KickReturnAverage = null;
    private static StatDef<FootballPlayerStatsKickReturnXMVO> STAT_KickReturn_KickReturnAverage = null;
    private static Function<FootballPlayerStatsKickReturnXMVO, String> FUNCTION_KickReturn_KickTouchdowns = null;
    private static StatDef<FootballPlayerStatsKickReturnXMVO> STAT_KickReturn_KickTouchdowns = null;

    // Overall list of stat definitions
    private static List<StatHeaderDef<FootballPlayerStatsKickReturnXMVO>> STAT_DEFS = null;

    // Attributes
    private Integer kickoffReturns;
    /**
     * Gson binds the JSON key "KickoffTDs" to this field. The two unannotated fields bind by
     * whatever naming policy the Gson instance uses.
     */
    @SerializedName("KickoffTDs")
    private Integer kickoffTouchdowns;
    private Integer kickoffReturnYards;

    // ==========================================================================================
    // Accessors
    // ==========================================================================================

    public Integer getKickoffReturns() {
        return kickoffReturns;
    }

    public Integer getKickoffTouchdowns() {
        return kickoffTouchdowns;
    }

    public Integer getKickoffReturnYards() {
        return kickoffReturnYards;
    }

    // ==========================================================================================
    // Functions
    // ==========================================================================================

    private static void initializeFunctions() {

        // The count column has no zero guard, so a player with 0 returns shows the formatted 0
        // rather than the dash the yards and touchdown columns fall back to.
        FUNCTION_KickReturn_KickReturns = new Function<FootballPlayerStatsKickReturnXMVO, String>() {

            @Override
            public String apply(FootballPlayerStatsKickReturnXMVO in) {
                return Formatter.getStringFromIntegerDefaultDash(in.getKickoffReturns());
            }
        };

        FUNCTION_KickReturn_KickReturnYards = new Function<FootballPlayerStatsKickReturnXMVO, String>() {

            @Override
            public String apply(FootballPlayerStatsKickReturnXMVO in) {
                // Yards show a dash when there were no returns, whatever the yards value holds.
                // A missing count is treated the same as no returns.
                return in.getKickoffReturns() == null || in.getKickoffReturns() == 0 ? "-" : Formatter
                        .getStringFromIntegerDefaultDash(in.getKickoffReturnYards());
            }
        };

        // Yards over returns goes straight to StrUtl.getFractionString with no local null or zero
        // check, so how a missing or zero return count is shown is decided there. For example, 230
        // yards on 10 returns is a ratio of 23.
        FUNCTION_KickReturn_KickReturnAverage = new Function<FootballPlayerStatsKickReturnXMVO, String>() {

            @Override
            public String apply(FootballPlayerStatsKickReturnXMVO in) {
                return StrUtl.getFractionString(in.getKickoffReturnYards(), in.getKickoffReturns(), 1);
            }
        };

        FUNCTION_KickReturn_KickTouchdowns = new Function<FootballPlayerStatsKickReturnXMVO, String>() {

            @Override
            public String apply(FootballPlayerStatsKickReturnXMVO in) {
                // Touchdowns use the same no-returns rule as yards, so 0 returns with 1 touchdown
                // still shows "-". The null test must come first, because comparing a null Integer
                // with 0 unboxes it and throws NullPointerException.
                return in.getKickoffReturns() == null || in.getKickoffReturns() == 0 ? "-" : Formatter
                        .getStringFromIntegerDefaultDash(in.getKickoffTouchdowns());
            }
        };
    }

    // ==========================================================================================
    // Stat Definition Initialization
    // ==========================================================================================

    private static void initializeStatDefs() {
        // Each StatDef takes a short header resource, a long label resource and the function that
        // yields the cell text. The kick-return columns also pass a fourth string: "0" for returns
        // and touchdowns, "-" for yards and average.
        STAT_PlayerFLastName = new StatDef<FootballPlayerStatsKickReturnXMVO>(R.string.name, R.string.player_name,
                new PlayerXMVO.FunctionPlayerFLastName());
        STAT_KickReturn_KickReturns = new StatDef<FootballPlayerStatsKickReturnXMVO>(R.string.kick_ret_abbrev,
                R.string.kick_ret, FUNCTION_KickReturn_KickReturns, "0");
        STAT_KickReturn_KickReturnYards = new StatDef<FootballPlayerStatsKickReturnXMVO>(R.string.yards_abbrev,
                R.string.kick_ret_yds, FUNCTION_KickReturn_KickReturnYards, "-");
        STAT_KickReturn_KickReturnAverage = new StatDef<FootballPlayerStatsKickReturnXMVO>(R.string.avg_abbrev,
                R.string.kick_ret_avg, FUNCTION_KickReturn_KickReturnAverage, "-");
        STAT_KickReturn_KickTouchdowns = new StatDef<FootballPlayerStatsKickReturnXMVO>(R.string.touchdowns_abbrev,
                R.string.kick_ret_td, FUNCTION_KickReturn_KickTouchdowns, "0");
    }

    // ==========================================================================================
    // Initializer for Static Members
    // ==========================================================================================

    private static void initialize() {
        if (!initialized.get()) {
            // Functions must exist before the StatDefs, because each StatDef is constructed with
            // the current value of its FUNCTION_ field; reversing the order would hand them null.
            initializeFunctions();
            initializeStatDefs();
            initialized.set(true);
        }
    }

    // ==========================================================================================
    // Stat Definition Getters
    // ==========================================================================================

    public static List<StatHeaderDef<FootballPlayerStatsKickReturnXMVO>> getStatDefs() {
        // Must run before the list is assembled, or the list would capture the still-null StatDef
        // fields.
        initialize();

        if (STAT_DEFS == null) {
            // Built once and the same list instance is returned to every caller, so a change made
            // through one caller's reference is seen by all. Column order is name, returns, yards,
            // average, touchdowns.
            STAT_DEFS = Lists.newArrayList(new StatHeaderDef<FootballPlayerStatsKickReturnXMVO>(StatHeaderDef.Alignment.LEFT,
                    STAT_PlayerFLastName), new StatHeaderDef<FootballPlayerStatsKickReturnXMVO>(StatHeaderDef.Alignment.RIGHT,
                    STAT_KickReturn_KickReturns), new StatHeaderDef<FootballPlayerStatsKickReturnXMVO>(
                    StatHeaderDef.Alignment.RIGHT, STAT_KickReturn_KickReturnYards), new StatHeaderDef<FootballPlayerStatsKickReturnXMVO>(
                    StatHeaderDef.Alignment.RIGHT, STAT_KickReturn_KickReturnAverage), new StatHeaderDef<FootballPlayerStatsKickReturnXMVO>(
                    StatHeaderDef.Alignment.RIGHT, STAT_KickReturn_KickTouchdowns));
        }

        return STAT_DEFS;
    }

}
