/*
 * Race configuration that links Sport.IRL to its sidebar entry and inherits everything else from
 * BaseRaceConfig.
 */
package com.zaldedex.sportacular.sportcfg;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.citizen.common.Sport;

@AppSingleton
public class IRLConfig extends BaseRaceConfig {

    @Override
    public int getSidebarMenuId() {
        return R.id.sportacular_indy;
    }

    @Override
    public Sport getSport() {
        return Sport.IRL;
    }
}
