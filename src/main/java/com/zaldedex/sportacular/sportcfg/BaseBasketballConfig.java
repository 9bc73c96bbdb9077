/*
 * Basketball defaults: 7 timeouts for any game passed in, and 4 periods per game.
 */
package com.zaldedex.sportacular.sportcfg;

import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

public abstract class BaseBasketballConfig extends SportConfig {


    @Override
    public int getTimeouts(GameYVO game){
        return 7;
    }

    @Override
    public int getNumPeriods() {
        return 4;
    }

}
