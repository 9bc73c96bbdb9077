/*
 * Game-stat record for a baseball player: getPlayerStats returns the stored BaseballPlayerXMVO,
 * and toString prints those stats ahead of the parent's own text.
 */
package com.yahoo.citizen.vdata.data.mlb;

import com.yahoo.citizen.vdata.data.BasePlayerGameStatYVO;

public class BaseballPlayerGameStatYVO extends BasePlayerGameStatYVO<BaseballPlayerXMVO> {

    private BaseballPlayerXMVO stats;


    @Override
    public String toString() {
        return "BaseballPlayerGameStat [stats=" + stats + ", super=" + super.toString() + "]";
    }


    @Override
    public BaseballPlayerXMVO getPlayerStats() {
        return stats;
    }


}
