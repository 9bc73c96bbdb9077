package com.zaldedex.sportacular.component.basketball;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.PlayerCardComponent;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.SimpleStatDef;
import com.yahoo.citizen.vdata.data.StatDef;
import com.yahoo.citizen.vdata.data.basketball.BasketballPlayerGameStat;
import com.yahoo.citizen.vdata.data.basketball.BasketballPlayerGameStatYVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Displays the Basketball player card
 */
public class BasketballPlayerCard extends PlayerCardComponent<BasketballPlayerGameStat> {

    /**
     * Static, so one flag covers every BasketballPlayerCard. It becomes true only after all stat
     * defs and functions below are assigned.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean();

    // define the stats
    private static SimpleStatDef STATDEF_MinutesPerGame = null;
    private static SimpleStatDef STATDEF_PointsPerGame = null;
    private static SimpleStatDef STATDEF_AssistsPerGame = null;
    private static SimpleStatDef STATDEF_TurnoversPerGame = null;
    private static SimpleStatDef STATDEF_StealsPerGame = null;
    private static SimpleStatDef STATDEF_BlocksPerGame = null;
    private static SimpleStatDef STATDEF_ReboundsTotalPerGame = null;
    private static SimpleStatDef STATDEF_PersonalFoulsPerGame = null;
    private static SimpleStatDef STATDEF_ReboundsOffensivePerGame = null;
    private static SimpleStatDef STATDEF_ReboundsDefensivePerGame = null;

    private static Function<Map<String, String>, String> FUNCTION_FieldGoalPercent = null;
    private static StatDef<Map<String, String>> STATDEF_FieldGoalPercent = null;

    private static Function<Map<String, String>, String> FUNCTION_ThreePointerPercent = null;
    private static StatDef<Map<String, String>> STATDEF_ThreePointerPercent = null;

    private static Function<Map<String, String>, String> FUNCTION_FreeThrowPercent = null;
    private static StatDef<Map<String, String>> STATDEF_FreeThrowPercent = null;

    private static Function<Map<String, String>, String> FUNCTION_FieldGoalsMadeAttempted = null;
    private static StatDef<Map<String, String>> STATDEF_FieldGoalsMadeAttempted = null;

    private static Function<Map<String, String>, String> FUNCTION_ThreePointersMadeAttempted = null;
    private static StatDef<Map<String, String>> STATDEF_ThreePointersMadeAttempted = null;

    private static Function<Map<String, String>, String> FUNCTION_FreeThrowsMadeAttempted = null;
    private static StatDef<Map<String, String>> STATDEF_FreeThrowsMadeAttempted = null;

    /**
     * Lazily built caches shared by all instances; once non-null they are never rebuilt.
     */
    private static List<? extends StatDef<Map<String, String>>> SEASON_STAT_DEFS = null;

    private static List<StatDef<Map<String,String>>> SEASON_STAT_DEFS2 = null;

