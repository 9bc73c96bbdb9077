/*
 * Golf configuration for Sport.PGAChamp that sets only its sport and sidebar entry, relying on
 * BaseGolfConfig for the rest.
 */
package com.zaldedex.sportacular.sportcfg;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.citizen.common.Sport;

/**
 * Specific configuration data for the PGA (Championship).
 */
@AppSingleton
public class PGAChampionConfig extends BaseGolfConfig {

    @Override
    public Sport getSport() {
        return Sport.PGAChamp;
    }

    @Override
    public int getSidebarMenuId() {
        return R.id.sportacular_pgac;
    }
}
