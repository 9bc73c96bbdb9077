package com.yahoo.citizen.vdata.data.football;

import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.BasicPlayerInfo;

/**
 * Immutable holder for one leaderboard row. All three values are stored as given, including null.
 */
public class FootballLeader implements BasicPlayerInfo {
    private final String csnId;
    private final String playerName;
    private final String statLine;

    public FootballLeader(String csnId, String playerName, String statLine) {
        this.csnId = csnId;
        this.playerName = playerName;
        this.statLine = statLine;
    }

    @Override
    public String getPlayerCsnId() {
        return csnId;
    }

    public String getName() {
        return playerName;
    }

    public String getStats() {
        return statLine;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("FootballLeader [csnId=");
        builder.append(csnId);
        builder.append(", playerName=");
        builder.append(playerName);
        builder.append(", statLine=");
        builder.append(statLine);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Only the CSN id decides validity. A leader with a null or empty name or stat line still
     * counts as valid.
     */
    public boolean isValid() {
        return StrUtl.isNotEmpty(csnId);
    }
}
