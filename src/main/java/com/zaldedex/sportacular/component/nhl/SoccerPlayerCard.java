/*
 * Soccer player card that fetches a player's stats and picks which stat rows to show from the
 * player's position. The overrides give PlayerCardComponent stats for a given game or for the
 * latest one, both through WebDao, along with game and season stat definitions. A position of
 * Goalkeeper selects the goalie lists, and any other value selects the scorer lists. Season
 * definitions read values from a string map by key, and two percent columns are computed from
 * pairs of those keys.
 */
package com.zaldedex.sportacular.component.nhl;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.inject.Inject;
import com.zaldedex.sportacular.component.PlayerCardComponent;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.citizen.android.ui.UIActivity;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.SimpleStatDef;
import com.yahoo.citizen.vdata.data.SoccerPlayerGameStatsMVO;
import com.yahoo.citizen.vdata.data.StatDef;

import java.util.List;
import java.util.Map;

public class SoccerPlayerCard extends PlayerCardComponent<SoccerPlayerGameStatsMVO>
{
    @Inject private WebDao webDao;

    /**
     * Matched against the position string through StrUtl.equals, so any other spelling falls to
     * the scorer lists.
     */
    private static final String GOALKEEPER = "Goalkeeper";

    /**
     * Each PercentFunction is given two map keys, the same keys the saves/shots-on-goal and
     * goals/shots stat defs read, so each percent column is tied to the counts shown beside it.
     */
    private static final Function<Map<String, String>, String> FUNCTION_Goalie_SavePercent = new PercentFunction("Saves", "ShotsOnG");
    private static final Function<Map<String, String>, String> FUNCTION_Scorer_GoalPercent = new PercentFunction("Goals", "Shots");

    // basic soccer
    private static final SimpleStatDef STATDEF_GamesPlayed = new SimpleStatDef("GP", "Games Played", "G");
    private static final SimpleStatDef STATDEF_GamesStarted = new SimpleStatDef("GS", "Games Started", "GS");
    private static final SimpleStatDef STATDEF_RedCards = new SimpleStatDef("RC", "Red Cards", "Red");
    private static final SimpleStatDef STATDEF_YellowCards = new SimpleStatDef("YC", "Yellow Cards", "Yellow");

    // Goalie
    private static final SimpleStatDef STATDEF_Goalie_GoalsAgainst = new SimpleStatDef("GA", "Goals Against", "GoalsAg");
    private static final SimpleStatDef STATDEF_Goalie_Saves = new SimpleStatDef("Sv", "Saves", "Saves");
    private static final SimpleStatDef STATDEF_Goalie_Shutouts = new SimpleStatDef("SO", "Shut Outs", "ShutO");
    /**
     * Goalie and scorer shot stats share the SOG label but read different keys, ShotsOnG and
     * Shots.
     */
    private static final SimpleStatDef STATDEF_Goalie_ShotsOnGoal = new SimpleStatDef("SOG", "Shots on Goal", "ShotsOnG");
    private static final StatDef<Map<String, String>> STATDEF_Goalie_SavePercent =new  StatDef<Map<String, String>>("Sv%", "Save Percent", FUNCTION_Goalie_SavePercent);
    
    // Scorer
    private static final SimpleStatDef STATDEF_Scorer_Goals = new SimpleStatDef("Goal", "Goals", "Goals");
    private static final SimpleStatDef STATDEF_Scorer_Assists = new SimpleStatDef("Ast", "Assists", "Assist");
    private static final SimpleStatDef STATDEF_Scorer_Shots = new SimpleStatDef("SOG", "Shots on Goal", "Shots");
    private static final StatDef<Map<String,String>> STATDEF_Scorer_GoalPercent = new StatDef<Map<String,String>>("Goal%", "Goal Percent", FUNCTION_Scorer_GoalPercent);

    private static final List<? extends StatDef<Map<String, String>>> SCORER_SEASON_STAT_DEFS = 
            ImmutableList.of(
                    STATDEF_GamesPlayed,
                    STATDEF_GamesStarted,
                    STATDEF_RedCards,
                    STATDEF_YellowCards);
    private static final List<? extends StatDef<Map<String, String>>> SCORER_SEASON_STAT_DEFS2 = 
            ImmutableList.of(
                    STATDEF_Scorer_Goals,
                    STATDEF_Scorer_Assists,
                    STATDEF_Scorer_Shots,
                    STATDEF_Scorer_GoalPercent);

    private static final List<? extends StatDef<Map<String, String>>> GOALIE_SEASON_STAT_DEFS = 
            ImmutableList.of(
                    STATDEF_GamesPlayed,
                    STATDEF_Goalie_Shutouts,
                    STATDEF_RedCards,
                    STATDEF_YellowCards);
    private static final List<? extends StatDef<Map<String, String>>> GOALIE_SEASON_STAT_DEFS2 = 
            ImmutableList.of(
                    STATDEF_Goalie_GoalsAgainst,
                    STATDEF_Goalie_Saves,
                    STATDEF_Goalie_ShotsOnGoal,
                    STATDEF_Goalie_SavePercent);

    /**
     * Each season list holds two rows of four stat defs. In the first row, goalies have shutouts
     * where scorers have games started. The second row shows goals against, saves, shots and save
     * percent instead of goals, assists, shots and goal percent.
     */
    private static final List<List<? extends StatDef<Map<String, String>>>> GOALIE_SEASON_STAT_DEFS_LIST = 
            ImmutableList.of(GOALIE_SEASON_STAT_DEFS, GOALIE_SEASON_STAT_DEFS2);

    private static final List<List<? extends StatDef<Map<String, String>>>> SCORER_SEASON_STAT_DEFS_LIST = 
            ImmutableList.of(SCORER_SEASON_STAT_DEFS, SCORER_SEASON_STAT_DEFS2);


    public SoccerPlayerCard(UIActivity activity, Game game, long playerCsnId, Sport sport)
    {
        super(activity, game, playerCsnId, sport);
    }

    @Override
    protected SoccerPlayerGameStatsMVO getGameStat(long gameId, long playerCsnId) throws Exception
    {
        // WebDao takes the player id first and the game id second, the reverse of this method's
        // parameter order.
        return webDao.getSoccerPlayerGameStats(playerCsnId, gameId);
    }

    @Override
    protected SoccerPlayerGameStatsMVO getMostRecentGameStat(Long playerCsnId) throws Exception
    {
        // Same WebDao call as getGameStat, but with null as the game id.
        return webDao.getSoccerPlayerGameStats(playerCsnId, null);
    }

    @Override
    protected List<List<? extends StatDef<SoccerPlayerGameStatsMVO>>> getGameStatsDefinitions(SoccerPlayerGameStatsMVO playerGameStats)
    {
        // Game-level lists come from SoccerPlayerGameStatsMVO, not from this class. The position
        // is read from the fetched stats, so getPlayerStats must return a non-null value here.
        return StrUtl.equals(playerGameStats.getPlayerStats().getPosition(), GOALKEEPER)
                ? SoccerPlayerGameStatsMVO.GOALIE_GAME_STATS_LIST
                : SoccerPlayerGameStatsMVO.SCORER_GAME_STATS_LIST;
    }

    @Override
    protected List<List<? extends StatDef<Map<String, String>>>> getSeasonStatDefsByPosition(String position)
    {
        // Season lists are chosen from the position string passed in, using the same Goalkeeper
        // test as the game lists.
        return StrUtl.equals(position, GOALKEEPER) ? GOALIE_SEASON_STAT_DEFS_LIST : SCORER_SEASON_STAT_DEFS_LIST;
    }
}
