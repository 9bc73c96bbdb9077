/*
 * Extends the soccer game data with a venue string and each side's formation, all exposed through
 * getters only.
 */
package com.yahoo.citizen.vdata.data.v2.game;

import com.yahoo.citizen.vdata.data.v2.soccer.SoccerFormationYVO;

public class GameLineupSoccerYVO extends GameSoccerYVO {
    private String location;
    private SoccerFormationYVO awayFormation;
    private SoccerFormationYVO homeFormation;

    public String getLocation() { return location; }

    public SoccerFormationYVO getAwayFormation() { return awayFormation; }

    public SoccerFormationYVO getHomeFormation() { return homeFormation; }

    /**
     * Prints only this class's three fields; no state inherited from GameSoccerYVO appears in the
     * text.
     */
    @Override
    public String toString() {
        return "GameLineupSoccerYVO [location=" + location + ", awayFormation=" + awayFormation + ", homeFormation=" + homeFormation + "]";
    } 
}
