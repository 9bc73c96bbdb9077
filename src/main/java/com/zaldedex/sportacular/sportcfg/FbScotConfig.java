/*
 * Binds the Y_FB_SPL sport to its own sidebar menu entry and leaves all other soccer behaviour to
 * BaseSoccerConfig.
 */
package com.zaldedex.sportacular.sportcfg;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.citizen.common.Sport;

@AppSingleton
public class FbScotConfig extends BaseSoccerConfig {

    @Override
    public Sport getSport() {
        return Sport.Y_FB_SPL;
    }

    @Override
    public int getSidebarMenuId() {
        return R.id.sportacular_scot;
    }
}
