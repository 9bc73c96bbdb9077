/*
 * Race config bound to Sport.F1 and its sidebar menu id; the action bar items and the icon come
 * from BaseRaceConfig.
 */
package com.zaldedex.sportacular.sportcfg;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.citizen.common.Sport;

@AppSingleton
public class F1Config extends BaseRaceConfig {

    @Override
    public Sport getSport() {
        return Sport.F1;
    }

    @Override
    public int getSidebarMenuId() {
        return R.id.sportacular_f1;
    }

}
