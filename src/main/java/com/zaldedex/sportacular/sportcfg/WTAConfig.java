/*
 * Tennis config for the WTA, built on BaseTennisConfig and marked an app singleton, reporting
 * Sport.WTA and its sidebar menu id.
 */
package com.zaldedex.sportacular.sportcfg;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.citizen.common.Sport;

@AppSingleton
public class WTAConfig extends BaseTennisConfig {

    @Override
    public Sport getSport() {
        return Sport.WTA;
    }

    @Override
    public int getSidebarMenuId() {
        return R.id.sportacular_wtp;
    }

}
