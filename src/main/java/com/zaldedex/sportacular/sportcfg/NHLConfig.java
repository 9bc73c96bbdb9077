/*
 * Gives the NHL three periods, two wild-card teams per conference, its own game tab activity, icon
 * and menu id, with video and fantasy flags read from RTConf.
 */
package com.zaldedex.sportacular.sportcfg;

import android.content.Context;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.game.nhl.NHLGameTabActivity;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.common.Sport;

/**
 * Specific configuration data for the NHL.
 */
@AppSingleton
public class NHLConfig extends SportConfig {

    private final Lazy<RTConf> rtConf = Lazy.attain(this, RTConf.class);

    @Override
    public Class<? extends Context> getGameTabActivityClass() {
        return NHLGameTabActivity.class;
    }

    @Override
    public Sport getSport() {
        return Sport.NHL;
    }

    @Override
    public int getNumWildCardTeamsPerConference() {
        return 2;
    }

    @Override
    public int getNumPeriods() {
        // Three periods, where the NFL configuration has four.
        return 3;
    }

    @Override
    public int getSidebarMenuId() {
        return R.id.sportacular_nhl;
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_sport_hockey;
    }

    @Override
    public boolean isVideoEnabled() {
        // Read on every call; SportConfig checks it when building a conference's context items and
        // when filtering alert types.
        return rtConf.get().isNhlHighlightsEnabled();
    }

    @Override
    public boolean hasFantasy() {
        return rtConf.get().isNhlFantasyEnabled();
    }
}
