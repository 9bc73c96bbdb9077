/*
 * Soccer config bound to Sport.Y_FB_CHAMPIONS and sidebar id sportacular_chlg; it replaces the
 * base soccer icon with icon_sport_champions.
 */
package com.zaldedex.sportacular.sportcfg;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.citizen.common.Sport;

@AppSingleton
public class FbChampionsConfig extends BaseSoccerConfig {

    @Override
    public Sport getSport() {
        return Sport.Y_FB_CHAMPIONS;
    }

    @Override
    public int getSidebarMenuId() {
        return R.id.sportacular_chlg;
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_sport_champions;
    }
}