    private static List<List<? extends StatDef<Map<String, String>>>> SEASON_STAT_DEFS_LIST = null;

    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);

    public BasketballPlayerCard(SportacularActivity context, GameYVO game, String playerCsnid, Sport sport) {
        super(context, game, playerCsnid, sport);
    }

    /**
     * Get the game stats for the player at the specified game and player csnid
     *
     * @param gameId     game csnid of the requested game
     * @param playerCsnid player csnid of the requested player
     * @return           player game stat for the specified game and player
     * @throws Exception upon error
     */
    @Override
    protected BasketballPlayerGameStatYVO getGameStat(String gameId, String playerCsnid) throws Exception {
        // WebDao takes the player id before the game id, the reverse of this method's parameter
        // order.
        return webDao.get().getBasketballPlayerGameStat(playerCsnid, getSport(), gameId);
    }

    /**
     * Get the most recent game stats for the player with the specified player csnid
     *
     * @param playerCsnid the player csnid of the requested player
     * @return            the most recent game stats for the specified player
     * @throws Exception  upon error
     */
    @Override
    protected BasketballPlayerGameStatYVO getMostRecentGameStat(String playerCsnid) throws Exception {
        return webDao.get().getBasketballPlayerGameStat(playerCsnid, getSport(), null); // null game id should return the most recent game stat for the specified player
    }

    /**
     * Returns the list of stats to show at the game level for the specified gameStat
     *
     * @param gameStat    the game stats for the relevant player
     * @return            the relevant list of stat defs for the specified gameStat
     */
    @Override
    protected List<List<? extends StatDef<BasketballPlayerGameStat>>> getGameStatsDefinitions(BasketballPlayerGameStat gameStat) {
        return BasketballPlayerGameStat.getGameStatsList(); // there is no special logic to figure out which stats lists to return
    }

    /**
     * Initializes functions for the Basketball player card
     */
    private void initializeFunctions() {
        // Each percent function uses the same attempts key as its made-attempted counterpart
        // (FGAPG, 3PAPG, FTAPG), so rename keys in both places together.
        FUNCTION_FieldGoalPercent = new DashIfAttemptsIsntZeroFunction("FG%", "FGAPG");

        FUNCTION_ThreePointerPercent = new DashIfAttemptsIsntZeroFunction("3PT%", "3PAPG");

        FUNCTION_FreeThrowPercent = new DashIfAttemptsIsntZeroFunction("FT%", "FTAPG");

        // First key is the made value, second the attempted value; swapping them would print
        // "14-6" instead of "6-14".
        FUNCTION_FieldGoalsMadeAttempted = new MadeAttemptedFunction("FGPG", "FGAPG");

        FUNCTION_ThreePointersMadeAttempted = new MadeAttemptedFunction("3PPG", "3PAPG");

        FUNCTION_FreeThrowsMadeAttempted = new MadeAttemptedFunction("FTPG", "FTAPG");
    }

    /**
     * Initializes the stat definitions for the Basketball player card. The static members portray defined stats displayed in our cards.
     */
    private void initializeStatDefs() {
        // simple stats map directly to a json key
        STATDEF_MinutesPerGame = new SimpleStatDef(R.string.minutes_abbrev, R.string.min_game, "MinPG"); // Minutes per game
        STATDEF_PointsPerGame = new SimpleStatDef(R.string.points_abbrev, R.string.pts_game, "PPG"); // Points per game
        STATDEF_AssistsPerGame = new SimpleStatDef(R.string.assist_abbrev, R.string.ast_game, "APG");  // Assists per game
        STATDEF_TurnoversPerGame = new SimpleStatDef(R.string.turnovers_abbrev, R.string.to_game, "TPG");    // Turnovers per game
        STATDEF_StealsPerGame = new SimpleStatDef(R.string.steal_abbrev, R.string.stl_game, "SPG"); // Steals per game
        STATDEF_BlocksPerGame = new SimpleStatDef(R.string.blocks_abbrev, R.string.blk_game, "BPG");   // Blocks per game
        STATDEF_ReboundsTotalPerGame = new SimpleStatDef(R.string.reb_abbrev, R.string.reb_game, "RPG");  // Rebounds per game
        STATDEF_PersonalFoulsPerGame = new SimpleStatDef(R.string.personal_fouls_abbrev, R.string.pf_game, "PFPG");  // Personal fouls per game
        STATDEF_ReboundsOffensivePerGame = new SimpleStatDef(R.string.off_abbrev, R.string.offreb_game, "ORPG");  // Offensive rebounds per game
        STATDEF_ReboundsDefensivePerGame = new SimpleStatDef(R.string.def_abbrev, R.string.defreb_game, "DRPG");  // Defensive rebounds per game

        // Use Functions to calculate percentages
        STATDEF_FieldGoalPercent = new StatDef<Map<String,String>>(R.string.fg_pct_abbrev, R.string.fg_pct, FUNCTION_FieldGoalPercent); // percentage of field goals made on attempts
        STATDEF_ThreePointerPercent = new StatDef<Map<String,String>>(R.string.threes_pct_abbrev, R.string.threes_pct, FUNCTION_ThreePointerPercent); // percentage of 3 points made on attempts
        STATDEF_FreeThrowPercent = new StatDef<Map<String,String>>(R.string.ft_pct_abbrev, R.string.ft_pct, FUNCTION_FreeThrowPercent); // percentage of free throws made on attempts

        // "made-attempted" prints as "made-attempted" (ex. Field Goals Made Attempted could print 6-14)
        STATDEF_FieldGoalsMadeAttempted = new StatDef<Map<String,String>>(R.string.field_goals_abbrev, R.string.field_goal_card, FUNCTION_FieldGoalsMadeAttempted); // field goals made on attempts
        STATDEF_ThreePointersMadeAttempted = new StatDef<Map<String,String>>(R.string.threes_abbrev, R.string.threept_card, FUNCTION_ThreePointersMadeAttempted); // 3 points made on attempts
        STATDEF_FreeThrowsMadeAttempted = new StatDef<Map<String,String>>(R.string.free_throws_abbrev, R.string.ft_card, FUNCTION_FreeThrowsMadeAttempted); // free throws made on attempts
    }

    /**
     * Returns the stats to show in the basketball season stats page.
     *
     * @return The stats to show in the basketball season stats page.
     */
    private List<? extends StatDef<Map<String, String>>> getSeasonStatDefs() {
        // Requires initialize() to have run first. The list is built once and kept, so it would
        // permanently hold whatever the static fields contained at that moment.
        if (SEASON_STAT_DEFS == null) {
            SEASON_STAT_DEFS = Lists.newArrayList(
                    STATDEF_GamesPlayed,
                    STATDEF_PointsPerGame,
                    STATDEF_AssistsPerGame,
                    STATDEF_ReboundsTotalPerGame,
                    STATDEF_StealsPerGame,
                    STATDEF_TurnoversPerGame);
        }
        return SEASON_STAT_DEFS;
    }

    /**
     * Second season row, shown in this order: FG%, FT%, 3PT%, blocks, minutes. It has the same
     * initialize() precondition as the first row.
     */
    private List<StatDef<Map<String,String>>> getSeasonStatDefs2() {
        if (SEASON_STAT_DEFS2 == null) {
            SEASON_STAT_DEFS2 = Lists.newArrayList(
                    STATDEF_FieldGoalPercent,
                    STATDEF_FreeThrowPercent,
                    STATDEF_ThreePointerPercent,
                    STATDEF_BlocksPerGame,
                    STATDEF_MinutesPerGame
            );
        }
        return SEASON_STAT_DEFS2;
    }

    /**
     * Returns the stat lists to show in the basketball season stats page.
     * @return The stat lists to show in the basketball season stats page.
     */
    private List<List<? extends StatDef<Map<String, String>>>> getPitchingSeasonStatDefsList() {
        // Outer order sets row order: the counting stats first, then the percentages, blocks and
        // minutes.
        if (SEASON_STAT_DEFS_LIST == null) {
            SEASON_STAT_DEFS_LIST = Lists.newArrayList(getSeasonStatDefs(), getSeasonStatDefs2());
        }
        return SEASON_STAT_DEFS_LIST;
    }

    /**
     * Gets the season stat defs for the specified position of this object.
     *
     * @param position   the position of this basketball player
     * @return           list of stat def lists, shared among all positions for a basketball player.
     */
    @Override
    protected List<List<? extends StatDef<Map<String, String>>>> getSeasonStatDefsByPosition(String position) {
        // since all positions are the same for basketball, this always returns the same list
        return getPitchingSeasonStatDefsList();
    }

    /**
     * Reads the shared static flag, so it returns true for every card once any card has
     * initialized.
     */
    @Override
    protected boolean isInitialized() {
        return initialized.get();
    }

    @Override
    protected void initialize() {
        // Functions must be built before the stat defs, because each StatDef takes the function
        // reference when it is constructed; in the other order the percent and made-attempted defs
        // would hold null.
        initializeFunctions();
        initializeStatDefs();
        // Set last. AtomicBoolean set/get give happens-before, so a thread that reads true also
        // sees every field assigned above.
        initialized.set(true);
    }

    /**
     * Applies two keys to the passed inputs. Returns the resulting string of <input1>-<input2>
     *
     */
    public static class MadeAttemptedFunction implements Function<Map<String, String>, String> {

        private final String madeKey;
        private final String attemptsKey;

        /**
         *
         * @param first     key of the made value
         * @param second    key of the attempted value
         */
        private MadeAttemptedFunction(String first, String second){
            madeKey = first;
            attemptsKey = second;
        }

        /**
         * in must be non-null. Both values are joined exactly as stored, with no parsing or
         * rounding, e.g. 3PPG "2" and 3PAPG "5" give "2-5".
         */
        @Override
        public String apply(Map<String, String> in) {
            String fgm = in.get(madeKey);
            String fga = in.get(attemptsKey);

            // A missing or empty made or attempted value gives a lone "-" instead of a half-filled
            // pair such as "-14".
            if (StrUtl.isEmpty(fgm)) {
                return "-";
            }

            if (StrUtl.isEmpty(fga)) {
                return "-";
            }

            // join both values with a dash
            final StringBuilder buffer = new StringBuilder();
            buffer.append(fgm);
            buffer.append("-");
            buffer.append(fga);
            return buffer.toString();
        }
    }

}
