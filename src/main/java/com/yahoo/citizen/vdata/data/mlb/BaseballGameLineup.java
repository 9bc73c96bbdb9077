/*
 * Holds one game's lineup: a pitcher and a list of lineup players for each of the away and home
 * sides, and reports whether both batting lists have been filled.
 */
package com.yahoo.citizen.vdata.data.mlb;

import com.yahoo.citizen.common.BaseObject;

import java.util.Collections;
import java.util.List;

public class BaseballGameLineup extends BaseObject {

    private BaseballLineupPitcher awayPitcher;
    private BaseballLineupPitcher homePitcher;

    /**
     * Both lists start as the shared empty list, so isComplete can call isEmpty without a null
     * check; a setter given null would make isComplete throw a NullPointerException.
     */
    private List<BaseballLineupPlayer> homePlayers = Collections.emptyList();
    private List<BaseballLineupPlayer> awayPlayers = Collections.emptyList();

    public BaseballLineupPitcher getAwayPitcher() {
        return awayPitcher;
    }

    public void setAwayPitcher(BaseballLineupPitcher awayPitcher) {
        this.awayPitcher = awayPitcher;
    }

    public List<BaseballLineupPlayer> getAwayPlayers() {
        return awayPlayers;
    }

    public void setAwayPlayers(List<BaseballLineupPlayer> awayPlayers) {
        this.awayPlayers = awayPlayers;
    }

    public BaseballLineupPitcher getHomePitcher() {
        return homePitcher;
    }

    public void setHomePitcher(BaseballLineupPitcher homePitcher) {
        this.homePitcher = homePitcher;
    }

    public List<BaseballLineupPlayer> getHomePlayers() {
        return homePlayers;
    }

    public void setHomePlayers(List<BaseballLineupPlayer> homePlayers) {
        this.homePlayers = homePlayers;
    }

    /**
     * True only when both player lists are non-empty; the pitchers are not checked. Example: 9
     * home players and an empty away list gives false.
     */
    public boolean isComplete(){
        return !homePlayers.isEmpty() && !awayPlayers.isEmpty();
    }

    @Override
    public String toString() {
        return "BaseballGameLineup [awayPitcher=" + awayPitcher + ", awayPlayers=" + awayPlayers + ", homePitcher="
                + homePitcher + ", homePlayers=" + homePlayers + "]";
    }

}
