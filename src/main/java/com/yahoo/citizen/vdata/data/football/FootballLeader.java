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
    private final long id;

    public FootballLeader(String csnId, String playerName, String statLine) {
        this.csnId = csnId;
        this.playerName = playerName;
        this.statLine = statLine;
        this.id = 0L;
    }

    /**
     * For leaders read from the older feed, which numbers players. A CSN id of 0 means none.
     */
    public FootballLeader(long id, long csnId, String playerName, String statLine) {
        this.csnId = csnId == 0L ? null : String.valueOf(csnId);
        this.playerName = playerName;
        this.statLine = statLine;
        this.id = id;
    }

    /**
     * The player's id in the older feed; 0 for leaders built from a CSN id alone.
     */
    public long getId() {
        return id;
    }

    @Override
    public String getPlayerCsnId() {
        return csnId;
    }

    public String getName() {
        return playerName;
    }

    @Override
    public String getPlayerName() {
        return playerName;
    }

    /**
     * The part of the name before the first space; null for a one-word or missing name.
     */
    @Override
    public String getFirstName() {
        if (playerName == null) {
            return null;
        }
        int space = playerName.trim().indexOf(' ');
        return space < 0 ? null : playerName.trim().substring(0, space);
    }

    /**
     * The part of the name after the first space, or the whole name when it is one word.
     */
    @Override
    public String getLastName() {
        if (playerName == null) {
            return null;
        }
        String name = playerName.trim();
        int space = name.indexOf(' ');
        return space < 0 ? name : name.substring(space + 1).trim();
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
