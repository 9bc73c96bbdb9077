/*
 * Specializes the player game stat record for basketball: getPlayerStats returns the stats field
 * typed as BasketballPlayerGameStat, and toString shows that field.
 */
package com.yahoo.citizen.vdata.data.basketball;

import com.yahoo.citizen.vdata.data.BasePlayerGameStatMVO;

public class BasketballPlayerGameStatMVO extends BasePlayerGameStatMVO<BasketballPlayerGameStat> {
    private BasketballPlayerGameStat stats;

    @Override
    public BasketballPlayerGameStat getPlayerStats() {
        return stats;
    }

    @Override
    public String toString() {
        return "BasketballPlayerGameStatMVO [stats=" + stats + "]";
    }

}
