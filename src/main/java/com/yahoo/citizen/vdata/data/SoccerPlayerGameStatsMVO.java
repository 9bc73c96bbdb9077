/*
 * Pairs one soccer player's stats with the game they belong to, as filled by Gson from the "Game"
 * and "PlayerStats" keys. It also publishes fixed stat-definition lists for scorers and goalies,
 * each wrapped in a list that holds one group. On demand it builds a Game view from the raw game.
 */
package com.yahoo.citizen.vdata.data;

import static com.yahoo.citizen.vdata.data.soccer.SoccerPlayerStatsMVO.STAT_Goalie_GoalsAgainst;
import static com.yahoo.citizen.vdata.data.soccer.SoccerPlayerStatsMVO.STAT_Goalie_Saves;
import static com.yahoo.citizen.vdata.data.soccer.SoccerPlayerStatsMVO.STAT_RedCards;
import static com.yahoo.citizen.vdata.data.soccer.SoccerPlayerStatsMVO.STAT_Scorer_Assists;
import static com.yahoo.citizen.vdata.data.soccer.SoccerPlayerStatsMVO.STAT_Scorer_Goals;
import static com.yahoo.citizen.vdata.data.soccer.SoccerPlayerStatsMVO.STAT_Scorer_ShotsOnGoal;
import static com.yahoo.citizen.vdata.data.soccer.SoccerPlayerStatsMVO.STAT_TimePlayed;
import static com.yahoo.citizen.vdata.data.soccer.SoccerPlayerStatsMVO.STAT_YellowCards;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.vdata.data.soccer.SoccerPlayerStatsMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;

import java.util.Collections;
import java.util.List;

public class SoccerPlayerGameStatsMVO implements HasPlayerGameInfo {
    public final static List<? extends StatDef<SoccerPlayerGameStatsMVO>> SCORER_GAME_STAT_DEFS = ImmutableList.of(
            STAT_TimePlayed,
            STAT_Scorer_Goals,
            STAT_Scorer_Assists,
            STAT_Scorer_ShotsOnGoal,
            STAT_RedCards,
            STAT_YellowCards
    );

    /**
     * One group holding the six scorer stat definitions; the outer list is unmodifiable and the
     * inner one is an ImmutableList.
     */
    public final static List<List<? extends StatDef<SoccerPlayerGameStatsMVO>>> SCORER_GAME_STATS_LIST;
    static {
        List<List<? extends StatDef<SoccerPlayerGameStatsMVO>>> tmp = Lists.newArrayList();
        tmp.add(SCORER_GAME_STAT_DEFS);
        SCORER_GAME_STATS_LIST = Collections.unmodifiableList(tmp);
    }

    public final static List<? extends StatDef<SoccerPlayerGameStatsMVO>> GOALIE_GAME_STAT_DEFS = ImmutableList.of(
            STAT_TimePlayed,
            STAT_Goalie_GoalsAgainst,
            STAT_Goalie_Saves,
            STAT_RedCards,
            STAT_YellowCards
    );

    /**
     * One group holding the five goalie stat definitions, wrapped the same way as the scorer list.
     */
    public final static List<List<? extends StatDef<SoccerPlayerGameStatsMVO>>> GOALIE_GAME_STATS_LIST;
    static {
        List<List<? extends StatDef<SoccerPlayerGameStatsMVO>>> tmp = Lists.newArrayList();
        tmp.add(GOALIE_GAME_STAT_DEFS);
        GOALIE_GAME_STATS_LIST = Collections.unmodifiableList(tmp);
    }
    /**
     * Marked transient so Gson neither reads nor writes it; it only holds the Game built from
     * gameMvo.
     */
    private transient Game game;
    @SerializedName("Game") private GameMVO gameMvo;
    @SerializedName("PlayerStats") private SoccerPlayerStatsMVO playerStatsMvo;

    @Override
    public boolean getPlayed() {
        // A player counts as having played only with more than zero seconds, and playerStatsMvo
        // must be non-null.
        return playerStatsMvo.getSecondsPlayed() > 0;
    }

    @Override
    public Game getGame() {
        // While gameMvo is set, a new Game is built on each call; the stored one is reused only
        // when gameMvo is null and a Game already exists.
        if ( game == null || gameMvo != null ) {
            game = new Game(gameMvo);
        }
        return game;
    }

    public GameMVO getGameMvo() {
        return gameMvo;
    }

    public SoccerPlayerStatsMVO getPlayerStats() {
        return playerStatsMvo;
    }
}
