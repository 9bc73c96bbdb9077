/*
 * Configuration for Sport.TREND with its own icon and menu entry; context items, date-based scores
 * and start intent are SportConfig's defaults.
 */
package com.zaldedex.sportacular.sportcfg;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.citizen.common.Sport;

/**
 * {@code SportConfig} for trending games.
 */
@AppSingleton
public class TRENDConfig extends SportConfig {
    @Override
    public Sport getSport() {
        return Sport.TREND;
    }

    @Override
    public int getSidebarMenuId() {
        return R.id.sportacular_trending_games;
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_sport_trending;
    }
}
