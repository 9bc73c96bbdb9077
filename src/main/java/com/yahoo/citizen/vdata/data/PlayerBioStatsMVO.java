package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;
import java.util.Map;

/**
 * A player's bio together with the player's season stats, keyed by sport symbol.
 */
public class PlayerBioStatsMVO extends BaseObject {
    private PlayerDetailMVO playerBio;
    private Map<String, MapAsJsonMVO> playerSeasonStats;

    public PlayerDetailMVO getPlayerBio() {
        return playerBio;
    }

    public Map<String, MapAsJsonMVO> getPlayerSeasonStats() {
        return playerSeasonStats;
    }

    /**
     * The season stats of the given sport, or null when the player has none there.
     */
    public MapAsJsonMVO getPlayerSeasonStatsForSport(Sport sport) {
        if (playerSeasonStats == null || sport == null) {
            return null;
        }
        MapAsJsonMVO stats = playerSeasonStats.get(sport.getSportacularSymbolModern());
        if (stats == null) {
            // keys may differ in case from the symbol
            for (Map.Entry<String, MapAsJsonMVO> entry : playerSeasonStats.entrySet()) {
                if (sport.getSportacularSymbolModern().equalsIgnoreCase(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }
        return stats;
    }

    /**
     * One entry per soccer league the player has season stats in; entries of unknown or
     * non-soccer sports are skipped. Never null.
     */
    public List<PlayerStatsBySportYVO> getAllPlayerSeasonStatsSoccerOnly() {
        List<PlayerStatsBySportYVO> out = Lists.newArrayList();
        if (playerSeasonStats != null) {
            for (Map.Entry<String, MapAsJsonMVO> entry : playerSeasonStats.entrySet()) {
                try {
                    Sport sport = Sport.getSportFromSportacularSymbolModernIgnoreCase(entry.getKey());
                    if (sport != null && sport.isSoccer() && entry.getValue() != null) {
                        out.add(new PlayerStatsBySportYVO(entry.getKey(), entry.getValue()));
                    }
                } catch (Exception e) {
                    SLog.w("no soccer sport for %s", entry.getKey());
                }
            }
        }
        return out;
    }

    @Override
    public String toString() {
        return "PlayerBioStatsMVO [playerBio=" + playerBio + ", playerSeasonStats=" + playerSeasonStats + "]";
    }
}
