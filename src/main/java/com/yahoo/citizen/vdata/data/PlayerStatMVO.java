/*
 * Pairs a player with an overall stat map, per-category stat maps and a team name. FilterByPlayer
 * is a predicate that keeps the entries whose player has a given player ID.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.kiwi.base.Predicate;

import java.util.Map;

public class PlayerStatMVO extends BaseObject {

    private PlayerMVO player;
    private MapAsJsonMVO stats;
    /**
     * Each category name maps to its own MapAsJsonMVO, kept separate from the overall stats field.
     */
    private Map<String, MapAsJsonMVO> statCategories;
    private String teamName;

    public PlayerMVO getPlayer() {
        return player;
    }

    public MapAsJsonMVO getStats() {
        return stats;
    }

    public Map<String, MapAsJsonMVO> getStatCategories() {
        return statCategories;
    }

    public String getTeamName() {
        return teamName;
    }

    @Override
    public String toString() {
        return "PlayerStatMVO [player=" + player + ", stats=" + stats + ", statCategories=" + statCategories + ", teamName=" + teamName + "]";
    }

    public static class FilterByPlayer implements Predicate<PlayerStatMVO> {
        private String playerCsnId;

        public FilterByPlayer(final String playerCsnId) {
            this.playerCsnId = playerCsnId;
        }

        @Override
        public boolean apply(final PlayerStatMVO playerStatMVO) {
            // getPlayer() is called without a null check, so every entry tested must have a
            // player; the ID comparison is delegated to StrUtl.equals.
            return StrUtl.equals(playerStatMVO.getPlayer().getPlayerCsnId(), playerCsnId);
        }
    }
}
