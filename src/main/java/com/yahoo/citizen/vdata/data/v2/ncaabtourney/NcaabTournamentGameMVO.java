/*
 * Describes one bracket slot: the game itself (callers treat a null game as an empty slot), its
 * section, both seeds, a slot-ordering flag and start-time details, all exposed read-only.
 */
package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

import com.yahoo.citizen.vdata.data.v2.game.GameNcaabMVO;

public class NcaabTournamentGameMVO {

    private GameNcaabMVO game;

    private int section;

    private int awaySeed;

    private int homeSeed;

    private boolean homeTeamOnTopSlot;

    /**
     * Kept as the raw string. Nothing here parses it or checks it against the two TBD flags, which
     * are independent of each other.
     */
    private String startTimeUTC;

    private boolean startTimeTBD;

    private boolean timeTBD;

    public GameNcaabMVO getGame() {
        return game;
    }

    public int getSection() {
        return section;
    }

    public String getStartTimeUTC() {
        return startTimeUTC;
    }

    public boolean isStartTimeTBD() {
        return startTimeTBD;
    }

    public boolean isTimeTBD() {
        return timeTBD;
    }

    public int getAwaySeed() {
        return awaySeed;
    }

    public int getHomeSeed() {
        return homeSeed;
    }

    public boolean isHomeTeamOnTopSlot() {
        return homeTeamOnTopSlot;
    }

    @Override
    public String toString() {
        return "NcaabTournamentGameMVO [game=" + game + ", section=" + section + ", awaySeed=" + awaySeed
                        + ", homeSeed=" + homeSeed + ", homeTeamOnTopSlot=" + homeTeamOnTopSlot + ", startTimeUTC="
                        + startTimeUTC + ", startTimeTBD=" + startTimeTBD + ", timeTBD=" + timeTBD + "]";
    }

}
