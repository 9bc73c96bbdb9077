/*
 * Config for Sport.FAV, tied to the favorite-teams sidebar entry and the favorites icon, and built
 * directly on SportConfig rather than on a sport-family base.
 */
package com.zaldedex.sportacular.sportcfg;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.citizen.common.Sport;

@AppSingleton
public class FAVConfig extends SportConfig {

    @Override
    public Sport getSport() {
        return Sport.FAV;
    }

    @Override
    public int getSidebarMenuId() {
        return R.id.sportacular_favorite_teams; 
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_sport_favs;
    }
}
