/*
 * Holds one player's line from a single basketball game: player id, full name, away/home side, and
 * point, foul and assist counts. It serves them through the BasicPlayerInfo getters plus three
 * stat getters, and has no setters.
 */
package com.yahoo.citizen.vdata.data.basketball;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.BasicPlayerInfo;

public class BasketballGameStatLite extends BaseObject implements BasicPlayerInfo{

    private String             athleteCsnid;

    private String             playerName;

    private AwayHome           awayHome;

    private int                points;

    private int                personalFouls;

    private int                assists;

    public String getPlayerCsnId() {
        return this.athleteCsnid;
    }

    public String getPlayerName() {
        return this.playerName;
    }

    /**
     * Both name-part getters return null, because only the combined name in playerName is kept.
     */
    public String getFirstName() {
        return null;
    }

    public String getLastName() {
        return null;
    }

    public AwayHome getAwayHome() {
        return this.awayHome;
    }

    public int getPoints() {
        return this.points;
    }

    /**
     * The getter is named getFouls but returns the personalFouls count.
     */
    public int getFouls() {
        return this.personalFouls;
    }

    public int getAssists() {
        return this.assists;
    }
}
