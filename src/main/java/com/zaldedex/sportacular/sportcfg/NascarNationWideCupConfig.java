/*
 * Race configuration for Sport.NWD; only the sport and sidebar entry differ, and all other
 * behaviour comes from BaseRaceConfig.
 */
package com.zaldedex.sportacular.sportcfg;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.citizen.common.Sport;

/**
 * Specific configuration data for the CUP.
 */
@AppSingleton
public class NascarNationWideCupConfig extends BaseRaceConfig {

    @Override
    public Sport getSport() {
        return Sport.NWD;
    }

    @Override
    public int getSidebarMenuId() {
        return R.id.sportacular_nascn;
    }
}
