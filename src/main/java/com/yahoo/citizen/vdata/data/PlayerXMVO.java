package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.kiwi.base.Function;

/**
 * Base of the per-player stat records read by Gson: who the player is. Subclasses add the stats.
 */
public class PlayerXMVO extends BaseObject implements BasicPlayerInfo {
    private String playerCsnId;
    private String firstName;
    private String lastName;

    @Override
    public String getPlayerCsnId() {
        return playerCsnId;
    }

    @Override
    public String getPlayerName() {
        if (StrUtl.isEmpty(firstName)) {
            return lastName;
        }
        return StrUtl.isEmpty(lastName) ? firstName : firstName + " " + lastName;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    /**
     * "Ann" and "Lee" give "A. Lee"; with no first name only the last name; with neither, the
     * full player name.
     */
    public String getPlayerFLastName() {
        if (StrUtl.isEmpty(lastName)) {
            String name = getPlayerName();
            return StrUtl.isEmpty(name) ? "" : name;
        }
        if (StrUtl.isEmpty(firstName)) {
            return lastName;
        }
        return firstName.substring(0, 1) + ". " + lastName;
    }

    /**
     * Shows the player as first initial and last name.
     */
    public static class FunctionPlayerFLastName<T extends PlayerXMVO> implements Function<T, String> {
        @Override
        public String apply(T in) {
            return in.getPlayerFLastName();
        }
    }
}
