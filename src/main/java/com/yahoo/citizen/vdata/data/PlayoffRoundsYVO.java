/*
 * Wraps the list of playoff rounds, read through getRounds.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;

import java.util.List;

public class PlayoffRoundsYVO extends BaseObject {

    private List<PlayoffRoundYVO> rounds;

    public List<PlayoffRoundYVO> getRounds() {
        return rounds;
    }

    @Override
    public String toString() {
        // Prints with the label PlayoffsYVO.
        return "PlayoffsYVO [rounds=" + rounds + "]";
    }

}
