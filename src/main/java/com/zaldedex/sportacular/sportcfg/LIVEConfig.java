/*
 * Configuration for the LIVE pseudo-sport: it links it to the live-games sidebar entry and a
 * trending icon, and otherwise uses SportConfig defaults.
 */
package com.zaldedex.sportacular.sportcfg;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.citizen.common.Sport;

@AppSingleton
public class LIVEConfig extends SportConfig {

    @Override
    public Sport getSport() {
        return Sport.LIVE;
    }

    @Override
    public int getSidebarMenuId() {
        return R.id.sportacular_live_games;
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_sport_trending;
    }
}
