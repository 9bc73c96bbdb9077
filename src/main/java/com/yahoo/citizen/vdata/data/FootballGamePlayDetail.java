/*
 * Adds football situation fields to a play: down, yards to go, and the yard line and side of the
 * field where the ball is spotted.
 */
package com.yahoo.citizen.vdata.data;

public class FootballGamePlayDetail extends GamePlayDetailImpl {

    private String down;
    private String yardsToGo;
    private String ballSpotYard;
    /**
     * Which team's side of the field holds the ball spot, as an AwayHome value.
     */
    private AwayHome ballSpotField;

    public String getDown() {
        return down;
    }

    public String getYardsToGo() {
        return yardsToGo;
    }

    public String getBallSpotYard() {
        return ballSpotYard;
    }

    public AwayHome getBallSpotField() {
        return ballSpotField;
    }

    @Override
    public String toString() {
        return "FootballGamePlayDetail{" + "down='" + down + '\'' + ", yardsToGo='" + yardsToGo + '\'' + ", ballSpotYard='" + ballSpotYard + '\''
                + ", ballSpotField=" + ballSpotField + "} " + super.toString();
    }
}
