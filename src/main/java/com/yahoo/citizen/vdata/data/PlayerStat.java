/*
 * Holds a player's name, position, jersey number and team as strings, and formats short display
 * names from them. The two nested StatDef subclasses wrap those formatters in functions, so a stat
 * table can show either the abbreviated name alone or the name with the position appended.
 */
package com.yahoo.citizen.vdata.data;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.kiwi.base.Function;

public class PlayerStat extends BaseObject implements BasicPlayerInfo {
    private String playerCsnId;
    private String firstName;
    private String lastName;
    private String position;
    /**
     * Kept as a String here, unlike the Integer in PlayerMVO.
     */
    private String jerseyNumber;
    private String teamName;

    @Override
    public String getPlayerCsnId() {
        return playerCsnId;
    }

    /**
     * Always returns null, as in PlayerMVO.
     */
    public String getPlayerName() {
        return null;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPosition() {
        return position;
    }

    public String getJerseyNumber() {
        return jerseyNumber;
    }

    public String getTeamName() {
        return teamName;
    }

    /**
     * "Tom", "Brady", "QB" yields "T. Brady - QB", and a null or empty first name gives "Brady -
     * QB". A null last name or position prints as the text null.
     */
    public String getNameAbbreviatedAndPosition() {
        if (firstName == null || firstName.isEmpty())
            return String.format("%s - %s", lastName, position);
        return String.format("%s. %s - %s", firstName.substring(0, 1), lastName, position);
    }

    /**
     * Same initial-plus-surname rule without the position: "T. Brady", or just "Brady".
     */
    public String getNameAbbreviated() {
        if (firstName == null || firstName.isEmpty()) return String.format("%s", lastName);
        return String.format("%s. %s", firstName.substring(0, 1), lastName);
    }

    @Override
    public String toString() {
        return "PlayerStat [firstName=" + firstName + ", lastName=" + lastName + ", csnPlayerId=" + playerCsnId + ", position=" + position + ", jerseyNumber=" + jerseyNumber + ", teamName=" + teamName + "]";
    }

    /**
     * Returns StatDef with a display value of the player's first (abbreviated) and last names
     */
    public static class NameFunction<T extends PlayerStat> extends StatDef<T> {
        public NameFunction() {
            // Both StatDef classes pass the same two label resources and differ only in the
            // function.
            super(R.string.name, R.string.player_name, new Function<T, String>() {
                public String apply(final T in) {
                    return in.getNameAbbreviated();
                }
            });
        }
    }

    /**
     * Returns StatDef with a display value of the player's first (abbreviated) and last names,
     * followed by a space, dash, space, and their listed position. If there is no position, returns only the name.
     */
    public static class NameAndPositionFunction<T extends PlayerStat> extends StatDef<T> {
        public NameAndPositionFunction() {
            super(R.string.name, R.string.player_name, new Function<T, String>() {
                public String apply(final T in) {
                    return (StrUtl.isEmpty(in.getPosition()))
                            ? in.getNameAbbreviated()
                            : in.getNameAbbreviatedAndPosition();
                }
            });
        }
    }
}
