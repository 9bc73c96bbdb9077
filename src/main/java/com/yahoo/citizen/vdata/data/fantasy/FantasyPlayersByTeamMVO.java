/*
 * Groups the fantasy players that belong to one team, keyed by that team's id. PredicateIsInGame
 * keeps only the groups whose team plays in a given game: it compares the group's team id with the
 * game's away and home team ids using StrUtl.equals, and a match on either side keeps the group.
 */
package com.yahoo.citizen.vdata.data.fantasy;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.kiwi.base.Predicate;

import java.util.List;

public class FantasyPlayersByTeamMVO extends BaseObject{
    
    private String teamId;
    private String teamName;
    private List<FantasyPlayerMVO> fantasyPlayers;
    
    /**
     * The getter is named getTeamCsnId but reads teamId, and the predicate compares that value
     * with the csn ids that GameYVO returns.
     */
    public String getTeamCsnId() {
        return teamId;
    }
    
    public String getTeamName() {
        return teamName;
    }
    
    public List<FantasyPlayerMVO> getFantasyPlayers() {
        return fantasyPlayers;
    }
    
    @Override
    public String toString() {
        return "FantasyPlayersByTeamMVO [teamId=" + teamId + ", teamName=" + teamName + ", fantasyPlayers=" + fantasyPlayers + "]";
    }
    
    public static class PredicateIsInGame implements Predicate<FantasyPlayersByTeamMVO> {
        private final GameYVO game;
        
        public PredicateIsInGame(GameYVO game) {
            this.game = game;
        }

        @Override
        public boolean apply(FantasyPlayersByTeamMVO player) {
            // The predicate holds the game passed to its constructor, so it can be reused to
            // filter many groups against one game.
            return StrUtl.equals(player.getTeamCsnId(), game.getAwayTeamCsnId()) ||
                    StrUtl.equals(player.getTeamCsnId(), game.getHomeTeamCsnId());
        }
    }
}
