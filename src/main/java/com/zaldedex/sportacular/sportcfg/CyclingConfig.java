/*
 * Config built on NewsOnlySportConfig that binds Sport.CYCLING to its sidebar menu id and to the
 * cycling icon.
 */
package com.zaldedex.sportacular.sportcfg;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.Sport;

public class CyclingConfig extends NewsOnlySportConfig {

    @Override
    public Sport getSport() {
        return Sport.CYCLING;
    }

    @Override
    public int getSidebarMenuId() {
        return R.id.sportacular_cycling;
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_sport_cycling;
    }

}
