/*
 * Holds the live football state for one game, extending the base game object: quarter, possession,
 * ball spot, down and distance, timeouts, and a flag for the last play. getPeriod returns the
 * quarter. The last-play helpers first resolve lastPlayFlagTeam to a side, then turn that side
 * into its team abbreviation through the inherited team getters. isPreGameDelayed narrows the
 * delayed status to games that have no period number yet.
 */
package com.yahoo.citizen.vdata.data.v2.game;

import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.AwayHome;

public class GameFootballMVO extends GameMVO {
    /**
     * Two-letter codes for the values lastPlayFlag can hold.
     */
    public static final String  LAST_PLAY_FLAG_EXTRA_POINT   = "XP";
    public static final String  LAST_PLAY_FLAG_FIELD_GOAL    = "FG";
    public static final String  LAST_PLAY_FLAG_RED_ZONE      = "RZ";
    public static final String  LAST_PLAY_FLAG_SAFETY        = "SY";
    public static final String  LAST_PLAY_FLAG_TOUCHDOWN     = "TD";

    private String              quarter;
    private String              possession;
    private String              ballSpotField;
    private Integer             ballSpotYard;
    private Integer             down;
    private Integer             yardsToGo;
    private Integer             awayTimeoutsRemaining;
    private Integer             homeTimeoutsRemaining;
    private String              lastPlayFlag;
    private String              lastPlayFlagTeam;

    public String getQuarter() {
        return quarter;
    }

    @Override
    public String getPeriod() {
        return getQuarter();
    }

    public String getPossession() {
        return possession;
    }

    public String getBallSpotField() {
        return ballSpotField;
    }

    public Integer getBallSpotYard() {
        return ballSpotYard;
    }

    public Integer getDown() {
        return down;
    }

    public Integer getYardsToGo() {
        return yardsToGo;
    }

    public Integer getAwayTimeoutsRemaining() {
        return awayTimeoutsRemaining;
    }

    public Integer getHomeTimeoutsRemaining() {
        return homeTimeoutsRemaining;
    }

    /**
     * possession is compared to "H" here and to "A" below, so any other value makes both checks
     * false.
     */
    public boolean isHomeTeamInPossession() {
        return StrUtl.equals(possession, "H");
    }

    public boolean isAwayTeamInPossession() {
        return StrUtl.equals(possession, "A");
    }

    public String getLastPlayFlag() {
        return lastPlayFlag;
    }

    public String getLastPlayFlagTeam() {
        return lastPlayFlagTeam;
    }

    public AwayHome getLastPlayFlagAwayHome() {
        // Checks run in order: the literal "away", the literal "home", then the value of
        // getAwayTeamCsnId, then that of getHomeTeamCsnId. The first match wins, and no match
        // gives null. For example, "home" gives HOME without any ID comparison, and an ID equal to
        // the away team's gives AWAY.
        return StrUtl.equals(getLastPlayFlagTeam(), "away")
               ? AwayHome.AWAY
               : StrUtl.equals(getLastPlayFlagTeam(), "home")
                 ? AwayHome.HOME
                 : StrUtl.equals(getAwayTeamCsnId(), lastPlayFlagTeam) ? AwayHome.AWAY
                         : StrUtl.equals(getHomeTeamCsnId(), lastPlayFlagTeam) ? AwayHome.HOME
                                 : null;
    }

    public String getLastPlayFlagTeamAbbrev() {
        // Starts as an empty string, which is what gets returned when no side is resolved.
        String out = "";
        final AwayHome whichTeam = getLastPlayFlagAwayHome();
        if (whichTeam != null) {
            switch (whichTeam) {
                case AWAY:
                    out = getAwayTeamAbbrev();
                    break;
                case HOME:
                    out = getHomeTeamAbbrev();
                    break;
                default:
                    break;
            }
        }

        return out;
    }

    @Override
    public boolean isPreGameDelayed() {
        // A delayed game counts only while its period number is still null; once a period number
        // is set, a delay returns false.
        return getGameStatus() == GameStatus.DELAYED && getPeriodNum() == null;
    }

    @Override
    public String toString() {
        // Prints this class's fields and then nests the parent's string inside "super=[...]".
        return "GameFootballMVO [quarter=" + quarter + ", possession=" + possession + ", ballSpotField="
                + ballSpotField + ", ballSpotYard=" + ballSpotYard + ", down=" + down + ", yardsToGo="
                + yardsToGo + ", awayTimeoutsRemaining=" + awayTimeoutsRemaining + ", homeTimeoutsRemaining="
                + homeTimeoutsRemaining + ", lastPlayFlag=" + lastPlayFlag + ", lastPlayFlagTeam=" + lastPlayFlagTeam
                + ", super=[" + super.toString() + "]]";
    }

}
