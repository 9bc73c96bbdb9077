/*
 * Holds a player's identity, bio, team links and positions, with getters only. Team membership
 * appears three ways: a list of IDs, a list of team bios and a single teamCsnId. Position appears
 * both as the position string and as a PlayerPositionYVO. Nothing here keeps these copies in step.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;

import java.util.List;

public class PlayerYVO extends BaseObject {

    private String playerCsnId;
    private String yahooIdFull;
    private PlayerBioMVO bio;
    private List<String> teamIds;
    private List<TeamBioYVO> teamBios;
    private PlayerPositionYVO positions;
    private String teamCsnId;

    private String firstName;
    private String lastName;
    private String displayName;
    private String position;
    /**
     * Primitive int, so an unset number reads as 0, whereas PlayerMVO uses an Integer that can be
     * null.
     */
    private int jerseyNumber;

    public String getPlayerCsnId() {
        return playerCsnId;
    }

    public String getYahooIdFull() {
        return yahooIdFull;
    }

    public PlayerBioMVO getBio() {
        return bio;
    }

    public List<String> getTeamIds() {
        return teamIds;
    }

    public List<TeamBioYVO> getTeamBios() {
        return teamBios;
    }

    public PlayerPositionYVO getPositions() {
        return positions;
    }

    public String getTeamCsnId() {
        return teamCsnId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPosition() {
        return position;
    }

    public int getJerseyNumber() {
        return jerseyNumber;
    }

    @Override
    public String toString() {
        return "PlayerYVO [playerCsnId=" + playerCsnId + ", yahooIdFull=" + yahooIdFull + ", bio=" + bio + ", teamIds=" + teamIds + ", teamBios=" + teamBios + ", positions=" + positions + ", teamCsnId=" + teamCsnId + ", firstName=" + firstName + ", lastName=" + lastName + ", displayName=" + displayName + ", position=" + position + ", jerseyNumber=" + jerseyNumber + "]";
    }

}
