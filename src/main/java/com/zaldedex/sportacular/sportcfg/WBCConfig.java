/*
 * WBC configuration that reuses the MLB game tab activity and the baseball icon, with its own
 * sport and sidebar entry; everything else is SportConfig's default, including date-based scores
 * and zero periods.
 */
package com.zaldedex.sportacular.sportcfg;

import android.content.Context;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.game.mlb.MLBGameTabActivity;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.citizen.common.Sport;

/**
 * Specific configuration data for WBC.
 */
@AppSingleton
public class WBCConfig extends SportConfig {

    @Override
    public Class<? extends Context> getGameTabActivityClass() {
        return MLBGameTabActivity.class;
    }

    @Override
    public Sport getSport() {
        return Sport.WBC;
    }

    @Override
    public int getSidebarMenuId() {
        return R.id.sportacular_wbc;
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_sport_baseball;
    }
}
