/*
 * Hockey player card that fetches a player's stats through the web data layer, either for one
 * given game or for the player's most recent game, and picks stat definitions by role. Game stats
 * use goalie or skater definition lists supplied by the stat type. Season stats use two rows of
 * definitions built here and shared by every instance through static fields. The individual
 * definitions exist only after initialize has run, and the list getters must run after that,
 * because each builds its list once and caches it.
 */
package com.zaldedex.sportacular.component.nhl;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.PlayerCardComponent;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.SimpleStatDef;
import com.yahoo.citizen.vdata.data.StatDef;
import com.yahoo.citizen.vdata.data.nhl.HockeyPlayerGameStat;
import com.yahoo.citizen.vdata.data.nhl.HockeyPlayerGameStatYVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class NHLPlayerCard extends PlayerCardComponent<HockeyPlayerGameStat> {
    /**
     * The flag is static, so it is shared by all instances: after one instance runs initialize,
     * isInitialized returns true for every instance.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean();

    /**
     * The definition fields stay null until initializeStatDefs assigns them; they are static, so
     * all cards share one set.
     */
    private static SimpleStatDef STATDEF_GoalieGamesPlayed = null;
    private static SimpleStatDef STATDEF_SkaterGamesPlayed = null;
    private static SimpleStatDef STATDEF_Goals = null;
    private static SimpleStatDef STATDEF_Assists = null;
    private static SimpleStatDef STATDEF_Points = null;
    private static SimpleStatDef STATDEF_PlusMinus = null;
    private static SimpleStatDef STATDEF_ShotsOnGoal = null;
    private static SimpleStatDef STATDEF_PenaltyMinutes = null;
    private static SimpleStatDef STATDEF_PowerPlayGoals = null;
    private static SimpleStatDef STATDEF_PowerPlayAssists = null;
    private static SimpleStatDef STATDEF_ShortHandedGoals = null;
    private static SimpleStatDef STATDEF_ShortHandedAssists = null;
    private static SimpleStatDef STATDEF_Wins = null;
    private static SimpleStatDef STATDEF_Losses = null;
    private static SimpleStatDef STATDEF_Ties = null;
    private static SimpleStatDef STATDEF_Shutouts = null;
    private static SimpleStatDef STATDEF_GoalsAgainstAverage = null;
    private static SimpleStatDef STATDEF_ShotsAgainst = null;
    private static SimpleStatDef STATDEF_GoalsAgainst = null;
    private static SimpleStatDef STATDEF_Saves = null;
    private static SimpleStatDef STATDEF_SavePercent = null;
    private static SimpleStatDef STATDEF_Min = null;

    /**
     * Each list starts null, is built on first request by its getter and is then reused by all
     * instances. Each of the two LIST fields holds a card's two rows.
     */
    private static List<? extends StatDef<Map<String, String>>>          SKATER_SEASON_STAT_DEFS = null;
    private static List<? extends StatDef<Map<String, String>>>          SKATER_SEASON_STAT_DEFS2 = null;
    private static List<? extends StatDef<Map<String, String>>>          GOALIE_SEASON_STAT_DEFS = null;
    private static List<? extends StatDef<Map<String, String>>>          GOALIE_SEASON_STAT_DEFS2 = null;
    private static List<List<? extends StatDef<Map<String, String>>>>    GOALIE_SEASON_STAT_DEFS_LIST = null;
    private static List<List<? extends StatDef<Map<String, String>>>>    SKATER_SEASON_STAT_DEFS_LIST = null;

    private final Lazy<WebDao>      webDao      = Lazy.attain(this, WebDao.class);

    /**
     * Creates a new instance
     * @param activity sportacular activity to attach this card to
     * @param game the game to display
     * @param playerCsnid the player to display
     * @param sport ignored; the card always uses NHL
     */
    public NHLPlayerCard(SportacularActivity activity, GameYVO game, String playerCsnid, Sport sport) {
        super(activity, game, playerCsnid, Sport.NHL);
    }
    
    @Override
    protected HockeyPlayerGameStatYVO getGameStat(String gameCsnId, String playerCsnId) throws Exception {
        // Fetches one player's stat line for one game using both ids; any failure reaches the
        // caller through the declared Exception.
        return webDao.get().getNHLPlayerGameStat(gameCsnId, playerCsnId);
    }

    @Override
    protected HockeyPlayerGameStatYVO getMostRecentGameStat(String playerCsnId) throws Exception {
        // Needs only the player id and fetches the stat line from that player's last game instead
        // of a chosen one.
        return webDao.get().sendGetNHLPlayerLastGameStat(playerCsnId);
    }
    
    @Override
    protected List<List<? extends StatDef<HockeyPlayerGameStat>>> getGameStatsDefinitions(HockeyPlayerGameStat gameStat) {
        // The stat object decides the layout: a goalie gets the goalie game-stat lists, and anyone
        // else gets the skater lists.
        return gameStat.isGoalie() ? HockeyPlayerGameStat.getGoalieGameStatsList() : HockeyPlayerGameStat.getSkaterGameStatsList();
    }

    //**********************************************************************************************
    //  Season stats
    //**********************************************************************************************
    
    private void initializeStatDefs() {
        // Goalie stats
        STATDEF_GoalieGamesPlayed = new SimpleStatDef(R.string.games_played_abbrev, R.string.games_played, "GP");

        // Skater stats
        STATDEF_SkaterGamesPlayed = new SimpleStatDef(R.string.games_played_abbrev, R.string.games_played, "GP");
        // Each definition takes a short-label resource, a full-name resource and a short code,
        // here "G". Goalie and skater games played are separate objects built from identical
        // arguments.
        STATDEF_Goals = new SimpleStatDef(R.string.goals_abbrev, R.string.goals, "G");
        STATDEF_Assists = new SimpleStatDef(R.string.hockey_assist_abbrev, R.string.hockey_assist, "A");
        STATDEF_Points = new SimpleStatDef(R.string.points_abbrev, R.string.points, "Pts");
        STATDEF_PlusMinus = new SimpleStatDef(R.string.plus_minus_abbrev, R.string.plus_minus, "+/-");
        STATDEF_ShotsOnGoal = new SimpleStatDef(R.string.shots_on_goal_abbrev, R.string.shots_on_goal, "SOG");
        STATDEF_PenaltyMinutes = new SimpleStatDef(R.string.penalty_mins_abbrev, R.string.penalty_minutes, "PIM");
        STATDEF_PowerPlayGoals = new SimpleStatDef(R.string.powerplay_goals_abbrev, R.string.powerplay_goals, "PPG");
        STATDEF_PowerPlayAssists = new SimpleStatDef(R.string.powerplay_ast_abbrev, R.string.powerplay_ast, "PPA");
        STATDEF_ShortHandedGoals = new SimpleStatDef(R.string.shorthand_goals_abbrev, R.string.shorthand_goals, "SHG");
        STATDEF_ShortHandedAssists = new SimpleStatDef(R.string.shorthand_ast_abbrev, R.string.shorthand_ast, "SHA");

        // Goalie stats
        STATDEF_Wins = new SimpleStatDef(R.string.wins_abbrev, R.string.wins, "W");
        STATDEF_Losses = new SimpleStatDef(R.string.loss_abbrev, R.string.losses, "L");
        STATDEF_Ties = new SimpleStatDef(R.string.ties_abbrev, R.string.ties, "T");
        STATDEF_Shutouts = new SimpleStatDef(R.string.shutouts_abbrev, R.string.shutouts, "SO");
        STATDEF_GoalsAgainstAverage = new SimpleStatDef(R.string.goals_against_avg_abbrev, R.string.goals_against_avg, "GAA");
        STATDEF_ShotsAgainst = new SimpleStatDef(R.string.shots_against_abbrev, R.string.shots_against, "SA");
        STATDEF_GoalsAgainst = new SimpleStatDef(R.string.goals_against_abbrev, R.string.goals_against, "GA");
        STATDEF_Saves = new SimpleStatDef(R.string.saves_abbrev, R.string.saves, "SV");
        STATDEF_SavePercent = new SimpleStatDef(R.string.save_pct_abbrev, R.string.save_pct, "SV%");

        STATDEF_Min = new SimpleStatDef(R.string.minutes_abbrev, R.string.minutes_played, "Min");
    }
    
    /**
     * This getter reads the static definitions, so it must run after initializeStatDefs. A call
     * before that would cache a list of nulls, and since the field would then be non-null, the
     * list would never be rebuilt.
     */
    private List<? extends StatDef<Map<String, String>>> getSkaterSeasonStatDefs() {
        if (SKATER_SEASON_STAT_DEFS == null) {
            // The first skater row has six columns: games played, goals, assists, points,
            // plus/minus and shots on goal.
            SKATER_SEASON_STAT_DEFS = Lists.newArrayList(STATDEF_SkaterGamesPlayed, STATDEF_Goals, STATDEF_Assists,
                    STATDEF_Points, STATDEF_PlusMinus, STATDEF_ShotsOnGoal);
        }
        return SKATER_SEASON_STAT_DEFS;
    }
    private List<? extends StatDef<Map<String, String>>> getSkaterSeasonStatDefs2() {
        if (SKATER_SEASON_STAT_DEFS2 == null) {
            // The second skater row has five columns of penalty and special-teams stats.
            SKATER_SEASON_STAT_DEFS2 = Lists.newArrayList(STATDEF_PenaltyMinutes, STATDEF_PowerPlayGoals,
                    STATDEF_PowerPlayAssists, STATDEF_ShortHandedGoals, STATDEF_ShortHandedAssists);
        }
        return SKATER_SEASON_STAT_DEFS2;
    }
    private List<? extends StatDef<Map<String, String>>> getGoalieSeasonStatDefs() {
        if (GOALIE_SEASON_STAT_DEFS == null) {
            // The first goalie row holds games played, wins, losses, ties and shutouts.
            GOALIE_SEASON_STAT_DEFS = Lists.newArrayList(STATDEF_GoalieGamesPlayed, STATDEF_Wins, STATDEF_Losses,
                    STATDEF_Ties, STATDEF_Shutouts);
        }
        return GOALIE_SEASON_STAT_DEFS;
    }
    private List<? extends StatDef<Map<String, String>>> getGoalieSeasonStatDefs2() {
        if (GOALIE_SEASON_STAT_DEFS2 == null) {
            // The second goalie row holds goals-against average, shots against, goals against,
            // saves and save percentage.
            GOALIE_SEASON_STAT_DEFS2 = Lists.newArrayList(STATDEF_GoalsAgainstAverage, STATDEF_ShotsAgainst,
                    STATDEF_GoalsAgainst, STATDEF_Saves, STATDEF_SavePercent);
        }
        return GOALIE_SEASON_STAT_DEFS2;
    }
    private List<List<? extends StatDef<Map<String, String>>>> getGoalieSeasonStatDefsList() {
        if (GOALIE_SEASON_STAT_DEFS_LIST == null) {
            // Combines the two goalie rows in order, so index 0 is the record row and index 1 the
            // goaltending row; the same ordering rule about initializeStatDefs applies here.
            GOALIE_SEASON_STAT_DEFS_LIST = Lists.newArrayList(getGoalieSeasonStatDefs(), getGoalieSeasonStatDefs2());
        }
        return GOALIE_SEASON_STAT_DEFS_LIST;
    }
    private List<List<? extends StatDef<Map<String, String>>>> getSkaterSeasonStatDefsList() {
        if (SKATER_SEASON_STAT_DEFS_LIST == null) {
            // Same shape as the goalie list: index 0 holds the scoring row and index 1 the penalty
            // and special-teams row.
            SKATER_SEASON_STAT_DEFS_LIST = Lists.newArrayList(getSkaterSeasonStatDefs(), getSkaterSeasonStatDefs2());
        }
        return SKATER_SEASON_STAT_DEFS_LIST;
    }
    
    
    @Override
    protected List<List<? extends StatDef<Map<String, String>>>> getSeasonStatDefsByPosition(String position) {
        // Only a position exactly equal to "G" selects the goalie rows; any other position string,
        // such as "C" or "D", gets the skater rows.
        return StrUtl.equals(position, "G") ? getGoalieSeasonStatDefsList() : getSkaterSeasonStatDefsList(); 
    }

    @Override
    protected boolean isInitialized() {
        return initialized.get();
    }
    
    @Override
    protected void initialize() {
        // The definitions are created before the flag is set, so once isInitialized returns true
        // the static definition fields are already assigned.
        initializeStatDefs();
        initialized.set(true);
    }
    
}
