/*
 * Soccer config bound to Sport.Y_FB_BRSERIEA and sidebar id sportacular_brseriea; everything else
 * comes from BaseSoccerConfig.
 */
package com.zaldedex.sportacular.sportcfg;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.citizen.common.Sport;

@AppSingleton
public class FbBrConfig extends BaseSoccerConfig {

    @Override
    public Sport getSport() {
        return Sport.Y_FB_BRSERIEA;
    }

    @Override
    public int getSidebarMenuId() {
        return R.id.sportacular_brseriea;
    }

}
