/*
 * Describes one standout player of a game: ids, name, a stats string and side. It implements
 * BasicPlayerInfo with the full name only, first and last names always being null, and it can be
 * built from either feed, the older one lacking a Yahoo id.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;

public class GameStar implements BasicPlayerInfo {

    private final String playerCsnId;
    private final String playerYahooId;
    private final String name;
    private final String stats;
    private final AwayHome awayHome;

    public GameStar(String playerCsnId, String playerYahooId, String name, String stats, AwayHome awayHome) {
        this.playerCsnId = playerCsnId;
        this.playerYahooId = playerYahooId;
        this.name = name;
        this.stats = stats;
        this.awayHome = awayHome;
    }

    /**
     * For stars read from the older feed, which gives the CSN id as a number and no Yahoo id.
     */
    public GameStar(Long playerCsnId, String name, String stats, AwayHome awayHome) {
        // A null numeric id gives a null CSN id, and 123 becomes "123"; the Yahoo id is left null.
        this(playerCsnId == null ? null : String.valueOf(playerCsnId), null, name, stats, awayHome);
    }

    @Override
    public String getPlayerCsnId() {
        return playerCsnId;
    }

    /**
     * Combines the sport with the stored Yahoo id through StrUtl; for stars from the older feed
     * that id is null.
     */
    public String getPlayerYahooIdFull(Sport sport) {
        return StrUtl.getYahooPlayerIdFull(sport, playerYahooId);
    }

    @Override
    public String getPlayerName() {
        return name;
    }

    /**
     * Same as getPlayerName.
     */
    public String getName() {
        return name;
    }

    /**
     * No first or last name is kept, so both return null; callers needing a name should use
     * getPlayerName.
     */
    @Override
    public String getFirstName() {
        return null;
    }

    @Override
    public String getLastName() {
        return null;
    }

    public String getStats() {
        return stats;
    }

    public AwayHome getAwayHome() {
        return awayHome;
    }

    @Override
    public String toString() {
        return "GameStar [csnPlayerId=" + playerCsnId + ", name=" + name + ", stats=" + stats + ", awayHome=" + awayHome + "]";
    }
}
