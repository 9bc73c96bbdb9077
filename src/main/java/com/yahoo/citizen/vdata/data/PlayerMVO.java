/*
 * Holds a player's identity, team and roster fields, and defines reusable sort orders over
 * players. Two key functions extract the position and the jersey number. The orderings compare
 * those keys in natural order and place null keys last. The combined ordering sorts by position
 * first and breaks ties by jersey number.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.collect.Ordering;

public class PlayerMVO extends BaseObject implements BasicPlayerInfo {

    /**
     * Declared before the orderings because static fields initialize in text order; onResultOf
     * below would otherwise receive null.
     */
    public static final Function<PlayerMVO, String> FUNCTION_position = new Function<PlayerMVO, String>() {
        public String apply(PlayerMVO in) {
            return in.getPosition();
        }
    };

    public static final Function<PlayerMVO, Integer> FUNCTION_jerseyNumber = new Function<PlayerMVO, Integer>() {
        public Integer apply(PlayerMVO in) {
            return in.getJerseyNumber();
        }
    };

    /**
     * Position strings sort lexically and case-sensitively: "G", null and "C" order as C, then G,
     * then the player with no position.
     */
    public static final Ordering<PlayerMVO> ORDERING_position = Ordering.natural().nullsLast().onResultOf(FUNCTION_position);

    /**
     * Compares Integer values numerically, so number 9 sorts before 10, unlike a string sort.
     */
    public static final Ordering<PlayerMVO> ORDERING_jerseyNumber = Ordering.natural().nullsLast().onResultOf(FUNCTION_jerseyNumber);
    /**
     * Two players at "G" with numbers 3 and 1 order as 1 then 3; players with different positions
     * never reach the number comparison.
     */
    public static final Ordering<PlayerMVO> ORDERING_position_then_number = ORDERING_position.compound(ORDERING_jerseyNumber);
    private String playerCsnId;
    private String yahooIdFull;
    private String sport;
    private String teamAbbrev;
    private String teamName;
    private String teamLocation;
    private String teamCsnId;
    /**
     * Primitive, so it reads 0 when never set, while teamCsnId can be null.
     */
    private long teamId;
    private String teamColor;
    private String leagueSymbol;
    private String firstName;
    private String lastName;
    private String displayName;
    private String position;
    private Integer jerseyNumber;

    @Override
    public String getPlayerCsnId() {
        return playerCsnId;
    }

    /**
     * Always returns null; names are available only through getFirstName, getLastName and
     * getDisplayName.
     */
    @Override
    public String getPlayerName() {
        return null;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getYahooIdFull() {
        return yahooIdFull;
    }

    public String getSport() {
        return sport;
    }

    public String getTeamAbbrev() {
        return teamAbbrev;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTeamLocation() {
        return teamLocation;
    }

    public String getTeamCsnId() {
        return teamCsnId;
    }

    public long getTeamId() {
        return teamId;
    }

    public String getTeamColor() {
        return teamColor;
    }

    public String getLeagueSymbol() {
        return leagueSymbol;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPosition() {
        return position;
    }

    public Integer getJerseyNumber() {
        return jerseyNumber;
    }

    @Override
    public String toString() {
        return "PlayerMVO [playerCsnId=" + playerCsnId + ", yahooIdFull=" + yahooIdFull + ", sport=" + sport + ", teamAbbrev=" + teamAbbrev + ", teamName=" + teamName + ", teamLocation=" + teamLocation + ", teamCsnId=" + teamCsnId + ", teamId=" + teamId + ", teamColor=" + teamColor + ", leagueSymbol=" + leagueSymbol + ", firstName=" + firstName + ", lastName=" + lastName + ", displayName=" + displayName + ", position=" + position + ", jerseyNumber=" + jerseyNumber + "]";
    }
}
