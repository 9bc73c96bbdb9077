/*
 * Race configuration for Sport.SPRINT; it sets just the sidebar entry and sport, leaving
 * everything else to BaseRaceConfig.
 */
package com.zaldedex.sportacular.sportcfg;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.citizen.common.Sport;

/**
 * Specific configuration data for the NASCAR Sprint Cup.
 */
@AppSingleton
public class NascarSprintCupConfig extends BaseRaceConfig {

    @Override
    public int getSidebarMenuId() {
        return R.id.sportacular_nascs;
    }

    @Override
    public Sport getSport() {
        return Sport.SPRINT;
    }

}
