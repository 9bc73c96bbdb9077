/*
 * Tennis config bound to Sport.ATP and its own sidebar menu id; the action bar items and the icon
 * come from BaseTennisConfig.
 */
package com.zaldedex.sportacular.sportcfg;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.citizen.common.Sport;

@AppSingleton
public class ATPConfig extends BaseTennisConfig {

    @Override
    public Sport getSport() {
        return Sport.ATP;
    }

    @Override
    public int getSidebarMenuId() {
        return R.id.sportacular_atp;
    }

}
