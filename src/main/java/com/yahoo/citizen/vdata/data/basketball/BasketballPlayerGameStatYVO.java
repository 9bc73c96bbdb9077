/*
 * Wraps one basketball player's game line and returns it through the typed getPlayerStats
 * override. It returns null if the line was never set.
 */
package com.yahoo.citizen.vdata.data.basketball;

import com.yahoo.citizen.vdata.data.BasePlayerGameStatYVO;

public class BasketballPlayerGameStatYVO extends BasePlayerGameStatYVO<BasketballPlayerGameStat> {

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
