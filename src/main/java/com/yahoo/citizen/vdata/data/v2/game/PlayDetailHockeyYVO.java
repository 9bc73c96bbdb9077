/*
 * Hockey play detail with clock value, side code, period label, numeric play type and the player
 * involved. It fills the PlayDetailYVO hooks from these fields, and its toString nests the base
 * class string.
 */
package com.yahoo.citizen.vdata.data.v2.game;

import com.yahoo.citizen.vdata.data.AwayHome;

import java.math.BigDecimal;

public class PlayDetailHockeyYVO extends PlayDetailYVO {

    /**
     * Codes for the playType field; getPlayType returns the raw int, so callers compare it against
     * these constants, e.g. 2 for a penalty.
     */
    public static final int PLAY_TYPE_GOAL = 1;

    public static final int PLAY_TYPE_PENALTY = 2;

    public static final int PLAY_TYPE_SHOT = 3;

    public static final int PLAY_TYPE_STOPPAGE = 4;

    public static final int PLAY_TYPE_SHOOTOUT = 5;

    private int playTime;

    private int awayHome;

    private String period;

    private int playType;

    private Long playerId;

    private Long playerCsnid;

    private String playerName;

    public int getPlayTime() {
        return playTime;
    }

    @Override
    public BigDecimal getPlayTimeFrac() {
        // Whole-number BigDecimal of playTime, e.g. 1200 becomes 1200 with scale 0.
        return BigDecimal.valueOf(playTime);
    }

    @Override
    public AwayHome getAwayHome() {
        return AwayHome.parseInt(awayHome);
    }

    public String getPeriod() {
        return period;
    }

    @Override
    public String getPeriodDesc() {
        return period;
    }

    public int getPlayType() {
        return playType;
    }

    public Long getPlayerId() {
        return playerId;
    }

    public Long getPlayerCsnid() {
        return playerCsnid;
    }

    public String getPlayerName() {
        return playerName;
    }

    @Override
    public String toString() {
        return "PlayDetailHockeyYVO [playTime=" + playTime + ", awayHome=" + awayHome + ", period=" + period + ", playType="
                + playType + ", playerId=" + playerId + ", playerCsnid=" + playerCsnid + ", playerName=" + playerName
                + ", toString()=" + super.toString() + "]";
    }
}
