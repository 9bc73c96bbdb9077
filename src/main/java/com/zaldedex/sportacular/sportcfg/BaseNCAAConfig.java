/*
 * Configs built on this base report 2 periods per game.
 */
package com.zaldedex.sportacular.sportcfg;

public abstract class BaseNCAAConfig extends SportConfig {

    @Override
    public int getNumPeriods() {
        return 2;
    }

}
