/*
 * Baseball player card that fetches a player's single-game stats through the web DAO and picks
 * which stat definitions to display. Game-stat definitions follow the batting or pitching type of
 * the player data. Season-stat definitions are two rows of seven columns chosen by position:
 * pitchers get pitching rows and everyone else gets batting rows. All definitions live in static
 * fields shared by every card. initialize builds the functions, then the definitions, and sets a
 * shared flag, and the season lists are cached on first request, so initialize has to run before
 * the season definitions are first requested.
 */
package com.zaldedex.sportacular.component.mlb;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.PlayerCardComponent;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.SimpleStatDef;
import com.yahoo.citizen.vdata.data.StatDef;
import com.yahoo.citizen.vdata.data.mlb.BaseballPlayerBattingStatsXMVO;
import com.yahoo.citizen.vdata.data.mlb.BaseballPlayerGameStatYVO;
import com.yahoo.citizen.vdata.data.mlb.BaseballPlayerPitchingStatsXMVO;
import com.yahoo.citizen.vdata.data.mlb.BaseballPlayerXMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.collect.Lists;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class MLBPlayerCard extends PlayerCardComponent<BaseballPlayerXMVO> {
    
    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);

    /**
     * Static, so one initialize call covers every card instance; it is set only after both
     * functions and definitions are built, so isInitialized stays false while initialize is
     * partway through.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean();
    /**
     * These definitions start null and are filled by initializeStatDefs; any read before
     * initialize runs sees null.
     */
    private static SimpleStatDef STATDEF_InningsPitched = null;
    private static SimpleStatDef STATDEF_Saves = null;
    private static SimpleStatDef STATDEF_ERA = null;
    private static SimpleStatDef STATDEF_PitchStrikeouts = null;
    private static SimpleStatDef STATDEF_PitchWalks = null;
    private static SimpleStatDef STATDEF_GamesStarted = null;
    private static SimpleStatDef STATDEF_CompleteGames = null;
    private static SimpleStatDef STATDEF_Shutouts = null;
    private static SimpleStatDef STATDEF_PitchRuns = null;
    private static SimpleStatDef STATDEF_EarnedRuns = null;
    private static SimpleStatDef STATDEF_PitchHits = null;
    private static SimpleStatDef STATDEF_PitchHomeRuns = null;
    /**
     * Assigned by initializeFunctions, which must run before initializeStatDefs so the win-loss
     * definition gets a non-null function.
     */
    private static Function<Map<String, String>, String> FUNCTION_WinLoss = null;
    /**
     * Built at class load while FUNCTION_WinLoss is still null, so this instance is given a null
     * function; initializeStatDefs replaces it with one built from the assigned function.
     */
    private static StatDef<Map<String, String>> STATDEF_WinLoss = new StatDef<>(R.string.winloss_record_abbrev, R.string.winloss_record, FUNCTION_WinLoss);
    private static SimpleStatDef STATDEF_AtBats = null;
    private static SimpleStatDef STATDEF_Hits = null;
    private static SimpleStatDef STATDEF_BattingAverage = null;
    private static SimpleStatDef STATDEF_HomeRuns = null;
    private static SimpleStatDef STATDEF_RBIs = null;
    private static SimpleStatDef STATDEF_Doubles = null;
    private static SimpleStatDef STATDEF_Triples = null;
    private static SimpleStatDef STATDEF_StolenBases = null;
    private static SimpleStatDef STATDEF_CaughtStealing = null;
    private static SimpleStatDef STATDEF_Walks = null;
    private static SimpleStatDef STATDEF_StrikeOuts = null;
    private static SimpleStatDef STATDEF_Runs = null;
    private static SimpleStatDef STATDEF_OnBasePercentage = null;
    
    /**
     * Each cached list keeps the definition objects present at its first request and is never
     * rebuilt, so that first request has to come after initialize has filled the definitions.
     */
    private static List<? extends StatDef<Map<String, String>>> BATTER_SEASON_STAT_DEFS = null;
    private static List<? extends StatDef<Map<String, String>>> BATTER_SEASON_STAT_DEFS2 = null;
    private static List<? extends StatDef<Map<String, String>>> PITCH_SEASON_STAT_DEFS = null;
    private static List<? extends StatDef<Map<String, String>>> PITCH_SEASON_STAT_DEFS2 = null;
    
    /**
     * Two-row groupings of the lists above, one for batters and one for pitchers, also cached on
     * first request.
     */
    private static List<List<? extends StatDef<Map<String, String>>>> BATTING_SEASON_STAT_DEFS_LIST = null;
    private static List<List<? extends StatDef<Map<String, String>>>> PITCHING_SEASON_STAT_DEFS_LIST = null;
    
    /**
     * Only forwards to PlayerCardComponent; stat definitions are built in initialize, not here.
     */
    public MLBPlayerCard(SportacularActivity activity, GameYVO game, final String playerCsnid, Sport sport) {
        super(activity, game, playerCsnid, sport);
    }
    
    @Override
    protected BaseballPlayerGameStatYVO getGameStat(String gameCsnId, String playerCsnId) throws Exception {
        // Fetches the given player's stats for the given game; exceptions from the DAO propagate.
        return webDao.get().getBaseballPlayerGameStat(gameCsnId, playerCsnId);
    }
    
    @Override
    protected BaseballPlayerGameStatYVO getMostRecentGameStat(String playerCsnId) throws Exception {
        // Same DAO call with null in place of the game id, which is how this class asks for the
        // player's most recent game.
        return webDao.get().getBaseballPlayerGameStat(null, playerCsnId);
    }

    @Override
    protected List<List<? extends StatDef<BaseballPlayerXMVO>>> getGameStatsDefinitions(BaseballPlayerXMVO gameStat) {
        List<List<? extends StatDef<BaseballPlayerXMVO>>> gameStatsDefinitions = null;
        // A player who did not play gets no game-stat rows, whatever the data type.
        if(!gameStat.getPlayed()) {
            gameStatsDefinitions = Collections.emptyList();
        } else if(gameStat.getXsiType().equals(BaseballPlayerXMVO.XsiType.BattingStats)) {
            gameStatsDefinitions = BaseballPlayerBattingStatsXMVO.getGameStatsList();
        } else if(gameStat.getXsiType().equals(BaseballPlayerXMVO.XsiType.PitchingStats)) {
            gameStatsDefinitions = BaseballPlayerPitchingStatsXMVO.getGameStatsList();
        } else {
            gameStatsDefinitions = Collections.emptyList();
        }
        
        return gameStatsDefinitions;
    }

    private void initializeFunctions() {
        // The function is given the keys W and L for the win-loss column.
        FUNCTION_WinLoss = new DashSeparatedFunction("W", "L");
    }
    
    private void initializeStatDefs() {
        // Pitching season stats definitions
        STATDEF_InningsPitched = new SimpleStatDef(R.string.ip_abbrev, R.string.ip , "IP");
        STATDEF_Saves = new SimpleStatDef(R.string.saves_abbrev, R.string.saves , "SV");
        STATDEF_ERA = new SimpleStatDef(R.string.era_abbrev, R.string.era , "ERA");
        // Pitching strikeouts and walks reuse the batting labels but read the separate keys PitchK
        // and PitchBB, so the same heading shows different values for pitchers and batters.
        STATDEF_PitchStrikeouts = new SimpleStatDef(R.string.strikeouts_abbrev, R.string.strikeouts , "PitchK");
        STATDEF_PitchWalks = new SimpleStatDef(R.string.walks_abbrev, R.string.walks , "PitchBB");

        STATDEF_GamesStarted = new SimpleStatDef (R.string.games_started_abbrev, R.string.games_started, "GS");
        STATDEF_CompleteGames = new SimpleStatDef (R.string.complete_games_abbrev, R.string.complete_games, "CG");
        STATDEF_Shutouts = new SimpleStatDef (R.string.shutouts_abbrev, R.string.shutouts, "SHO");
        // Runs, hits and home runs allowed likewise share abbreviations with the batting ones but
        // use keys with the Pitch prefix.
        STATDEF_PitchRuns = new SimpleStatDef (R.string.runs_abbrev, R.string.runs_allowed, "PitchR");
        STATDEF_EarnedRuns = new SimpleStatDef (R.string.earned_runs_abbrev, R.string.earned_runs, "ER");
        STATDEF_PitchHits = new SimpleStatDef (R.string.hits_abbrev, R.string.hits_allowed, "PitchH");
        STATDEF_PitchHomeRuns = new SimpleStatDef (R.string.homer_abbrev, R.string.homer_allowed, "PitchHR");
        // Rebuilt here, after initializeFunctions has set FUNCTION_WinLoss, to replace the
        // instance made at class load with a null function.
        STATDEF_WinLoss = new StatDef<>(R.string.winloss_record_abbrev, R.string.winloss_record, FUNCTION_WinLoss);      
        
        // Batting season stats definitions
        STATDEF_AtBats = new SimpleStatDef(R.string.at_bats_abbrev, R.string.at_bats, "AB");
        STATDEF_Hits = new SimpleStatDef(R.string.hits_abbrev, R.string.hits, "H");
        STATDEF_BattingAverage = new SimpleStatDef(R.string.avg_abbrev, R.string.batting_avg, "AVG");
        STATDEF_HomeRuns = new SimpleStatDef(R.string.homer_abbrev, R.string.homer, "HR");
        STATDEF_RBIs = new SimpleStatDef(R.string.rbi_abbrev, R.string.rbi, "RBI");
        STATDEF_Doubles = new SimpleStatDef(R.string.doubles_abbrev, R.string.doubles, "2B");
        STATDEF_Triples = new SimpleStatDef(R.string.triples_abbrev, R.string.triples, "3B");
        STATDEF_StolenBases = new SimpleStatDef(R.string.stolen_bases_abbrev, R.string.stolen_bases, "SB");
        STATDEF_CaughtStealing = new SimpleStatDef(R.string.caught_steal_abbrev, R.string.caught_steal, "CS");
        STATDEF_Walks = new SimpleStatDef(R.string.walks_abbrev, R.string.walks, "BB");
        STATDEF_StrikeOuts = new SimpleStatDef(R.string.strikeouts_abbrev, R.string.strikeouts, "K");
        STATDEF_Runs = new SimpleStatDef(R.string.runs_abbrev, R.string.runs_scored, "R");
        STATDEF_OnBasePercentage = new SimpleStatDef(R.string.obp_abbrev, R.string.obp, "OBP");   
    }
    
    /* =========================================================================
     * Season stats definitions
     * ========================================================================= */

    private List<? extends StatDef<Map<String, String>>> getBatterSeasonStatDefs() {
        if (BATTER_SEASON_STAT_DEFS == null) {
            // Seven columns: games played, at bats, hits, average, home runs, RBIs and on-base
            // percentage.
            BATTER_SEASON_STAT_DEFS = Lists.newArrayList(STATDEF_GamesPlayed, STATDEF_AtBats, STATDEF_Hits, STATDEF_BattingAverage, STATDEF_HomeRuns, STATDEF_RBIs, STATDEF_OnBasePercentage);
        }
        return BATTER_SEASON_STAT_DEFS;
    }

    private List<? extends StatDef<Map<String, String>>> getBatterSeasonStatDefs2() {
        if (BATTER_SEASON_STAT_DEFS2 == null) {
            // Second batting row of seven: doubles, triples, stolen bases, caught stealing, walks,
            // strikeouts and runs.
            BATTER_SEASON_STAT_DEFS2 = Lists.newArrayList(STATDEF_Doubles, STATDEF_Triples, STATDEF_StolenBases, STATDEF_CaughtStealing, STATDEF_Walks, STATDEF_StrikeOuts, STATDEF_Runs);
        }
        return BATTER_SEASON_STAT_DEFS2;
    }
    
    private List<? extends StatDef<Map<String, String>>> getPitchSeasonStatDefs() {
        if (PITCH_SEASON_STAT_DEFS == null) {
            // The pitchers' first row also opens with games played, followed by innings, win-loss
            // record, saves, ERA, strikeouts and walks.
            PITCH_SEASON_STAT_DEFS = Lists.newArrayList(STATDEF_GamesPlayed, STATDEF_InningsPitched, STATDEF_WinLoss, STATDEF_Saves, STATDEF_ERA, STATDEF_PitchStrikeouts, STATDEF_PitchWalks);
        }
        return PITCH_SEASON_STAT_DEFS;
    }

    private List<? extends StatDef<Map<String, String>>> getPitchSeasonStatDefs2() {
        if (PITCH_SEASON_STAT_DEFS2 == null) {
            // Second pitching row: starts, complete games, shutouts, runs, earned runs, hits and
            // home runs allowed.
            PITCH_SEASON_STAT_DEFS2 = Lists.newArrayList(STATDEF_GamesStarted, STATDEF_CompleteGames, STATDEF_Shutouts, STATDEF_PitchRuns, STATDEF_EarnedRuns, STATDEF_PitchHits, STATDEF_PitchHomeRuns);
        }
        return PITCH_SEASON_STAT_DEFS2;
    }
    
    private List<List<? extends StatDef<Map<String, String>>>> getBattingSeasonStatDefsList() {
        if (BATTING_SEASON_STAT_DEFS_LIST == null) {
            // The explicit type argument lets two wildcard-typed lists go into one list of lists,
            // with the first-row list placed before the second.
            BATTING_SEASON_STAT_DEFS_LIST = Lists.<List<? extends StatDef<Map<String, String>>>>newArrayList(
                    getBatterSeasonStatDefs(),
                    getBatterSeasonStatDefs2()
                );
        }
        return BATTING_SEASON_STAT_DEFS_LIST;
    }

    private List<List<? extends StatDef<Map<String, String>>>> getPitchingSeasonStatDefsList() {
        if (PITCHING_SEASON_STAT_DEFS_LIST == null) {
            PITCHING_SEASON_STAT_DEFS_LIST = Lists.<List<? extends StatDef<Map<String, String>>>>newArrayList(
                    getPitchSeasonStatDefs(),
                    getPitchSeasonStatDefs2()
                );
        }
        return PITCHING_SEASON_STAT_DEFS_LIST;
    }

    @Override
    protected List<List<? extends StatDef<Map<String, String>>>> getSeasonStatDefsByPosition(final String position) {
        // Only the exact position P selects the pitching rows; for example, P gives the pitching
        // pair, while SS or any other position string gives the batting pair.
        return StrUtl.equals("P", position)
            ? getPitchingSeasonStatDefsList()
            : getBattingSeasonStatDefsList();
    }
    
    @Override
    protected boolean isInitialized() {
        // Reads the shared static flag, so once any card has run initialize, every later card
        // reports true.
        return initialized.get();
    }

    @Override
    protected void initialize() {
        // The win-loss function must exist before initializeStatDefs builds the definition that
        // uses it, and the flag is set only after both steps.
        initializeFunctions();
        initializeStatDefs();
        initialized.set(true);
    }

}
