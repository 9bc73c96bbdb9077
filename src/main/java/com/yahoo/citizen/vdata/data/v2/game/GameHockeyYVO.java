/*
 * Hockey variant of GameYVO whose home and away tie getters return the overtime-loss counts, so
 * any code reading ties gets overtime losses instead.
 */
package com.yahoo.citizen.vdata.data.v2.game;

public class GameHockeyYVO extends GameYVO {

    private Integer homeOvertimeLosses;
    private Integer awayOvertimeLosses;

    public Integer getHomeOvertimeLosses() {
        return homeOvertimeLosses;
    }

    public Integer getAwayOvertimeLosses() {
        return awayOvertimeLosses;
    }

    @Override
    public Integer getAwayTies() {
        return getAwayOvertimeLosses();
    }

    @Override
    public Integer getHomeTies() {
        return getHomeOvertimeLosses();
    }
}
