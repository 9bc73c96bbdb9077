/*
 * Specializes the player game stat record for baseball: getPlayerStats returns the stats field
 * typed as BaseballPlayerXMVO, and toString shows that field.
 */
package com.yahoo.citizen.vdata.data.mlb;

import com.yahoo.citizen.vdata.data.BasePlayerGameStatMVO;

public class BaseballPlayerGameStatMVO extends BasePlayerGameStatMVO<BaseballPlayerXMVO> {
    private BaseballPlayerXMVO stats;

    @Override
    public String toString() {
        return "BaseballPlayerGameStat [stats=" + stats + "]";
    }

    @Override
    public BaseballPlayerXMVO getPlayerStats() {
        return stats;
    }

}
