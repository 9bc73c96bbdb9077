/*
 * Config built on NewsOnlySportConfig that binds Sport.CRICKET to its sidebar menu id and to the
 * cricket icon.
 */
package com.zaldedex.sportacular.sportcfg;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.Sport;

public class CricketConfig extends NewsOnlySportConfig {

    @Override
    public Sport getSport() {
        return Sport.CRICKET;
    }

    @Override
    public int getSidebarMenuId() {
        return R.id.sportacular_cricket;
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_sport_cricket;
    }
}
