/*
 * NCAA women's basketball configuration that reuses the men's game tab activity and sets its own
 * sidebar entry, women's basketball icon and four periods.
 */
package com.zaldedex.sportacular.sportcfg;

import android.content.Context;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.game.ncaabb.NCAABBGameTabActivity;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.citizen.common.Sport;

@AppSingleton
public class NCAAWBConfig extends BaseNCAAConfig {

    @Override
    public Class<? extends Context> getGameTabActivityClass() {
        // Same as NCAABB
        return NCAABBGameTabActivity.class;
    }

    @Override
    public int getSidebarMenuId() {
        return R.id.sportacular_ncaawb;
    }

    @Override
    public Sport getSport() {
        return Sport.NCAAWBB;
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_sport_basketball_womens;
    }

    /**
     * Four periods are used here; NCAABBConfig has no override and keeps its parent's count.
     */
    @Override
    public int getNumPeriods() {
        return 4;
    }
}
