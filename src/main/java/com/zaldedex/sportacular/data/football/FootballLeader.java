/*
 * Immutable record of one team leader: two numeric ids, a display name and a preformatted stat
 * line, with validity judged by the first id alone.
 */
package com.zaldedex.sportacular.data.football;

public class FootballLeader {

    private final long id;
    /**
     * Copied through as is; isValid does not look at it.
     */
    private final long csnId;
    private final String playerName;
    private final String statLine;

    public FootballLeader(final long id, final long csnId, final String aPlayerName, final String aStatLine) {
        super();
        this.id = id;
        this.csnId = csnId;
        this.playerName = aPlayerName;
        this.statLine = aStatLine;
    }

    public long getId() {
        return id;
    }

    public long getCsnId() {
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
        return "FootballLeader [id=" + id + ", csnId=" + csnId + ", playerName=" + playerName + ", statLine=" + statLine + "]";
    }

    /**
     * Only an id above zero counts, so the 0 that FootballLeaders stores for a missing ID key, or
     * any negative id, makes the leader invalid.
     */
    public boolean isValid() {
        return id > 0;
    }
}
