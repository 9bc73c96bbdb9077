/*
 * Supplies soccer-specific data and stat layouts to a player card. Per-game stats are fetched
 * through WebDao, and the stat columns depend on whether the player's position equals the
 * goalkeeper code "G". Season stat definitions live in static fields shared by all instances.
 * initialize() fills the functions and single stat definitions and sets a flag that
 * isInitialized() reads. The list getters then build their lists lazily from those fields and
 * reuse them afterwards.
 */
package com.zaldedex.sportacular.component.soccer;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.PlayerCardComponent;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.SimpleStatDef;
import com.yahoo.citizen.vdata.data.StatDef;
import com.yahoo.citizen.vdata.data.soccer.SoccerPlayerGameStatYVO;
import com.yahoo.citizen.vdata.data.soccer.SoccerPlayerStat;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class SoccerPlayerCard extends PlayerCardComponent<SoccerPlayerStat> {
    /**
     * WebDao is resolved through Lazy.attain and obtained with get() at each fetch.
     */
    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);

    /**
     * Position code compared against a player's position; it is the same letter as the goals stat
     * key "G" but is used only for position checks.
     */
    private static final String GOALKEEPER = "G";

    public SoccerPlayerCard(SportacularActivity activity, GameYVO game, String playerCsnid, Sport sport) {
        super(activity, game, playerCsnid, sport);
    }

    @Override
    protected SoccerPlayerGameStatYVO getGameStat(String gameCsnId, String playerCsnId) throws Exception {
        // Argument order is player id then game id, the reverse of this method's parameter order.
        return webDao.get().getSoccerPlayerGameStats(playerCsnId, gameCsnId);
    }

    @Override
    protected SoccerPlayerGameStatYVO getMostRecentGameStat(String playerCsnId) throws Exception {
        // Same DAO call as getGameStat, but with null in the game id slot.
        return webDao.get().getSoccerPlayerGameStats(playerCsnId, null);
    }

    @Override
    protected List<List<? extends StatDef<SoccerPlayerStat>>> getGameStatsDefinitions(SoccerPlayerStat gameStat) {
        // A position equal to "G" selects the goalie game stat lists; any other position gets the
        // scorer lists.
        return StrUtl.equals(gameStat.getPosition(), GOALKEEPER) ? SoccerPlayerStat.getGoalieGameStatsList() : SoccerPlayerStat.getScorerGameStatsList();
    }

    /*******************************************************************************************************************
     * Season Stats
     ******************************************************************************************************************/
    private static final AtomicBoolean initialized = new AtomicBoolean();

    /**
     * Set in initializeFunctions(); they must be non-null before initializeStatDefs() runs,
     * because the percent StatDefs capture these references when they are constructed.
     */
    private static Function<Map<String, String>, String> FUNCTION_Goalie_SavePercent = null;
    private static Function<Map<String, String>, String> FUNCTION_Scorer_GoalPercent = null;

    private static SimpleStatDef STATDEF_GamesPlayed = null;
    private static SimpleStatDef STATDEF_GamesStarted = null;
    private static SimpleStatDef STATDEF_RedCards = null;
    private static SimpleStatDef STATDEF_YellowCards = null;
    private static SimpleStatDef STATDEF_Goalie_GoalsAgainst = null;
    private static SimpleStatDef STATDEF_Goalie_Saves  = null;
    private static SimpleStatDef STATDEF_Goalie_Shutouts  = null;
    private static SimpleStatDef STATDEF_Goalie_ShotsOnGoal  = null;
    private static SimpleStatDef STATDEF_Scorer_Goals  = null;
    private static SimpleStatDef STATDEF_Scorer_Assists  = null;
    private static SimpleStatDef STATDEF_Scorer_Shots  = null;

    private static StatDef<Map<String, String>> STATDEF_Goalie_SavePercent = null;
    private static StatDef<Map<String, String>> STATDEF_Scorer_GoalPercent = null;

    /**
     * Each season layout is a pair of rows: these single lists are the rows, and the _LIST fields
     * pair them; all are cached after first build.
     */
    private static List<? extends StatDef<Map<String, String>>> SCORER_SEASON_STAT_DEFS = null;
    private static List<? extends StatDef<Map<String, String>>> SCORER_SEASON_STAT_DEFS2 = null;
    private static List<? extends StatDef<Map<String, String>>> GOALIE_SEASON_STAT_DEFS = null;
    private static List<? extends StatDef<Map<String, String>>> GOALIE_SEASON_STAT_DEFS2 = null;
    private static List<List<? extends StatDef<Map<String, String>>>> GOALIE_SEASON_STAT_DEFS_LIST = null;
    private static List<List<? extends StatDef<Map<String, String>>>> SCORER_SEASON_STAT_DEFS_LIST = null;

    private void initializeFunctions() {
        // Each PercentFunction takes two stat keys; "S" and "GK" are the keys of the goalie saves
        // and shots-on-goal definitions, and "G" and "SHO" those of scorer goals and shots.
        FUNCTION_Goalie_SavePercent = new PercentFunction("S", "GK");
        FUNCTION_Scorer_GoalPercent = new PercentFunction("G", "SHO");
    }

    private void initializeStatDefs() {
        // Each SimpleStatDef takes an abbreviated label resource, a full label resource and the
        // key of the stat in the season stats map.
        STATDEF_GamesPlayed = new SimpleStatDef(R.string.games_played_abbrev, R.string.games_played, "P");
        STATDEF_GamesStarted = new SimpleStatDef(R.string.games_started_abbrev, R.string.games_started, "STA");
        STATDEF_RedCards = new SimpleStatDef(R.string.redcards_abbrev, R.string.redcards, "R");
        STATDEF_YellowCards = new SimpleStatDef(R.string.yellowcards_abbrev, R.string.yellowcards, "Y");
        STATDEF_Goalie_GoalsAgainst = new SimpleStatDef(R.string.goals_against_abbrev, R.string.goals_against, "GC");
        STATDEF_Goalie_Saves  = new SimpleStatDef(R.string.saves_abbrev, R.string.saves, "S");
        STATDEF_Goalie_Shutouts  = new SimpleStatDef(R.string.shutouts_abbrev, R.string.shutouts, "CS");
        STATDEF_Goalie_ShotsOnGoal  = new SimpleStatDef(R.string.shots_on_goal_abbrev, R.string.shots_on_goal, "GK");
        STATDEF_Scorer_Goals = new SimpleStatDef(R.string.goals_abbrev, R.string.goals, "G");
        STATDEF_Scorer_Assists  = new SimpleStatDef(R.string.assist_abbrev, R.string.assist, "GA");
        // Uses the same label strings as the goalie shots-on-goal definition but reads key "SHO"
        // instead of "GK".
        STATDEF_Scorer_Shots  = new SimpleStatDef(R.string.shots_on_goal_abbrev, R.string.shots_on_goal, "SHO");
        
        // These computed definitions wrap the functions, so initializeFunctions() has to run
        // before this point or they would hold null.
        STATDEF_Goalie_SavePercent=new StatDef<Map<String, String>>(R.string.save_pct_abbrev, R.string.save_pct, FUNCTION_Goalie_SavePercent);
        STATDEF_Scorer_GoalPercent=new StatDef<Map<String, String>>(R.string.goal_pct_abbrev, R.string.goal_pct, FUNCTION_Scorer_GoalPercent);
    }

    /**
     * The list stores whatever the definition fields contain at its first call and is kept from
     * then on, so this and the other row getters must run only after initialize().
     */
    private List<? extends StatDef<Map<String, String>>> getScorerSeasonStatDefs() {
        if (SCORER_SEASON_STAT_DEFS == null) {
            SCORER_SEASON_STAT_DEFS = Lists.newArrayList(STATDEF_GamesPlayed, STATDEF_GamesStarted, STATDEF_RedCards, STATDEF_YellowCards);
        }
        return SCORER_SEASON_STAT_DEFS;
    }

    private List<? extends StatDef<Map<String, String>>> getScorerSeasonStatDefs2() {
        if (SCORER_SEASON_STAT_DEFS2 == null) {
            SCORER_SEASON_STAT_DEFS2 = Lists.newArrayList(STATDEF_Scorer_Goals, STATDEF_Scorer_Assists, STATDEF_Scorer_Shots, STATDEF_Scorer_GoalPercent);
        }
        return SCORER_SEASON_STAT_DEFS2;
    }

    private List<? extends StatDef<Map<String, String>>> getGoalieSeasonStatDefs() {
        if (GOALIE_SEASON_STAT_DEFS == null) {
            GOALIE_SEASON_STAT_DEFS = Lists.newArrayList(STATDEF_GamesPlayed, STATDEF_Goalie_Shutouts, STATDEF_RedCards, STATDEF_YellowCards);
        }
        return GOALIE_SEASON_STAT_DEFS;
    }

    private List<? extends StatDef<Map<String, String>>> getGoalieSeasonStatDefs2() {
        if (GOALIE_SEASON_STAT_DEFS2 == null) {
            GOALIE_SEASON_STAT_DEFS2 = Lists.newArrayList(STATDEF_Goalie_GoalsAgainst,STATDEF_Goalie_Saves,STATDEF_Goalie_ShotsOnGoal, STATDEF_Goalie_SavePercent);
        }
        return GOALIE_SEASON_STAT_DEFS2;
    }

    private List<List<? extends StatDef<Map<String, String>>>> getGoalieSeasonStatDefsList() {
        if (GOALIE_SEASON_STAT_DEFS_LIST == null) {
            // Goalie layout: the first row holds games played, shutouts and cards; the second
            // holds goals against, saves, shots on goal and save percentage.
            GOALIE_SEASON_STAT_DEFS_LIST = Lists.newArrayList(getGoalieSeasonStatDefs(), getGoalieSeasonStatDefs2());
        }
        return GOALIE_SEASON_STAT_DEFS_LIST;
    }

    private List<List<? extends StatDef<Map<String, String>>>> getScorerSeasonStatDefsList() {
        if (SCORER_SEASON_STAT_DEFS_LIST == null) {
            // Scorer layout: the first row holds games played, games started and cards; the second
            // holds goals, assists, shots and goal percentage.
            SCORER_SEASON_STAT_DEFS_LIST = Lists.newArrayList(getScorerSeasonStatDefs(), getScorerSeasonStatDefs2());
        }
        return SCORER_SEASON_STAT_DEFS_LIST;
    }

    @Override
    protected List<List<? extends StatDef<Map<String, String>>>> getSeasonStatDefsByPosition(String position) {
        // Same "G" test as for game stats; the matching layout is built on first request and
        // reused afterwards.
        return StrUtl.equals(position, GOALKEEPER) ? getGoalieSeasonStatDefsList() : getScorerSeasonStatDefsList();
    }

    @Override
    protected void displayPlayerCard(GameYVO game, String playerCsnid) {
        // The title is set after the base display runs, so this text is the last one written to
        // that view.
        super.displayPlayerCard(game, playerCsnid);
        vtk().setText(R.id.playerCardGameStatsTitle, getResources().getString(R.string.match_stats_title));
    }

    @Override
    protected String getStatsLabelString() {
        // Label for the game stats section, read from resources on each call.
        return getResources().getString(R.string.match_stats);
    }

    @Override
    protected boolean isInitialized() {
        // Reads the static flag, so the answer is the same for every instance.
        return initialized.get();
    }

    @Override
    protected void initialize() {
        // Order matters: functions first, then the definitions that reference them, then the flag.
        initializeFunctions();
        initializeStatDefs();
        initialized.set(true);
    }
}
