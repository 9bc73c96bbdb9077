/*
 * Fallback configuration for Sport.UNK that uses the app's general icon and a sidebar id of 0
 * rather than a menu resource.
 */
package com.zaldedex.sportacular.sportcfg;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.citizen.common.Sport;

/**
 * {@code SportConfig} for an unknown sports.
 */
@AppSingleton
public class UNKConfig extends SportConfig {

    @Override
    public Sport getSport() {
        return Sport.UNK;
    }

    @Override
    public int getSidebarMenuId() {
        return 0;
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon;
    }

}
