/*
 * Football play detail: down and distance, ball spot, period, clock value, offense side, play type
 * and direction, drive id, review and continuation flags, yards on the play and the player
 * involved. It fills the three PlayDetailYVO hooks from its own fields, turning the int period
 * into text, the int play time into a BigDecimal and the offense flag into an AwayHome. toString
 * appends the base class string, so scores and details show as well.
 */
package com.yahoo.citizen.vdata.data.v2.game;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.vdata.data.AwayHome;

import java.math.BigDecimal;

public class PlayDetailFootballYVO extends PlayDetailYVO {

    private int down;

    private int yardsToGo;

    /**
     * Boxed, so a play with no ball spot can hold null, unlike down and yardsToGo, which default
     * to 0.
     */
    private Integer ballSpotField;

    private Integer ballSpotYard;

    private int period;

    private int playTime;

    /**
     * Boolean rather than boolean, so it can also be null, which getAwayHome passes on as a null
     * side.
     */
    private Boolean homeTeamOnOffense;

    private FootballTextPlayType playType;

    private String playDirection;

    /**
     * Explicit JSON key with the upper-case ID spelling; playerCsnid below is mapped the same way.
     */
    @SerializedName("DriveID")
    private Integer driveId;

    private boolean review;

    private int yardsOnPlay;

    private boolean continuation;

    private String playTypeFlag;

    @SerializedName("PlayerCSNID")
    private Long playerCsnid;

    private String playerFirstName;

    private String playerLastName;

    public int getDown() {
        return down;
    }

    public int getYardsToGo() {
        return yardsToGo;
    }

    public Integer getBallSpotField() {
        return ballSpotField;
    }

    public Integer getBallSpotYard() {
        return ballSpotYard;
    }

    public int getPeriod() {
        return period;
    }

    @Override
    public String getPeriodDesc() {
        // Period 3 gives the text "3"; a period that was never set gives "0".
        return String.valueOf(period);
    }

    public int getPlayTime() {
        return playTime;
    }

    @Override
    public BigDecimal getPlayTimeFrac() {
        // Whole-number BigDecimal of the raw clock value, e.g. 425 becomes 425 with scale 0; no
        // unit conversion happens here.
        return BigDecimal.valueOf(playTime);
    }

    @Override
    public AwayHome getAwayHome() {
        // True means the home side has the ball, so HOME; false gives AWAY.
        return homeTeamOnOffense == null ? null : (homeTeamOnOffense ? AwayHome.HOME : AwayHome.AWAY);
    }

    public FootballTextPlayType getPlayType() {
        return playType;
    }

    public String getPlayTypeFlag() {
        return playTypeFlag;
    }

    public String getPlayDirection() {
        return playDirection;
    }

    public Integer getDriveId() {
        return driveId;
    }

    public boolean isReview() {
        return review;
    }

    public int getYardsOnPlay() {
        return yardsOnPlay;
    }

    public boolean isContinuation() {
        return continuation;
    }

    public Long getPlayerCsnid() {
        return playerCsnid;
    }

    public String getPlayerFirstName() {
        return playerFirstName;
    }

    public String getPlayerLastName() {
        return playerLastName;
    }

    @Override
    public String toString() {
        return "PlayDetailFootballYVO{" +
                "down=" + down +
                ", yardsToGo=" + yardsToGo +
                ", ballSpotField=" + ballSpotField +
                ", ballSpotYard=" + ballSpotYard +
                ", period=" + period +
                ", playTime=" + playTime +
                ", homeTeamOnOffense=" + homeTeamOnOffense +
                ", playType=" + playType +
                ", playDirection='" + playDirection + '\'' +
                ", driveId=" + driveId +
                ", review=" + review +
                ", yardsOnPlay=" + yardsOnPlay +
                ", continuation=" + continuation +
                ", playTypeFlag='" + playTypeFlag + '\'' +
                ", playerCsnid=" + playerCsnid +
                ", playerFirstName='" + playerFirstName + '\'' +
                ", playerLastName='" + playerLastName + '\'' +
                "} " + super.toString();
    }

}
