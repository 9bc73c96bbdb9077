/*
 * Baseball configuration that chooses the MLB game tab activity, nine periods, the baseball icon
 * and two wild-card teams per conference. Video and fantasy availability are each read from their
 * own RTConf flag at call time.
 */
package com.zaldedex.sportacular.sportcfg;

import android.content.Context;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.game.mlb.MLBGameTabActivity;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.common.Sport;

@AppSingleton
public class MLBConfig extends SportConfig {
    private Lazy<RTConf> rtConf = Lazy.attain(this, RTConf.class);

    @Override
    public Class<? extends Context> getGameTabActivityClass() {
        return MLBGameTabActivity.class;
    }

    @Override
    public Sport getSport() {
        return Sport.MLB;
    }

    /**
     * Nine periods, one for each inning of a regulation game.
     */
    @Override
    public int getNumPeriods() {
        return 9;
    }

    @Override
    public int getSidebarMenuId() {
        return R.id.sportacular_mlb;
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_sport_baseball;
    }
    
    /**
     * Two wild-card teams are counted per conference.
     */
    @Override
    public int getNumWildCardTeamsPerConference() {
        return 2;
    }
    
    @Override
    public boolean isVideoEnabled() {
        return rtConf.get().isMlbHighlightsEnabled();
    }
    
    /**
     * Fantasy uses a separate RTConf flag from video, so either feature can be on while the other
     * is off.
     */
    @Override
    public boolean hasFantasy() {
        return rtConf.get().isMlbFantasyEnabled();
    }
}
