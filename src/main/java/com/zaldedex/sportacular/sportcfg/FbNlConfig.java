/*
 * Binds the Y_FB_NL sport to its own sidebar menu entry and leaves all other soccer behaviour to
 * BaseSoccerConfig.
 */
package com.zaldedex.sportacular.sportcfg;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.citizen.common.Sport;

@AppSingleton
public class FbNlConfig extends BaseSoccerConfig {

    @Override
    public Sport getSport() {
        return Sport.Y_FB_NL;
    }

    @Override
    public int getSidebarMenuId() {
        return R.id.sportacular_erediv;
    }
}
