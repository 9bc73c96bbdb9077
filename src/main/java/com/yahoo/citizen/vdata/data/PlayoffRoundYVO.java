/*
 * Holds one playoff round: its label as a String and the list of matchups in it.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;

import java.util.List;

public class PlayoffRoundYVO extends BaseObject {

    private String round;

    private List<PlayoffMatchupYVO> matchups;

    public String getRound() {
        return round;
    }

    public List<PlayoffMatchupYVO> getMatchups() {
        return matchups;
    }

    @Override
    public String toString() {
        return "PlayoffRound{" + "round='" + round + '\'' + ", matchups=" + matchups + '}';
    }
}
