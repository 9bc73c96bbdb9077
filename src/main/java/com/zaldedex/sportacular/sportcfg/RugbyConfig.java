/*
 * News-only setup for rugby: NewsOnlySportConfig gives it a news tab, and the video tab stays off
 * because isVideoEnabled keeps SportConfig's false.
 */
package com.zaldedex.sportacular.sportcfg;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.Sport;

/**
 * Specific {@code SportConfig} settings for Rugby.
 */
public class RugbyConfig extends NewsOnlySportConfig {

    @Override
    public Sport getSport() {
        return Sport.RUGBY;
    }

    @Override
    public int getSidebarMenuId() {
        return R.id.sportacular_rugby;
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_sport_rugby;
    }

}
